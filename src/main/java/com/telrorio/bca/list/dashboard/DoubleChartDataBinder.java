/*
 * Fills a dashboard card that plots a metric's recent readings as a seven-point line. It can add
 * six activity bars averaged between readings, a target value, date labels and an entrance
 * animation. The owner sets the context, readings, user goal and activity-chart flag, then calls
 * calculateActivityValues to turn raw activity entries into bar values, and the adapter then calls
 * bindViewHolder. bindViewHolder writes values and styling into the nested ViewHolder and, while
 * the settings report the dashboard as not loaded or on its first load, schedules the holder's
 * animateView. animateView waits for the chart layout, places the circle, labels and markers from
 * chart coordinates, then animates them. The binder and the holder share one AppSettings instance
 * for the import-banner state.
 */
package com.telrorio.bca.list.dashboard;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessPoint;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.chart.DashboardChartView;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;
import org.joda.time.Years;

/**
 * One binder backs one card. bindViewHolder keeps the last bound holder in holder, and the click
 * listeners it installs read the binder's fields when clicked.
 */
public class DoubleChartDataBinder<T extends Measure> implements CardBinder {

    private Context context;
    /**
     * Readings of the card's metric. The first point of each entry supplies the plotted value and
     * the date label, and calculateActivityValues splits activity data on these entries' minFrom
     * times, so this list must be set before that call.
     */
    private List<WellnessData> wellnessData;
    /**
     * Goal that gives the target line: body fat mass divided by weight, times 100.
     */
    private UserGoal userMetrics;
    private T data;
    private DashboardCardViewType cardViewType = null;
    private AppSettings prefHelper;
    private String title = "";
    private boolean showActivityChart = false;    // double chart item에 Activity bar를 보여주는 설정값.

    private ViewHolder holder;
    /**
     * Bar values as normalized decimal strings that are later parsed with Float.valueOf, in
     * wellnessData order. While null, bindViewHolder sets no bar values at all.
     */
    private List<String> activityValues;

    public final String getTitle() {
        return title;
    }

    public DoubleChartDataBinder (String title, T data, DashboardCardViewType cardViewType, List<WellnessData> wellnessData) {
        this.title = title;
        this.wellnessData = wellnessData;
        this.data = data;
        this.cardViewType = cardViewType;
    }

    /**
     * Starts with a null measure and an empty reading list, so bindViewHolder skips all chart data
     * until setWellnessData supplies readings.
     */
    public DoubleChartDataBinder (String title, DashboardCardViewType cardViewType) {
        this(title, null, cardViewType, new ArrayList<>());
    }

