/*
 * Builds the passcode-lock settings screen and keeps it in step with AppSettings. When a lock is
 * stored, onCreate first sends the user to EnterPasscodeActivity, and the full set of entries
 * (lock switch, change passcode, touch ID switch) is inflated only after onActivityResult sees a
 * verified result. With no lock, onViewCreated leaves just the lock switch. Turning the lock on,
 * or changing the passcode, goes through GeneratePasscodeActivity and back into onActivityResult.
 * The touch ID switch is checked through checkFingerprintAvailability, whose outcome lands in
 * FingerprintResultHandler; that handler's succeeded flag decides whether a passing check only
 * enables the switch or also turns the setting on.
 */
package com.telrorio.bca.ui.view.passcode;

import android.Manifest;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.preference.SwitchPreferenceEx;

import java.util.List;

import timber.log.Timber;

public class PasscodeLockFragment extends BasePreferenceFragment
{
    /**
     * Reasons checkFingerprintAvailability reports through onError. The OS and device errors
     * remove the touch ID entry, while the permission and enrolment errors leave it in place but
     * disable it.
     */
    private enum FingerprintError
    {
        ERROR_FINGERPRINT_NOT_ENROLLED,
        ERROR_DEVICE_NOT_SUPPORT,
        ERROR_OS_NOT_SUPPORT,
        ERROR_PERMISSION_DENIED
    }

    private interface FingerprintCallback
    {
        void onSuccess();
        void onError(FingerprintError error);
    }

    /**
     * Receives the availability result for the touch ID switch. Its succeeded flag is set to true
     * before the check run on setup or refresh, and to false before each check the user starts.
     * The flag is read when the registered listener runs, not when the callback fires.
     */
    public class FingerprintResultHandler implements FingerprintCallback
    {
        private Boolean succeeded = false;

        public void setSucceeded(boolean set)
        {
            succeeded = set;
        }

        @Override
        public void onSuccess()
        {
            if (touchIdSwitchPref == null)
            {
                return;
            }

            // The work is registered as a listener on the preference rather than done here, and
            // each branch posts to a Handler on the thread running the listener. The null check
            // inside the post covers the preference having been removed in between.
            touchIdSwitchPref.setListener(holder ->
            {
                // On a setup check (succeeded true) the switch is only enabled at full alpha,
                // leaving its checked state and the stored setting alone. On a user check (false)
                // the switch is checked and touch ID is stored on; this is the only place it is
                // stored on.
                if (true == succeeded)
                {
                    new Handler().post(() ->
                    {
                        if (touchIdSwitchPref == null)
                        {
                            return;
                        }

                        touchIdSwitchPref.setItemAlpha((float)100.0);
                        touchIdSwitchPref.setEnabled(true);
                    });
                }
                else
                {
                    new Handler().post(() ->
                    {
                        if (touchIdSwitchPref == null)
                        {
                            return;
                        }

                        touchIdSwitchPref.setChecked(true);
                        appSettings.setPasscodeTouchIdOn(true);
                    });
                }
            });
        }

