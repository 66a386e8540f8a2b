/*
 * Binds a list of wellness measurements to a dashboard chart card and opens a detailed chart when
 * the card is tapped. bindViewHolder takes at most the last seven readings, rounds them to one
 * decimal and pads the front with -1 placeholders. It right-aligns the date labels, then fills in
 * the current and target numbers and the colors for the card type. Targets come from the target
 * field or from the stored user goal returned by loadUserTargets, which fills in unset goals with
 * calculated estimates. The nested ViewHolder finds the views, and its animateView waits until the
 * chart has computed its points, then positions the circle, numbers, units and dates against them
 * and runs the entrance animations.
 */
package com.telrorio.bca.list.dashboard;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessPoint;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.chart.DashboardChartView;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.Years;

/**
 * Binds Wellness data to viewholder and implements click listener to detailed data view for user
 * when pressed
 */
public class ChartDataBinder<T extends Measure> implements CardBinder {

    /**
     * Shown as the card title and handed to the detailed chart fragment on click.
     */
    private final String title;
    /**
     * The holder from the most recent bindViewHolder call; it is replaced on every bind.
     */
    private ViewHolder holder;
    /**
     * Only the end of this list is drawn: the last seven entries become chart values, and the last
     * entry labels the last date view.
     */
    private List<WellnessData> wellnessDataList;
    /**
     * Optional explicit target; null means none. When set, it is drawn as the chart's target line
     * and compared with the latest reading to decide whether the target number is shown.
     */
    private T target;
    /**
     * Display unit for non-BMI cards. Readings and goals are converted into it for the numbers,
     * while the chart line keeps the raw values. Non-BMI cards call unit.equals, so it must be set
     * before binding.
     */
    private MassUnit unit;
    /**
     * Chooses the goal field, colors, drawables, chart type and the measurement type passed to the
     * detail fragment.
     */
    private DashboardCardViewType cardType = null;
    /**
     * Defaults to true; when false, the target number and unit are hidden and the chart's target
     * line is pinned to the latest reading.
     */
    private boolean targetVisible = true;
    /**
     * Rebuilt from context on every bind, then read by loadUserTargets and by the animation check.
     */
    private AppSettings settings;
    /**
     * Needed before binding: settings are built from it, and loadUserTargets calls
     * getApplicationContext on it for non-BMI cards.
     */
    private Context context;

    /**
     * Constructs data binder instance for Dashboard charts
     *
     * @param title             title of the view
     * @param target            target value
     * @param mCardType         Type of the measurement (weight, muscle mass etc.)
     * @param wellnessDataList  measurements shown in the chart
     */
    public ChartDataBinder(
            final String title,
            final T target,
            final DashboardCardViewType mCardType,
            final List<WellnessData> wellnessDataList) {
        this.title = title;
        // The list is stored as given here, unlike setWellnessDataList, which reverses it first.
        this.wellnessDataList = wellnessDataList;
        this.target = target;
        this.cardType = mCardType;
    }

