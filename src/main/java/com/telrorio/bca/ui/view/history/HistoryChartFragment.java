/*
 * Shows a horizontally scrolling line chart of inspection reports, with four axis labels and a
 * value box for the selected point. setData turns each report into a ProfileMeasurements item,
 * builds a new LineChartView from them and wires scroll, scroll-stop and touch listeners. Before
 * the views are bound it only stores its inputs, and onViewCreated replays it. When scrolling
 * stops, the focused point becomes selectedIndex, goes to the selection callback and fills
 * mValueView. The ViewTreeObserver listeners are removed on the next setData and in onDestroyView.
 */
package com.telrorio.bca.ui.view.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.ui.view.chart.HistoryChartValueView;
import com.telrorio.bca.ui.view.chart.HorizontalScrollChangeView;
import com.telrorio.bca.ui.view.chart.LineChartView;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class HistoryChartFragment extends HistoryBaseFragment {

    /**
     * Filled by HistoryChartFragment$$ViewBinder. setData and selectPosition test mHistoryLine for
     * null to tell whether binding has happened yet.
     */
    @BindView(R.id.history_chart_line)
    HorizontalScrollChangeView mHistoryLine;
    @BindView(R.id.iv_history_chart_line_current)
    ImageView mIvHistoryLineCurrent;
    @BindView(R.id.layout_history_chart_line)
    RelativeLayout mLayoutChartLine;
    @BindView(R.id.iv_history_chart_line_1_value)
    TextView mTvChartLine1_value;
    @BindView(R.id.iv_history_chart_line_2_value)
    TextView mTvChartLine2_value;
    @BindView(R.id.iv_history_chart_line_3_value)
    TextView mTvChartLine3_value;
    @BindView(R.id.iv_history_chart_line_4_value)
    TextView mTvChartLine4_value;
    @BindView(R.id.view_history_chart_load)
    View mWhiteView;
    @BindView(R.id.view_history_chart_value)
    HistoryChartValueView mValueView;

    /**
     * One item per report, in report order, refilled in place by each setData call. Besides the
     * three plotted values, each item carries the running max and min that updateLineLabels reads.
     */
    ArrayList<ProfileMeasurements> chartItems;

    private LineChartView chartView;
    private List<InspectionReport> reports;
    private WellnessResultCallback<Integer> selectionListener;
    /**
     * Index into chartItems of the selected point. It survives setData calls and is clamped there
     * to the new size.
     */
    private int selectedIndex = 0;

    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_chart, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports handed over before the page had its view are charted now.
        if (reports != null) {
            setData(reports, selectionListener);
        }
    }

    /**
     * Runs on every global layout, not once. While the loading cover mWhiteView is still shown, it
     * scrolls to the chart's right end (the chart view's full width) and hides the cover. Later
     * layouts scroll back to the selected point.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mWhiteView.isShown()) {
                mHistoryLine.smoothScrollTo(chartView.getWidth(), 0);
                mWhiteView.setVisibility(View.GONE);
            } else {
                mHistoryLine.smoothScrollTo(chartView.scrollPositionFor(selectedIndex), 0);
            }
        }
    };

    public void setData(List<InspectionReport> data, WellnessResultCallback<Integer> selectionListener) {
        this.selectionListener = selectionListener;
        reports = data;

        // The reports and listener are stored before this check. A call made before the views are
        // bound builds nothing; onViewCreated charts them.
        if (mHistoryLine == null) return;

        // chart
        viewTreeObserver = mHistoryLine.getViewTreeObserver();
        if (viewTreeObserver != null && globalLayoutListener != null) {
            // Drops the listeners added by the previous setData call so repeated calls don't stack
            // global-layout or scroll callbacks.
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener);
        }

        if (chartItems == null) {
            chartItems = new ArrayList<>();
        } else {
            chartItems.clear();
        }

        // With an empty list no items are built, the chart gets an empty list, the value box is
        // left unchanged and every axis label falls back to 0.
        if (data.size() > 0) {
            // NaN values count as 0. The range starts from the first report's weight and body fat percentage.
            double maxValue = Math.max(Float.isNaN((float) data.get(0).getWeight().getValue()) ? 0 : (float) data.get(0).getWeight().getValue(),
                    Float.isNaN(data.get(0).getBodyFatPercent()) ? 0 : data.get(0).getBodyFatPercent());
            double minValue = Math.min(Float.isNaN((float) data.get(0).getWeight().getValue()) ? 0 : (float) data.get(0).getWeight().getValue(),
                    Float.isNaN(data.get(0).getBodyFatPercent()) ? 0 : data.get(0).getBodyFatPercent());

            int index = 0;
            for (InspectionReport measurement : data) {
                ProfileMeasurements chartItem = new ProfileMeasurements();
                // The weight goes into the protein slot, body fat percentage into the basal
                // metabolic rate slot and body fat mass into the fat mass slot. updateLineLabels
                // and the value box read them back under those names.
                float valueWeight = Float.isNaN((float) measurement.getWeight().getValue()) ? 0 : (float) measurement.getWeight().getValue();
                float valueBmr = Float.isNaN(measurement.getBodyFatPercent()) ? 0 : measurement.getBodyFatPercent();
                float valueBodyFat = Float.isNaN((float) measurement.getBodyFatMass().getValue()) ? 0 : (float) measurement.getBodyFatMass().getValue();

                // The label has the month without a leading zero, a dot and a two-digit day, in
                // the default locale and time zone; data.get(index) is the same report as
                // measurement.
                String timeString = new SimpleDateFormat("M.dd").format(new Date(data.get(index).getDate().getMillis()));

                chartItem.setProtein(valueWeight);
                chartItem.setBasalMetabolicRate(valueBmr);
                chartItem.setFatMass(valueBodyFat);
                chartItem.setName(timeString);

                // Only weight and body fat percentage widen the range; body fat mass is plotted
                // but never counted in it.
                maxValue = Math.max(maxValue, Math.max(valueWeight, valueBmr));
                minValue = Math.min(minValue, Math.min(valueWeight, valueBmr));

                // These hold the running max and min up to this item, so the last item covers the
                // whole list. For example, (70, 25) then (65, 24) give max 70, 70 and min
                // 25, 24.
                chartItem.setBodyWater((float) maxValue);
                chartItem.setMuscleMass((float) minValue);

                chartItems.add(index, chartItem);
                index += 1;
            }
        }

        chartView = new LineChartView(getActivity(), chartItems);

        // selectedIndex is kept from earlier calls and is only moved to the last item when the new
        // data is shorter.
        if(chartItems.size() > 0) {
            if (selectedIndex >= chartItems.size()) {
                selectedIndex = chartItems.size() - 1;
            }
            // The position comes from the new chart view. Each value is formatted to one decimal
            // with String.format, whose separator follows the default locale, and
            // normalizeDecimalSeparator is then applied to that text.
            mValueView.setValues(chartView.getPointPosition(selectedIndex)[0], chartView.getPointPosition(selectedIndex)[1],
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getProtein())),
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getBasalMetabolicRate())),
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getFatMass())));
        }

        // Emptying the scroll view first leaves only the new chart inside it.
        mHistoryLine.removeAllViews();
        mHistoryLine.addView(chartView);

        updateLineLabels();

        // The scroll listener is stored in scrollChangedListener so the next setData and
        // onDestroyView can remove this same instance.
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            viewTreeObserver.addOnScrollChangedListener(scrollChangedListener = () -> {
                if (mHistoryLine != null) {
                    chartView.setScrollOffset((float) mHistoryLine.getScrollX());
                }

            });
        }

        // The chart's focus position gives an index in [0] and a scroll x in [1]. The view snaps
        // to that x, and the callback gets the index with SUCCEEDED.
        mHistoryLine.setOnScrollStopListner(() -> {
            Timber.e("[setOnScrollStopListner] in");
            selectedIndex = chartView.getFocusPostion()[0];
            mHistoryLine.smoothScrollTo(chartView.getFocusPostion()[1], 0);
            selectionListener.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, selectedIndex, 0);

            mValueView.setValues(chartView.getPointPosition(selectedIndex)[0], chartView.getPointPosition(selectedIndex)[1],
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getProtein())),
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getBasalMetabolicRate())),
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getFatMass())));
        });

        // Lifting the finger calls startScrollCheck; returning false leaves the touch for the
        // scroll view to handle as usual.
        mHistoryLine.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mHistoryLine.startScrollCheck();
            }
            return false;
        });
    }

    /**
     * Moves the selection from outside without calling selectionListener, and does nothing before
     * the views are bound. index is not range-checked, so it must lie within chartItems.
     */
    public void selectPosition(int index) {
        if (mHistoryLine != null) {
            selectedIndex = index;
            mHistoryLine.smoothScrollTo(chartView.scrollPositionFor(selectedIndex), 0);
            mValueView.setValues(chartView.getPointPosition(selectedIndex)[0], chartView.getPointPosition(selectedIndex)[1],
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getProtein())),
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getBasalMetabolicRate())),
            LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", chartItems.get(selectedIndex).getFatMass())));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the root view's observer when a view is still present, otherwise the one stored by
        // setData. Removal happens only on a live observer, because ViewTreeObserver throws on a
        // dead one.
        if (getView() != null) {
            viewTreeObserver = getView().getViewTreeObserver();
        }
        if (viewTreeObserver != null && viewTreeObserver.isAlive() && globalLayoutListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
            viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener);
        }
    }

    /**
     * Uses only the last item, because its running max and min span all reports. The centre is the
     * mean of its protein and fat mass values. The wider distance to max or min sets the span,
     * which gets 3 added at the top (in the min case also at the bottom) and is clamped at 0.
     * Example for one report with weight 70, body fat percentage 25 and body fat mass 18: average
     * 44, maxDiffer 26, minDiffer 19, so L4 = 18, L1 = 73, step 55/3 = 18, L2 = 55, L3 = 36.
     */
    private void updateLineLabels() {
        int L1 = 0;
        int L2 = 0;
        int L3 = 0;
        int L4 = 0;

        if (chartItems != null && chartItems.size() > 0) {
            float average = (chartItems.get(chartItems.size() - 1).getProtein() + chartItems.get(chartItems.size() - 1).getFatMass()) / 2;
            float maxDiffer = chartItems.get(chartItems.size() - 1).getBodyWater() - average;
            float minDiffer = chartItems.get(chartItems.size() - 1).getMuscleMass() >= 0 ? average - chartItems.get(chartItems.size() - 1).getMuscleMass() : 0;

            if (maxDiffer > minDiffer) {
                L4 = (int) (average - maxDiffer >= 0 ? average - maxDiffer : 0);
                L1 = (int) (average + maxDiffer) + 3;
            } else {
                L1 = (int) (average + minDiffer) + 3;
                L4 = (int) (average - minDiffer - 3 >= 0 ? average - minDiffer - 3 : 0);
            }

            L2 = (L1 - ((L1 - L4) / 3));
            L3 = L4 + ((L1 - L4) / 3);
        }

        mTvChartLine1_value.setText(String.valueOf(L1));
        mTvChartLine2_value.setText(String.valueOf(L2));
        mTvChartLine3_value.setText(String.valueOf(L3));
        mTvChartLine4_value.setText(String.valueOf(L4));
    }

}
