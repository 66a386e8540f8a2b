/*
 * Runs the detail screen for one body measurement: a scrolling chart, a summary of the last value
 * against the target, and day, week and month tabs, all driven by a ReportContract presenter.
 * onCreate injects dependencies through a component chosen by the host activity, passes on the
 * type and user id set beforehand, and listens for local goal-change broadcasts. The ReportView
 * callbacks showItems, showSummary, setGoalSource and selectInterval fill the screen. readyFlags
 * track whether the summary and the chart have arrived: setLoading(true) clears them, and
 * tryNavigate hides the progress indicator once the needed ones are set.
 */
package com.telrorio.bca.ui.view.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;
import com.telrorio.bca.di.component.DashboardDetailedChartComponentImpl;
import com.telrorio.bca.di.component.DashboardDetailedChartComponent;
import com.telrorio.bca.di.module.DetailedChartModule;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.model.settings.BodyDataType;
import com.telrorio.bca.ui.base.ActionListener;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.ReportContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.chart.HorizontalScrollChangeView;
import com.telrorio.bca.ui.view.chart.ProgressChartView;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;

import java.util.ArrayList;

import timber.log.Timber;

public class DashboardDetailedChartFragment extends BaseFragment implements ActionListener, ReportContract.ReportView {

    /**
     * onCreate sets one of mainActivity and settingsActivity according to the host, and setLoading
     * uses whichever is non-null.
     */
    protected MainActivity mainActivity;
    protected SettingsJumpActivity settingsActivity;
    private ProgressChartView chartView;
    private ViewTreeObserver viewTreeObserver;

    @BindView(R.id.chart_detailed_set_interval_day)
    TextView mIntervalDay;

    @BindView(R.id.chart_detailed_set_interval_week)
    TextView mIntervalWeek;

    @BindView(R.id.chart_detailed_set_interval_month)
    TextView mIntervalMonth;

    @BindView(R.id.dashboard_chart_detail_measure_result)
    TextView mLastMeasurement;

    @BindView(R.id.dashboard_chart_detail_target_result)
    TextView mTargetWeight;

    @BindView(R.id.dashboard_chart_detail_target_weight)
    TextView mTargetWeightTitle;

    @BindView(R.id.dashboard_chart_detail_target_weight_img)
    ImageView mIvTargetWeight;

    @BindView(R.id.dashboard_chart_detail_measure_result_unit)
    TextView mLastMeasurementUnit;

    @BindView(R.id.dashboard_chart_detail_target_result_unit)
    TextView mTargetWeightUnit;

    @BindView(R.id.layout_dashboard_chart_detail_TextView)
    LinearLayout mLayoutDetailTextView;

    @BindView(R.id.tv_dashboard_chart_detail_congrats)
    TextView mTvCongrats;

    @BindView(R.id.dashboard_chart_detail_line)
    HorizontalScrollChangeView mDetailChart;

    private boolean targetEnabled = true;

    protected ReportContract.Presenter presenter;
    private ArrayList<TextView> detailTextViews = new ArrayList<>();

    protected String title;
    private BodyDataType measurementType = null;
    /**
     * Forwarded to the presenter as the user id in onCreate.
     */
    private String pendingValue = null;
    private boolean initialScrollDone = false;
    private int selectedIndex=0;
    /**
     * Slot 0 is set when the summary is shown or refresh skips it, and slot 1 when the chart is
     * built; both are cleared when loading starts.
     */
    private int[] readyFlags={0,0};


