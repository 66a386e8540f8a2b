package com.telrorio.bca.firstlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivity;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;
import com.telrorio.bca.ui.view.terms.UserTermsActivity;
import com.telrorio.bca.ui.view.welcome.WelcomeActivity;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The first-launch screens in the order MainActivity opens them, each through its own UI. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class FirstLaunchChainTest {

    private static Intent first(Class<?> screen) {
        return new Intent().setClassName("com.telrorio.bca", screen.getName()).putExtra("FIRST", true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsPermissionWelcomeAndOwnerRegistration() {
        // Terms: agree.
        Activity terms = Robolectric.buildActivity(UserTermsActivity.class, first(UserTermsActivity.class)).setup().get();
        terms.findViewById(R.id.agree_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());

        // Location permission: the user allows it in Dexter's request.
        Activity location = Robolectric.buildActivity(UserLocationPermissionActivity.class,
                first(UserLocationPermissionActivity.class)).setup().get();
        shadowOf(location.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.findViewById(R.id.permission_btn).performClick();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(location).getNextStartedActivity()).setup();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        assertTrue(location.isFinishing());

        // Welcome: three pages, then Start.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, first(WelcomeActivity.class)).setup().get();
        ViewPager pages = welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("Welcome", ((TextView) welcome.findViewById(R.id.welcome_title)).getText().toString());
        pages.setCurrentItem(2);
        welcome.findViewById(R.id.btn_welcome_start).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
        assertTrue(welcome.isFinishing());

        // Owner registration: name, gender, birthday, height (out of range first), weight.
        UserRegistrationActivity registration = Robolectric.buildActivity(UserRegistrationActivity.class,
                new Intent().putExtra(ProfileSettingsContract.EXTRA_IS_MASTER, true)).setup().get();
        ViewPager form = registration.findViewById(R.id.vp_reg_form);
        List<Fragment> steps = registration.getSupportFragmentManager().getFragments();

        ((EditText) steps.get(0).getView().findViewById(R.id.et_regform_username)).setText("Mina");
        next(registration);
        steps.get(1).getView().findViewById(R.id.btn_regform_gender_female).performClick();
        next(registration);
        steps.get(2).getView().findViewById(R.id.btn_regform_birthdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(registration);
        assertEquals(3, form.getCurrentItem());

        EditText height = steps.get(3).getView().findViewById(R.id.et_regform_height_value);
        height.setText("250");
        next(registration);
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
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        assertTrue(registration.isFinishing());

        UserInformation owner = UserInformationHelper.getUserInformation3(registration);
        assertEquals("Mina", owner.getName().get());
        assertEquals(UserInformation.Gender.FEMALE, owner.getGender().get());
        assertEquals(new Measure<>(170.0, LengthUnit.centimeter()), owner.getHeight().get());
        assertEquals(new Measure<>(65.0, MassUnit.kilogram()), owner.getWeight().get());
        assertTrue(owner.isMaster());
    }

    @Test
    public void disagreeingWithTheTermsClosesTheApp() {
        Activity terms = Robolectric.buildActivity(UserTermsActivity.class, first(UserTermsActivity.class)).setup().get();
        terms.findViewById(R.id.disagree_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
    }

    private static void next(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.actionbar_btn_regform_next);
        idle();
    }
}
