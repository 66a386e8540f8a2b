/*
 * Fills the summary card. Weight and muscle are shown with one decimal, converted with
 * MassConverter whenever the weight unit in AppSettings is not kilogram. Body fat is shown as
 * given, and missing values show "--". After filling, bindViewHolder checks two AppSettings flags
 * and may hide the three numbers and post the holder's animateView, which fades each back in and
 * slides its unit label up. setContext must be called before bindViewHolder, because dpToPx and
 * the settings built there use that context. DashboardListAdapter sets off the replay by clearing
 * the data-loaded flag and refreshing all rows once every visible card has loaded.
 */
package com.telrorio.bca.list.dashboard;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;

/**
 * Binds the summary card: weight, muscle, body fat and date. It keeps the last bound holder for
 * the hide-and-animate step.
 */
public class SummaryDataBinder implements CardBinder {

    /**
     * Used only when the chosen unit is not kilogram; in kilogram mode weight and muscle are shown
     * as stored.
     */
    MassConverter converter = new MassConverter();
    private ViewHolder holder;
    private String title;
    private Measure<MassUnit> weight;
    private Measure<MassUnit> muscle;
    private float bodyFatPercent;
    private DateTime date;
    /**
     * Set only by setContext; bindViewHolder reads it for the pixel density and for the
     * AppSettings that decides whether to animate.
     */
    private Context context;
    private AppSettings settings;

    /**
     * A missing weight or muscle is null. A missing bodyFatPercent is -1 or NaN.
     */
    public SummaryDataBinder(String title, Measure<MassUnit> weight, float bodyFatPercent,
            Measure<MassUnit> muscle, DateTime date) {
        this.title = title;
        this.weight = weight;
        this.bodyFatPercent = bodyFatPercent;
        this.muscle = muscle;
        this.date = date;
    }

