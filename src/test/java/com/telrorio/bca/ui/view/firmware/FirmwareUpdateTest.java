/*
 * Exercises FirmwareUpdateActivity on its own in four cases: an old scale updated through the
 * licence to the done page, a declined licence followed by back, a scale already at 1.0, and a
 * battery too low to update. Each test installs ScaleStandIn with a battery level and version and
 * builds the screen with the extras the measuring flow passes. It then polls the main looper until
 * the pager reaches the page that the scale's state should lead to. Taps go through the action
 * bar's two menu buttons, and page contents are read from the fragments that FirmwarePagerAdapter
 * returns.
 */
package com.telrorio.bca.ui.view.firmware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrorio.bca.R;

import localscale.ScaleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /**
     * Set by open; every test calls open before using the helpers below.
     */
    private FirmwareUpdateActivity activity;
    private ViewPager pager;

    /** Opens the update screen as BluetoothInspectionFlow does, for a scale with this version. */
    private void open(int battery, int major, int minor) {
        // The major and minor numbers become the first two parts of the scale's version; the last
        // two stay 0.
        new ScaleStandIn().setBattery(battery).setVersion(major, minor, 0, 0).install(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmwareUpdateActivity.class)
                .putExtra("KeyIupmToFirmwareUpdate", true)
                .putExtra("KeyConnectedDeviceAddress", ScaleStandIn.ADDRESS);
        // setup carries the screen through resume, so its search for the scale starts before the
        // test begins polling.
        activity = Robolectric.buildActivity(FirmwareUpdateActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.vp_firmware_update);
    }

    /** Runs the main looper (radio, DFU) while the BLE looper thread delivers, until done. */
    private void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each 100 ms of looper time plus a 5 ms real pause, so about 30 s of
        // looper time before the assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private void tap(int id) {
        // Idles after the click so the page change it posts has happened before the caller reads
        // the pager.
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int page, int id) {
        // Reads the view from the fragment the adapter holds for that page, so that page's view
        // must already exist.
        return ((TextView) ((FirmwarePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void oldScaleIsUpdatedThroughTheEulaToTheDonePage() throws Exception {
        open(64, 0, 2);
        runUntil(() -> pager.getCurrentItem() == 3);
        assertEquals("Version 1.00 (0KB)", text(3, R.id.tv_update_info_version_and_size));

        tap(R.id.actionbar_btn_fw_update_first_button);
        // One tap on the first button moves from the offer to the licence on page 4.
        assertEquals(4, pager.getCurrentItem());
        // Page 5 starts the update; the DFU stand-in runs it on the main looper to completion.
        tap(R.id.actionbar_btn_fw_update_first_button);
        assertEquals(6, pager.getCurrentItem());
        // The progress bar and page 5's percentage both read full once the update has run to
        // completion.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_sending_update)).getProgress());
        assertEquals("100%", text(5, R.id.tv_progress_first));
        assertEquals("Version 1.00", text(6, R.id.tv_firmware_version));

        ((FirmwarePagerAdapter) pager.getAdapter()).getItem(6).getView().findViewById(R.id.btn_firmware_update_ok).performClick();
        // Runs ButterKnife's click re-enable as a phone would; left queued, it blocks later tests' clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // 6001 is the result code expected after a finished update; the low-battery stop below
        // ends with the same code.
        assertEquals(6001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningTheEulaReturnsToTheOfferAndBackLeaves() throws Exception {
        open(64, 0, 2);
        runUntil(() -> pager.getCurrentItem() == 3);
        tap(R.id.actionbar_btn_fw_update_first_button);

        tap(R.id.actionbar_btn_fw_update_second_button);
        // The second button on the licence declines it and returns to the offer on page 3.
        assertEquals(3, pager.getCurrentItem());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving by back gives RESULT_CANCELED, unlike the 6001 of the other two exits.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void scaleAtTheBundledVersionShowsTheLatestPage() throws Exception {
        open(64, 1, 0);
        // A scale at 1.0 matches the bundled version, so the pager stops at page 2 instead of the
        // offer on 3.
        runUntil(() -> pager.getCurrentItem() == 2);
        assertEquals("Version 1.00", text(2, R.id.tv_firmware_version));
        assertEquals(activity.getString(R.string.minibca_using_latest_version), text(2, R.id.tv_firmware_version_desc));
    }

    @Test
    public void lowBatteryStopsWithTheMessageAndLeaves() throws Exception {
        open(2, 0, 2);
        // Battery 2 leads to a dialog instead of the offer; the loop waits until one exists.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.minibca_low_battery_retry), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6001, shadowOf(activity).getResultCode());
        // The pager never left page 0, and dismissing the dialog still ends the screen with 6001.
        assertEquals(0, pager.getCurrentItem());
    }
}
