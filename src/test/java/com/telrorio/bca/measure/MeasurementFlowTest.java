/*
 * Drives a measurement end to end under Robolectric. MainActivity opens on the body-test tab with
 * a registered owner. A mode button starts an InspectionActivity, which runs against the scale
 * that ScaleStandIn installs into the context. The session's result goes back to the tab, which
 * then opens ReportActivity. The helpers run in a fixed order: measure installs the scale, start
 * taps until a session intent appears, open builds the session and its Dexter screen, runUntil
 * lets it finish, and receiveResult returns the outcome. The assertions then read the
 * InspectionReport carried by the report intent, ReportStore and the views on screen.
 */
package com.telrorio.bca.measure;

import static com.telrorio.bca.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.ReportActivity;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.ui.view.settingsHelp.SimpleGuideHelpPopupActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.unit.LengthUnit;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import localscale.ScaleStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Measuring from the body-test tab through the scale stand-in to the report screen. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementFlowTest {
    /**
     * The application context, used for owner registration, ReportStore lookups and installing the
     * scale.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * ReportStore.getReports is queried with this owner to count the stored reports.
     */
    private final UserInformation owner = owner();
    /**
     * Kept so closeApp can take MainActivity through pause, stop and destroy after each test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void ownerOnTheBodyTestTab() {
        registerOwner(context);
        // This is a static switch. It is turned off before MainActivity is built and set back to
        // true in closeApp, so the change does not carry into other test classes.
        MeasureContract.enabled = false;
        // The permission and the enabled GPS provider are set before MainActivity is built, so
        // everything built afterwards sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.selectTab(MainActivity.BODY_TEST_TAB);
        // Runs whatever the tab switch queued on the main looper, so the tab's views can be found.
        idle();
    }

    @After
    public void closeApp() {
        // The tabs' receivers live on the process-wide LocalBroadcastManager until their views go.
        controller.pause().stop().destroy();
        MeasureContract.enabled = true;
    }

    private static void idle() {
        // Runs every task due now on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (timers, the radio) until the condition holds. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Allows at most 6000 rounds of 100 ms of looper time, about 600 s of simulated time, and
        // stops as soon as done holds.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives threads off the main looper a chance to post their work
            // before the next round.
            Thread.sleep(2);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static double[] times(double[] values, double k) {
        // Scales a copy, so the shared RES and REA arrays stay unchanged for later tests;
        // times(RES, 0.85) starts with 620 × 0.85 = 527.
        double[] out = values.clone();
        for (int i = 0; i < out.length; i++) out[i] *= k;
        return out;
    }

    /**
     * Six values each, handed to setImpedance together with an index.
     */
    private static final double[] RES = {620, 600, 585, 570, 555, 540};
    private static final double[] REA = {40, 55, 62, 60, 52, 45};

    /** Taps the mode's start button (its first tap opens its guide) until a session is started. */
    private ShadowActivity.IntentForResult start(int button) {
        // Taps at most twice, because the first tap may open the mode's guide instead of a
        // session.
        for (int tap = 0; tap < 2; tap++) {
            main.findViewById(button).performClick();
            idle();
            // Drains every activity started for result since the tap and returns the first that
            // targets InspectionActivity; any other started activity is discarded.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (InspectionActivity.class.getName().equals(next.intent.getComponent().getClassName())) return next;
            }
        }
        // Null when two taps started no session, as happens when the profile fails validation.
        return null;
    }

    /** Opens the session the tab started and grants it the location permission through Dexter. */
    private static InspectionActivity open(ShadowActivity.IntentForResult started) {
        // The session is built from the tab's own intent, so it gets exactly the extras the tab
        // sent.
        InspectionActivity inspection = Robolectric.buildActivity(InspectionActivity.class, started.intent).setup().get();
        idle();
        // The next activity the session starts is given to a DexterActivity and set up, with the
        // location permission already granted in ownerOnTheBodyTestTab.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(inspection).getNextStartedActivity()).setup();
        return inspection;
    }

    /** Measures on the scale and hands the session's result back to the tab. */
    private void measure(int button, ScaleStandIn scale) throws InterruptedException {
        // Installed before the tap, so the scale is in place by the time the session opens.
        scale.install(context);
        ShadowActivity.IntentForResult started = start(button);
        InspectionActivity inspection = open(started);
        // The session finishes by itself after measuring; until then runUntil keeps the main
        // looper running.
        runUntil(inspection::isFinishing);
        // Delivers the session's result code and data to MainActivity as a result for the original
        // intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(inspection).getResultCode(), shadowOf(inspection).getResultIntent());
        idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown, when the latest one is no longer showing, or when it has
        // no standard message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the support AlertDialog and the framework one are handled; a DatePickerDialog
        // extends the framework class, so it takes the second branch.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the click's work run before the caller checks the outcome.
        idle();
    }

    /** The report screen that the tab opened after a measurement. */
    private Intent reportOpened() {
        // Fails unless the next activity the tab started is the report screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static InspectionReport reportOf(Intent opened) {
        // The report travels as a Serializable extra under EXTRA_REPORT.
        return (InspectionReport) opened.getSerializableExtra(MeasureReportContract.EXTRA_REPORT);
    }

    @Test
    public void simpleMeasurementUnderALocaleWithArabicDigitsIsReported() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale applies to the whole JVM, so it is saved first and restored in
        // finally even when an assertion fails.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            measure(R.id.btn_insprep_mode_simple, new ScaleStandIn().setVersion(9, 99, 0, 0).setImpedance(0, RES, REA));
            InspectionReport report = reportOf(reportOpened());
            // Fat-free mass plus fat mass must still come to 60 within 0.2 with the Arabic locale
            // in force.
            assertEquals(60, report.getFatFreeMass() + report.getBodyFatMassValue(), 0.2);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void simpleMeasurementsOfTheOwnerAreStoredReportedAndDeleted() throws Exception {
        measure(R.id.btn_insprep_mode_simple, new ScaleStandIn().setVersion(9, 99, 0, 0).setImpedance(0, RES, REA));
        InspectionReport first = reportOf(reportOpened());
        assertEquals(MeasureContract.MeasureType.SIMPLE, first.getInspectionMode());
        // The basal metabolic rate must equal 21.6 × fat-free mass + 370 within 1; for 45 kg that
        // is 45 × 21.6 + 370 = 1342.
        assertEquals(first.getFatFreeMass() * 21.6 + 370, first.getBasalMetabolicRate().getValue(), 1);
        assertEquals(60, first.getFatFreeMass() + first.getBodyFatMassValue(), 0.2);
        // History, opened for the first time after it, lists the report and charts it.
        main.findViewById(R.id.tab_history).performClick();
        idle();
        // After one stored report the list must have two adapter items and the chart one child
        // view.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvlist_history)).getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.history_chart_line)).getChildCount());
        main.findViewById(R.id.tab_body_test).performClick();
        idle();

        // Lower impedances: more water, more lean mass.
        measure(R.id.btn_insprep_mode_simple, new ScaleStandIn().setVersion(9, 99, 0, 0).setImpedance(0, times(RES, 0.85), REA));
        Intent opened = reportOpened();
        InspectionReport second = reportOf(opened);
        assertTrue(second.getFatFreeMass() > first.getFatFreeMass() && second.getTotalBodyWaterMass() > first.getTotalBodyWaterMass());
        // Both of the owner's measurements are now stored.
        assertEquals(2, ReportStore.getReports(context, owner).size());

        // Built from the same intent the tab started, so this screen shows the second report.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, opened).setup().get();
        // The displayed rate is the report's value with no decimals, formatted under the default
        // locale.
        assertEquals(String.format("%.0f", second.getBasalMetabolicRate().getValue()),
                ((TextView) report.findViewById(R.id.tv_report_result_basal_metabolic_rate)).getText().toString());
        // The weight is drawn in a row of its own, the buttons have words, the menu only what the report does.
        NumberView weight = report.findViewById(R.id.tv_report_result_weight_amount);
        assertTrue(weight.getTextSize() > 0 && weight.getHeight() > 0 && weight.getHeight() < 200);
        assertEquals(context.getString(R.string.minibca_report_set_a_goal), ((TextView) report.findViewById(R.id.btn_report_set_a_goal)).getText().toString());
        assertEquals(context.getString(R.string.minibca_report_take_photo), ((TextView) report.findViewById(R.id.btn_report_body_snap)).getText().toString());
        // The menu is filled by calling onCreateOptionsMenu directly on a RoboMenu.
        RoboMenu menu = new RoboMenu(report);
        report.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.actionbar_btn_snap_edit));
        // Delete asks for confirmation, and confirm presses the dialog's positive button.
        report.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_btn_snap_delete));
        confirm();
        assertTrue(report.isFinishing());
        // After the delete only the first report is left, at index 0.
        assertEquals(first.getReportNumber(), ReportStore.getReports(context, owner).get(0).getReportNumber());
        assertEquals(1, ReportStore.getReports(context, owner).size());
    }

    @Test
    public void preciseMeasurementOfAGuestIsReportedNotStoredAndARefusedHeightMeasuresNothing() throws Exception {
        ScaleStandIn scale = new ScaleStandIn().setVersion(9, 99, 0, 0);
        double[] segment = {0.93, 0.98, 1.02, 1.05, 1.02};
        // Indexes 0 to 4 each get RES scaled by their own factor; index 0, for example, starts
        // with 620 × 0.93 = 576.6. REA is shared by all of them.
        for (int p = 0; p < 5; p++) scale.setImpedance(p, times(RES, segment[p]), REA);
        RecyclerView users = main.findViewById(R.id.insprep_list_user_profile);
        // The row at adapter position 3 is picked before the guest fields are filled in.
        users.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        main.findViewById(R.id.txt_insprep_guest_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        main.findViewById(R.id.txt_insprep_guest_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 means June; confirm then applies the date
        // through the positive button.
        birthday.updateDate(1985, 5, 1);
        confirm();
        ((EditText) main.findViewById(R.id.txt_insprep_guest_weight)).setText("80");
        EditText height = main.findViewById(R.id.et_insprep_guest_height_cm_value);
        // A height of 110 fails the profile check: start returns null and the validation message
        // is shown instead.
        height.setText("110");
        assertNull(start(R.id.btn_insprep_mode_complete));
        assertEquals(context.getString(R.string.minibca_profile_vaild_check_msg), dialogMessage());

        height.setText("180");
        measure(R.id.btn_insprep_mode_complete, scale);
        Intent opened = reportOpened();
        InspectionReport guest = reportOf(opened);
        assertEquals(MeasureContract.MeasureType.PRECISE, guest.getInspectionMode());
        // Body mass index is weight over height squared: 80 / 1.8 / 1.8 ≈ 24.7.
        assertEquals(80.0 / 1.8 / 1.8, guest.getBodyMassIndex(), 0.1);
        // The positions differ only in their RES factors, and the right-arm muscle value must come
        // out higher than the left.
        assertTrue(guest.getSegmentalMuscleRightArm() > guest.getSegmentalMuscleLeftArm());
        Robolectric.buildActivity(ReportActivity.class, opened).setup();
        // Showing the guest's report leaves the owner without any stored report; getReports
        // answers null here.
        assertNull(ReportStore.getReports(context, owner));
    }

    @Test
    public void feetTypedWhileTheInchesAreEmptyCountAsNoInches() {
        new AppSettings(context).setHeightUnit(LengthUnit.foot());
        // The unit is written first; switching to history and back makes the body-test tab show
        // heights in feet.
        main.selectTab(MainActivity.HISTORY_TAB);
        main.selectTab(MainActivity.BODY_TEST_TAB);
        idle();
        EditText feet = main.findViewById(R.id.et_insprep_height_value_ft);
        EditText inches = main.findViewById(R.id.et_insprep_height_value_in);
        // Inches are emptied first, then feet are emptied and 5 appended, each field focused
        // before it changes, as typing would do.
        inches.requestFocus();
        inches.setText("");
        feet.requestFocus();
        feet.setText("");
        feet.append("5");
        idle();
        assertEquals("5", feet.getText().toString());
        assertEquals("0.0", inches.getText().toString());
    }

    @Test
    public void theFirstTapOnSimpleTestShowsItsGuideWhoseCloseButtonCloses() {
        main.findViewById(R.id.btn_insprep_mode_simple).performClick();
        idle();
        // The guide is built from the activity that the first tap started.
        SimpleGuideHelpPopupActivity guide = Robolectric.buildActivity(SimpleGuideHelpPopupActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(guide.findViewById(R.id.close_btn));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aScaleWithALowBatteryStopsWithTheBatteryMessage() throws Exception {
        // With a battery level of 3 on the scale, the session stops with the low-battery dialog
        // instead of producing a result.
        new ScaleStandIn().setBattery(3).setVersion(9, 99, 0, 0).setImpedance(0, RES, REA).install(context);
        InspectionActivity inspection = open(start(R.id.btn_insprep_mode_simple));
        String low = context.getString(R.string.minibca_battery_level_low_and_retry);
        // dialogMessage stays null until a dialog with a message view is showing, so the loop
        // waits for the exact text.
        runUntil(() -> low.equals(dialogMessage()));
        confirm();
        assertTrue(inspection.isFinishing());
        // The session finishes without RESULT_OK, so the tab has no report to open.
        assertNotEquals(Activity.RESULT_OK, shadowOf(inspection).getResultCode());
    }
}
