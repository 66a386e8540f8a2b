/*
 * Tests MainActivity's dashboard, detailed chart, action bar titling, card order persistence and
 * guide tab, using reports stored for a registered owner. Each test stores reports through
 * measured(), opens MainActivity and runs the main looper several times with idle() so chained
 * posts finish. card() reaches dashboard rows by adapter position; the assertions show the summary
 * at position 1 and the weight card at position 4. A tall screen qualifier keeps every card laid
 * out, so those positions resolve to views.
 */
package com.telrorio.bca.dashboard;

import static com.telrorio.bca.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.format.DateFormat;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.list.dashboard.DashboardListAdapter;
import com.telrorio.bca.list.dashboard.DashboardTouchHelper;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.chart.DashboardChartView;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.chart.ProgressChartView;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.util.d.helper.ReportStore;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The dashboard and guide tabs of MainActivity over the owner's stored reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough to lay out every card
public class DashboardTabTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void ownerRegistered() {
        registerOwner(context);
    }

    private void measured(String number, DateTime date, double weight) {
        // Stores one report for the given number, date and weight.
        ReportStore.addReport(context, report("1001", number, date, weight));
    }

    private MainActivity openMain() {
        // setup() takes the activity through create, start and resume before idle() runs what it
        // posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Five rounds of idle plus runToEndOfTasks, so tasks posted by earlier tasks also run
        // before assertions.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View card(MainActivity main, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, which the
        // tall screen configuration avoids.
        return ((RecyclerView) main.findViewById(R.id.rvlist_dashboard)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void withoutReportsShowsTheNoRecordState() {
        MainActivity main = openMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboard_no_record_layout).getVisibility());
        // With no reports the list is hidden and the no-record layout is shown instead.
        assertEquals(View.GONE, main.findViewById(R.id.rvlist_dashboard).getVisibility());
    }

    @Test
    public void showsTheLatestValuesAndTheSevenDayChart() {
        // Start of day, so the two readings fall on whole days for the date labels.
        DateTime today = new DateTime().withTimeAtStartOfDay();
        measured("R1", today.minusDays(2), 61.0);
        measured("R2", today, 60.2);
        MainActivity main = openMain();

        // With reports present the list shows seven rows.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.rvlist_dashboard)).getAdapter().getItemCount());
        // The summary shows the newer 60.2 reading, not the older 61.0.
        assertEquals(60.2f, ((NumberView) card(main, 1).findViewById(R.id.dashboard_summary_result_weight)).getNumber(), 0.001f);
        View weight = card(main, 4);
        assertEquals(context.getString(R.string.minibca_weight), text(weight, R.id.dashboard_chart_listitem_title));
        assertEquals(60.2f, ((NumberView) weight.findViewById(R.id.dashboard_chart_listitem_chart_line_value)).getNumber(), 0.001f);
        // The two readings sit on the last two of the seven day labels, the latest value on the chart.
        assertEquals("", text(weight, R.id.dashboard_line_measure_day_fifth_value));
        assertEquals(DateFormat.format("M.d", today.minusDays(2).toDate()).toString(), text(weight, R.id.dashboard_line_measure_day_sixth_value));
        assertEquals(DateFormat.format("M.d", today.toDate()).toString(), text(weight, R.id.dashboard_line_measure_day_seventh_value));
        DashboardChartView chart = weight.findViewById(R.id.dashboard_chart_listitem_chart_view);
        // The chart keeps seven gap positions regardless of how many readings exist.
        assertEquals(7, chart.getLineChartGapPositions().size());
        assertNotNull(chart.getLineChartCirclePoint());
    }

    @Test
    public void aCardOpensTheDetailedChartByDayWeekAndMonth() {
        // Readings 20 days apart, so the week and month views group them differently from the day
        // view.
        measured("R1", new DateTime().minusDays(20), 61.0);
        measured("R2", new DateTime(), 60.2);
        MainActivity main = openMain();
        card(main, 4).performClick();
        idle();

        // The detailed chart fragment is found by the tag "DashboardDetailedChart".
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("DashboardDetailedChart");
        assertTrue(detail instanceof DashboardDetailedChartFragment && detail.isVisible());
        // The latest weight is printed with one decimal.
        assertEquals("60.2", text(detail.getView(), R.id.dashboard_chart_detail_measure_result));
        // Day, week and month columns: 180 days, 90 weeks, 40 months, so the chart narrows.
        int[] tabs = {R.id.chart_detailed_set_interval_day, R.id.chart_detailed_set_interval_week, R.id.chart_detailed_set_interval_month};
        // Starting at the maximum lets the day tab pass; each later tab must give a smaller offset
        // for index 0 than the one before.
        int previousWidth = Integer.MAX_VALUE;
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            idle();
            ProgressChartView chart = (ProgressChartView) ((ViewGroup) main.findViewById(R.id.dashboard_chart_detail_line)).getChildAt(0);
            assertTrue(chart.scrollOffsetForIndex(0) < previousWidth);
            previousWidth = chart.scrollOffsetForIndex(0);
            // The selected interval tab's text turns white.
            assertEquals(Color.WHITE, ((TextView) main.findViewById(tab)).getCurrentTextColor());
        }
    }

    @Test
    public void theShownTabOrSubScreenTitlesTheActionBarAndUpGoesWithTheSubScreen() {
        measured("R1", new DateTime(), 60.2);
        MainActivity main = openMain();
        ActionBar bar = main.getSupportActionBar();
        for (int tab : new int[]{R.id.tab_dashboard, R.id.tab_history, R.id.tab_body_test, R.id.tab_guide, R.id.tab_settings}) {
            main.findViewById(tab).performClick();
            idle();
            // The tab view's own label text must become the action bar title.
            assertEquals(text(main.findViewById(android.R.id.content), tab), bar.getTitle().toString());
        }
        // Settings → Units → Weight, then Up: the units screen titles the bar again.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentByTag("tab4");
        // Opens the Units screen, tagged "Units", and then its weight entry, whose title replaces
        // the bar's title.
        settings.findPreference(main.getString(R.string.pref_key_units)).performClick();
        idle();
        PreferenceFragmentCompat units = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentByTag("Units");
        units.findPreference(main.getString(R.string.pref_key_unit_weight)).performClick();
        idle();
        assertEquals(context.getString(R.string.minibca_weight), bar.getTitle().toString());
        up(main);
        // Up from the weight entry restores the Units title.
        assertEquals(context.getString(R.string.minibca_units), bar.getTitle().toString());

        // The dashboard's weight card opens its chart with an Up arrow; Up returns to the tab without it.
        main.findViewById(R.id.tab_dashboard).performClick();
        idle();
        card(main, 4).performClick();
        idle();
        assertEquals(context.getString(R.string.minibca_weight), bar.getTitle().toString());
        // The detail chart turns on the home-as-up option.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        up(main);
        assertEquals(context.getString(R.string.minibca_dashboard), bar.getTitle().toString());
        // Returning to the tab clears the home-as-up option and restores the dashboard title.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    private static void up(MainActivity main) {
        // Sends the home item through onMenuItemSelected, the path an Up press in the action bar
        // takes.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        idle();
    }

    @Test
    public void aMovedCardKeepsItsPlaceAfterARestart() {
        measured("R1", new DateTime(), 60.2);
        // The controller is kept so this activity can be fully destroyed before the restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.rvlist_dashboard);
        DashboardTouchHelper.DragCallback drag = new DashboardTouchHelper.DragCallback((DashboardListAdapter) list.getAdapter());
        RecyclerView.ViewHolder weight = list.findViewHolderForAdapterPosition(4);
        // Drags the weight card from row 4 onto row 2, and clearView ends the drag.
        drag.onMove(list, weight, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, weight);
        // Full teardown, so the new activity must take the card order from storage rather than
        // from memory.
        controller.pause().stop().destroy();

        MainActivity restarted = openMain();
        assertEquals(context.getString(R.string.minibca_weight), text(card(restarted, 2), R.id.dashboard_chart_listitem_title));
    }

    @Test
    public void theGuideTabSwitchesBetweenFatAndMuscleGuides() {
        MainActivity main = openMain();
        // Switches directly to the guide tab, which opens on the fat guide.
        main.selectTab(MainActivity.RIDM_TAB);
        idle();
        assertEquals(context.getString(R.string.minibca_ridm_fat_catetory_why), text(main.findViewById(android.R.id.content), R.id.ridm_guide1_title));
        assertEquals(context.getResources().getStringArray(R.array.ridm_why_fat_item_title)[0], firstGuideTitle(main));

        // The muscle button swaps both the header and the guide list contents.
        main.findViewById(R.id.btn_ridm_mode_muscle).performClick();
        idle();
        assertEquals(context.getString(R.string.minibca_ridm_muscle_catetory_why), text(main.findViewById(android.R.id.content), R.id.ridm_guide1_title));
        assertEquals(context.getResources().getStringArray(R.array.ridm_why_muscle_item_title)[0], firstGuideTitle(main));
    }

    private static String firstGuideTitle(MainActivity main) {
        RecyclerView guides = main.findViewById(R.id.ridm_guide1_list);
        // Reads the centered title of the first guide row.
        return text(guides.findViewHolderForAdapterPosition(0).itemView, R.id.tv_guide_title_center);
    }
}
