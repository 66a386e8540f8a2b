package com.telrorio.bca.ui.view.firmware;

import android.Manifest;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Measuring from the body-test tab: the scale's firmware version decides between update and postures. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateFromMeasuringTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private InspectionActivity activity;

    /** Opens InspectionActivity as ActivityNavigator.openInspection does, for the stored owner. */
    private void measure(int major, int minor) throws Exception {
        LocalServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL(LocalServer.baseUrl() + "/app/version").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"package\":\"com.telrorio.bca\",\"latestVersion\":\"1.0\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        UserInformation owner = new UserInformation.Builder().setUserNumber("1001").setName("Mina")
                .setGender(UserInformation.Gender.FEMALE).setBirthDate(new LocalDate(1990, 4, 1))
                .setWeight(new Measure<>(60.0, MassUnit.kilogram()))
                .setHeight(new Measure<>(165.0, LengthUnit.centimeter())).setMaster(true).build();
        UserInformationHelper.addUserInformation3(context, owner);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new ScaleStandIn().setBattery(64).setVersion(major, minor, 0, 0).install(context);

        Intent intent = new Intent(context, InspectionActivity.class)
                .putExtra(MeasureContract.EXTRA_USER_INFO, owner)
                .putExtra(MeasureContract.EXTRA_MODE, MeasureContract.MeasureType.SIMPLE);
        activity = Robolectric.buildActivity(InspectionActivity.class, intent).setup().get();
        // The flow's location request: the permission is granted, Dexter's screen answers.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** Runs the main looper (radio, update check) until done. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void oldScaleIsOfferedTheFirmwareUpdate() throws Exception {
        measure(0, 2);
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The app is the latest published, so the scale's firmware is the one to update.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.minibca_new_firmware_available),
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6000, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(FirmwareUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("KeyIupmToFirmwareUpdate", false));
        assertEquals(ScaleStandIn.ADDRESS, started.getStringExtra("KeyConnectedDeviceAddress"));
    }

    @Test
    public void scaleAtTheRequiredVersionGoesOnToThePostures() throws Exception {
        measure(1, 0);
        ViewPager pager = activity.findViewById(R.id.vp_inspection);
        runUntil(() -> pager.getCurrentItem() >= 1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1.0", AppSettings.getFirmwareVersion(context));
    }
}
