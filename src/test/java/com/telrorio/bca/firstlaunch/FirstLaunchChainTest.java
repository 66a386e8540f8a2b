/*
 * Walks MainActivity's first-launch chain as a user would. Each screen MainActivity starts is
 * taken from its shadow, built with that intent and driven by clicks, and its result goes back to
 * MainActivity with the same intent. On a fresh install the order is terms, location permission,
 * welcome, then owner registration, after which MainActivity finishes and the intent it started is
 * built as a new MainActivity on the dashboard. Every MainActivity built is kept in starts so that
 * closeApp can tear it down after the test.
 */
package com.telrorio.bca.firstlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.dashboard.DashboardFragment;
import com.telrorio.bca.ui.view.history.HistoryFragment;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;
import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivity;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;
import com.telrorio.bca.ui.view.ridm.RidmFragment;
import com.telrorio.bca.ui.view.settings.MainSettingsFragment;
import com.telrorio.bca.ui.view.terms.UserTermsActivity;
import com.telrorio.bca.ui.view.welcome.WelcomeActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The start: MainActivity's first-launch chain through its own screens, then the five tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class FirstLaunchChainTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller of each MainActivity started, as the first run finishes and a second
     * one is built.
     */
    private final List<ActivityController<MainActivity>> starts = new ArrayList<>();
    /**
     * The intent of the screen last opened; close passes it back as the request, so each close
     * must follow the open of the same screen.
     */
    private Intent request;

    @After
    public void closeApp() {
        // The tabs' receivers live on the process-wide LocalBroadcastManager until their views go.
        for (ActivityController<MainActivity> start : starts) {
            // Pause, stop and destroy, in lifecycle order, so each tab's views and their receivers
            // go before the next test.
            start.pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as results handled after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start(Intent intent) {
        // Builds and sets up MainActivity with the intent (null for a plain start) and returns the
        // activity just added.
        starts.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return starts.get(starts.size() - 1).get();
    }

    /** The screen that MainActivity opened next, shown. */
    private <T extends Activity> T open(MainActivity main, Class<T> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be opened only once; the class check fails if MainActivity started a different
        // screen.
        request = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** The screen has closed with this result, which goes back to MainActivity. */
    private void close(MainActivity main, Activity screen, int result) {
        // The screen must have called finish, with exactly the expected result code, before its
        // result intent is delivered to MainActivity.
        assertTrue(screen.isFinishing());
        assertEquals(result, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(request, result, shadowOf(screen).getResultIntent());
    }

    @Test
    public void freshInstallGoesThroughTermsPermissionWelcomeAndOwnerRegistration() {
        MainActivity main = start(null);

        // Terms: agree.
        Activity terms = open(main, UserTermsActivity.class);
        terms.findViewById(R.id.agree_btn).performClick();
        close(main, terms, Activity.RESULT_OK);

        // Location permission: the user allows it in Dexter's request.
        Activity location = open(main, UserLocationPermissionActivity.class);
        // The permission is granted before the click, so the Dexter request started by the screen
        // finds it allowed.
        shadowOf(location.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.findViewById(R.id.permission_btn).performClick();
        // Builds the DexterActivity the location screen started, so the permission request runs
        // and reports back; idle delivers that answer.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(location).getNextStartedActivity()).setup();
        idle();
        close(main, location, Activity.RESULT_OK);

        // Welcome: three pages, then Start.
        Activity welcome = open(main, WelcomeActivity.class);
        ViewPager pages = welcome.findViewById(R.id.welcome_viewpager);
        // Moves to the last of the three pages before pressing Start.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Welcome", ((TextView) welcome.findViewById(R.id.welcome_title)).getText().toString());
        pages.setCurrentItem(2);
        welcome.findViewById(R.id.btn_welcome_start).performClick();
        close(main, welcome, Activity.RESULT_OK);

        // Owner registration: name, gender, birthday, height (out of range first), weight.
        UserRegistrationActivity registration = open(main, UserRegistrationActivity.class);
        ViewPager form = registration.findViewById(R.id.vp_reg_form);
        // The test reads registration step i from fragment i, one step per form page.
        List<Fragment> steps = registration.getSupportFragmentManager().getFragments();

        ((EditText) steps.get(0).getView().findViewById(R.id.et_regform_username)).setText("Mina");
        next(registration);
        steps.get(1).getView().findViewById(R.id.btn_regform_gender_female).performClick();
        next(registration);
        steps.get(2).getView().findViewById(R.id.btn_regform_birthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument of updateDate is zero-based, so 3 is the fourth month.
        picker.updateDate(1990, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(registration);
        // After three steps the form is on page 3, the height page.
        assertEquals(3, form.getCurrentItem());

        EditText height = steps.get(3).getView().findViewById(R.id.et_regform_height_value);
        height.setText("250");
        next(registration);
        // A height of 250 is refused: a dialog shows the validity message and the form stays on
        // page 3 until it is dismissed and 170 is entered.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(registration.getString(R.string.minibca_profile_vaild_check_msg),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals(3, form.getCurrentItem());
        refused.dismiss();
        height.setText("170");
        next(registration);
        assertEquals(4, form.getCurrentItem());

        ((EditText) steps.get(4).getView().findViewById(R.id.et_regform_weight_value)).setText("65");
        next(registration);
        // The weight step is the last, so the next action closes registration with RESULT_OK.
        close(main, registration, Activity.RESULT_OK);

        // The stored owner is read back to confirm that what was entered was saved, and that it is
        // the master user.
        UserInformation owner = UserInformationHelper.getUserInformation3(registration);
        assertEquals("Mina", owner.getName().get());
        assertEquals(UserInformation.Gender.FEMALE, owner.getGender().get());
        assertEquals(new Measure<>(170.0, LengthUnit.centimeter()), owner.getHeight().get());
        assertEquals(new Measure<>(65.0, MassUnit.kilogram()), owner.getWeight().get());
        assertTrue(owner.isMaster());

        // MainActivity starts afresh on the dashboard; the body-test tab is the owner's.
        assertTrue(main.isFinishing());
        // The new MainActivity starts no further screen, since the chain is done.
        MainActivity home = start(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The fragment tagged tab0 is the one shown first.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
        home.findViewById(R.id.tab_body_test).performClick();
        idle();
        // The body-test tab shows the registered owner's name.
        assertEquals("Mina", ((TextView) home.findViewById(R.id.inclayout_userinfo_tv_name)).getText().toString());
    }

    @Test
    public void disagreeingWithTheTermsClosesTheApp() {
        MainActivity main = start(null);
        Activity terms = open(main, UserTermsActivity.class);
        // Disagreeing asks for confirmation; pressing the positive button closes the terms screen
        // cancelled, and MainActivity then finishes.
        terms.findViewById(R.id.disagree_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        close(main, terms, Activity.RESULT_CANCELED);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withAnOwnerTheStartGoesStraightToTheFiveTabs() {
        AppSettings settings = new AppSettings(context);
        // Both first-launch flags are set and a master owner is stored beforehand, so the start
        // opens no screen of the chain.
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        UserInformationHelper.addUserInformation3(context, new UserInformation.Builder().setUserNumber("1001")
                .setName("Mina").setGender(UserInformation.Gender.FEMALE).setBirthDate(new LocalDate(1990, 4, 1))
                .setWeight(new Measure<>(65.0, MassUnit.kilogram()))
                .setHeight(new Measure<>(170.0, LengthUnit.centimeter())).setMaster(true).build());

        MainActivity main = start(null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The two arrays are parallel: tab i shows screen i.
        int[] tabs = {R.id.tab_dashboard, R.id.tab_history, R.id.tab_body_test, R.id.tab_guide, R.id.tab_settings};
        Class<?>[] screens = {DashboardFragment.class, HistoryFragment.class, InspectionPrepFragment.class,
                RidmFragment.class, MainSettingsFragment.class};
        // From the settings tab back to the dashboard, each tab showing its screen alone.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            idle();
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                assertEquals(screens[i].isInstance(tab), tab.isVisible());
            }
        }
    }

    private static void next(Activity activity) {
        // Presses the form's next action in the action bar, then idles so the page change and any
        // dialog appear before the next check.
        shadowOf(activity).clickMenuItem(R.id.actionbar_btn_regform_next);
        idle();
    }
}
