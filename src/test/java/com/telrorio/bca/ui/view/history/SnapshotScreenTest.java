/*
 * Opens HistorySnapDetailFragment, which runs as an activity here, over a one-report list and
 * checks its title, values, menu, sharing and deletion. A receiver on the local broadcast action
 * SnapDelete records the position carried in the Delete extra, so the test can see which report
 * the screen asks to delete. For sharing, the test grants storage, registers an output stream at
 * the media store URI the capture should write to, answers Dexter's permission screen, and
 * dispatches a global layout before reading the chooser. Delete is reached through the edit
 * dialog's third item and a confirmation.
 */
package com.telrorio.bca.ui.view.history;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The snapshot screen over one report's photo. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsSharesAndDeletesTheReportPhoto() {
        DateTime date = new DateTime(2024, 3, 8, 8, 0);
        InspectionReport report = new InspectionReport("1001", "R1", date,
                new Measure<>(60.0, MassUnit.kilogram()), new Measure<>(165.0, LengthUnit.centimeter()),
                MeasureContract.MeasureType.SIMPLE, 30f, 32f, 20f, 45f, 40f, 42f, 9f, 3f,
                15f, 24f, 21.5f, 26f, 2.5f, 2.4f, 19f, 7.5f, 7.4f, 31f, "/sdcard/snap.jpg", 0.8f);
        // The screen takes the whole list and a position into it; position 0 is the only report.
        ArrayList<InspectionReport> reports = new ArrayList<>();
        reports.add(report);
        List<Integer> deleted = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // -1 would mark a SnapDelete broadcast that carried no Delete extra.
                deleted.add(intent.getIntExtra("Delete", -1));
            }
        };
        // Registered before the screen exists so that no broadcast from it is missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("SnapDelete"));

        HistorySnapDetailFragment screen = Robolectric.buildActivity(HistorySnapDetailFragment.class,
                new Intent(context, HistorySnapDetailFragment.class).putExtra("REPORT", reports).putExtra("POSITION", 0))
                .setup().get();
        // Idled so the title and values set after setup are in place.
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the report date formatted with the pattern stored in
        // minibca_dashboard_summary_date.
        assertEquals(new SimpleDateFormat(context.getString(R.string.minibca_dashboard_summary_date)).format(date.toDate()),
                screen.getSupportActionBar().getTitle());
        // Values are shown with one decimal and their unit, such as a percentage for body fat and
        // kilograms for muscle.
        assertEquals("26.0%", ((TextView) screen.findViewById(R.id.history_snap_detail_body_fat_value)).getText().toString());
        assertEquals("24.0kg", ((TextView) screen.findViewById(R.id.history_snap_detail_muscle_value)).getText().toString());
        // The menu holds only the items that act.
        assertNull(shadowOf(screen).getOptionsMenu().findItem(R.id.actionbar_btn_snap_delete));

        // Share: with storage granted, the page is captured into the media store and offered to a chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The capture should be inserted as row 1 under the external images URI; registering a
        // stream there gives its write somewhere to go.
        Uri shared = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(context.getContentResolver()).registerOutputStream(shared, new ByteArrayOutputStream());
        shadowOf(screen).clickMenuItem(R.id.actionbar_btn_snap_share);
        // Answers the storage request that the share tap started.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // The started activity is the chooser, and the send intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Edit offers camera, album and delete; delete asks once more.
        shadowOf(screen).clickMenuItem(R.id.actionbar_btn_snap_edit);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the third choice, delete, after camera and album; it opens a confirmation
        // dialog.
        choices.getListView().performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one SnapDelete broadcast, carrying position 0, and the screen finishing
        // afterwards.
        assertEquals(1, deleted.size());
        assertEquals(0, (int) deleted.get(0));
        assertTrue(screen.isFinishing());
        // Unregistered because LocalBroadcastManager is process-wide and the receiver would
        // otherwise outlive the test.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