    /**
     * Reloads goals on each local "GoalSettingChange" broadcast; registered in onCreate and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver goalChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("GoalSettingChange")) {
                Timber.v("[mDashboardUIReceiver] : " + intent.getAction());
                presenter.loadGoals();
            }
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();

        // Any host other than MainActivity is cast to SettingsJumpActivity, so a different host
        // class throws ClassCastException here.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
            DashboardDetailedChartComponentImpl.builder().detailedChartModule(new DetailedChartModule(this))
                    .mainActivityComponent(mainActivity.getActivityComponent())
                    .build()
                    .inject(this);
        } else {
            settingsActivity = (SettingsJumpActivity) activity;
            DashboardDetailedChartComponent.builder().setModule(new DetailedChartModule(this))
                    .setComponent(settingsActivity.getComponent())
                    .build()
                    .inject(this);
        }

        // The presenter is used right after injection, so injection must supply it.
        // measurementType and pendingValue reach the presenter only if their setters ran before
        // onCreate; calling them later only stores the value.
        if (measurementType != null)
            presenter.setBodyDataType(measurementType);

        //데이터가 들어올경우

        if(pendingValue !=null){
            presenter.setUserId(pendingValue);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GoalSettingChange");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(goalChangeReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart_detailed, container, false);

    }

    @Override
    public Activity getActivity2() {
        return super.getActivity();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setHomeEnabled(true);

        presenter.onStart();

        // INVISIBLE rather than GONE keeps the summary's space in the layout, and the goal icon
        // stops reacting to clicks.
        if (measurementType == BodyDataType.BMI ||!targetEnabled) {
            mLayoutDetailTextView.setVisibility(View.INVISIBLE);
            mIvTargetWeight.setClickable(false);
        }

        for (int i = 0; i < 7; i++) {
            // Relies on the seven result-date ids being consecutive integers in R; findViewById
            // returns null for an id not in the view tree, so a gap would add a null entry.
            detailTextViews.add(i, (TextView) view.findViewById(R.id.dashboard_chart_detailed_result_date + i));
        }


    }

    @Override
    public void setDayListener(View.OnClickListener dayListener) {
        mIntervalDay.setOnClickListener(dayListener);
    }

    @Override
    public void setWeekListener(View.OnClickListener weekListener) {
        mIntervalWeek.setOnClickListener(weekListener);
    }

    @Override
    public void setMonthListener(View.OnClickListener monthListener) {
        mIntervalMonth.setOnClickListener(monthListener);
    }

    @Override
    public void selectInterval(int interval) {
        // Values 1, 2 and 3 highlight day, week and month: the chosen tab gets its selected
        // drawable and white text, and the others get a fully transparent background (#00ffffff
        // has alpha 0) and the unselected text colour. Any other value changes nothing.
        switch (interval) {
            case 1:
                mIntervalDay.setBackgroundResource(R.drawable.btn_tab_02_l_sel);
                mIntervalDay.setTextColor(Color.parseColor("#ffffff"));
                mIntervalWeek.setBackgroundColor(Color.parseColor("#00ffffff"));
                mIntervalWeek.setTextColor(Color.parseColor("#979aa1"));
                mIntervalMonth.setBackgroundColor(Color.parseColor("#00ffffff"));
                mIntervalMonth.setTextColor(Color.parseColor("#979aa1"));
                break;
            case 2:
                mIntervalDay.setBackgroundColor(Color.parseColor("#00ffffff"));
                mIntervalDay.setTextColor(Color.parseColor("#979aa1"));
                mIntervalWeek.setBackgroundResource(R.drawable.btn_tab_02_c_sel);
                mIntervalWeek.setTextColor(Color.parseColor("#ffffff"));
                mIntervalMonth.setBackgroundColor(Color.parseColor("#00ffffff"));
                mIntervalMonth.setTextColor(Color.parseColor("#979aa1"));
                break;
            case 3:
                mIntervalDay.setBackgroundColor(Color.parseColor("#00ffffff"));
                mIntervalDay.setTextColor(Color.parseColor("#979aa1"));
                mIntervalWeek.setBackgroundColor(Color.parseColor("#00ffffff"));
                mIntervalWeek.setTextColor(Color.parseColor("#979aa1"));
                mIntervalMonth.setBackgroundResource(R.drawable.btn_tab_02_r_sel);
                mIntervalMonth.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
    }

    public void setMeasurementType(BodyDataType measurementType) {
        this.measurementType = measurementType;
    }

    public void setTargetEnabled(boolean targetEnabled) {
        this.targetEnabled = targetEnabled;
    }

    public void setPendingValue(String value) {
        this.pendingValue = value;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeDetail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAction() {
        // Closes only while the fragment is being removed; otherwise the action is ignored.
        if (true == isRemoving()) {
            closeDetail();
        }
    }

    /**
     * Pops back to and including the "DashboardDetailedChart" entry, then finishes a
     * SettingsJumpActivity host; MainActivity stays on its tabs.
     */
    private void closeDetail() {
        getActivity().getSupportFragmentManager().popBackStackImmediate("DashboardDetailedChart", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (settingsActivity != null) settingsActivity.finish();
    }


    @Override
    public void showItems(ArrayList<ProfileMeasurements> list, boolean showSteps, BodyDataType bodyDataType, boolean showAverage) {

        // Callbacks can arrive after the fragment has detached; with no activity nothing is
        // touched.
        if(getActivity()==null)return;

        viewTreeObserver = mDetailChart.getViewTreeObserver();
        // A new chart view replaces the previous child on every call.
        chartView = new ProgressChartView(getActivity(), list, showSteps, bodyDataType, showAverage);

        selectedIndex = 0;

        mDetailChart.removeAllViews();
        mDetailChart.addView(chartView);

        // Removing before adding keeps a single copy of each listener on this observer when
        // showItems runs again.
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        viewTreeObserver.removeOnScrollChangedListener(scrollListener);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        viewTreeObserver.addOnScrollChangedListener(scrollListener);

        mDetailChart.setOnScrollStopListner(() -> Timber.e("[setChartDetail] stopListener call"));

        // Returning false leaves the touch for the scroll view to handle; lifting the finger
        // starts the container's scroll check.
        mDetailChart.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mDetailChart.startScrollCheck();
            }
            return false;
        });

        // Marks the chart ready; loading ends now if the summary flag is also set, or at once for
        // BMI.
        readyFlags[1]=1;

        tryNavigate();
    }

    @Override
    public void setEditListener(View.OnClickListener editListener) {
        mIvTargetWeight.setOnClickListener(editListener);
    }

    @Override
    public void setGoalSource(int source) {
        if(getActivity()==null)return;

        String goalLabel;
        int iconResId;
        // Values 1 and 2 pick the goal or suggested label with the goal icon; any other value,
        // such as the 3 passed by showSummary, shows the goal label with the reset icon.
        if (source == 1) {
            goalLabel = getString(R.string.minibca_goal);
            iconResId = R.drawable.ic_target_goal;
        } else if (source == 2) {
            goalLabel = getString(R.string.minibca_suggested);
            iconResId = R.drawable.ic_target_goal;
        } else {
            goalLabel = getString(R.string.minibca_goal);
            iconResId = R.drawable.ic_target_goalreset;
        }
        mTargetWeightTitle.setText(goalLabel);
        mIvTargetWeight.setBackgroundResource(iconResId);
    }

    @Override
    public void showSummary(String last, String target, String unit) {
        if(getActivity()==null)return;

        mLastMeasurement.setText(last);
        mTargetWeight.setText(target);

        mLastMeasurementUnit.setText(unit);
        mTargetWeightUnit.setText(unit);

        // This is a plain string comparison, so "70.0" against "70.0" counts as reached but "70"
        // against "70.0" does not. When it is reached, the congratulation text replaces the target
        // value and unit (GONE frees their space) and the icon switches to the reset one.
        if (last.equals(target)) {
            mTvCongrats.setVisibility(View.VISIBLE);
            mTargetWeight.setVisibility(View.GONE);
            mTargetWeightUnit.setVisibility(View.GONE);
            setGoalSource(3);
        } else {
            mTvCongrats.setVisibility(View.GONE);
            mTargetWeight.setVisibility(View.VISIBLE);
            mTargetWeightUnit.setVisibility(View.VISIBLE);
        }

        readyFlags[0]=1;
        tryNavigate();
    }

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        HorizontalScrollChangeView chart = mDetailChart;
    };

    /**
     * Stays registered, so it runs on every layout pass. The first pass scrolls by the chart's
     * full width toward the right end, and later passes scroll to the position for selectedIndex,
     * which showItems resets to 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener =new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDetailChart != null) {
                    if(!initialScrollDone){
                        mDetailChart.smoothScrollTo(chartView.getWidth(), 0);
                        initialScrollDone=true;
                    }else{
                        mDetailChart.smoothScrollTo(chartView.scrollOffsetForIndex(selectedIndex), 0);
                    }
                }
            }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (goalChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(goalChangeReceiver);
        }

        // Calling listener methods on an observer that is no longer alive throws, so a dead
        // observer is left alone.
        if (viewTreeObserver != null && layoutListener != null) {
            if (!viewTreeObserver.isAlive())
                return;
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {

        if(mainActivity!=null){
            if (isLoading){
                // Clearing both flags makes tryNavigate wait for a fresh summary and chart before
                // hiding the progress indicator.
                readyFlags[0]=0;
                readyFlags[1]=0;
                mainActivity.showProgress(MainActivity.PROFILE_TAB, true);
            }else {
                mainActivity.hideProgress(MainActivity.PROFILE_TAB);
            }
        }else{
            if (isLoading){
                readyFlags[0]=0;
                readyFlags[1]=0;
                settingsActivity.setLoading(true);
            }else {
                settingsActivity.setLoading(false);
            }
        }
    }

    private void tryNavigate(){
        // BMI shows no summary, so only the chart has to be ready
        if(measurementType==BodyDataType.BMI){
            if(readyFlags[1]==1)
                setLoading(false);
        }else{
            // The sum is 2 only when both slots have been set since the last setLoading(true).
            if(readyFlags[0]+readyFlags[1]==2)
                setLoading(false);
        }
    }

    @Override
    public void refresh() {
        // Hides the summary the same way onViewCreated does for BMI or a disabled target, then
        // marks it ready so loading ends as soon as the chart arrives.
        mLayoutDetailTextView.setVisibility(View.INVISIBLE);
        mIvTargetWeight.setClickable(false);
        readyFlags[0]=1;
        tryNavigate();
    }

}