        @Override
        public void onError(FingerprintError error)
        {
            AppLog.d("error :  " + error);
            switch (error)
            {
                case ERROR_OS_NOT_SUPPORT:
                case ERROR_DEVICE_NOT_SUPPORT:
                {
                    // Touch ID cannot work here, so the entry is removed. This also sets
                    // touchIdSwitchPref to null, which makes any later posted work skip.
                    removeTouchIdPreference();
                    break;
                }
                case ERROR_PERMISSION_DENIED:
                case ERROR_FINGERPRINT_NOT_ENROLLED:
                {
                    if (touchIdSwitchPref == null)
                    {
                        return;
                    }

                    // Here fingerprint could still work after a permission grant or an enrolment,
                    // so the entry stays. It is dimmed, disabled, unchecked and stored off, and
                    // refreshTouchIdPreference can rerun the check later.
                    touchIdSwitchPref.setListener(holder ->
                    {
                        new Handler().post(() ->
                        {
                            if (touchIdSwitchPref == null)
                            {
                                return;
                            }

                            touchIdSwitchPref.setItemAlpha((float)20.0);
                            touchIdSwitchPref.setEnabled(false);
                            touchIdSwitchPref.setChecked(false);
                            appSettings.setPasscodeTouchIdOn(false);
                        });
                    });
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }

    /**
     * Request codes passed to launcher.startActivityForResult; onActivityResult tells the enter
     * and generate flows apart by them.
     */
    public static int REQUEST_ENTER_PASSCODE = 8001;
    public static int REQUEST_GENERATE_PASSCODE = 8002;
    /**
     * Intent extra keys. The current passcode, the change flag and the cancelable flag go out in
     * launched intents; the verify result, the generate result and the new passcode string are
     * read back from result data.
     */
    public static String KEY_PASSCODE = "key_passcode";
    public static String KEY_PASSCODE_CHANGE_REQUEST = "key_passcode_change_request";
    public static String KEY_PASSCODE_VERIFY_RESULT = "key_passcode_verify_result";
    public static String KEY_PASSCODE_GENERATE_RESULT = "key_passcode_generate_result";
    public static String KEY_PASSCODE_GENERATED_STRING = "key_passcode_generated_string";
    public static String KEY_IS_CANCELABLE = "key_is_cancelable";

    private static String TAG = "m";

    MainActivity mainActivity;
    /**
     * Set by PasscodeLockFragmentMembersInjector; onCreate reads it at once, so injection must
     * happen before onCreate.
     */
    AppSettings appSettings;

    /**
     * Obtained from getHelper() in the constructor and used to start both passcode activities for
     * a result.
     */
    private ActivityNavigator launcher = null;
    /**
     * Snapshot of isPasscodeLockOn taken in onCreate. It decides whether onViewCreated builds the
     * lock-only screen or leaves the screen empty until verification.
     */
    private boolean passcodeSet = false;
    private SwitchPreferenceEx lockSwitchPref = null;
    /**
     * Null until the full set of entries is added, and null again after removeTouchIdPreference.
     * The handler and refreshTouchIdPreference treat null as a signal to skip work.
     */
    private SwitchPreferenceEx touchIdSwitchPref = null;
    private PasscodeLockFragment.FingerprintResultHandler fingerprintCallback = null;

    public PasscodeLockFragment()
    {
        launcher = getHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        {
            if(Build.VERSION.SDK_INT < 23)
            {
                // Resources.getColor with a theme exists only from API 23, so older versions use
                // the one-argument form.
                result.setBackgroundColor(getResources().getColor(R.color.white_background));
            }
            else
            {
                result.setBackgroundColor(getResources().getColor(R.color.white_background, getActivity().getTheme()));
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Timber.d("onCreate");
        // Preference references are cleared here and rebound by addPasscodePreferences, which runs
        // later once it is known which entries to show.
        lockSwitchPref = null;
        touchIdSwitchPref = null;
        fingerprintCallback = new PasscodeLockFragment.FingerprintResultHandler();
        passcodeSet = appSettings.isPasscodeLockOn();
        // With a lock stored, nothing is shown until the passcode is entered; onActivityResult
        // then builds the screen or pops it. KEY_IS_CANCELABLE lets the user back out, and that
        // comes back as a result without a true verify flag.
        if (true == passcodeSet)
        {
            Intent intent = new Intent(getActivity(), EnterPasscodeActivity.class);
            intent.putExtra(KEY_IS_CANCELABLE, true);
            launcher.startActivityForResult(intent, REQUEST_ENTER_PASSCODE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        View view = getListView();
        if (null != view)
        {
            // Drops the list view's padding so the entries reach the edges.
            view.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Without a stored lock, the XML is inflated whole and the change and touch ID entries are
        // then stripped, leaving only the lock switch. With a lock, the screen stays empty here
        // until verification succeeds.
        if(false == passcodeSet)
        {
            addPasscodePreferences(true);
            removeSecondaryPreferences();
        }
        setHomeEnabled(true);
    }

    @Override
    public void onDestroyView()
    {
        Timber.d("OnDestroyeView");
        super.onDestroyView();
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.minibca_passcode_lock);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }

    @Override
    protected void onBindPreferences()
    {
        Timber.tag(TAG).d("[onBindPreferences]");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(REQUEST_ENTER_PASSCODE == requestCode)
        {
            if(null != data)
            {
                if(true == data.getBooleanExtra(PasscodeLockFragment.KEY_PASSCODE_VERIFY_RESULT, false))
                {
                    // Existing entries are removed before inflating again, so each key appears
                    // only once on the screen.
                    resetPasscodePreferences();
                    addPasscodePreferences(false);
                    return;
                }
            }
            // Verification failed or cancelled: pop back out of the passcode screen
            getActivity().getSupportFragmentManager().popBackStackImmediate("PasscodeLock", 1);
        }
        else if(REQUEST_GENERATE_PASSCODE == requestCode)
        {
            // Without a successful result, including no result data, the checked state set before
            // launching is undone unless a lock is already stored.
            {
                if((null != data)&&(true == data.getBooleanExtra(PasscodeLockFragment.KEY_PASSCODE_GENERATE_RESULT, false)))
                {
                    // The lock flag and the generated string are both stored before the screen is
                    // rebuilt with all entries. A change request also lands here, so it overwrites
                    // the old passcode.
                    appSettings.setPasscodeLockOn(true);
                    appSettings.setPasscodeLock(data.getStringExtra(PasscodeLockFragment.KEY_PASSCODE_GENERATED_STRING));
                    resetPasscodePreferences();
                    addPasscodePreferences(false);
                }
                else
                {
                    if((false == appSettings.isPasscodeLockOn())&&(null != lockSwitchPref)&&(true == lockSwitchPref.getSwitch().isChecked()))
                    {
                        lockSwitchPref.setChecked(false);
                    }
                }
            }
        }
    }

    private void addPasscodePreferences(boolean onlyLockSwitchOn)
    {
        // Inflates the whole settings_passcode XML every time. Passing onlyLockSwitchOn as true
        // only skips wiring the change and touch ID entries; they are still added, so callers
        // remove them afterwards.
        addPreferencesFromResource(R.xml.settings_passcode);
        lockSwitchPref = (SwitchPreferenceEx)findPreference(getString(R.string.pref_key_passcode_lock_on_off));
        // Two paths feed onPasscodeSwitchChanged, whose argument true means turn the lock off: the
        // checked-change listener passes the inverse of the switch state, and the click listener
        // passes the state as read. Example: the switch flips to checked, the listener passes
        // false, and the lock is turned on through GeneratePasscodeActivity.
        lockSwitchPref.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onPasscodeSwitchChanged(!lockSwitchPref.getSwitch().isChecked(),lockSwitchPref.getSwitch()));
        lockSwitchPref.setOnPreferenceClickListener(preference ->
        {
            onPasscodeSwitchChanged(lockSwitchPref.getSwitch().isChecked(),lockSwitchPref.getSwitch());
            return true;
        });

        if(!onlyLockSwitchOn)
        {
            findPreference(getString(R.string.pref_key_passcode_change)).setOnPreferenceClickListener(preference ->
            {
                // Change passcode runs the same generation flow with changeRequest set to true; a
                // successful result overwrites the stored passcode.
                launchGeneratePasscode(true);
                return true;
            });

            touchIdSwitchPref = (SwitchPreferenceEx)findPreference(getString(R.string.pref_key_passcode_touch_id_on_off));
            touchIdSwitchPref.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
            {
                // Toggles made by the user clear succeeded, so a passing check also checks the
                // switch and stores touch ID on.
                fingerprintCallback.setSucceeded(false);
                onTouchIdSwitchChanged(!touchIdSwitchPref.getSwitch().isChecked(), touchIdSwitchPref.getSwitch(),fingerprintCallback);
            });

            touchIdSwitchPref.setOnPreferenceClickListener(preference ->
            {
                fingerprintCallback.setSucceeded(false);
                onTouchIdSwitchChanged(touchIdSwitchPref.getSwitch().isChecked(),touchIdSwitchPref.getSwitch(),fingerprintCallback);
                return true;
            });

            // The setup check runs with succeeded set to true, so a pass only enables the switch
            // and leaves the stored setting as it is.
            fingerprintCallback.setSucceeded(true);
            checkFingerprintAvailability(fingerprintCallback);
        }
    }

    /**
     * Reruns the setup availability check with succeeded set to true. It does nothing when the
     * touch ID entry or the handler is absent.
     */
    public void refreshTouchIdPreference()
    {
        if((null == touchIdSwitchPref)||(null == fingerprintCallback))
        {
            return;
        }

        fingerprintCallback.setSucceeded(true);
        checkFingerprintAvailability(fingerprintCallback);
    }

    /**
     * Removes all three entries; used before the full set is inflated again.
     */
    private void resetPasscodePreferences()
    {
        removeLockPreference();
        removeChangePreference();
        removeTouchIdPreference();
    }

    private void removeSecondaryPreferences()
    {
        removeChangePreference();
        removeTouchIdPreference();
    }

    private void removeLockPreference()
    {
        SwitchPreferenceEx pref = (SwitchPreferenceEx)findPreference(getString(R.string.pref_key_passcode_lock_on_off));
        if(null != pref)
        {
            // release() is called before removal. Clearing the field afterwards lets queued
            // Handler work see that the entry is gone.
            pref.release();
            getPreferenceScreen().removePreference(pref);
            lockSwitchPref = null;
        }
    }

    private void removeTouchIdPreference()
    {
        // The entry is looked up by key rather than through the field, so removal also works on
        // the lock-only screen, where touchIdSwitchPref was never set.
        SwitchPreferenceEx pref = (SwitchPreferenceEx)findPreference(getString(R.string.pref_key_passcode_touch_id_on_off));
        if(null != pref)
        {
            pref.release();
            getPreferenceScreen().removePreference(pref);
            touchIdSwitchPref = null;
        }
    }

    private void removeChangePreference()
    {
        Preference pref = findPreference(getString(R.string.pref_key_passcode_change));
        if(null != pref)
        {
            getPreferenceScreen().removePreference(pref);
        }
    }

    /**
     * isChecked true means the switch was on, so it is unchecked and stored off right away.
     * Otherwise the switch is shown checked, but the setting is stored on only if the availability
     * check succeeds; a permission or enrolment error unchecks it again.
     */
    private void onTouchIdSwitchChanged(boolean isChecked, Switch switchView, PasscodeLockFragment.FingerprintCallback callback)
    {
        if(true == isChecked)
        {
            touchIdSwitchPref.setChecked(false);
            appSettings.setPasscodeTouchIdOn(false);
        }
        else
        {
            touchIdSwitchPref.setChecked(true);
            checkFingerprintAvailability(callback);
        }
    }

    private void checkFingerprintAvailability(FingerprintCallback callback)
    {
        // FingerprintManager exists only from API 23, so older versions report
        // ERROR_OS_NOT_SUPPORT and lose the entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // When isRequestOngoing() returns true, no callback fires, so the switch keeps whatever state it
            // already has.
            if (true == Dexter.isRequestOngoing())
            {
                return;
            }

            // Requests USE_FINGERPRINT through Dexter. The result arrives asynchronously, so the
            // callback can run after the screen has changed.
            Dexter.checkPermissions(new MultiplePermissionsListener()
            {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport response)
                {
                    if(response.areAllPermissionsGranted())
                    {
                        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
                        // Hardware is checked before enrolment, so a device without a sensor is
                        // reported as unsupported, never as not enrolled.
                        if ((null == manager)||(!manager.isHardwareDetected()))
                        {
                            callback.onError(PasscodeLockFragment.FingerprintError.ERROR_DEVICE_NOT_SUPPORT);
                        }
                        else if (!manager.hasEnrolledFingerprints())
                        {
                            callback.onError(PasscodeLockFragment.FingerprintError.ERROR_FINGERPRINT_NOT_ENROLLED);
                        }
                        else
                        {
                            callback.onSuccess();
                        }
                    }
                    else
                    {
                        callback.onError(FingerprintError.ERROR_PERMISSION_DENIED);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown( List<PermissionRequest> permission, PermissionToken token )
                {
                    // The request goes on without showing any rationale UI.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.USE_FINGERPRINT);
        }
        else
        {
            callback.onError(PasscodeLockFragment.FingerprintError.ERROR_OS_NOT_SUPPORT);
        }
    }

    private void onPasscodeSwitchChanged(boolean isChecked, Switch switchView)
    {
        if(true == isChecked)
        {
            // Turning the lock off clears the lock flag, the touch ID flag and the stored passcode
            // together, then removes the change and touch ID entries.
            lockSwitchPref.setChecked(false);
            appSettings.setPasscodeLockOn(false);
            appSettings.setPasscodeTouchIdOn(false);
            appSettings.setPasscodeLock("");
            removeSecondaryPreferences();
        }
        else
        {
            // The switch is shown checked before generation starts. The lock is stored only on a
            // successful result, and onActivityResult unchecks the switch otherwise.
            lockSwitchPref.setChecked(true);
            launchGeneratePasscode(false);
        }
    }

    private void launchGeneratePasscode(boolean changeRequest)
    {
        Intent intent = new Intent(getActivity(), GeneratePasscodeActivity.class);
        // The stored passcode goes out with the request; the result comes back under
        // REQUEST_GENERATE_PASSCODE.
        intent.putExtra(KEY_PASSCODE,appSettings.getPasscodeLock());
        intent.putExtra(KEY_PASSCODE_CHANGE_REQUEST,changeRequest);
        launcher.startActivityForResult(intent,REQUEST_GENERATE_PASSCODE);
    }
}
