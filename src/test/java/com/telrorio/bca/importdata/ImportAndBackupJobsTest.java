/*
 * Drives MainActivity's settings screens as a user would, covering the Fitbit steps and Google Fit
 * weight imports and the CSV export, import and sync jobs. choose and backup open MainActivity,
 * switch to the settings tab and click preference rows by key through row and click. The test then
 * hands started activities their results, or presses the dialogs' buttons, directly. returnResult
 * passes a finished ImportDataRequestActivity's result code and intent back to MainActivity. Each
 * test begins with the owner registered, Google signed out and the Fit store cleared. closeApp
 * tears down the open MainActivity, and tests also call it mid-way before opening a new one.
 */
package com.telrorio.bca.importdata;

import static com.telrorio.bca.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.android.gms.auth.api.Auth;
import com.karumi.dexter.DexterActivity;
import com.google.android.gms.fitness.HistoryApi;
import com.google.android.gms.fitness.data.DataType;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.ImportDataRequestActivity;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.chart.DashboardChartView;
import com.telrorio.bca.ui.view.fitness.FitbitResponseActivity;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.db.DatabaseHelper;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.FitbitService;
import localserver.LocalServer;

/** The import and backup jobs from the main screen's settings, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ImportAndBackupJobsTest {

    /**
     * Cast to BcaApplication because registerOwner takes it; ReportStore and AppSettings use it as
     * a context.
     */
    private final BcaApplication app = (BcaApplication) RuntimeEnvironment.getApplication();
    /**
     * The registered user whose reports ReportStore.getReports returns in the assertions.
     */
    private final UserInformation owner = owner();
    /**
     * The open MainActivity, or null when none is open, so closeApp can run twice without harm.
     */
    private ActivityController<MainActivity> main;

    /** Before the app starts, as on a phone whose services are up. */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void ownerRegistered() {
        Auth.GoogleSignInApi.signOut(null);
        HistoryApi.clearLocal();
        registerOwner(app);
    }

    @After
    public void closeApp() {
        if (main != null) {
            // Pause, stop and destroy in order, so the MainActivity built next is the only live
            // one.
            main.pause().stop().destroy();
            main = null;
        }
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /** Fitbit for activity: its sign-in ends with the browser's redirect, and the steps feed the activity bars. */
    @Test
    public void fitbitActivityStepsReachTheDashboardChart() {
        // Reports on 2024-03-04 and 2024-03-06, with a step count for each of the three days.
        ReportStore.addReport(app, report("1001", "R1", new DateTime(2024, 3, 4, 9, 0), 60.0));
        ReportStore.addReport(app, report("1001", "R2", new DateTime(2024, 3, 6, 9, 0), 59.2));
        FitbitService.putDaily("steps", "2024-03-04", "1111");
        FitbitService.putDaily("steps", "2024-03-05", "4000");
        FitbitService.putDaily("steps", "2024-03-06", "2000");

        // The returned request's intent is the one MainActivity started; building
        // ImportDataRequestActivity from it starts the Fitbit tab.
        ShadowActivity.IntentForResult request = choose(R.string.pref_key_import_data_activity, R.string.pref_key_import_data_source_fitbit);
        ActivityController<ImportDataRequestActivity> signIn = Robolectric.buildActivity(ImportDataRequestActivity.class, request.intent).setup();
        ShadowActivity.IntentForResult tab = shadowOf(signIn.get()).getNextStartedActivityForResult();
        // The app's own redirect_uri with a code appended, delivered to FitbitResponseActivity as
        // an ACTION_VIEW intent.
        Uri redirect = Uri.parse(tab.intent.getData().getQueryParameter("redirect_uri") + "?code=ui-code");
        Robolectric.buildActivity(FitbitResponseActivity.class, new Intent(Intent.ACTION_VIEW, redirect)).setup();
        // the redirect brings the request screen back, closing the browser's tab over it
        assertEquals(ImportDataRequestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tab then reports RESULT_CANCELED to the request screen, which exchanges the code and
        // finishes; pump waits for isFinishing.
        shadowOf(signIn.get()).receiveResult(tab.intent, Activity.RESULT_CANCELED, null);
        pump(() -> signIn.get().isFinishing());
        returnResult(request, signIn.get());
        // The stored activity source after choosing Fitbit is 2.
        assertEquals(2, new AppSettings(app).getFitnessItemValue(ImportDataType.ACTIVITY));
        // back on Import data, Fitbit shows for activity and the activity type can be chosen: steps
        assertEquals(app.getString(R.string.minibca_fitbit), row(R.string.pref_key_import_data_activity).getSummary());
        click(R.string.pref_key_import_data_activity_type);
        click(R.string.pref_key_import_data_activity_type_steps);
        // Back leaves the activity-type choice, so row() now finds Import data's activity-type row
        // on top.
        main.get().onBackPressed();
        assertEquals(app.getString(R.string.minibca_steps), row(R.string.pref_key_import_data_activity_type).getSummary());
        // Up leaves Import data for the settings, with the app open
        shadowOf(main.get()).clickMenuItem(android.R.id.home);
        assertFalse(main.get().isFinishing());
        // Up keeps MainActivity open with the fragment tagged "tab4" visible.
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("tab4").isVisible());
        closeApp();

        // A new MainActivity loads the dashboard after the import; the bars fill asynchronously,
        // so pump waits for 3000.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        pump(() -> bars().contains(3000f));
        // Six bars, all zero except the last, which is 3000.
        assertEquals(List.of(0f, 0f, 0f, 0f, 0f, 3000f), bars());
    }

    /** Google Fit for weight: after the sign-in the body-test form holds the Fit store's latest weight. */
    @Test
    public void googleFitWeightFillsTheBodyTestForm() {
        long now = System.currentTimeMillis();
        // One weight a minute old; it must reach the form unchanged as "57.3".
        HistoryApi.insertLocal(DataType.TYPE_WEIGHT, now - 60000L, now - 60000L, TimeUnit.MILLISECONDS, 57.3f);

        ShadowActivity.IntentForResult request = choose(R.string.pref_key_import_data_weight, R.string.pref_key_import_data_source_google_fit);
        ActivityController<ImportDataRequestActivity> signIn = Robolectric.buildActivity(ImportDataRequestActivity.class, request.intent).setup();
        ShadowActivity.IntentForResult account = shadowOf(signIn.get()).getNextStartedActivityForResult();
        // The account intent is returned as its own result with RESULT_OK, which completes sign-in
        // and finishes the request screen during the call.
        shadowOf(signIn.get()).receiveResult(account.intent, Activity.RESULT_OK, account.intent);
        assertTrue(signIn.get().isFinishing());
        returnResult(request, signIn.get());

        EditText weight = main.get().findViewById(R.id.et_insprep_weight_value);
        // The form is filled asynchronously after returnResult, so pump waits up to about 3 s for
        // the text.
        pump(() -> "57.3".equals(weight.getText().toString()));
        assertEquals("57.3", weight.getText().toString());
        // The stored weight source after choosing Google Fit is 1.
        assertEquals(1, new AppSettings(app).getFitnessItemValue(ImportDataType.WEIGHT));
    }

    /** Export writes the stored reports to CSV; a fresh install imports it back; a CSV without the version line, or with an unreadable row, is refused. */
    @Test
    public void exportedCsvRestoresReportsInAFreshInstallAndUnversionedCsvIsRefused() throws Exception {
        ReportStore.addReport(app, report("1001", "R1", new DateTime(2024, 3, 4, 9, 0), 60.0));
        ReportStore.addReport(app, report("1001", "R2", new DateTime(2024, 3, 6, 9, 0), 59.2));
        String csv = backup(R.string.pref_key_data_backup_export);
        List<String> lines = Files.readAllLines(new File(DatabaseHelper.BACKUP_DIR, csv).toPath());
        // The first line is the quoted version marker, followed by one row per report: two reports
        // give 3 lines.
        assertEquals("\"VERSION 1\"", lines.get(0));
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).contains("\"R1\"") && lines.get(2).contains("\"R2\""));

        // a fresh install: the app's data is gone, the backup folder stays; the owner registers again
        closeApp();
        // Only the database is deleted, while BACKUP_DIR keeps the CSV; getReports then returns
        // null, not an empty list, for an owner with no reports.
        app.deleteDatabase("BCALocalDatabase.db");
        ownerRegistered();
        assertNull(ReportStore.getReports(app, owner));
        // A second user's report, which must survive the import unchanged.
        ReportStore.addReport(app, report("1002", "C1", new DateTime(2024, 3, 5, 9, 0), 30.0));
        backup(R.string.pref_key_data_backup_import);
        pick(csv);
        // The import restores both reports, listed newest first.
        assertEquals(List.of("R2", "R1"), numbers(ReportStore.getReports(app, owner)));
        // another user's reports stay
        assertEquals(List.of("C1"), numbers(ReportStore.getReports(app, new UserInformation.Builder().setUserNumber("1002").build())));

        // the rows alone, without the version line, sorted first in the chooser
        String unversioned = "RIDM_01012000.csv";
        // Only the R1 row, with no version line.
        Files.write(new File(DatabaseHelper.BACKUP_DIR, unversioned).toPath(), lines.subList(1, 2));
        closeApp();
        backup(R.string.pref_key_data_backup_import);
        pick(unversioned);
        assertEquals(app.getString(R.string.minibca_data_backup_import_fail, unversioned),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused file changes nothing: both reports remain.
        assertEquals(2, ReportStore.getReports(app, owner).size());

        // a row that can't be read after a good one: the import fails and the stored reports stay
        String broken = "RIDM_01011999.csv";
        // The value right after the R2 number is prefixed with "x", making the third line
        // unreadable while the first two stay valid.
        Files.write(new File(DatabaseHelper.BACKUP_DIR, broken).toPath(),
                List.of(lines.get(0), lines.get(1), lines.get(2).replace("\"R2\",\"", "\"R2\",\"x")));
        closeApp();
        backup(R.string.pref_key_data_backup_import);
        pick(broken);
        // Exactly R2 and R1 remain, so the R1 row read before the broken one was not added a
        // second time.
        assertEquals(List.of("R2", "R1"), numbers(ReportStore.getReports(app, owner)));
    }

    /** Sync exports afresh and puts the CSV in the drive's app folder. */
    @Test
    public void syncPutsTheCsvInTheDriveFolder() throws Exception {
        ReportStore.addReport(app, report("1001", "R1", new DateTime(2024, 3, 4, 9, 0), 60.0));
        String csv = backup(R.string.pref_key_data_backup_sync);
        // Where the upload is expected, under the app's files directory in drive/RIDM.
        File uploaded = new File(app.getFilesDir(), "drive/RIDM/" + csv);
        // The sync time becomes positive once the upload is done; only then are the two files
        // compared line by line.
        pump(() -> new AppSettings(app).getDataBackupSyncTime() > 0);
        assertEquals(Files.readAllLines(new File(DatabaseHelper.BACKUP_DIR, csv).toPath()), Files.readAllLines(uploaded.toPath()));
    }

    /** Settings → Data backup → the action, through the storage permission and the confirmation; returns today's backup name. */
    private String backup(int action) {
        // Granted up front so the Dexter permission activity passes straight through to the
        // confirmation dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(MainActivity.SETTINGS_PROGRESS_CODE);
        idle();
        click(R.string.pref_key_data_backup);
        click(action);
        // Dexter's activity is built from the intent MainActivity started; running it and idling
        // brings up the dialog whose positive button confirms the action.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Today's date in MMddyyyy form, the name the export or sync just wrote.
        return "RIDM_" + new SimpleDateFormat("MMddyyyy").format(new Date()) + ".csv";
    }

    /** Picks the file in the chooser the import opened. */
    private static void pick(String name) {
        android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed without selecting a row, so the wanted file must be the
        // chooser's first entry.
        assertEquals(name, chooser.getListView().getAdapter().getItem(0));
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> numbers(List<InspectionReport> reports) {
        List<String> numbers = new ArrayList<>();
        for (InspectionReport report : reports) {
            numbers.add(report.getReportNumber());
        }
        return numbers;
    }

    /** Opens Settings → Import data → the row → the source, and returns the sign-in request it starts. */
    private ShadowActivity.IntentForResult choose(int row, int source) {
        openImportData();
        click(row);
        click(source);
        return shadowOf(main.get()).getNextStartedActivityForResult();
    }

    private void openImportData() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().selectTab(MainActivity.SETTINGS_PROGRESS_CODE);
        idle();
        click(R.string.pref_key_import_data);
    }

    /** The row with the key on the screen on top. */
    private Preference row(int key) {
        // The preference fragment currently in fragment_container; rows are looked up by their key
        // string.
        Fragment top = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return ((PreferenceFragmentCompat) top).findPreference(main.get().getString(key));
    }

    private void click(int key) {
        row(key).performClick();
        idle();
    }

    private void returnResult(ShadowActivity.IntentForResult request, Activity finished) {
        shadowOf(main.get()).callOnActivityResult(request.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The activity bars of the dashboard's body-fat card, as bound. */
    private List<Float> bars() {
        // Binds each dashboard item into a new holder and returns the barValues field, read by
        // reflection, of the first item with a chart view, or an empty list if none has one.
        RecyclerView list = main.get().findViewById(R.id.rvlist_dashboard);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            DashboardChartView chart = holder.itemView.findViewById(R.id.dashboard_chart_listitem_chart_view);
            if (chart != null) {
                try {
                    Field bars = DashboardChartView.class.getDeclaredField("barValues");
                    bars.setAccessible(true);
                    return (List<Float>) bars.get(chart);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return List.of();
    }

    private static void idle() {
        // Runs the main looper's pending tasks once, without waiting for later work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pump(BooleanSupplier done) {
        // At most 300 rounds of 10 ms (about 3 s); it returns quietly on timeout and leaves the
        // caller's assertion to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