    /**
     * Sets context used for settings and user data lookup
     *
     * @param mContext context used for settings and user data lookup
     */
    public void setContext(Context mContext) {
        this.context = mContext;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Sets target value for view
     *
     * @param target target value for view
     */
    public void setTarget(T target) {
        this.target = target;
    }

    /**
     * Sets target value visibility.
     *
     * @param mTargetVisible target value visibility
     */
    public void setTargetVisible(boolean mTargetVisible) {
        this.targetVisible = mTargetVisible;
    }

    /**
     * Sets mass unit for dashboard
     *
     * @param mUnit  mass unit for dashboard
     */
    public void setUnit(MassUnit mUnit) {
        this.unit = mUnit;
    }

    /**
     * Sets Wellness data for dashboard; the given list is reversed in place
     *
     * @param mWellnessDataList  measurements shown in the chart
     */
    public void setWellnessDataList(List<WellnessData> mWellnessDataList) {
        // Reverses the caller's list in place, so the caller sees the new order too, and passing
        // the same list twice restores the first order.
        Collections.reverse(mWellnessDataList);
        this.wellnessDataList = mWellnessDataList;
    }

    /**
     * Constructs data binder instance for Dashboard charts without target value
     *
     * @param title title of the data binder (view)
     * @param mCardType  Type of the measurement (weight, muscle mass etc.)
     */
    public ChartDataBinder(final String title, final DashboardCardViewType mCardType) {
        // Starts with a null target and an empty mutable list, so a bind before data arrives sets
        // only the title, type and target flag.
        this(title, null, mCardType, new ArrayList<>());
    }

    /**
     * Binds user info data to viewholder and glues it to view.
     *
     * @param viewHolder view holder for {@link android.support.v7.widget.RecyclerView}
     */
    @Override
    public void bindViewHolder(final DashboardListAdapter.ViewHolder viewHolder) {

        // Holders of any other type are ignored without error; this binder only fills the chart
        // holder.
        if (!(viewHolder instanceof ViewHolder)) return;
        holder = (ViewHolder) viewHolder;
        holder.chartTitle.setText(this.title);
        holder.itemType = cardType;
        holder.mIsTargetView = targetVisible;

        // The empty-list check follows this line, so a card without data still gets fresh
        // settings.
        settings = new AppSettings(context);

        //if there is no wellness data, we don't need to draw a chart data section.
        if (wellnessDataList == null || wellnessDataList.size() == 0) return;

        // Collects exactly seven values for the chart, oldest first, with the latest reading
        // always last.
        final List<Float> currentLineValues = new ArrayList<>();

        // subList keeps at most the last seven entries; with ten entries it covers indexes 3 to 9,
        // and with four it covers all four. Only the first point of each entry is read.
        for (WellnessData wellnessData : wellnessDataList.subList(Math.max(0, wellnessDataList.size() - 7), wellnessDataList.size())) {
            List<WellnessPoint> wellnessPoints = wellnessData.getPoints();
            Log.i("ChartDataWellnessPoint"
                    , "WellnessData > WellnessPoint : " + wellnessPoints.get(0).getValue());
            // Float.valueOf throws NumberFormatException for a string it cannot parse, so each
            // point value must be numeric once its decimal separator is normalized.
            Float value = Float.valueOf(LocaleUtils.normalizeDecimalSeparator(wellnessData.getPoints().get(0).getValue()));


            // A NaN reading is plotted as 0.0 instead of being dropped, so values and date labels
            // stay aligned entry for entry.
            if (Float.isNaN(value)) {
                currentLineValues.add(0.0f);
            } else {

                // Rounds to one decimal by formatting and parsing again, e.g. 72.46 becomes 72.5.
                // String.format uses the default locale, which may write a comma, so the separator
                // is normalized before parsing.
                value = Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", value)));

                currentLineValues.add(value);

                if (currentLineValues.size() == 7) break;
            }
        }
        //pad the front with placeholder values up to 7 values
        for (int i = currentLineValues.size(); i < 7; i++) {
            // Pads the front, e.g. three readings [70.1, 70.4, 69.8] become [-1, -1, -1, -1, 70.1,
            // 70.4, 69.8], which keeps the latest value in the last slot.
            currentLineValues.add(0, -1.0f);
        }

        // Dates are right-aligned: the last list entry labels the last date view. With three
        // entries, only the last three labels get a date, and the others are cleared.
        for (int i = 0; i < holder.dateList.size(); i++) {
            // i counts from the right, so i = 0 pairs the last entry with the last date view.
            int dataLineIndex = (wellnessDataList.size() - 1) - i;
            if (dataLineIndex < 0) {
                // Clearing labels that have no entry keeps a reused holder from showing an earlier
                // card's dates.
                holder.dateList.get(holder.dateList.size() - 1 - i).setText("");
                continue;
            }
            WellnessData wellnessData = wellnessDataList.get((wellnessDataList.size() - 1) - i);
            // Labels with month and day without leading zeros, e.g. March 14 becomes "3.14".
            CharSequence from = DateFormat.format("M.d", wellnessData.getPoints().get(0).getFrom());
            TextView dateTextView = holder.dateList.get(holder.dateList.size() - 1 - i);
            dateTextView.setText(from);
        }

        holder.dashboardChartView.setLineChartValues(currentLineValues);

        // Initial Target Value
        Optional latestTarget = null;

        // BMI shows the latest value as is, with no unit conversion, and skips the goal lookup, so
        // no target number is set for it here.
        if (cardType == DashboardCardViewType.BMI){

            // If the latest reading was NaN, this shows "0.0" because NaN was stored as 0.0.
            holder.lineNumberView.setNumberText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", currentLineValues.get(currentLineValues.size() - 1))));
        }
        else{

            // Bind the Target Number Here
            if (target != null)
                holder.dashboardChartView.setLineChartTargetValue(Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", target.getValue()))));


            // Set Measure Value
            if (unit.equals(MassUnit.kilogram()))
                holder.lineNumberView.setNumberText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", currentLineValues.get(currentLineValues.size() - 1))));
            else {
                // Treats the latest value as kilograms and converts it to the display unit. Only
                // the shown number changes; the chart line keeps the raw values.
                MassConverter converter = new MassConverter();
                Measure<MassUnit> massUnitMeasure = new Measure<MassUnit>(currentLineValues.get(currentLineValues.size() - 1), MassUnit.kilogram());
                Measure<MassUnit> kilogram = massUnitMeasure.convertTo(converter, unit);
                holder.lineNumberView.setNumberText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", kilogram.getValue())));
            }

            // Set Target Value
            final UserGoal userGoal = loadUserTargets();

            if (userGoal == null){

                // No goal could be loaded, so the target number is not set here.
            }
            else if (this.holder.itemType == DashboardCardViewType.MUSCLE_MASS){

                // holder.itemType was set from cardType at the top, so these branches pick the
                // goal field that matches the card.
                latestTarget = Optional.fromNullable(userGoal.getMuscleMass());
            }
            else if (this.holder.itemType == DashboardCardViewType.WEIGHT){

               latestTarget = Optional.fromNullable(userGoal.getWeight());
            }
            else if (this.holder.itemType == DashboardCardViewType.BODY_FAT_MASS){

                latestTarget = Optional.fromNullable(userGoal.getBodyFatMass());
            }

            // latestTarget stays null for card types with no matching branch and when no goal was
            // loaded. Guava's get throws IllegalStateException on an absent Optional, so the
            // chosen goal field must be non-null.
            if (latestTarget != null){

                MassConverter converter = new MassConverter();
                // The goal is converted from its stored unit into the display unit; the result is
                // named kilogram even though it holds the display-unit value.
                Measure<MassUnit> kilogram = ((Measure<MassUnit>) latestTarget.get()).convertTo(converter, unit);
                String normalizeTarget =  LocaleUtils.normalizeDecimalSeparator(String.format("%.1f",kilogram.getValue()));
                holder.targetNumberView.setNumberText(normalizeTarget);

                if (this.holder.itemType == DashboardCardViewType.BODY_FAT_MASS){
                    // Only the body fat card draws its stored goal as the chart's target line. The
                    // rounded string is parsed back so the line and the label agree. Other cards
                    // use the target field for the line.
                    holder.dashboardChartView.setLineChartTargetValue(Float.parseFloat(normalizeTarget));
                }
            }
        }

        // Muscle mass gets its own styling, BMI and body fat share the third style, and every
        // other type gets the weight style. Only muscle mass sets chartTarget's top margin from
        // the chart's target-left-top value.
        if (this.holder.itemType == DashboardCardViewType.MUSCLE_MASS) {

                ((RelativeLayout.LayoutParams) holder.chartTarget.getLayoutParams())
                        .topMargin = (int) holder.dashboardChartView.getLineChartTargetLeftTop();
                holder.chartCircle.setBackgroundResource(R.drawable.chart_circle_musclemass);
                holder.dashboardChartView.setChartType(DashboardChartView.ChartType.MuscleMass);
                holder.chartTarget.setBackgroundResource(R.drawable.img_summary_target_m);

                holder.lineNumberView.setTextColor(Color.parseColor("#77aff5"));
                holder.lineUnitView.setTextColor(Color.parseColor("#77aff5"));
                holder.targetNumberView.setTextColor(Color.parseColor("#77aff5"));
                holder.targetUnitView.setTextColor(Color.parseColor("#77aff5"));
        } else if (this.holder.itemType != DashboardCardViewType.BMI
                && this.holder.itemType != DashboardCardViewType.BODY_FAT_MASS) {
                // Weight style, used by all card types except muscle mass, BMI and body fat mass.
                holder.chartCircle.setBackgroundResource(R.drawable.chart_circle_weight);
                holder.dashboardChartView.setChartType(DashboardChartView.ChartType.Weight);
                holder.chartTarget.setBackgroundResource(R.drawable.img_summary_target_w);

                holder.lineNumberView.setTextColor(Color.parseColor("#757bfc"));
                holder.lineUnitView.setTextColor(Color.parseColor("#757bfc"));
                holder.targetNumberView.setTextColor(Color.parseColor("#757bfc"));
                holder.targetUnitView.setTextColor(Color.parseColor("#757bfc"));
        } else {
                // Shared style for BMI and body fat mass, which both use the BMI chart type.
                holder.chartCircle.setBackgroundResource(R.drawable.chart_circle_bodyfat);
                holder.dashboardChartView.setChartType(DashboardChartView.ChartType.BMI);
                holder.chartTarget.setBackgroundResource(R.drawable.img_summary_target_b);

                holder.lineNumberView.setTextColor(Color.parseColor("#ff8604"));
                holder.lineUnitView.setTextColor(Color.parseColor("#ff8604"));
                holder.targetNumberView.setTextColor(Color.parseColor("#ff8604"));
                holder.targetUnitView.setTextColor(Color.parseColor("#ff8604"));
        }

        if (!targetVisible) {
            // With the target hidden, the target line is moved to the latest reading, so the
            // chart's target point equals the current point.
            holder.dashboardChartView.setLineChartTargetValue(currentLineValues.get(currentLineValues.size() - 1));
            holder.targetNumberView.setVisibility(View.GONE);
            holder.targetUnitView.setVisibility(View.GONE);
            holder.dashboardChartView.setTargetVisible(false);
        }
        else {
            holder.targetNumberView.setVisibility(View.VISIBLE);
            holder.targetUnitView.setVisibility(View.VISIBLE);
            holder.dashboardChartView.setTargetVisible(true);
        }

        if (target != null) {
            // Hides the target number when the latest reading equals the target rounded to one
            // decimal, e.g. 68.5 and 68.46 both give 68.5. This runs after the visibility step, so
            // it overrides the VISIBLE set there.
            boolean isSame = (currentLineValues.get(currentLineValues.size() - 1).floatValue() == Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", target.getValue()))).floatValue());
            holder.targetNumberView.setVisibility((isSame ? View.GONE : View.VISIBLE));
        }

        // Animates only when dashboard data is not yet loaded or on the first-time load. Posting
        // to the layout and then to a new Handler on the main looper runs animateView after the
        // current layout pass.
        if (!(settings.isDashboardDataLoaded()) || settings.isDashboardFirstTimeLoaded()) {
            holder.dashboardChartLayout.post(() -> {

                Handler handler = new Handler();
                handler.post(() -> {
                    holder.animateView();
                });
            });
        }
        // Opening the detail screen casts the view's context to MainActivity, so the card must be
        // shown inside that activity.
        viewHolder.itemView.setOnClickListener((View view) -> {
            DashboardDetailedChartFragment fragment = new DashboardDetailedChartFragment();
            wellnessDataList.get(0).getDataType();
            fragment.setTitle(getTitle());
            fragment.setMeasurementType(cardType.getMatchingDataType());
            // The user number for the detail screen comes from the first list entry; the list is
            // non-empty whenever this listener is set.
            fragment.setPendingValue(wellnessDataList.get(0).getBcaUserNo());
            ((MainActivity) view.getContext())
                    .navigate(fragment, "DashboardDetailedChart");
        });
    }

    /**
     * Loads the user's stored goal and replaces each goal value of 0 or less with a calculator
     * estimate in kilograms. On UserInfoException it prints the trace and returns whatever
     * userGoal holds: null if the lookup failed before the goal was read.
     */
    private UserGoal loadUserTargets(){

        UserInformation userInformation;
        UserGoal userGoal = null;
        BodyCompositionCalculator bodyCompositionCalculator =
                new BodyCompositionCalculator(this.settings, this.context.getApplicationContext());

        try{

            userInformation = UserInformationHelper.getUserInformation3(context);
            // Gender, height and weight are read with Optional.get, which throws when a value is
            // absent.
            boolean isMale = userInformation.getGender().get().equals(UserInformation.Gender.MALE);

            // Get User Goals
            userGoal = UserGoalHelper.getUserGoal3(context, userInformation.getUserNumber().get());

            // Fill in missing goals with calculated defaults
            if (userGoal.getWeight().getValue() <= 0.0) {
                // The weight goal comes from estimateBodyWater, using height and gender.
                float weightGoal = bodyCompositionCalculator.estimateBodyWater(
                        (float)userInformation.getHeight().get().getValue(),
                        isMale
                ).getValue();
                userGoal.setWeight(new Measure<MassUnit>(weightGoal, MassUnit.kilogram()));
            }

            if (userGoal.getBodyFatMass().getValue() <= 0.0) {
                LocalDate localDate = new LocalDate();
                // Age in whole years; a missing birth date falls back to today, which gives an age
                // of 0.
                int years = Years.yearsBetween((ReadablePartial) userInformation.getBirthDate().or(localDate), localDate).getYears();

                // The body fat goal comes from scaleLeanEstimate, using age, current weight and
                // gender.
                float bodyFatGoal = bodyCompositionCalculator.scaleLeanEstimate(
                        years,
                        (float)userInformation.getWeight().get().getValue(),
                        isMale
                ).getValue();

                userGoal.setBodyFatMass(new Measure<MassUnit>(bodyFatGoal, MassUnit.kilogram()));
            }

            if (userGoal.getMuscleMass().getValue() <= 0.0) {


                // The muscle mass goal comes from estimateLeanMassScaled, using weight, height and
                // gender.
                float muscleGoal = bodyCompositionCalculator.estimateLeanMassScaled(
                        (float)userInformation.getWeight().get().getValue(),
                        (float)userInformation.getHeight().get().getValue(),
                        isMale
                ).getValue();

                userGoal.setMuscleMass(new Measure<MassUnit>(muscleGoal, MassUnit.kilogram()));
            }
        }
        catch(UserInfoException ex){

            // The exception is only printed; the caller treats a null result as "no goal".
            ex.printStackTrace();
        }

        return userGoal;
    }



    /**
     * Returns the view type of this card
     *
     * @return the view type of this card
     */
    @Override
    public int getViewType() {
        // Every instance reports the same CHART view type, so the adapter can create this holder
        // for it.
        return CardViewType.CHART.getValue();
    }

    /**
     * Implemented ViewHolder for Chart data item.
     * Collects all the views from xml
     */

    protected static class ViewHolder extends DashboardListAdapter.ViewHolder {
        /**
         * Set on each bind from the card type; read back to choose the goal and styling.
         */
        private DashboardCardViewType itemType = null;
        private DashboardChartView dashboardChartView;
        private RelativeLayout chartViewLayout;
        private TextView chartTitle;
        private NumberView lineNumberView;
        private TextView lineUnitView;
        private NumberView targetNumberView;
        private TextView targetUnitView;
        private View chartCircle;
        private TextView chartTarget;
        private RelativeLayout dashboardChartLayout;
        private View dashBoardAnimateBgView;
        /**
         * Seven date labels, index 0 leftmost, matching the seven chart values and the chart's gap
         * positions.
         */
        private ArrayList<TextView> dateList;
        /**
         * Copied from targetVisible on bind; decides whether animateView shows chartTarget.
         */
        private boolean mIsTargetView = false;
        /**
         * Captured once from the inflated layout, so animateView computes the circle position from
         * the original margins.
         */
        private int circleBaseTopMargin;
        private int circleBaseLeftMargin;

        protected ViewHolder(final View view) {
            super(view);
            dateList = new ArrayList<>();
            dashboardChartLayout = (RelativeLayout) view.findViewById(R.id.dashboard_chart_layout);
            chartTitle = (TextView) view.findViewById(R.id.dashboard_chart_listitem_title);
            chartViewLayout = (RelativeLayout) view.findViewById(R.id.dashboard_chart_listitem_chart_view_layout);
            dashboardChartView = (DashboardChartView) view.findViewById(R.id.dashboard_chart_listitem_chart_view);
            lineNumberView = (NumberView) view.findViewById(R.id.dashboard_chart_listitem_chart_line_value);
            lineUnitView = (TextView) view.findViewById(R.id.dashboard_chart_listitem_chart_line_unit);
            targetNumberView = (NumberView) view.findViewById(R.id.dashboard_chart_listitem_chart_target_value);
            targetUnitView = (TextView) view.findViewById(R.id.dashboard_chart_listitem_chart_target_unit);
            chartCircle = view.findViewById(R.id.dashboard_chart_listitem_chart_circle);
            chartTarget = (TextView) view.findViewById(R.id.dashboard_chart_listitem_chart_target);
            dashBoardAnimateBgView = view.findViewById(R.id.dashboard_chart_listitem_animate_bg_view);

            // the seven date labels have consecutive ids
            for (int id = 0; id < 7; id++) {
                dateList.add(id, (TextView) view.findViewById(R.id.dashboard_line_measure_day_first_value + id));
                // Labels and markers start hidden. In this class, only animateView makes them
                // visible, after the chart has drawn.
                dateList.get(id).setVisibility(View.INVISIBLE);
            }
            chartCircle.setVisibility(View.INVISIBLE);
            chartTarget.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) chartCircle.getLayoutParams();
            circleBaseTopMargin = circleParams.topMargin;
            circleBaseLeftMargin = circleParams.leftMargin;
        }

        /**
         * Returns title of view holder
         *
         * @return title of viewholder
         */
        @Override
        public String getTitle() {
            // The cast assumes the text is a String, which holds when it was set from the String
            // title.
            return (String) chartTitle.getText();
        }

        /**
         * Animates any animations presented on the view
         */
        @Override
        public void animateView() {
            // Wait in milliseconds before the first check for finished chart drawing.
            final long startDelay = 300;

            chartViewLayout.post(() -> {
                dashboardChartView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Polls every 100 ms until the chart has computed its circle point and has
                        // a non-zero width; every later position depends on those values.
                        if (dashboardChartView.getLineChartCirclePoint() == null
                                || dashboardChartView.getWidth() == 0) {
                            //wait for chart drawing finish
                            dashboardChartView.postDelayed(this, 100);
                            return;
                        }
                        //chart draw done

                        for (int i = 0; i < dateList.size(); i++) {
                            dateList.get(i).setVisibility(View.VISIBLE);
                        }

                        chartCircle.setVisibility(View.VISIBLE);
                        // The target marker is shown only when the last bind had the target
                        // visible.
                        chartTarget.setVisibility(mIsTargetView ? View.VISIBLE : View.INVISIBLE);

                        RelativeLayout.LayoutParams targetCircleParams = (RelativeLayout.LayoutParams) chartCircle.getLayoutParams();
                        // Adds to the circle's layout margins, so a second run on the same holder
                        // puts the circle at the same place.
                        targetCircleParams.topMargin = circleBaseTopMargin + (int) dashboardChartView.getLineChartCirclePoint().y;
                        targetCircleParams.leftMargin = circleBaseLeftMargin + (int) dashboardChartView.getLineChartCirclePoint().x;
                        chartCircle.setLayoutParams(targetCircleParams);


                        RelativeLayout.LayoutParams chartLineNumberParams = (RelativeLayout.LayoutParams) lineNumberView.getLayoutParams();
                        // Centers the line number vertically on the circle point and places it to
                        // the right of the target point, e.g. a target x of 40 and a chartTarget
                        // width of 52 give a left margin of 40 + 40 = 80.
                        chartLineNumberParams.topMargin = (int) dashboardChartView.getLineChartCirclePoint().y - (lineNumberView.getHeight() / 2) ;
                        chartLineNumberParams.leftMargin = (int) dashboardChartView.getLineChartTargetPoint().x +  (int)(chartTarget.getWidth()/1.3);
                        lineNumberView.setLayoutParams(chartLineNumberParams);

                        int chatMainNumbertopMargin = chartLineNumberParams.topMargin;

                        RelativeLayout.LayoutParams lineUnitParam = (RelativeLayout.LayoutParams) lineUnitView.getLayoutParams();
                        // The unit sits a little lower than the number (height/3 instead of
                        // height/2) and starts right after the number's width.
                        lineUnitParam.topMargin = (int) dashboardChartView.getLineChartCirclePoint().y - (lineNumberView.getHeight() / 3);
                        lineUnitParam.leftMargin = ((RelativeLayout.LayoutParams) lineNumberView.getLayoutParams()).leftMargin + lineNumberView.getWidth();
                        lineUnitView.setLayoutParams(lineUnitParam);


                        RelativeLayout.LayoutParams chartTargetLabelParams = (RelativeLayout.LayoutParams) chartTarget.getLayoutParams();
                        // Vertically centers the target marker on the chart's target point; its
                        // horizontal place comes from the slide animation below.
                        chartTargetLabelParams.topMargin = (int) dashboardChartView.getLineChartTargetPoint().y - (chartTarget.getHeight() / 2);
                        chartTarget.setLayoutParams(chartTargetLabelParams);


                        RelativeLayout.LayoutParams chartTargetNumberParams = (RelativeLayout.LayoutParams) targetNumberView.getLayoutParams();
                        // Places the target number the same way as the line number, but against
                        // the target point.
                        chartTargetNumberParams.topMargin = (int) dashboardChartView.getLineChartTargetPoint().y - (targetNumberView.getHeight() / 2) ;
                        chartTargetNumberParams.leftMargin = (int) dashboardChartView.getLineChartTargetPoint().x + (int)(chartTarget.getWidth()/1.3);
                        targetNumberView.setLayoutParams(chartTargetNumberParams);

                        int chartTopNumbertopMargin = chartTargetNumberParams.topMargin;

                        RelativeLayout.LayoutParams targetUnitParam = (RelativeLayout.LayoutParams) targetUnitView.getLayoutParams();
                        targetUnitParam.topMargin = (int) dashboardChartView.getLineChartTargetPoint().y - (targetNumberView.getHeight() / 3);
                        targetUnitParam.leftMargin = ((RelativeLayout.LayoutParams) targetNumberView.getLayoutParams()).leftMargin + targetNumberView.getWidth();
                        targetUnitView.setLayoutParams(targetUnitParam);

                        for (int i = 0; i < dateList.size(); i++) {
                            TextView dateView = dateList.get(i);
                            RelativeLayout.LayoutParams dateParam = (RelativeLayout.LayoutParams) dateView.getLayoutParams();
                            // Each date starts at the chart's gap position for its index plus a
                            // quarter of its own height, e.g. a gap of 120 and a height of 40 give
                            // 130. The chart must supply one gap position per label.
                            dateParam.leftMargin = dashboardChartView.getLineChartGapPositions().get(i).intValue() + dateList.get(i).getHeight() / 4;
                            dateView.setLayoutParams(dateParam);
                        }


                  /*This code block makes sure that line number doesnt overlap with target number*/

                        if(targetNumberView.getVisibility() == View.VISIBLE) {


                            // The higher value stays on top. If the boxes overlap, half of the
                            // overlap goes to each. For example, line top 100, target top 110 and
                            // both heights 40 give a bottom of 120 and a top of 90; the 30 px
                            // overlap moves the line up 15 to 85 and the target down 15 to 125.
                            // Equal numbers are left as they are.
                            if (lineNumberView.getNumber() > targetNumberView.getNumber()) {

                                int lineNumberBottomMargin = Math.abs(chatMainNumbertopMargin) + lineNumberView.getHeight()/2;
                                int targetNumberUpMargin = Math.abs(chartTopNumbertopMargin) - targetNumberView.getHeight() / 2;

                                if (lineNumberBottomMargin > targetNumberUpMargin) {

                                    int replaceOffset = (lineNumberBottomMargin - targetNumberUpMargin) / 2;
                                    RelativeLayout.LayoutParams chartLineNumberUpdatedParams = (RelativeLayout.LayoutParams) lineNumberView.getLayoutParams();
                                    chartLineNumberUpdatedParams.topMargin -= replaceOffset;
                                    lineNumberView.setLayoutParams(chartLineNumberUpdatedParams);


                                    RelativeLayout.LayoutParams chartTargetNumberUpdatedParams = (RelativeLayout.LayoutParams) targetNumberView.getLayoutParams();
                                    chartTargetNumberUpdatedParams.topMargin += replaceOffset;
                                    targetNumberView.setLayoutParams(chartTargetNumberUpdatedParams);
                                }

                            } else if (targetNumberView.getNumber() > lineNumberView.getNumber()) {

                                // The mirror case: the target number is moved up and the line
                                // number down by half of the overlap.
                                int targetNumberBottomMargin = Math.abs(chartTopNumbertopMargin) + targetNumberView.getHeight() / 2;
                                int lineNumberUpMargin = Math.abs(chatMainNumbertopMargin) - lineNumberView.getHeight() / 2;
                                if (targetNumberBottomMargin > lineNumberUpMargin) {
                                    int replaceOffset = (targetNumberBottomMargin - lineNumberUpMargin) / 2;

                                    RelativeLayout.LayoutParams chartTargetNumberUpdatedParams = (RelativeLayout.LayoutParams) targetNumberView.getLayoutParams();
                                    chartTargetNumberUpdatedParams.topMargin -= replaceOffset;
                                    targetNumberView.setLayoutParams(chartTargetNumberUpdatedParams);

                                    RelativeLayout.LayoutParams chartLineNumberUpdatedParams = (RelativeLayout.LayoutParams) lineNumberView.getLayoutParams();
                                    chartLineNumberUpdatedParams.topMargin += replaceOffset;
                                    lineNumberView.setLayoutParams(chartLineNumberUpdatedParams);
                                }
                            }
                        }

                        // Slides the background cover right by its own width over 1.9 s, revealing
                        // the chart under it.
                        dashBoardAnimateBgView.animate()
                                .setDuration(1900)
                                .setInterpolator(new LinearOutSlowInInterpolator())
                                .translationX(dashBoardAnimateBgView.getWidth());

                        // Slides the target marker to the right end of the line chart, less its
                        // own width plus half the circle's width.
                        chartTarget.animate()
                                .setDuration(1190)
                                .setInterpolator(new DecelerateInterpolator())
                                .translationX(dashboardChartView.getLineChartWidth() - chartTarget.getWidth() + chartCircle.getWidth() / 2);


                        Handler handler = new Handler();
                        // The numbers start counting and fade in 300 ms after positioning, each
                        // over one second.
                        handler.postDelayed(() -> {
                            lineNumberView.startAnimation();
                            targetNumberView.startAnimation();

                            lineNumberView.animate()
                                    .setDuration(1000)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .alpha(1.0f);
                            targetNumberView.animate()
                                    .setDuration(1000)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .alpha(1.0f);
                        }, 300);

                        // The units fade in right away over 800 ms, so they appear before their
                        // numbers.
                        lineUnitView.animate()
                                .setDuration(800)
                                .setInterpolator(new AccelerateInterpolator())
                                .alpha(1.0f);
                        targetUnitView.animate()
                                .setDuration(800)
                                .setInterpolator(new AccelerateInterpolator())
                                .alpha(1.0f);

                        Handler handler2 = new Handler();
                        // At 1.1 s the circle grows from half size to 2.5x in 300 ms and then
                        // settles to 1.0x. The cover view is hidden at the same time.
                        handler2.postDelayed(() -> {
                            chartCircle.setScaleX(0.5f);
                            chartCircle.setScaleY(0.5f);

                            chartCircle.animate()
                                    .setDuration(300)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .alpha(1.0f)
                                    .scaleX(2.5f)
                                    .scaleY(2.5f)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                            // The listener is cleared first because a view's
                                            // animator keeps its listener across animate() calls;
                                            // otherwise the end of this shrink would start it
                                            // again.
                                            chartCircle.animate().setListener(null)
                                                    .setDuration(400)
                                                    .setInterpolator(new DecelerateInterpolator())
                                                    .scaleX(1.0f)
                                                    .scaleY(1.0f);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                            dashBoardAnimateBgView.setVisibility(View.GONE);
                        }, 300 + 800);
                    }
                }, startDelay);
            });
        }

        /**
         * Returns if the view is movable
         *
         * @return always true, this view can be moved
         */
        @Override
        public boolean isMovable() {
            // Chart cards report true, so the adapter treats them as movable.
            return true;
        }
    }
}
