package com.telrorio.bca.measure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.ReportActivity;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localscale.ScaleStandIn;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Measuring from the body-test tab through the scale stand-in to the report screen. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserInformation owner = new UserInformation.Builder().setUserNumber("1001").setName("Mina")
            .setGender(UserInformation.Gender.FEMALE).setBirthDate(new LocalDate(1990, 4, 1))
            .setWeight(new Measure<>(60.0, MassUnit.kilogram()))
            .setHeight(new Measure<>(165.0, LengthUnit.centimeter())).setMaster(true).build();
    private MainActivity main;
    private InspectionPrepFragment prep;

    @Before
    public void ownerOnTheBodyTestTab() {
        AppSettings settings = new AppSettings(context);
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        settings.setTermLatest(false);
        UserInformationHelper.addUserInformation3(context, owner);
        MeasureContract.enabled = false;
        try { org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream("/tmp/fix6log.txt"); com.telrorio.bca.AppLog.enabled = true; } catch (Exception e) { }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.selectTab(MainActivity.BODY_TEST_TAB);
        idle();
        prep = (InspectionPrepFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.BODY_TEST_TAB);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (timers, the radio) until the condition holds. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    private static double[] times(double[] values, double k) {
        double[] out = values.clone();
        for (int i = 0; i < out.length; i++) out[i] *= k;
        return out;
    }

    private static final double[] RES = {620, 600, 585, 570, 555, 540};
    private static final double[] REA = {40, 55, 62, 60, 52, 45};

    /** Taps the mode's start button (the first tap opens its guide) and runs the session it starts. */
    private Intent measure(int button, ScaleStandIn scale) throws InterruptedException {
        scale.install(context);
        for (int tap = 0; tap < 2; tap++) {
            main.findViewById(button).performClick();
            idle();
        }
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        while (started != null && !InspectionActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        InspectionActivity inspection = Robolectric.buildActivity(InspectionActivity.class, started.intent).setup().get();
        idle();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(inspection).getNextStartedActivity()).setup();
        runUntil(inspection::isFinishing);
        Intent result = shadowOf(inspection).getResultIntent();
        shadowOf(main).receiveResult(started.intent, shadowOf(inspection).getResultCode(), result);
        idle();
        return result;
    }

    private static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    @Test
    public void simpleMeasurementOfTheOwnerIsStoredReportedAndDeleted() throws Exception {
        measure(R.id.btn_insprep_mode_simple, new ScaleStandIn().setVersion(9, 99, 0, 0).setImpedance(0, RES, REA));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        InspectionReport first = (InspectionReport) opened.getSerializableExtra(MeasureReportContract.EXTRA_REPORT);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
        idle();
        assertEquals(1, ReportStore.getReports(context, owner).size());
        report.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.actionbar_btn_snap_delete));
        confirm();
        assertTrue(report.isFinishing());
        assertNull(ReportStore.getReports(context, owner));
    }
}
