package com.telrorio.bca.dashboard;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.chart.DashboardChartView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the dashboard card binders rest on: day labels reached by id arithmetic, chart geometry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashboardChartLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sevenDayLabelsAreReachedFromTheFirstId() {
        int[][] layoutAndFirstId = {
                {R.layout.listitem_dashboard_chart, R.id.dashboard_line_measure_day_first_value},
                {R.layout.listitem_dashboard_double_chart, R.id.dashboard_chart_listitem_day_1_text},
                {R.layout.fragment_chart_detailed, R.id.dashboard_chart_detailed_result_date}};
        for (int[] pair : layoutAndFirstId) {
            View root = LayoutInflater.from(context).inflate(pair[0], null);
            Set<View> labels = new HashSet<>();
            for (int i = 0; i < 7; i++) {
                labels.add((TextView) root.findViewById(pair[1] + i));
            }
            assertFalse(labels.contains(null));
            assertEquals(7, labels.size());
        }
    }

    @Test
    public void chartPlacesLatestValueAndTargetOnceLaidOut() {
        DashboardChartView chart = new DashboardChartView(context);
        chart.setLineChartValues(Arrays.asList(-1f, -1f, 70f, 71f, 72f, 71.5f, 71f));
        chart.setLineChartTargetValue(68f);
        assertNull(chart.getLineChartCirclePoint());

        chart.layout(0, 0, 600, 300);
        PointF latest = chart.getLineChartCirclePoint();
        PointF target = chart.getLineChartTargetPoint();
        assertEquals(7, chart.getLineChartGapPositions().size());
        assertEquals(chart.getLineChartGapPositions().get(6), target.x, 0.01f);
        assertTrue(chart.getLineChartWidth() < 600);
        assertTrue("a lower target sits lower", target.y > latest.y);
    }
}
