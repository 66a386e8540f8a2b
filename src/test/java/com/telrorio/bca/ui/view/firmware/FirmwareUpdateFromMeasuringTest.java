/*
 * Drives the measuring flow from start to finish under Robolectric. A local server is told the app
 * is current, an owner is stored, location access is granted, and ScaleStandIn reports firmware
 * 0.2.0.0. InspectionActivity then offers an update in a dialog, and accepting it starts
 * FirmwareUpdateActivity for a result. The test builds that screen by hand from the captured
 * intent, walks it through the licence to completion, and hands its result back to the paused
 * inspection. The scale's version is raised before that result is delivered and the session
 * resumed, and the session must then reach page 1 with the stored firmware version reading 1.0.
 */
package com.telrorio.bca.ui.view.firmware;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import localscale.ScaleStandIn;
import localserver.LocalServer;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Measuring from the body-test tab: the scale's firmware version decides between update and postures. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateFromMeasuringTest {

    /**
     * The Robolectric application, used for resources and system services and as the context of
     * every intent built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper (radio, update check) until done. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times. Each pass advances the main looper's clock by 100 ms and sleeps
        // 5 ms of real time so work on other threads can post back, which gives roughly 30 s of
        // looper time in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition not reached within the budget fails the
        // test here instead of letting later steps run on a wrong state.
        assertTrue(done.getAsBoolean());
    }

    /** The flow's location request: the permission is granted, Dexter's screen answers. */
    private static void allowLocation(Activity activity) {
        // Dexter asks for permissions through its own activity. Building the intent that was
        // started last and running it through setup lets the already granted permission be
        // reported back. Call it right after the flow has started DexterActivity, since it takes
        // whatever intent was started next.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void oldScaleIsSentToTheFirmwareUpdateAndMeasuresOnceUpdated() throws Exception {
        // The app is the latest published, so an old scale's firmware is what needs the update.
        LocalServer.start();
        // Registers the latest published app version with the local server over its HTTP API; the
        // body names the package and version 1.0.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalServer.baseUrl() + "/app/version").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"package\":\"com.telrorio.bca\",\"latestVersion\":\"1.0\"}".getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer means the server did not take the version, so the test stops before any
        // UI work.
        assertEquals(200, c.getResponseCode());
        UserInformation owner = new UserInformation.Builder().setUserNumber("1001").setName("Mina")
                .setGender(UserInformation.Gender.FEMALE).setBirthDate(new LocalDate(1990, 4, 1))
                .setWeight(new Measure<>(60.0, MassUnit.kilogram()))
                .setHeight(new Measure<>(165.0, LengthUnit.centimeter())).setMaster(true).build();
        UserInformationHelper.addUserInformation3(context, owner);
        // Permission and an enabled GPS provider are both set before the activity is built,
        // because the flow's location request comes up during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScaleStandIn scale = new ScaleStandIn().setBattery(64).setVersion(0, 2, 0, 0);
        scale.install(context);

        // Opened as ActivityNavigator.openInspection opens it from the body-test tab.
        Intent intent = new Intent(context, InspectionActivity.class)
                .putExtra(MeasureContract.EXTRA_USER_INFO, owner)
                .putExtra(MeasureContract.EXTRA_MODE, MeasureContract.MeasureType.SIMPLE);
        // setup runs create, start, resume and visible, so by the next lines the session is live
        // and has already asked for location.
        ActivityController<InspectionActivity> inspection = Robolectric.buildActivity(InspectionActivity.class, intent).setup();
        InspectionActivity activity = inspection.get();
        allowLocation(activity);
        // Waits for the offer dialog, which follows radio and update-check work posted on the main
        // looper.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.minibca_new_firmware_available),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer; the idle that follows lets the click's queued work start the update
        // screen.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The offer must start FirmwareUpdateActivity for a result with request code 6000,
        // KeyIupmToFirmwareUpdate set to true and KeyConnectedDeviceAddress set to
        // ScaleStandIn.ADDRESS.
        ShadowActivity.IntentForResult update = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6000, update.requestCode);
        assertEquals(FirmwareUpdateActivity.class.getName(), update.intent.getComponent().getClassName());
        assertTrue(update.intent.getBooleanExtra("KeyIupmToFirmwareUpdate", false));
        assertEquals(ScaleStandIn.ADDRESS, update.intent.getStringExtra("KeyConnectedDeviceAddress"));

        // The update screen, over the paused session, reaches the scale and offers the update; the
        // user first declines the licence by mistake, is back at the offer, then accepts.
        inspection.pause();
        // Robolectric does not launch started activities, so the screen is built from the captured
        // intent while the inspection sits paused beneath it.
        FirmwareUpdateActivity screen = Robolectric.buildActivity(FirmwareUpdateActivity.class, update.intent).setup().get();
        ViewPager pages = screen.findViewById(R.id.vp_firmware_update);
        // Page 3 is the update offer for an old scale.
        runUntil(() -> pages.getCurrentItem() == 3);
        // Trace of the four taps: first moves from 3 to the licence on 4, second declines and
        // returns to 3, first goes to 4 again, and first once more starts the update, ending on
        // page 6.
        for (int button : new int[] {R.id.actionbar_btn_fw_update_first_button, R.id.actionbar_btn_fw_update_second_button,
                R.id.actionbar_btn_fw_update_first_button, R.id.actionbar_btn_fw_update_first_button}) {
            shadowOf(screen).clickMenuItem(button);
            // Idled after each tap so the page change has settled before the next tap reaches the
            // new page's menu.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, pages.getCurrentItem());
        ((FirmwarePagerAdapter) pages.getAdapter()).getItem(6).getView().findViewById(R.id.btn_firmware_update_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The scale now reports the bundled version; the session starts over and goes on to the postures.
        scale.setVersion(1, 0, 0, 0);
        // Passes the update screen's result code and intent back to the inspection as its activity
        // result, matched to the request that started it.
        shadowOf(activity).receiveResult(update.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Resuming restarts the session, which asks for location again, so Dexter's screen is
        // answered a second time.
        inspection.resume();
        allowLocation(activity);
        ViewPager pager = activity.findViewById(R.id.vp_inspection);
        // Reaching page 1 shows the version check passed without another offer.
        runUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("1.0", AppSettings.getFirmwareVersion(context));
    }
}
