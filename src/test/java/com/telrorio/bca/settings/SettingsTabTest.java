/*
 * Tests the settings tab of MainActivity and the screens it opens, starting from a registered
 * owner with one stored report. Each test starts MainActivity through start, switches tabs with
 * selectTab, and reaches a preference with openSetting or click, which return the fragment shown
 * under a given tag. Changes are then checked in AppSettings, the helper stores, the dashboard,
 * the body-test tab, the history list and ReportActivity. Every controller a test builds goes into
 * opened, so closeApp can destroy it. Results of started activities are handed back with
 * receiveResult.
 */
package com.telrorio.bca.settings;

import com.telrorio.bca.TestSupport;
import static com.telrorio.bca.TestSupport.layout;
import static com.telrorio.bca.TestSupport.registerOwner;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrorio.bca.HiddenActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.settings.OpensourceLicensesActivity;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivity;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;
import com.telrorio.bca.ui.view.settings.UserEditorActivity;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.ReportActivity;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.ui.view.ruler.RulerInputActivity;
import com.telrorio.bca.ui.view.ruler.RulerView;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import localserver.LocalServer;

import org.joda.time.DateTime;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The settings tab of MainActivity, with an owner registered and measured once. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test builds, in build order; closeApp destroys all of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void ownerMeasured() {
        registerOwner(context);
        // The owner's report R1 for user 1001 is stored before each test, so the history list and
        // the dashboard have data.
        ReportStore.addReport(context, report("1001", "R1"));
    }

    private static InspectionReport report(String user, String number) {
        // Every report made here gets the same date and 60.0; only the user and the number vary.
        return TestSupport.report(user, number, new DateTime(2024, 3, 8, 8, 0), 60.0);
    }

    @After
    public void closeApp() {
        // Receivers live on the process-wide LocalBroadcastManager until their views go.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        // Each MainActivity is recorded, so a second one started in the same test is destroyed
        // too.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the settings tab and clicks the entry with the key string. */
    private <T extends Fragment> T openSetting(MainActivity activity, int key, String tag) {
        // The settings tab's preference screen is the fragment tagged "tab4".
        activity.selectTab(MainActivity.SETTINGS_PROGRESS_CODE);
        idle();
        return click(activity, "tab4", key, tag);
    }

    /** Clicks the entry with the key string on the preference screen under screenTag. */
    private static <T extends Fragment> T click(MainActivity activity, String screenTag, int key, String tag) {
        TestSupport.clickSetting(activity, screenTag, key);
        // Unchecked cast: the caller's type must match the fragment under tag, or the assignment
        // at the call site fails.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The report screen of the owner's report, as the history list opens it. */
    private ReportActivity openReport(MainActivity activity) {
        activity.selectTab(MainActivity.HISTORY_TAB);
        idle();
        // Row 0's view holder is looked up only after layout has been applied to the list.
        RecyclerView list = layout(activity.findViewById(R.id.rvlist_history));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<ReportActivity> report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        opened.add(report);
        return report.get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float dx) {
        // All three events share one timestamp: a press at x 200, a move by dx and a release, all
        // at y 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
    }

    /** The target number of the dashboard's weight card. */
    private static Float dashboardWeightTarget(MainActivity activity) {
        activity.selectTab(MainActivity.PROFILE_TAB);
        idle();
        RecyclerView list = layout(activity.findViewById(R.id.rvlist_dashboard));
        // Only cards that are currently children of the list are searched; the first whose title
        // starts with the weight label wins, and null means none was found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView title = card.findViewById(R.id.dashboard_chart_listitem_title);
            if (title != null && title.getText().toString().startsWith(activity.getString(R.string.minibca_weight))) {
                return ((NumberView) card.findViewById(R.id.dashboard_chart_listitem_chart_target_value)).getNumber();
            }
        }
        return null;
    }

    @Test
    public void goalSetWithTheRulerShowsOnTheDashboardAfterARestart() {
        MainActivity activity = start();
        Fragment goal = openSetting(activity, R.string.pref_key_my_goal, "MyGoal");
        RulerView ruler = goal.getView().findViewById(R.id.my_goal_weight_ruler);
        float before = ruler.getSelectValue();
        // Dragging 80 pixels to the left raises the ruler's value by 10.
        drag(ruler, -80f);
        assertEquals(before + 10, ruler.getSelectValue(), 0.01);
        goal.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_btn_mygoal_save));
        idle();
        // The ruler holds tenths: a ruler at 600 would now read 610, and the dashboard target
        // would be 61.0.
        float expected = (before + 10) / 10f;
        assertEquals(expected, dashboardWeightTarget(activity), 0.05);

        // A freshly started MainActivity must show the same saved target.
        MainActivity restarted = start();
        assertEquals(expected, dashboardWeightTarget(restarted), 0.05);
    }

    @Test
    public void poundChosenInUnitsShowsOnTheReportAndHistory() {
        // A report with its goal (in kg) stored, as a measurement stores it.
        InspectionReport withGoal = TestSupport.report("1001", "R2", new DateTime(2024, 3, 9, 8, 0), 60.0);
        withGoal.setGoalWeight(58f);
        withGoal.setGoalBodyFatMass(14f);
        withGoal.setGoalMuscleMass(44f);
        ReportStore.addReport(context, withGoal);
        List<String> received = new ArrayList<>();
        // Registered before MainActivity starts, so any UnitSettingChange broadcast from the unit
        // change is caught; exactly one is expected.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("UnitSettingChange"));
        MainActivity activity = start();
        openSetting(activity, R.string.pref_key_units, "Units");
        // The weight-unit list opens under the tag "ImportSourceHeight"; its second entry is
        // pound.
        click(activity, "Units", R.string.pref_key_unit_weight, "ImportSourceHeight");
        click(activity, "ImportSourceHeight", R.string.pref_key_unit_type_second, null);
        assertEquals(MassUnit.pound(), new AppSettings(context).getWeightUnit());
        assertEquals(List.of("UnitSettingChange"), received);
        // Back returns to the Units screen, whose weight summary must now name pound.
        activity.onBackPressed();
        idle();
        PreferenceFragmentCompat units = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("Units");
        assertEquals(context.getString(R.string.unit_weight_pound),
                units.findPreference(context.getString(R.string.pref_key_unit_weight)).getSummary());

        // A goal set in pounds is kept in kilograms.
        activity.onBackPressed();
        idle();
        // After a second Back the goal screen is opened again, now with pounds as the weight unit.
        Fragment goal = openSetting(activity, R.string.pref_key_my_goal, "MyGoal");
        drag(goal.getView().findViewById(R.id.my_goal_weight_ruler), -80f);
        // The ruler's value is read as displayed, in pounds.
        float pounds = Float.parseFloat(((TextView) goal.getView().findViewById(R.id.tv_my_goal_weight_value)).getText().toString());
        goal.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_btn_mygoal_save));
        idle();
        Measure<MassUnit> kept = UserGoalHelper.getUserGoal3(context, "1001").getWeight();
        assertEquals(MassUnit.kilogram(), kept.getUnit());
        // The stored value is the displayed pounds divided by 2.20462; 130.0 lb, for example,
        // would be kept as 58.97 kg.
        assertEquals(pounds / 2.20462, kept.getValue(), 0.05);

        // The report's goal against its fat and fat-free mass, and the ranges, in pounds.
        ReportActivity report = openReport(activity);
        // The history list is the one openReport has just laid out.
        RecyclerView history = layout(activity.findViewById(R.id.rvlist_history));
        assertEquals(context.getString(R.string.minibca_unit_lbs), ((TextView) history.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_history_main_listitem_muscle_unit)).getText().toString());
        assertEquals(MassUnit.pound().getAbbreviation(), text(report, R.id.tv_report_result_weight_unit));
        // The report's own goal of 58 kg, times 2.20462, is 127.87, shown to one decimal as 127.9.
        assertEquals("127.9", text(report, R.id.tv_report_goal));
        assertEquals(MassUnit.pound().getAbbreviation(), text(report, R.id.tv_report_goal_unit));
        assertEquals("-2.2", text(report, R.id.tv_report_fat_control));
        assertEquals("-2.2", text(report, R.id.tv_report_muscle_control));
        assertEquals("(69~85)", text(report, R.id.tv_report_result_weight_item));
    }

    @Test
    public void feetAndInchesChosenForHeightShowOnTheBodyTest() {
        MainActivity activity = start();
        activity.selectTab(MainActivity.BODY_TEST_TAB);
        idle();
        openSetting(activity, R.string.pref_key_units, "Units");
        // The height-unit list opens under the tag "ImportSourceWeight"; its first entry is cm and
        // its second ft.
        click(activity, "Units", R.string.pref_key_unit_height, "ImportSourceWeight");
        // cm, already chosen, is tapped first by mistake.
        click(activity, "ImportSourceWeight", R.string.pref_key_unit_type_first, null);
        click(activity, "ImportSourceWeight", R.string.pref_key_unit_type_second, null);
        assertEquals(LengthUnit.foot(), new AppSettings(context).getHeightUnit());
        // Back closes the unit list, and the body-test tab is selected again so it shows the new
        // unit.
        activity.onBackPressed();
        idle();
        activity.selectTab(MainActivity.BODY_TEST_TAB);
        idle();
        // 165 cm is 5 ft 5.0 in; the ruler takes whole inches.
        assertEquals("5", text(activity, R.id.et_insprep_height_value_ft));
        assertEquals("5.0", text(activity, R.id.et_insprep_height_value_in));
        // The ruler holds 65 whole inches, which is 64.96 rounded.
        assertEquals(65f, ((RulerView) activity.findViewById(R.id.insprep_height_ruler)).getSelectValue(), 0.01);
    }

    @Test
    public void koreanStandardChangesTheRangesOnTheReport() {
        // The US standard is set first, so the test starts from a known standard.
        new AppSettings(context).setDiagnosisStandardsIndex(DiagnosisStandard.US.getValue());
        MainActivity activity = start();
        // 165 cm, female: the US standard weight is 62.2 kg, the Korean one 58.5 kg.
        assertEquals("(31~38)", text(openReport(activity), R.id.tv_report_result_weight_item));
        openSetting(activity, R.string.pref_key_diagnosis_standards, "DiagnosisStandards");
        // Choosing the Korean entry changes the standard; Back then returns to the settings
        // screen, whose summary must name it.
        click(activity, "DiagnosisStandards", R.string.pref_key_diagnosis_standards_korean, null);
        activity.onBackPressed();
        idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("tab4");
        assertEquals(context.getString(R.string.minibca_korean_standards),
                settings.findPreference(context.getString(R.string.pref_key_diagnosis_standards)).getSummary());

        // A newly opened report screen shows the ranges under the Korean standard.
        assertEquals("(29~36)", text(openReport(activity), R.id.tv_report_result_weight_item));
    }

    private UserEditorActivity openEditor(UserInformation user) {
        // The editor is started with the user's number, whether the user is the master, and the
        // user object, all as extras.
        Intent intent = new Intent(context, UserEditorActivity.class)
                .putExtra(UserProfileContract.EXTRA_USER_NUMBER, user.getUserNumber().or(""))
                .putExtra(UserProfileContract.EXTRA_USER_MASTER, user.isMaster())
                .putExtra(UserProfileContract.EXTRA_USER_INFORMATION, user);
        ActivityController<UserEditorActivity> editor = Robolectric.buildActivity(UserEditorActivity.class, intent).setup();
        opened.add(editor);
        return editor.get();
    }

    @Test
    public void profileWithTheOwnerAloneOpensTheOwnersEditorAndBackReturnsToTheSettings() {
        // Signed out, the profile list can't load the account's users and opens the owner's editor;
        // Back from it returns to the settings.
        MainActivity activity = start();
        openSetting(activity, R.string.pref_key_profile, "UserList");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserEditorActivity.class.getName(), opened.getComponent().getClassName());
        // The editor that started is for user 1001, the owner registered in ownerMeasured.
        assertEquals("1001", opened.getStringExtra(UserProfileContract.EXTRA_USER_NUMBER));
        ActivityController<UserEditorActivity> owner = Robolectric.buildActivity(UserEditorActivity.class, opened).setup();
        // The local Intent named opened hides the field, so the field is reached through this.
        this.opened.add(owner);
        owner.get().onBackPressed();
        // The editor's result after Back is handed to MainActivity as it would be on return.
        shadowOf(activity).receiveResult(opened, shadowOf(owner.get()).getResultCode(), shadowOf(owner.get()).getResultIntent());
        idle();
        // Nothing more may start on the way back, and the settings screen must be visible again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4").isVisible());
    }

    /** The About screen's row, bound, once its update check has answered. */
    private static View aboutAnswered(MainActivity activity) {
        // The About screen is the fragment tagged "AboutSettings".
        PreferenceFragmentCompat about = click(activity, "tab4", R.string.pref_key_about, "AboutSettings");
        View page = layout(about.getView());
        // The lambda gives the page once the progress bar is gone and null while it still shows.
        TestSupport.waitFor(() -> page.findViewById(R.id.pb_checking_update).getVisibility() == View.GONE ? page : null);
        return page;
    }

    @Test
    public void aboutShowsVersionsAndUpdateStateOpensLicencesAndTheHiddenScreen() throws Exception {
        LocalServer.start();
        // The server URL is saved so the test can switch back to it after the offline part.
        String server = LocalServer.baseUrl();
        // Firmware version 2.3 is stored so the About screen has a firmware version to show.
        AppSettings.setFirmwareVersion(context, "2.3");
        // Offline, the check fails at once.
        System.setProperty(LocalServer.URL_PROPERTY, "http://127.0.0.1:1");
        MainActivity activity = start();
        activity.selectTab(MainActivity.SETTINGS_PROGRESS_CODE);
        idle();
        View page = aboutAnswered(activity);
        assertEquals(context.getString(R.string.minibca_unable_check_for_update), text(activity, R.id.tv_update_status));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ib_retry_update).getVisibility());

        // Online with a newer release, Retry asks again.
        System.setProperty(LocalServer.URL_PROPERTY, server);
        HttpURLConnection post = (HttpURLConnection) new URL(server + "/app/version").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"package\":\"com.telrorio.bca\",\"latestVersion\":\"1.1\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        // Retry runs the check again, now against the server that holds version 1.1.
        page.findViewById(R.id.ib_retry_update).performClick();
        Button update = page.findViewById(R.id.btn_app_update);
        // The update button becomes visible once the repeated check has answered.
        TestSupport.waitFor(() -> update.getVisibility() == View.VISIBLE ? update : null);
        assertEquals(context.getString(R.string.minibca_update_latest_version), update.getText().toString());

        // A second visit shows the versions and the answer again.
        activity.onBackPressed();
        idle();
        // The About screen is opened from the settings again and waited on as before.
        page = aboutAnswered(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_app_update).getVisibility());
        assertEquals(String.format(context.getString(R.string.minibca_current_version_and_val), "1.0"),
                text(activity, R.id.tv_app_version_code));
        assertEquals(String.format(context.getString(R.string.minibca_current_version_firm_val), "2.3"),
                text(activity, R.id.tv_firmware_version_code));

        PreferenceFragmentCompat about = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("AboutSettings");
        // Earlier starts are cleared, so the next started activity is the one the licences entry
        // opens.
        shadowOf(activity).clearNextStartedActivities();
        Preference licences = about.findPreference(context.getString(R.string.pref_key_about_open_source_licenses));
        // The entry's click listener is called directly.
        licences.getOnPreferenceClickListener().onPreferenceClick(licences);
        assertEquals(OpensourceLicensesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The version text opens the hidden screen on the tap after ten.
        for (int i = 0; i < 11; i++) {
            page.findViewById(R.id.tv_app_version_code).performClick();
        }
        assertEquals(HiddenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static ViewPager pager(View view) {
        // Depth-first search of the view tree; the first ViewPager found is returned.
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The loop runs only for view groups; for any other view the search of that branch ends
        // with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the screen of intent and pages it to its last page; returns the screen. */
    private android.app.Activity pageThrough(Intent intent) throws Exception {
        // The activity class is looked up by name from the intent's component, so any screen can
        // be built here.
        ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();
        opened.add(screen);
        idle();
        ViewPager pages = pager(screen.get().getWindow().getDecorView());
        if (pages != null) {
            // A pager must have at least two pages for paging through to mean anything.
            assertTrue(pages.getAdapter().getCount() > 1);
            // Each page from the second to the last is selected in turn, with the looper idled
            // after each one.
            for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i);
                idle();
            }
            assertEquals(pages.getAdapter().getCount() - 1, pages.getCurrentItem());
        }
        return screen.get();
    }

    @Test
    public void eachHelpScreenOpensAndPagesThrough() throws Exception {
        MainActivity activity = start();
        // The help screen is looked up under the tag "Units".
        PreferenceFragmentCompat help = openSetting(activity, R.string.pref_key_setting_help, "Units");
        // The simple guide's paging is SettingsScreensTest's.
        int[] keys = {R.string.pref_key_ridm_score, R.string.pref_key_body_fat, R.string.pref_key_measure_caution,
                R.string.pref_key_advanced_measure_guide, R.string.pref_key_help_guide, R.string.pref_key_help_test};
        // Names are collected in the order the keys are visited, plus one for the guide opened
        // from the advanced list.
        List<String> screens = new ArrayList<>();
        for (int key : keys) {
            Preference entry = help.findPreference(context.getString(key));
            Intent intent = entry.getIntent();
            // Entries without an intent start their screen from the click listener, and the
            // started activity is used instead.
            if (intent == null) {
                entry.getOnPreferenceClickListener().onPreferenceClick(entry);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            android.app.Activity screen = pageThrough(intent);
            screens.add(screen.getClass().getSimpleName());
            // The advanced guide list gets one more step: its first row is opened and paged
            // through as well.
            if (screen instanceof AdvancedGuideListActivity) {
                RecyclerView guides = layout(screen.findViewById(R.id.advanced_guide_list));
                guides.findViewHolderForAdapterPosition(0).itemView.performClick();
                screens.add(pageThrough(shadowOf(screen).getNextStartedActivity()).getClass().getSimpleName());
            }
        }
        assertEquals(List.of("SettingsJumpActivity", "ReportHelpActivity", "MeasureCautionHelpActivity",
                "AdvancedGuideListActivity", "AdvancedGuideHelpActivity", "HelpActivity", "HelpTestActivity"), screens);

        Preference importData = help.findPreference(context.getString(R.string.pref_key_settings_import_data));
        // Import data opens a fragment under the tag "ImportSourceActivity" rather than an
        // activity.
        importData.getOnPreferenceClickListener().onPreferenceClick(importData);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ImportSourceActivity")
                instanceof com.telrorio.bca.ui.view.help.ImportDataFragment);

        // Back to Help, then Up: the settings again, with the app open.
        activity.onBackPressed();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4").isVisible());
    }

    @Test
    public void emptyNameAndGoalOverTheLimitAreRefused() {
        // An emptied name keeps Save off in the profile editor.
        UserEditorActivity editor = openEditor(UserInformationHelper.getUserInformation3(context));
        RoboMenu menu = new RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        ((EditText) editor.findViewById(R.id.et_editform_weight_value)).setText("61");
        assertTrue(menu.findItem(R.id.actionbar_btn_mygoal_save).isEnabled());
        ((EditText) editor.findViewById(R.id.et_editform_username)).setText("");
        assertFalse(menu.findItem(R.id.actionbar_btn_mygoal_save).isEnabled());

        // A typed goal over 200 kg is cut back to the last valid value, which the goal screen gets.
        MainActivity activity = start();
        Fragment goal = openSetting(activity, R.string.pref_key_my_goal, "MyGoal");
        // Tapping the weight row starts RulerInputActivity for typed input.
        TestSupport.tap(goal.getView().findViewById(R.id.layout_my_goal_weight));
        Intent typing = shadowOf(activity).getNextStartedActivity();
        ActivityController<RulerInputActivity> input = Robolectric.buildActivity(RulerInputActivity.class, typing).setup();
        opened.add(input);
        EditText box = input.get().findViewById(R.id.et_ruler_input);
        box.setText("72.5");
        // 250 is over the 200 kg limit, so the box keeps its last valid value.
        box.setText("250");
        assertEquals("72.5", box.getText().toString());
        // Back makes the typed value the activity's result, which is then handed to MainActivity.
        input.get().onBackPressed();
        shadowOf(activity).receiveResult(typing, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        idle();
        // The ruler holds tenths, so 72.5 kg reads as 725; the goal screen then shows a gain of
        // 72.5 − 60 = 12.5 kg.
        assertEquals(725f, ((RulerView) goal.getView().findViewById(R.id.my_goal_weight_ruler)).getSelectValue(), 0.01);
        // The difference from the owner's 60 kg follows the typed goal.
        assertEquals(context.getString(R.string.minibca_gain) + " 12.5kg", text(activity, R.id.tv_my_goal_current_weight));

        // Up leaves the goal screen unsaved for the settings, with the app open.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab4").isVisible());
    }
}
