/*
 * Exercises the dashboard card editor, reached from the settings tab and from the empty
 * dashboard's add button, inside MainActivity under Robolectric. Before each test an owner is
 * registered and one report from the previous day is stored, so the dashboard has data to show.
 * The helpers click views and then idle the main looper so the resulting work runs. Edits are read
 * back from AppSettings and compared with what the dashboard list renders afterwards.
 */
package com.telrorio.bca.dashboard;

import static com.telrorio.bca.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.list.reorder.DashboardEditAdapter;
import com.telrorio.bca.list.reorder.ReorderTouchHelper;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.ReportStore;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card editor, from the settings tab and from the dashboard's Edit cards. */
@RunWith(RobolectricTestRunner.class)
public class DashboardEditTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void ownerMeasured() {
        registerOwner(context);
        // A single stored report is enough for the dashboard to list cards instead of its
        // no-record layout.
        ReportStore.addReport(context, report("1001", "R1", new DateTime().minusDays(1), 60.0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void switchCard(RecyclerView editor, int position) {
        // Clicks the switch inside the row at the given adapter position and idles so the toggle
        // is applied.
        layout(editor).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.sw_dashboard_edit_listitem_switch).performClick();
        idle();
    }

    private static RecyclerView dashboard(MainActivity main) {
        main.findViewById(R.id.tab_dashboard).performClick();
        idle();
        return layout(main.findViewById(R.id.rvlist_dashboard));
    }

    private static void openEditor(MainActivity main) {
        main.findViewById(R.id.tab_settings).performClick();
        idle();
        // The settings tab's preference fragment is registered under the tag "tab4".
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentByTag("tab4");
        settings.findPreference(main.getString(R.string.pref_key_dashboard_edit)).performClick();
        idle();
    }

    @Test
    public void draggedOrderAndHiddenCardShowOnTheDashboardAndUpReturnsToSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openEditor(main);
        RecyclerView editor = main.findViewById(R.id.rvlist_dashboard_edit);
        // Turns off the card in row 5; stored.get(5) below shows it is BMI.
        switchCard(editor, 5);
        DashboardEditAdapter adapter = (DashboardEditAdapter) editor.getAdapter();
        ReorderTouchHelper.ReorderCallback drag = new ReorderTouchHelper.ReorderCallback(adapter);
        RecyclerView.ViewHolder first = editor.findViewHolderForAdapterPosition(0);
        // Moves the first row onto the second. The stored order is read only after clearView ends
        // the drag.
        drag.onMove(editor, first, editor.findViewHolderForAdapterPosition(1));
        drag.clearView(editor, first);

        List<DashboardItemInfo> stored = new AppSettings(context).getDashboardItems();
        assertEquals(DashboardCardViewType.BODY_FAT_PERCENTAGE, stored.get(0).getType());
        assertEquals(DashboardCardViewType.SUMMARY, stored.get(1).getType());
        // The stored entry must match both the BMI type and the hidden flag.
        assertEquals(new DashboardItemInfo(DashboardCardViewType.BMI, false), stored.get(5));

        // Back, then the dashboard: the profile and five cards, body fat first.
        main.onBackPressed();
        RecyclerView cards = dashboard(main);
        // Position 0 is the profile, so body fat, now the first card, sits at position 1.
        assertEquals(6, cards.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.minibca_body_fat_and_percent), ((TextView) cards
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dashboard_chart_listitem_title)).getText().toString());

        // Up from the editor shows the settings again, with the app open.
        openEditor(main);
        // Up from the editor must return within the activity rather than finishing it.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab4").isVisible());
    }

    @Test
    public void editCardsOnTheEmptyDashboardOpensTheEditorAloneAndUpClosesOnlyIt() {
        List<DashboardItemInfo> none = new ArrayList<>();
        for (DashboardItemInfo item : new AppSettings(context).getDashboardItems()) {
            // Every card is stored hidden before the activity starts, so the dashboard opens on
            // its no-item layout with the add button.
            none.add(new DashboardItemInfo(item.getType(), false));
        }
        new AppSettings(context).setDashboardItems(none);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard(main);
        main.findViewById(R.id.dashboard_no_item_add_btn).performClick();
        // The add button starts a separate SettingsJumpActivity instead of opening the editor
        // inside MainActivity.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsJumpActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the started intent so it opens straight into the editor.
        SettingsJumpActivity jump = Robolectric.buildActivity(SettingsJumpActivity.class, opened).setup().get();
        // Re-enables only the card in row 3, since all were off.
        switchCard(jump.findViewById(R.id.rvlist_dashboard_edit), 3);
        shadowOf(jump).clickMenuItem(android.R.id.home);
        // Up finishes just the jump activity and leaves the dashboard running beneath it.
        assertTrue(jump.isFinishing());
        assertFalse(main.isFinishing());
        // Lets MainActivity process the change before its views are checked.
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.dashboard_no_item_layout).getVisibility());
        // Two rows: the profile plus the single re-enabled card.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvlist_dashboard)).getAdapter().getItemCount());
    }
}
