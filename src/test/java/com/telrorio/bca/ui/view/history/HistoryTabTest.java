/*
 * Runs MainActivity on a phone-sized screen with a registered owner and reports put into
 * ReportStore, opens the history tab, and checks the list and its actions. Each test goes through
 * openHistory, which keeps the controller so closeApp can tear the activity down afterwards. The
 * first test covers newest-first order, opening a report, bookmarking from the context menu and
 * deleting in edit mode, then reads the store back. The second turns on the snapshot view and
 * expects only the report whose memo path names an existing file, and the third checks the empty
 * state. In every case shown, the adapter counts one trailing empty row beyond the reports.
 */
package com.telrorio.bca.ui.view.history;

import static com.telrorio.bca.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.list.history.HistoryMainListRecyclerView;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.d.helper.ReportStore;

import java.io.File;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The history tab of MainActivity over the owner's stored reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone screen: the default leaves the list one row high
public class HistoryTabTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The owner whose stored reports are read back at the end of the first test.
     */
    private final UserInformation owner = owner();

    /**
     * Set in openHistory; closeApp relies on each test having opened the tab.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeApp() {
        // The tab's receivers live on the process-wide LocalBroadcastManager until its view goes.
        controller.pause().stop().destroy();
    }

    @Before
    public void ownerRegistered() {
        // The owner must be registered before MainActivity starts in openHistory.
        registerOwner(context);
    }

    /** Starts the app and taps the history tab, which loads its list. */
    private HistoryFragment openHistory() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Tab changes go through fragment transactions, so the looper is idled before the fragment
        // is looked up.
        activity.findViewById(R.id.tab_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The history fragment is added under the tag tab1.
        return (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    private static String rowDate(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that were not laid out, which is
        // why the class asks for a phone-sized screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_history_main_listitem_date)).getText().toString();
    }

    @Test
    public void listsNewestFirstOpensBookmarksAndDeletesInSelectionMode() {
        // Two reports a week apart, added oldest first, so the newest-first order has to come from
        // the list and not from insertion order.
        DateTime older = new DateTime(2024, 3, 1, 8, 0);
        DateTime newer = new DateTime(2024, 3, 8, 8, 0);
        ReportStore.addReport(context, report("1001", "R1", older, 60.0));
        ReportStore.addReport(context, report("1001", "R2", newer, 59.2));

        HistoryFragment history = openHistory();
        HistoryMainListRecyclerView list = history.mHistoryListView;
        // Two reports and the trailing empty row, the newer one on top.
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows show an abbreviated date without the year, so the expected text is formatted the
        // same way from each report's time.
        int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        assertEquals(DateUtils.formatDateTime(context, newer.getMillis(), flags), rowDate(list, 0));
        assertEquals(DateUtils.formatDateTime(context, older.getMillis(), flags), rowDate(list, 1));
        assertEquals(View.GONE, history.mLayoutNoData.getVisibility());

        // A tap on the top row opens its report.
        shadowOf(history.getActivity()).clearNextStartedActivities();
        // With earlier starts cleared, the next started intent is the one this tap starts.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(history.getActivity()).getNextStartedActivity();
        assertEquals("R2", ((InspectionReport) opened.getSerializableExtra(MeasureReportContract.EXTRA_REPORT)).getReportNumber());

        // The row's context menu bookmarks the older report.
        history.onContextItemSelected(new RoboMenuItem(R.id.menu_history_context_bookmark) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The menu info is built for row 1, the older report R1, which the store shows as
                // bookmarked at the end.
                return new HistoryMainListRecyclerView.RecyclerContextMenuInfo(1, 1);
            }
        });

        // Edit mode: tick the newer report and delete it.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_btn_history_edit));
        // Idled so edit mode has shown its checkboxes and its bar before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.checkbox_history_main_listitem_select).performClick();
        // Delete is tapped where it shows on the edit-mode bar.
        tap(history.getActivity().findViewById(R.id.btn_history_editmode_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled after the confirmation so the deletion reaches the store and the list before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Reading the store back confirms that R2 is gone and that R1 kept its bookmark, while the
        // list shrinks from 3 rows to 2.
        List<InspectionReport> stored = ReportStore.getReports(context, owner);
        assertEquals(1, stored.size());
        assertEquals("R1", stored.get(0).getReportNumber());
        assertTrue(stored.get(0).isBookmarked());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void snapshotViewListsOnlyReportsWhosePhotoFileExists() throws Exception {
        // A real temporary file makes one memo path exist; the other appends .gone so that it does
        // not.
        File photo = File.createTempFile("snap", ".jpg");
        photo.deleteOnExit();
        InspectionReport withPhoto = report("1001", "R1", new DateTime(2024, 3, 1, 8, 0), 60.0);
        withPhoto.setMemo(photo.getPath());
        InspectionReport lostPhoto = report("1001", "R2", new DateTime(2024, 3, 8, 8, 0), 59.2);
        lostPhoto.setMemo(photo.getPath() + ".gone");
        ReportStore.addReport(context, withPhoto);
        ReportStore.addReport(context, lostPhoto);
        // Storage permissions are granted in advance, so the Dexter screen built below only
        // reports them back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HistoryFragment history = openHistory();
        history.mCheckboxEnableSnapshot.performClick();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(history.getActivity()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Turning snapshots on moves the fragment's pager to page 1, the photo strip.
        assertEquals(1, history.mViewPager.getCurrentItem());
        HistoryImageViewFragment strip = (HistoryImageViewFragment) ((UserAdapter) history.mViewPager.getAdapter()).getItem(1);
        // One photo and the trailing empty cell.
        assertEquals(2, strip.imageListView.getAdapter().getItemCount());
        // The main list still counts both reports plus its trailing row; only the strip filters on
        // the file.
        assertEquals(2, history.mHistoryListView.getAdapter().getItemCount());
    }

    @Test
    public void showsTheEmptyStateWithoutReports() {
        HistoryFragment history = openHistory();
        // With no reports the no-data layout shows and the list holds only its trailing row.
        assertEquals(View.VISIBLE, history.mLayoutNoData.getVisibility());
        assertEquals(1, history.mHistoryListView.getAdapter().getItemCount());
    }
}