    /**
     * Replaces every value but the title; the card shows them on its next bind.
     */
    public void updateData(Measure<MassUnit> weight, float bodyFatPercent, Measure<MassUnit> muscle, DateTime date) {
        this.weight = weight;
        this.bodyFatPercent = bodyFatPercent;
        this.muscle = muscle;
        this.date = date;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void bindViewHolder(DashboardListAdapter.ViewHolder holder) {
        if (holder instanceof SummaryDataBinder.ViewHolder) {
            this.holder = (SummaryDataBinder.ViewHolder) holder;
            // The unit is read from settings built with the holder's view context, so each bind
            // reflects the unit currently stored.
            MassUnit massUnit = loadUnit(this.holder.mTvWeight.getContext());
            // Negative, so the unit labels slide up. With density 2.0, -10 × 2 + 0.5 = -19.5, and
            // the int cast truncates toward zero to -19 px; with density 3.0 it gives -29.
            this.holder.unitAnimatedHeight = dpToPx(-10f);
            this.holder.mTitle.setText(title);
            if (weight == null) {
                this.holder.mTvWeight.setNumberText("--");
            } else {
                // %.1f rounds to one decimal in the default locale, so 72.46 becomes 72.5, and
                // LocaleUtils then normalizes its decimal separator.
                String weightString = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", weight.getValue()));
                if (massUnit.equals(MassUnit.kilogram())) {
                    this.holder.mTvWeight.setNumberText(LocaleUtils.normalizeDecimalSeparator(weightString));
                } else {
                    // Optional.fromNullable(...).get() returns weight as is, since it is non-null
                    // in this branch; rounding to one decimal happens only after conversion.
                    String convertWeight = String.format("%.1f", Optional.fromNullable(weight).get().convertTo(converter,
                            massUnit).getValue());
                    convertWeight = LocaleUtils.normalizeDecimalSeparator(convertWeight);
                    this.holder.mTvWeight.setNumberText(LocaleUtils.normalizeDecimalSeparator(convertWeight));
                }
            }
            // Both -1 and NaN mean no value. Body fat is never converted, and its unit label is
            // left as the layout sets it.
            if (bodyFatPercent != -1 && !Float.isNaN(bodyFatPercent)) {
                String bodyFatString = String
                        .format("%.1f", bodyFatPercent);
                bodyFatString = LocaleUtils.normalizeDecimalSeparator(bodyFatString);
                this.holder.mTvBodyFat
                        .setNumberText(LocaleUtils.normalizeDecimalSeparator(bodyFatString));
            } else {
                this.holder.mTvBodyFat.setNumberText("--");
            }
            // A null muscle and a NaN muscle value both show "--".
            if (muscle == null || Double.isNaN(muscle.getValue())) {
                this.holder.mTvMuscle.setNumberText("--");
            } else {

                String muscleString = LocaleUtils.normalizeDecimalSeparator(String
                        .format("%.1f", muscle.getValue()));
                if (massUnit.equals(MassUnit.kilogram())) {
                    this.holder.mTvMuscle.setNumberText(LocaleUtils.normalizeDecimalSeparator(muscleString));
                } else {
                    String convertMuscleString = String.format("%.1f", Optional.fromNullable(muscle).get().convertTo(converter,
                            massUnit).getValue());
                    convertMuscleString = LocaleUtils.normalizeDecimalSeparator(convertMuscleString);
                    this.holder.mTvMuscle.setNumberText(LocaleUtils.normalizeDecimalSeparator(convertMuscleString));
                }
            }

            // Unit
            if (massUnit.equals(MassUnit.kilogram())) {
                this.holder.mTvWeightUnit.setText(this.holder.mTvWeightUnit
                        .getContext().getString(R.string.minibca_unit_kg));
                this.holder.mTvMuscleUnit.setText(this.holder.mTvMuscleUnit
                        .getContext().getString(R.string.minibca_unit_kg));
            } else {
                this.holder.mTvWeightUnit.setText(this.holder.mTvWeightUnit
                        .getContext().getString(R.string.minibca_unit_lbs));
                this.holder.mTvMuscleUnit.setText(this.holder.mTvMuscleUnit
                        .getContext().getString(R.string.minibca_unit_lbs));

            }
            // A null date leaves the date text empty.
            if (date == null) {
                this.holder.mTvDate.setText("");
            } else {
                // The string resource is the SimpleDateFormat pattern, applied in the default
                // locale to the Joda DateTime converted by toDate.
                final String template = this.holder.mTvDate.getContext().getString(R.string.minibca_dashboard_summary_date);
                String formatted = new SimpleDateFormat(template).format(date.toDate());
                this.holder.mTvDate.setText(formatted);
            }
        }
        // Built from the context given to setContext, not from the holder's view.
        settings = new AppSettings(context);

        // The reveal runs when data is not marked loaded or the first-time flag is set; otherwise
        // the numbers keep their current visibility. this.holder is the last summary holder bound.
        if (!settings.isDashboardDataLoaded() || settings.isDashboardFirstTimeLoaded()) {
            this.holder.mTvWeight.setVisibility(View.INVISIBLE);
            this.holder.mTvMuscle.setVisibility(View.INVISIBLE);
            this.holder.mTvBodyFat.setVisibility(View.INVISIBLE);
            // Posting defers animateView until the current main-thread work, including this bind,
            // has finished.
            this.holder.mSummaryLayout.post(() -> {
                this.holder.animateView();
            });
        }

    }

    @Override
    public int getViewType() {
        return CardViewType.SUMMARY.getValue();
    }

    private MassUnit loadUnit(Context context) {
        AppSettings settings = new AppSettings(context);
        return settings.getWeightUnit();
    }

    private int dpToPx(float dp) {
        // Adds 0.5 and truncates, which rounds positive values to the nearest pixel; -10 dp at
        // density 2.0 gives -19.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds the summary card's views; animateView brings each number view to visible with alpha 1
     * and moves its unit label to unitAnimatedHeight.
     */
    public static class ViewHolder extends DashboardListAdapter.ViewHolder {
        LinearLayout mSummaryLayout;
        TextView mTitle;
        TextView mTvDate;
        NumberView mTvWeight;
        TextView mTvWeightUnit;
        NumberView mTvMuscle;
        TextView mTvMuscleUnit;
        NumberView mTvBodyFat;
        TextView mTvBodyFatUnit;
        /**
         * Target translationY for the three unit labels, set by SummaryDataBinder on each bind
         * before animateView is posted.
         */
        int unitAnimatedHeight;

        public ViewHolder(View view) {
            super(view);
            mSummaryLayout = view.findViewById(R.id.dashboard_summy_layout);
            mTitle = view.findViewById(R.id.dashboard_summary_title);
            mTvDate = view.findViewById(R.id.dashboard_summary_date);
            mTvWeight = view.findViewById(R.id.dashboard_summary_result_weight);
            mTvWeightUnit = view.findViewById(R.id.dashboard_summary_result_weight_unit);
            mTvMuscle = view.findViewById(R.id.dashboard_summary_result_muscle);
            mTvMuscleUnit = view.findViewById(R.id.dashboard_summary_result_muscle_unit);
            mTvBodyFat = view.findViewById(R.id.dashboard_summary_result_body_fat);
            mTvBodyFatUnit = view.findViewById(R.id.dashboard_summary_result_body_fat_unit);
        }

        /**
         * With a number set, counting delays and durations only, the weight unit finishes sliding
         * about 1800 ms after this call (300 + 1000 + 500), body fat's at 2100 ms and muscle's at
         * 2400 ms.
         */
        @Override
        public void animateView() {
            // Timeline after the 300 ms delay: weight starts at once, body fat 300 ms later and
            // muscle 600 ms later. Each fades in over 1000 ms, then its unit label slides in over
            // 500 ms.
            mSummaryLayout.postDelayed(() -> {
                // If data exists
                if (mTvWeight.getNumber() != null) {
                    mTvWeight.requestLayout();
                    mTvWeight.invalidate();
                    mTvWeight.post(() -> {
                        mTvWeight.setVisibility(View.VISIBLE);
                        mTvWeight.startAnimation();

                        mTvWeight.animate().setDuration(1000).setInterpolator(new AccelerateInterpolator())
                                .alpha(1).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The unit slides in only if the weight still holds a number when
                                // the 1000 ms fade ends.
                                if (mTvWeight.getNumber() != null) {
                                    mTvWeightUnit.animate()
                                            .setDuration(500)
                                            .setInterpolator(new AccelerateDecelerateInterpolator())
                                            .alpha(1)
                                            .translationY(unitAnimatedHeight);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    });
                } else {
                    // With no number the view and its unit appear at once, through zero-duration
                    // animations that still set alpha 1 and move the unit to unitAnimatedHeight.
                    mTvWeight.setVisibility(View.VISIBLE);
                    mTvWeight.animate().setDuration(0).setInterpolator(new AccelerateInterpolator())
                            .alpha(1);
                    mTvWeightUnit.animate()
                            .setDuration(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .alpha(1)
                            .translationY(unitAnimatedHeight);
                }

                if (mTvMuscle.getNumber() != null) {
                    mTvMuscle.requestLayout();
                    mTvMuscle.invalidate();
                    // A Handler built with no arguments uses the current thread's looper; this
                    // code runs from a view's postDelayed, so that is the main thread.
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        mTvMuscle.setVisibility(View.VISIBLE);
                        mTvMuscle.startAnimation();
                        mTvMuscle.animate().setDuration(1000).setInterpolator(new AccelerateInterpolator())
                                .alpha(1).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mTvMuscleUnit.animate()
                                        .setDuration(500)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .alpha(1)
                                        .translationY(unitAnimatedHeight);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }, 600);
                } else {
                    // Same immediate reveal as the weight branch when muscle holds no number.
                    mTvMuscle.setVisibility(View.VISIBLE);
                    mTvMuscle.animate().setDuration(0).setInterpolator(new AccelerateInterpolator())
                            .alpha(1);
                    mTvMuscleUnit.animate()
                            .setDuration(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .alpha(1)
                            .translationY(unitAnimatedHeight);
                }

                if (mTvBodyFat.getNumber() != null) {
                    mTvBodyFat.requestLayout();
                    mTvBodyFat.invalidate();
                    final Handler handler = new Handler();
                    // Delayed by 300 ms so that body fat appears between weight and muscle.
                    handler.postDelayed(() -> {
                        mTvBodyFat.setVisibility(View.VISIBLE);
                        mTvBodyFat.startAnimation();
                        mTvBodyFat.animate().setDuration(1000).setInterpolator(new AccelerateInterpolator())
                                .alpha(1).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mTvBodyFatUnit.animate()
                                        .setDuration(500)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .alpha(1)
                                        .translationY(unitAnimatedHeight);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }, 300);
                } else {
                    // Same immediate reveal when body fat holds no number.
                    mTvBodyFat.setVisibility(View.VISIBLE);
                    mTvBodyFat.animate().setDuration(0).setInterpolator(new AccelerateInterpolator())
                            .alpha(1);
                    mTvBodyFatUnit.animate()
                            .setDuration(0)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .alpha(1)
                            .translationY(unitAnimatedHeight);
                }
            }, 300);
        }

        @Override
        public String getTitle() {
            return "Summary";
        }

        @Override
        public boolean isMovable() {
            // True, so summary rows can be dragged, unlike profile rows.
            return true;
        }
    }
}