    /**
     * Must be set before bindViewHolder, which uses it for AppSettings, dp conversion, resource
     * strings and starting the import screen.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setUserMetrics(UserGoal userMetrics) {
        this.userMetrics = userMetrics;
    }

    public void setWellnessData(List<WellnessData> wellnessData) {
        this.wellnessData = wellnessData;
    }

    public void setShowActivityChart(boolean showActivityChart) {
        this.showActivityChart = showActivityChart;
    }

    /**
     * Rebuilds this.activityValues from scratch on each call. The parameter shadows the field, so
     * activityValues here is the raw input and this.activityValues is the result. With a null
     * input or no readings the result stays empty, and bindViewHolder then pads it to six zero
     * bars.
     */
    public void calculateActivityValues (List<WellnessData> activityValues) {
        this.activityValues = new ArrayList<>();
        if (activityValues == null || this.wellnessData == null || this.wellnessData.size() <= 0)
            return;
        // With a single reading there is no interval between readings, so every activity entry is
        // averaged into one value.
        if (this.wellnessData.size() == 1) {
            float sum = 0.0f;
            int count = 0;
            // The loop variable shadows the field, and only the first point of each activity entry
            // is read.
            for (WellnessData wellnessData : activityValues) {
                sum += Float.valueOf (
                        LocaleUtils.normalizeDecimalSeparator(
                                wellnessData.getPoints().get(0).getValue()));
                count ++;
            }
            if (count != 0) {
                // The average is formatted to one decimal and normalized, as in the other branch.
                // For example, sum 7 and count 2 give "3.5".
                this.activityValues.add(0, String.valueOf(
                        LocaleUtils.normalizeDecimalSeparator(
                                String.format("%.1f", (sum / count)))));
                AppLog.d("ActivityData get(0) : " + this.activityValues.get(0));
            }
        } else {
            // Walks the readings from the last index down to 1, giving one value per pair of
            // neighbouring readings, so n readings give n-1 values. j always equals the current
            // size, so each add appends.
            for (int i = wellnessData.size()-1, j=0; i > 0; i--, j++) {

                Date from = wellnessData.get(i).getMinFrom();
                Date to   = wellnessData.get(i-1).getMinFrom();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

                float sum = 0.0f;
                int count = 0;
                for (int ii = 0; ii < activityValues.size(); ii++) {
                    // An activity entry counts when its minFrom is at or after reading i-1's
                    // minFrom and strictly before reading i's. Example: readings at 08:00, 09:00
                    // and 10:00 form two intervals, and an activity entry at exactly 09:00 counts
                    // only in the one bounded by 09:00 and 10:00.
                    if ((to.compareTo(activityValues.get(ii).getMinFrom()) <= 0
                            && from.compareTo(activityValues.get(ii).getMinFrom()) > 0)) {
                        sum += Float.valueOf (
                                LocaleUtils.normalizeDecimalSeparator(
                                        activityValues.get(ii).getPoints().get(0).getValue()));
                        count ++;
                    }
                }

                // An interval with no activity still gets "0" instead of being skipped, which
                // keeps exactly one value per interval.
                if (count != 0) {
                    this.activityValues.add (j, String.valueOf(
                            LocaleUtils.normalizeDecimalSeparator(
                                    String.format("%.1f", (sum / count)))));
                    AppLog.d("sum = " +sum + ", count = " + count + ", " + LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (sum / count))));
                } else
                    this.activityValues.add (j, String.valueOf(0));
            }
        }
        AppLog.print("reverse... value +" + this.activityValues.size());
        // The values were built from the end of wellnessData backwards, so reversing them puts
        // them back in wellnessData order, matching the line points.
        Collections.reverse(this.activityValues);
        for (String value : this.activityValues) {
        }
    }

    /**
     * Ignores holders of other card types. Everything after the height setup runs only when at
     * least one reading exists.
     */
    @Override
    public void bindViewHolder(DashboardListAdapter.ViewHolder viewHolder) {
        if(viewHolder instanceof ViewHolder) {
            holder = (ViewHolder)viewHolder;
            // A fresh AppSettings is made on each bind and handed to the holder, so the close
            // button and animateView read the same banner state.
            prefHelper = new AppSettings(context);
            holder.setPrefHelper(prefHelper);
            holder.chartTitle.setText(title);
            holder.itemType = cardViewType;
            holder.dashboardChartView.setShowActivityChart(showActivityChart);

            boolean isImportActivityHidden = prefHelper.isImportActivityDataHidden();
            // Heights are 250dp with the activity chart, 165dp once the import banner is
            // dismissed, and 204dp otherwise. The value is stored on the holder so animateView
            // can restore it; the close button replaces it with the dismissed height.
            int chartHeight = dpToPx( showActivityChart ? 250 : (isImportActivityHidden ? 165 : 204) );
            // The import banner is collapsed to zero height when it was already dismissed or when
            // the activity chart is shown.
            if (isImportActivityHidden || showActivityChart) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.importActivityLayout.getLayoutParams();
                params.height = 0;
                holder.importActivityLayout.setLayoutParams(params);
            }
            holder.setChartHeight(chartHeight);
            // The height is written into the existing LayoutParams object without calling
            // setLayoutParams. animateView later calls setLayoutParams with the stored height, but
            // only when the banner is hidden.
            FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) holder.dashboardChartLayout.getLayoutParams();
            Params.height = chartHeight;

            if(wellnessData != null && wellnessData.size() != 0) {
                List<Float> chartDataLine = new ArrayList<>();

                // Takes at most the last seven readings. Example: ten readings use indices 3 to 9.
                for(WellnessData wellnessData : wellnessData.subList(Math.max(0, wellnessData.size() - 7), wellnessData.size())) {
                    Log.i("ChartDataWellnessPoint", "WellnessData > WellnessPoint : " + wellnessData.getPoints().get(0).getValue());
                    Float value =
                            Float.valueOf (
                                    LocaleUtils.normalizeDecimalSeparator(wellnessData.getPoints().get(0).getValue()));
                    // A NaN reading is stored as 0 and counts toward the cap of seven.
                    if (Float.isNaN(value))
                        chartDataLine.add (0.0f);
                    else
                        chartDataLine.add(value);
                    if (chartDataLine.size() == 7)
                        break;
                }
                // Left padding with -1 keeps the newest reading at index 6. Example: four readings
                // give [-1, -1, -1, r1, r2, r3, r4].
                while (chartDataLine.size() < 7)
                    chartDataLine.add (0, -1f);

                List<Float> chartDataBar = new ArrayList<>();
                // Six bars match the six gaps between seven line points, and
                // calculateActivityValues gives one value per gap. If activityValues is null the
                // bar list stays empty and no bars are set; an empty list is padded to six zeros
                // instead.
                if (activityValues != null) {
                    for (String wellnessData : activityValues.subList(Math.max(0, activityValues.size() - 6), activityValues.size())) {
                        Log.i("ChartDataWellnessPoint", "WellnessData > WellnessPoint : " + wellnessData);
                        Float value = Float.valueOf(wellnessData);
                        if (Float.isNaN(value))
                            chartDataBar.add(0.0f);
                        else {
                            chartDataBar.add(value);
                            if (chartDataBar.size() == 6)
                                break;
                        }
                    }
                    // Pads on the left with zeros. Example: two activity values give [0, 0, 0, 0,
                    // a1, a2].
                    while (chartDataBar.size() < 6)
                        chartDataBar.add (0, 0f);
                }

                for (int i = 0; i < holder.dateList.size(); i++) {
                    // Labels are filled from the right: the last label takes the last wellness
                    // entry. Labels without a matching entry are cleared.
                    int data_index = wellnessData.size() - 1 - i;
                    // Example with three readings: labels 6, 5 and 4 show readings 2, 1 and 0, and
                    // labels 0 to 3 are cleared. "M.d" prints month and day without zero padding.
                    if (data_index >= 0) {
                        String time =
                        (String) DateFormat.format("M.d",
                                wellnessData.get(data_index)
                                        .getPoints().get(0).getFrom());
                        holder.dateList.get(holder.dateList.size()-1-i).setText(time);
                    } else {
                        holder.dateList.get(holder.dateList.size()-1-i).setText("");
                    }
                }

                // -1 means no target. The else branch below then hides the target number and marks
                // the holder so animateView hides the marker.
                float target = -1.0f;
                if (userMetrics != null) {
                    // Body fat as a percentage of goal weight, e.g. 15 kg of 60 kg gives 25. The
                    // division runs before the zero check; in floating point it yields infinity or
                    // NaN instead of throwing, and the value is then replaced by one computed from
                    // loadUserMetrics and rounded to one decimal.
                    target = (float) (((userMetrics.getBodyFatMass().getValue() / (userMetrics.getWeight().getValue())) * 100));
                    if (userMetrics.getWeight().getValue() == 0.0 ) {
                        UserGoal loadedMetrics = loadUserMetrics();
                        target = loadedMetrics == null ? -1.0f : Float.parseFloat(
                                        LocaleUtils.normalizeDecimalSeparator(
                                                String.format("%.1f",
                                                (float) (((loadedMetrics.getBodyFatMass().getValue() / loadedMetrics.getWeight().getValue()) * 100)))));
                    }
                }

                holder.dashboardChartView.setLineChartValues(chartDataLine);
                if (chartDataBar != null && chartDataBar.size() > 0)
                    holder.dashboardChartView.setBarChartValues(chartDataBar);
                holder.dashboardChartView.setLineChartTargetValue(target);

                // The body fat card is recognised by comparing the title with the localized body
                // fat name, ignoring case. For other titles these views are left as they are.
                if (context.getString(DashboardCardViewType.BODY_FAT_PERCENTAGE.getNameResId()).equalsIgnoreCase(title)) {
                    holder.chartCircle.setBackgroundResource(R.drawable.chart_circle_bodyfat);
                    holder.dashboardChartView.setChartType(DashboardChartView.ChartType.BodyFat);
                    holder.chartTarget.setBackgroundResource(R.drawable.img_summary_target_b);
                    holder.lineNumberView.setTextColor(Color.parseColor("#ff8604"));
                    holder.targetNumberView.setTextColor(Color.parseColor("#ff8604"));
                    holder.lineUnitView.setTextColor(Color.parseColor("#ff8604"));
                    holder.targetUnitView.setTextColor(Color.parseColor("#ff8604"));
                }

                // Shows the newest reading at index 6 with one decimal. Padding only fills the
                // front, and at least one reading exists here, so this slot always holds a real
                // reading, or 0 for NaN.
                holder.lineNumberView.setNumberText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartDataLine.get(chartDataLine.size()-1))));
                if(target != -1.0f) {
                    holder.dashboardChartView.setLineChartTargetValue(target);
                    holder.targetNumberView.setVisibility(View.VISIBLE);
                    holder.targetNumberView.setNumberText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", target)));
                    holder.dashboardChartView.setTargetVisible(true);
                } else {
                    // Without a target, the chart's target value falls back to the newest reading,
                    // and mIsTargetView makes animateView hide the target marker.
                    holder.mIsTargetView = false;
                    holder.dashboardChartView.setLineChartTargetValue(chartDataLine.get(chartDataLine.size()-1));
                    holder.targetNumberView.setVisibility(View.GONE);
                    holder.dashboardChartView.setTargetVisible(false);
                }
                // Posting to the layout and then through a new Handler defers animateView until
                // after the pending layout pass and the messages already queued.
                if (!prefHelper.isDashboardDataLoaded() || prefHelper.isDashboardFirstTimeLoaded()) {
                    holder.dashboardChartLayout.post(() -> {
                        new Handler().post(() -> {
                            holder.animateView();
                        });
                    });
                }

                // Reads this.wellnessData when clicked and passes on the first reading's user
                // number. The item's context must be a MainActivity, or the cast throws.
                holder.itemView.setOnClickListener((View view) -> {
                    DashboardDetailedChartFragment chartFragment = new DashboardDetailedChartFragment();
                    chartFragment.setTitle(getTitle());
                    chartFragment.setMeasurementType(cardViewType.getMatchingDataType());
                    chartFragment.setPendingValue(wellnessData.get(0).getBcaUserNo());
                    MainActivity mainActivity = (MainActivity) view.getContext();
                    mainActivity.navigate(chartFragment, "DashboardDetailedChart");
                });

                // Opens the settings jump screen, asking it to move to the import-source screen
                // under the activity title.
                holder.importActivityButton.setOnClickListener((View view) -> {
                    Log.i("TEST_CHART", "importActivityButton Clicked");
                    Intent intent = new Intent(context, SettingsJumpActivity.class);
                    intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "ImportSourceActivity");
                    intent.putExtra(SettingsJumpActivity.EXTRA_TITLE_RESOURCE_ID, R.string.minibca_activity);
                    context.startActivity(intent);
                });
            }
        }
    }

    /**
     * Loads the user's information and stored goal, and fills any goal weight, body fat mass or
     * muscle mass that is zero or negative with estimates from BodyCompositionCalculator. On
     * UserInfoException the trace is printed and userGoal is returned as it stands. It is null if
     * the failure came before the goal loaded, and the caller then uses -1 as the target.
     */
    private UserGoal loadUserMetrics () {
        BodyCompositionCalculator composition = new BodyCompositionCalculator(prefHelper, context.getApplicationContext());

        UserInformation userInfo = null; UserGoal userGoal = null;
        try {
            userInfo = UserInformationHelper.getUserInformation3(context);
            boolean isMale = userInfo.getGender().get().equals(UserInformation.Gender.MALE);
            userGoal = UserGoalHelper.getUserGoal3(context, userInfo.getUserNumber().get());
            // The target divides by this goal weight. A missing weight is filled from
            // estimateBodyWater with the user's height and sex.
            if (userGoal.getWeight().getValue() <= 0) {
                float hydration = composition.estimateBodyWater((float) ((Measure) userInfo.getHeight().get()).getValue(), isMale).getValue();
                userGoal.setWeight(new Measure<MassUnit>(hydration, MassUnit.kilogram()));
            }
            if (userGoal.getBodyFatMass().getValue() <= 0) {
                LocalDate today = new LocalDate();
                // A missing birth date falls back to today, which gives an age of 0.
                int age = Years.yearsBetween((ReadablePartial) userInfo.getBirthDate().or(today), today).getYears();

                // Uses the profile weight from userInfo, not the goal weight filled above.
                float bodyFatMass = composition.scaleLeanEstimate(age, (float) ((Measure) userInfo.getWeight().get()).getValue(), isMale).getValue();
                userGoal.setBodyFatMass(new Measure<MassUnit>(bodyFatMass, MassUnit.kilogram()));
            }
            if (userGoal.getMuscleMass().getValue() <= 0) {
                float muscleMass = composition.estimateLeanMassScaled((float) ((Measure) userInfo.getWeight().get()).getValue(), (float) ((Measure) userInfo.getHeight().get()).getValue(), isMale).getValue();
                userGoal.setMuscleMass(new Measure<MassUnit>(muscleMass, MassUnit.kilogram()));
            }
        } catch (UserInfoException e) {
            e.printStackTrace();
        }
        return userGoal;
    }

    @Override
    public int getViewType() {
        return CardBinder.CardViewType.DOUBLE_CHART.getValue();
    }

    /**
     * Rounds to the nearest pixel, e.g. 165 dp at density 1.5 gives 247.5 + 0.5, truncated to 248.
     */
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    /**
     * Holds the card's views plus the state animateView needs: the chart height, the circle's
     * layout margins and whether a target marker is shown.
     */
    protected static class ViewHolder extends DashboardListAdapter.ViewHolder {
        private TextView chartTitle;
        private RelativeLayout chartViewLayout;
        private RelativeLayout dashboardChartLayout;
        private DashboardChartView dashboardChartView;
        private NumberView lineNumberView;
        private TextView lineUnitView;
        private NumberView targetNumberView;
        private TextView targetUnitView;
        private ArrayList<TextView> dateList;
        private View chartCircle;
        private TextView chartTarget;
        private View dashBoardAnimateBgView;
        private DashboardCardViewType itemType = null;
        private LinearLayout importActivityLayout;
        private TextView importActivityButton;
        private Button importActivityCloseButton;
        private AppSettings prefHelper;
        /**
         * Cleared by bindViewHolder when there is no target, and animateView then hides
         * chartTarget.
         */
        private boolean mIsTargetView = true;

        /**
         * Pixel height that animateView reapplies when the banner is hidden. It is set by
         * setChartHeight and by the close button.
         */
        private int chartHeight;
        /**
         * Captured once from the layout, so each animateView run offsets the circle from these
         * margins and not from the previous run's position.
         */
        private int circleBaseTopMargin;
        private int circleBaseLeftMargin;

        protected ViewHolder(View itemView) {
            super(itemView);

            dateList = new ArrayList<>();
            dashboardChartLayout = (RelativeLayout) itemView.findViewById(R.id.dashboard_chart_layout);
            chartTitle = (TextView) itemView.findViewById(R.id.dashboard_chart_listitem_title);
            chartViewLayout = (RelativeLayout) itemView.findViewById(R.id.dashboard_chart_listitem_chart_view_layout);
            dashboardChartView = (DashboardChartView) itemView.findViewById(R.id.dashboard_chart_listitem_chart_view);
            lineNumberView = (NumberView) itemView.findViewById(R.id.dashboard_chart_listitem_chart_line_value);
            lineUnitView = (TextView) itemView.findViewById(R.id.dashboard_chart_listitem_chart_line_unit);
            targetNumberView = (NumberView) itemView.findViewById(R.id.dashboard_chart_listitem_chart_target_value);
            targetUnitView = (TextView) itemView.findViewById(R.id.dashboard_chart_listitem_chart_target_unit);
            // Relies on the seven day-label ids being consecutive integers starting at day_1. The
            // labels stay invisible until animateView places them.
            for (int i = 0; i < 7; i++) {
                dateList.add( i, (TextView) itemView.findViewById ( R.id.dashboard_chart_listitem_day_1_text + i));
                dateList.get(i).setVisibility(View.INVISIBLE);
            }
            chartCircle = itemView.findViewById(R.id.dashboard_chart_listitem_chart_circle);
            chartTarget = (TextView) itemView.findViewById(R.id.dashboard_chart_listitem_chart_target);
            dashBoardAnimateBgView = itemView.findViewById(R.id.dashboard_chart_listitem_animate_bg_view);

            importActivityLayout = itemView.findViewById(R.id.dashboard_chart_import_activity_data);
            importActivityButton = itemView.findViewById(R.id.dashboard_chart_import_activity_data_btn);
            importActivityCloseButton = itemView.findViewById(R.id.dashboard_chart_import_activity_data_close_btn);
            // Shrinks the chart to the dismissed height and stores it as chartHeight, collapses
            // the banner and persists the dismissal. setPrefHelper must have run first, since
            // bindViewHolder sets prefHelper.
            importActivityCloseButton.setOnClickListener((v)->{
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dashboardChartLayout.getLayoutParams();
                // Same 165 dp height and rounding as dpToPx, which this static class cannot call
                // because it belongs to the outer instance.
                chartHeight = (int) (165 * v.getResources().getDisplayMetrics().density + 0.5f);
                lp.height = chartHeight;
                dashboardChartLayout.setLayoutParams(lp);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) importActivityLayout.getLayoutParams();
                params.height = 0;
                importActivityLayout.setLayoutParams(params);
                prefHelper.setImportActivityDataHidden(true);
            });

            // Hidden until animateView can place them from the laid-out chart's points.
            chartCircle.setVisibility(View.INVISIBLE);
            chartTarget.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams circleParams = (RelativeLayout.LayoutParams) chartCircle.getLayoutParams();
            circleBaseTopMargin = circleParams.topMargin;
            circleBaseLeftMargin = circleParams.leftMargin;
        }

        public void setPrefHelper(AppSettings prefHelper) {
            this.prefHelper = prefHelper;
        }

        public void setChartHeight(int chartHeight) {
            this.chartHeight = chartHeight;
        }

        @Override
        public boolean isMovable() {
            return true;
        }

        @Override
        public String getTitle() {
            return (String) chartTitle.getText();
        }

        @Override
        public void animateView() {
            // The two nested posts push the work behind pending layout. The inner runnable reposts
            // itself, so the height reset at its top runs again on every retry.
            chartViewLayout.post(() -> {
                dashboardChartView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prefHelper != null && prefHelper.isImportActivityDataHidden()) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dashboardChartLayout.getLayoutParams();
                            lp.height = chartHeight;
                            dashboardChartLayout.setLayoutParams(lp);
                        }

                        // Retry until the chart has been laid out
                        if (dashboardChartView.getLineChartCirclePoint() == null || dashboardChartView.getWidth() == 0) {
                            // Retries every 100 ms. Without this check, the positions below would
                            // read a null circle point or come from a chart with zero width.
                            dashboardChartView.postDelayed(this, 100);
                            return;
                        }
                        for (int i = 0; i < dateList.size(); i++) {
                            dateList.get(i).setVisibility(View.VISIBLE);
                        }
                        chartCircle.setVisibility(View.VISIBLE);
                        chartTarget.setVisibility(mIsTargetView ? View.VISIBLE : View.GONE);

                        RelativeLayout.LayoutParams chartCircleLayoutParams = (RelativeLayout.LayoutParams) chartCircle.getLayoutParams();
                        // Example: a base top margin of 10 and a circle point y of 80 give a top
                        // margin of 90.
                        chartCircleLayoutParams.topMargin = circleBaseTopMargin + (int) dashboardChartView.getLineChartCirclePoint().y;
                        chartCircleLayoutParams.leftMargin = circleBaseLeftMargin + (int) dashboardChartView.getLineChartCirclePoint().x;
                        chartCircle.setLayoutParams(chartCircleLayoutParams);

                        RelativeLayout.LayoutParams lineNumberViewLayoutParams = (RelativeLayout.LayoutParams) lineNumberView.getLayoutParams();
                        // Centered vertically on the circle's y. It shares its left position with
                        // the target number: the target point's x plus chartTarget's width divided
                        // by 1.3, e.g. 52 px wide gives 40 px.
                        lineNumberViewLayoutParams.topMargin =
                                (int) dashboardChartView.getLineChartCirclePoint().y - lineNumberView.getHeight() / 2;
                        lineNumberViewLayoutParams.leftMargin =
                                (int) dashboardChartView.getLineChartTargetPoint().x + (int) (chartTarget.getWidth() / 1.3);
                        lineNumberView.setLayoutParams(lineNumberViewLayoutParams);
                        // Saved before the overlap shift below, which compares these original
                        // margins.
                        int lineTop = lineNumberViewLayoutParams.topMargin;

                        RelativeLayout.LayoutParams lineUnitViewLayoutParams = (RelativeLayout.LayoutParams) lineUnitView.getLayoutParams();
                        // The unit sits a third of the number's height above the circle's y, right
                        // after the number's right edge.
                        lineUnitViewLayoutParams.topMargin =
                                (int) dashboardChartView.getLineChartCirclePoint().y - lineNumberView.getHeight() / 3;
                        lineUnitViewLayoutParams.leftMargin =
                                ((RelativeLayout.LayoutParams) lineNumberView.getLayoutParams()).leftMargin + lineNumberView.getWidth();
                        lineUnitView.setLayoutParams(lineUnitViewLayoutParams);

                        RelativeLayout.LayoutParams chartTargetParams = (RelativeLayout.LayoutParams) chartTarget.getLayoutParams();
                        chartTargetParams.topMargin =
                                (int) dashboardChartView.getLineChartTargetPoint().y - chartTarget.getHeight() / 2;
                        chartTarget.setLayoutParams(chartTargetParams);

                        RelativeLayout.LayoutParams targetNumberViewLayoutParams = (RelativeLayout.LayoutParams) targetNumberView.getLayoutParams();
                        targetNumberViewLayoutParams.topMargin =
                                (int) dashboardChartView.getLineChartTargetPoint().y - targetNumberView.getHeight() / 2;
                        targetNumberViewLayoutParams.leftMargin =
                                (int) dashboardChartView.getLineChartTargetPoint().x + (int) (chartTarget.getWidth() / 1.3);
                        targetNumberView.setLayoutParams(targetNumberViewLayoutParams);
                        int targetNumberViewLayoutParamsTopMargin = targetNumberViewLayoutParams.topMargin;

                        RelativeLayout.LayoutParams targetUnitViewLayoutParams = (RelativeLayout.LayoutParams) targetUnitView.getLayoutParams();
                        targetUnitViewLayoutParams.topMargin =
                                (int) dashboardChartView.getLineChartTargetPoint().y - targetNumberView.getHeight() / 3;
                        targetUnitViewLayoutParams.leftMargin =
                                ((RelativeLayout.LayoutParams) targetNumberView.getLayoutParams()).leftMargin + targetNumberView.getWidth();
                        targetUnitView.setLayoutParams(targetUnitViewLayoutParams);

                        for (int i = 0; i < dateList.size(); i++) {
                            TextView date = dateList.get(i);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) date.getLayoutParams();
                            // Each date label goes at the chart's i-th gap position plus a quarter
                            // of its own height, so the chart must report at least seven gap
                            // positions.
                            layoutParams.leftMargin = dashboardChartView.getLineChartGapPositions().get(i).intValue() +
                                    (dateList.get(i).getHeight() / 4);
                            date.setLayoutParams(layoutParams);
                        }

                        // Push the line and target labels apart when they overlap
                        if (targetNumberView.getVisibility() == View.VISIBLE) {
                            // Uses absolute top margins. The label with the larger number moves up
                            // and the other moves down, each by half the overlap, and equal
                            // numbers leave both labels in place. Example: line top 100 and height
                            // 40 give 120; target top 110 and height 40 give 90; the shift is 15,
                            // so the line spans 85 to 125 and the target 125 to 165.
                            if (lineNumberView.getNumber() > targetNumberView.getNumber()) {
                                int topDiff = Math.abs(lineTop) + (lineNumberView.getHeight() / 2);
                                int bottomDiff = Math.abs(targetNumberViewLayoutParamsTopMargin) - (targetNumberView.getHeight() / 2);

                                if (topDiff > bottomDiff) {
                                    int marginDiff = (topDiff - bottomDiff) / 2;

                                    RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineNumberView.getLayoutParams();
                                    lineParams.topMargin -= marginDiff;
                                    lineNumberView.setLayoutParams(lineParams);

                                    RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) targetNumberView.getLayoutParams();
                                    targetParams.topMargin += marginDiff;
                                    targetNumberView.setLayoutParams(targetParams);
                                }
                            } else if (targetNumberView.getNumber() > lineNumberView.getNumber()) {
                                int topDiff = Math.abs(targetNumberViewLayoutParamsTopMargin) + (targetNumberView.getHeight() / 2);
                                int bottomDiff = Math.abs(lineTop) - (lineNumberView.getHeight() / 2);

                                if (topDiff > bottomDiff) {
                                    int marginDiff = (topDiff - bottomDiff) / 2;

                                    RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) targetNumberView.getLayoutParams();
                                    targetParams.topMargin -= marginDiff;
                                    targetNumberView.setLayoutParams(targetParams);

                                    RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineNumberView.getLayoutParams();
                                    lineParams.topMargin += marginDiff;
                                    lineNumberView.setLayoutParams(lineParams);
                                }
                            }
                        }

                        // Slides the background view right by its own width over 1.9 s. It is set
                        // to GONE at 1.1 s, before this slide ends.
                        dashBoardAnimateBgView.animate().setDuration(1900).setInterpolator(
                                new LinearOutSlowInInterpolator()).translationX(dashBoardAnimateBgView.getWidth());

                        // Slides the target marker to the chart's line width, minus its own width,
                        // plus half the circle's width.
                        chartTarget.animate().setDuration(1190).setInterpolator(
                                new DecelerateInterpolator()).translationX((dashboardChartView.getLineChartWidth() - chartTarget.getWidth()) + (chartCircle.getWidth() / 2));

                        // After 400 ms, the number views and the chart start their own animations,
                        // and the numbers fade to full opacity.
                        new Handler().postDelayed(() -> {
                                lineNumberView.startAnimation();
                                targetNumberView.startAnimation();
                                lineNumberView.animate().setDuration(1000).setInterpolator(
                                        new AccelerateInterpolator()).alpha(1.f);
                                targetNumberView.animate().setDuration(1000).setInterpolator(
                                        new AccelerateInterpolator()).alpha(1.f);
                            dashboardChartView.startAnimation();
                        }, 400);

                        lineUnitView.animate().setDuration(800).setInterpolator(
                                new AccelerateInterpolator()).alpha(1.f);
                        targetUnitView.animate().setDuration(800).setInterpolator(
                                new AccelerateInterpolator()).alpha(1.f);

                        // After 1.1 s the circle starts at half size and grows to 2.5 times, then
                        // settles back to full size.
                        new Handler().postDelayed(() -> {
                            chartCircle.setScaleX(0.5f);
                            chartCircle.setScaleY(0.5f);
                            chartCircle.animate().setDuration(300).setInterpolator(
                                    new AccelerateInterpolator()).alpha(1.f).scaleX(2.5f).scaleY(2.5f).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // animate() returns the same animator, so clearing the
                                    // listener is needed: otherwise this callback would fire again
                                    // when the shrink ends and keep restarting it.
                                    chartCircle.animate().setListener(null).setDuration(400).setInterpolator(
                                            new DecelerateInterpolator()).scaleX(1f).scaleY(1f);
                                }
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                            dashBoardAnimateBgView.setVisibility(View.GONE);
                        }, 1100);
                    }
                });
            });
        }
    }
}
