/*
 * Robolectric tests of the passcode lock. One test sets a code from the settings screen, another
 * has the code asked for when the app comes back to the foreground, and a third enters ten wrong
 * codes. The tests set up state through the AppSettings taken from the application's component, or
 * read it back from there. Robolectric does not run started activities on its own. So each test
 * takes the started intent, builds the target activity itself and, where needed, hands its result
 * back to the caller.
 */
package com.telrorio.bca.ui.view.passcode;

import static com.telrorio.bca.TestSupport.registerOwner;
import static com.telrorio.bca.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.ApplicationComponent;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The passcode lock: set from its settings screen, asked for when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeLockTest {

    /**
     * Fetched fresh in setUp before each test; tests write preferences through settings and then
     * assert on what activities stored there.
     */
    private BcaApplication app;
    private ApplicationComponent component;
    private AppSettings settings;

    @Before
    public void setUp() {
        // The component comes from the application, and the preferences and registerOwner follow,
        // before any test builds an activity.
        app = (BcaApplication) RuntimeEnvironment.getApplication();
        component = app.getComponent(app);
        settings = component.getSharedPrefs();
        registerOwner(app);
    }

    /**
     * Appends one digit per call, so each keystroke reaches the field's text listeners as its own
     * change, the way typing would.
     */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }

    @Test
    public void settingCodeTurnsLockOnAfterMatchingConfirmation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets the tab switch commit, so the fragment tagged "tab4" can be
        // found.
        activity.findViewById(R.id.tab_settings).performClick();
        ShadowLooper.idleMainLooper();
        Preference lock = ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("tab4"))
                .findPreference(activity.getString(R.string.pref_key_passcode_lock));
        assertEquals(activity.getString(R.string.minibca_off), lock.getSummary());
        lock.performClick();
        ShadowLooper.idleMainLooper();
        PasscodeLockFragment fragment = (PasscodeLockFragment) activity.getSupportFragmentManager().findFragmentByTag("PasscodeLock");
        fragment.findPreference(activity.getString(R.string.pref_key_passcode_lock_on_off)).performClick();
        // The on/off preference starts the generator for a result; the test captures that intent
        // and builds the generator from it.
        Intent generate = shadowOf(activity).getNextStartedActivityForResult().intent;

        GeneratePasscodeActivity generator = Robolectric.buildActivity(GeneratePasscodeActivity.class, generate).setup().get();
        type(generator.findViewById(R.id.et_passcode), "1234");
        // Confirming 5678 against 1234 must leave the generator open and show the not-match title.
        type(generator.findViewById(R.id.et_confirm_passcode), "5678");
        assertFalse(generator.isFinishing());
        assertEquals(activity.getString(R.string.minibca_passcode_not_match),
                ((TextView) generator.findViewById(R.id.tv_set_new_passcode_title)).getText().toString());
        // The test expects the confirmation field to take four fresh digits after a mismatch; a
        // matching 1234 then finishes the generator.
        type(generator.findViewById(R.id.et_confirm_passcode), "1234");
        assertTrue(generator.isFinishing());

        // Hands the generator's result back by hand; only after this does settings report the lock
        // on with code 1234.
        shadowOf(activity).receiveResult(generate, shadowOf(generator).getResultCode(), shadowOf(generator).getResultIntent());
        assertTrue(settings.isPasscodeLockOn());
        assertEquals("1234", settings.getPasscodeLock());
        // After leaving the passcode screen, the settings summary must read "on" instead of the
        // earlier "off".
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.minibca_on), lock.getSummary());
    }

    /** Types the digits on the keypad, each key found by the digit it shows. */
    private static void press(EnterPasscodeActivity lock, String digits) {
        // Each digit is searched from the content root, so a key is found however the keypad
        // layout nests it.
        for (char digit : digits.toCharArray()) {
            tap(showing(lock.findViewById(android.R.id.content), String.valueOf(digit)));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, in child order;
     * returns null when none matches.
     */
    private static View showing(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Sends the app to the background and brings it back; returns the activity it started, if any. */
    private Intent backgroundAndBack(ActivityController<MainActivity> main) {
        // Clearing queued starts first means the returned intent can only come from this round
        // trip; null means nothing was started.
        shadowOf(app).clearNextStartedActivities();
        main.pause().stop();
        // The trim level the platform sends when the UI is hidden, delivered by the test between
        // stop and restart.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        main.restart().start().resume();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void returningToForegroundAsksForCodeUntilLockIsOff() {
        settings.setPasscodeLockOn(true);
        settings.setPasscodeLock("1234");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        Intent prompt = backgroundAndBack(main);
        assertEquals(EnterPasscodeActivity.class.getName(), prompt.getComponent().getClassName());
        // Because the default is true, this only passes if the prompt explicitly says it cannot be
        // cancelled.
        assertFalse(prompt.getBooleanExtra(PasscodeLockFragment.KEY_IS_CANCELABLE, true));
        EnterPasscodeActivity lock = Robolectric.buildActivity(EnterPasscodeActivity.class, prompt).setup().get();
        // The wrong code 1111 must keep the prompt open with the try-again title.
        press(lock, "1111");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.minibca_try_again),
                ((TextView) lock.findViewById(R.id.tv_enter_passcode_title)).getText().toString());
        press(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra(PasscodeLockFragment.KEY_PASSCODE_VERIFY_RESULT, false));

        // the screen turned on after the system ran low on memory asks again
        app.onLowMemory();
        // Clears queued starts so that only the screen-on broadcast can start the prompt; idling
        // the looper lets the receivers run.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnterPasscodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.setPasscodeLockOn(false);
        // With the lock turned off, the same round trip starts no activity.
        assertNull(backgroundAndBack(main));
    }

    @Test
    public void tenWrongCodesSignOutAndFinishMainActivity() {
        // Only the code is set, not the on flag, and the prompt is built without an intent.
        settings.setPasscodeLock("1234");
        EnterPasscodeActivity lock = Robolectric.buildActivity(EnterPasscodeActivity.class).setup().get();
        // Ten entries of 0000, four key taps each.
        for (int i = 0; i < 10; i++) {
            press(lock, "0000");
        }
        // Idling shows the dialog, and its positive button is confirmed before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The extra asks MainActivity to finish.
        assertTrue(home.getBooleanExtra(MainActivity.KEY_REQUEST_FINISH, false));
    }
}
