/*
 * Shows a four-digit passcode keypad that unlocks the app and can offer fingerprint authentication
 * in a dialog first. onCreate injects dependencies, binds views, loads the stored passcode and
 * reads from the launching intent whether the screen may be cancelled; onNewIntent repeats that
 * last step. Each key tap goes through onClick, which edits the typed digits, redraws the dots
 * through updatePasscodeDots and checks the code once four digits are present. A matching passcode
 * and a successful fingerprint result both end in finishWithSuccess, which clears the lock flag
 * and returns a result, while reaching the failure limit unlinks the account and forces a logout
 * dialog.
 */
package com.telrorio.bca.ui.view.passcode;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.PasscodeComponent;
import com.telrorio.bca.di.module.ActivityModule2;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BackPressHandler;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.KeyValueStore;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import timber.log.Timber;

public class EnterPasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EnterPasscodeActivity";

    /**
     * Number of wrong four-digit entries after which the account is unlinked; each instance copies
     * it into maxFailedAttempts.
     */
    private static int MAX_FAILED_ATTEMPTS = 10;

    /**
     * The fingerprint dialog reports through this; true ends the screen as a correct passcode
     * would, false leaves the user on the keypad.
     */
    public interface AuthResultCallback {
        void onResult(boolean result);
    }

    @BindView(R.id.ib_passcode_0)
    ImageButton mImgBtnPasscode0;
    @BindView(R.id.ib_passcode_1)
    ImageButton mImgBtnPasscode1;
    @BindView(R.id.ib_passcode_2)
    ImageButton mImgBtnPasscode2;
    @BindView(R.id.ib_passcode_3)
    ImageButton mImgBtnPasscode3;
    @BindView(R.id.ib_passcode_4)
    ImageButton mImgBtnPasscode4;
    @BindView(R.id.ib_passcode_5)
    ImageButton mImgBtnPasscode5;
    @BindView(R.id.ib_passcode_6)
    ImageButton mImgBtnPasscode6;
    @BindView(R.id.ib_passcode_7)
    ImageButton mImgBtnPasscode7;
    @BindView(R.id.ib_passcode_8)
    ImageButton mImgBtnPasscode8;
    @BindView(R.id.ib_passcode_9)
    ImageButton mImgBtnPasscode9;
    @BindView(R.id.ib_passcode_back)
    ImageButton mImgBtnPasscodeBack;

    @BindView(R.id.view_passcode_first_no)
    ImageView mFirstNo;
    @BindView(R.id.view_passcode_second_no)
    ImageView mSeconeNo;
    @BindView(R.id.view_passcode_third_no)
    ImageView mThridNo;
    @BindView(R.id.view_passcode_forth_no)
    ImageView mForthNo;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.tv_enter_passcode_title)
    TextView mEnterPasscodeTitle;
    @BindView(R.id.tv_enter_passcode_sub_title)
    TextView mEnterPasscodeSubTitle;
    @BindView(R.id.layout_entered_passcode_parent)
    LinearLayout mLayoutEnteredPasscodeParent;

    /**
     * Lock flag set active when the screen is shown as non-cancellable and cleared only in
     * finishWithSuccess.
     */
    @Inject
    PasscodeLockMonitor lockStateStore;
    /**
     * Supplies the key and cipher for fingerprint authentication; onStart calls initKey before
     * showFingerprintDialog reads getCipher and isKeyValid.
     */
    @Inject
    KeyValueStore fingerprintAuthenticator;
    @Inject
    FingerprintDialogFragment fingerprintDialog;
    @Inject
    AppSettings securityPreferences;
    @Inject
    ActivityNavigator navigator;
    @Inject
    WellnessManager2 wellnessManager;

    private String fingerprintFragmentTag = "fingerpirnt_fragment";
    private Unbinder unbinder = null;
    /**
     * Loaded once in onCreate and compared as a whole string with enteredPasscode only when four
     * digits have been typed.
     */
    private String savedPasscode = "";
    /**
     * Digits typed so far; it is cleared on a mismatch, and the back key removes its last
     * character.
     */
    private String enteredPasscode = "";
    private boolean fingerprintEnabled = false;
    private int maxFailedAttempts = MAX_FAILED_ATTEMPTS;
    /**
     * Counts mismatches for this activity instance only; it is not saved, so a new instance starts
     * again at zero.
     */
    private int failedAttempts = 0;
    /**
     * True only when the launching intent asked for a cancellable screen; it controls the cancel
     * label, runCancel and the back key.
     */
    private boolean cancelAllowed = false;
    private boolean unusedFlag = false;

    private Vibrator vibrator = null;

    private BackPressHandler backPressHandler = new BackPressHandler(this);

    private final BroadcastReceiver lockoutResetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.server.fingerprint.ACTION_LOCKOUT_RESET".equals(intent.getAction())) {
                Timber.v("[onReceive] ACTION_LOCKOUT_RESET");
            }
        }
    };

    /**
     * On failure restores the passcode prompt and explains in the subtitle that biometric unlock
     * could not be used.
     */
    private final AuthResultCallback authResultCallback = (result) -> {
        if (true == result) {
            finishWithSuccess();
        } else {
            mEnterPasscodeTitle.setText(getString(R.string.minibca_enter_passcode));
            mEnterPasscodeSubTitle.setVisibility(View.VISIBLE);
            mEnterPasscodeSubTitle.setText(getString(R.string.minibca_unable_to_use_biometric_and_val));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skip setup when the system recreates the activity.
        if (null != savedInstanceState) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            // Returning here leaves the views unbound and unbinder null, which is why onDestroy
            // checks unbinder before calling unbind.
            return;
        }

        setContentView(R.layout.activity_enter_passcode_activity);
        BcaApplication application = (BcaApplication) getApplication();
        // Injection must finish before securityPreferences and lockStateStore are used further
        // down, since those fields stay null until inject fills them.
        PasscodeComponent.builder()
                .activityModule2(new ActivityModule2(this))
                .appDependencies(application.getComponent(application))
                .build()
                .inject(this);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        failedAttempts = 0;
        // Binding fills the view fields and wires the cancel click; the keypad buttons are then
        // pointed at this activity's onClick by hand.
        unbinder = ButterKnife.bind(this);

        mImgBtnPasscode0.setOnClickListener(this);
        mImgBtnPasscode1.setOnClickListener(this);
        mImgBtnPasscode2.setOnClickListener(this);
        mImgBtnPasscode3.setOnClickListener(this);
        mImgBtnPasscode4.setOnClickListener(this);
        mImgBtnPasscode5.setOnClickListener(this);
        mImgBtnPasscode6.setOnClickListener(this);
        mImgBtnPasscode7.setOnClickListener(this);
        mImgBtnPasscode8.setOnClickListener(this);
        mImgBtnPasscode9.setOnClickListener(this);
        mImgBtnPasscodeBack.setOnClickListener(this);

        savedPasscode = securityPreferences.getPasscodeLock();

        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra defaults to false, so the screen is non-cancellable unless the
            // caller opts in; then the cancel label is hidden and the lock stays marked active
            // until success.
            cancelAllowed = intent.getBooleanExtra(PasscodeLockFragment.KEY_IS_CANCELABLE, false);
            if (false == cancelAllowed) {
                mTvCancel.setVisibility(View.GONE);
                lockStateStore.setPasscodeLockActive(true);
            } else {
                mTvCancel.setVisibility(View.VISIBLE);
            }
        } else {
            mTvCancel.setVisibility(View.GONE);
            cancelAllowed = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance re-reads the cancel flag from the new intent; a null intent keeps the
        // previous setting, whereas onCreate forces non-cancellable.
        if (null != intent) {
            cancelAllowed = intent.getBooleanExtra(PasscodeLockFragment.KEY_IS_CANCELABLE, false);
            if (false == cancelAllowed) {
                mTvCancel.setVisibility(View.GONE);
                lockStateStore.setPasscodeLockActive(true);
            } else {
                mTvCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Example: tapping 1, 2, back, 3 gives "1", "12", "1", "13"; back on an empty string
        // changes nothing. The dots are redrawn before the length check so the fourth dot shows
        // before success or reset.
        switch (view.getId()) {
            case R.id.ib_passcode_0:
                enteredPasscode += "0";
                break;
            case R.id.ib_passcode_1:
                enteredPasscode += "1";
                break;
            case R.id.ib_passcode_2:
                enteredPasscode += "2";
                break;
            case R.id.ib_passcode_3:
                enteredPasscode += "3";
                break;
            case R.id.ib_passcode_4:
                enteredPasscode += "4";
                break;
            case R.id.ib_passcode_5:
                enteredPasscode += "5";
                break;
            case R.id.ib_passcode_6:
                enteredPasscode += "6";
                break;
            case R.id.ib_passcode_7:
                enteredPasscode += "7";
                break;
            case R.id.ib_passcode_8:
                enteredPasscode += "8";
                break;
            case R.id.ib_passcode_9:
                enteredPasscode += "9";
                break;
            case R.id.ib_passcode_back:
                if (1 <= enteredPasscode.length()) {
                    enteredPasscode = enteredPasscode.substring(0, enteredPasscode.length() - 1);
                }
                break;
        }
        updatePasscodeDots();

        // The check runs only at exactly four characters; on a mismatch the entry is cleared so
        // the next tap starts a new code.
        if (4 == enteredPasscode.length()) {
            if (true == savedPasscode.equals(enteredPasscode)) {
                finishWithSuccess();
            } else {
                if (vibrator != null) {
                    // Vibrates for 250 milliseconds and shakes the dot row as feedback for a wrong
                    // code.
                    vibrator.vibrate(250);
                }

                Animation shake = AnimationUtils.loadAnimation(this, R.anim.passcode_lock_fail_twist);
                mLayoutEnteredPasscodeParent.startAnimation(shake);

                mEnterPasscodeTitle.setText(getString(R.string.minibca_try_again));
                mEnterPasscodeSubTitle.setVisibility(View.VISIBLE);
                mEnterPasscodeSubTitle.setText(getString(R.string.minibca_incorrent_passcode));

                enteredPasscode = "";
                failedAttempts++;
                // Redrawing after the reset takes the length-0 branch and empties all four dots.
                updatePasscodeDots();

                // The comparison is equality, so with the default limit the unlink starts on the
                // tenth mismatch; the logout dialog appears only once unlinkAccount calls back.
                if (failedAttempts == maxFailedAttempts) {
                    wellnessManager.unlinkAccount(this, (appContext, activity, unlinked) -> {
                        showLogoutDialog();
                    });
                }
            }
        }
    }

    /**
     * The dialog is non-cancellable and its only button opens MainActivity with CLEAR_TOP and
     * SINGLE_TOP, removing activities above it, plus an extra asking MainActivity to finish.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EnterPasscodeActivity.this);
        builder.setMessage(getString(R.string.minibca_passcode_fail_logout_ane_relogin));
        builder.setIcon(null);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
            Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            homeIntent.putExtra(MainActivity.KEY_REQUEST_FINISH, true);
            navigator.startActivity(homeIntent);
        });
        builder.show();
    }

    /**
     * Only for models whose name contains "LG" does it read the system setting
     * settings_fingerprint_screen_lock, treating a missing value as 0, meaning disabled; every
     * other model counts as allowing fingerprint unlock.
     */
    public boolean isFingerprintScreenLockEnabled() {
        ContentResolver cr = getContentResolver();
        AppLog.log("Build.MODEL = " + Build.MODEL);
        if (Build.MODEL.contains("LG")) {
            boolean isScreenLockEnabled = Settings.System.getInt(cr, "settings_fingerprint_screen_lock", 0) != 0;
            AppLog.d("isFingerPrintScreenLockEnabled  = " + isScreenLockEnabled);
            return isScreenLockEnabled;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // State is deliberately not saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-read on every start, so switching the option in settings takes effect the next time
        // this screen becomes visible.
        fingerprintEnabled = securityPreferences.isPasscodeTouchIdOn();

        // FingerprintManager exists only from API 23, so older devices always stay on the passcode
        // keypad.
        if (true == fingerprintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);

            // All four must hold: the service exists, hardware is present, at least one
            // fingerprint is enrolled and the model-specific screen-lock check passes.
            if (null != fingerprintManager && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints()
                    && isFingerprintScreenLockEnabled()
                    ) {
                fingerprintAuthenticator.initKey();
                mEnterPasscodeTitle.setText(getString(R.string.minibca_enter_passcode));
                mEnterPasscodeSubTitle.setVisibility(View.GONE);
                showFingerprintDialog();
            } else {
                // When fingerprint cannot be used, a dialog left from an earlier start is
                // dismissed; dismissAllowingStateLoss avoids the exception thrown if state was
                // already saved.
                if (null != fingerprintDialog && true == fingerprintDialog.isAdded()) {
                    fingerprintDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On a non-cancellable screen back does not close it; BackPressHandler takes the user to
        // the main activity instead.
        if (true == cancelAllowed) {
            super.onBackPressed();
        } else {
            backPressHandler.goToMainActivity();
        }
    }

    /**
     * Updates incrementally: each length fills the dot at that position and empties the one after
     * it, covering both typing and backspace. Example: going from 3 to 2 digits takes case 2,
     * keeping dot two filled and emptying dot three. Only length 0 resets all four.
     */
    private void updatePasscodeDots() {
        switch (enteredPasscode.length()) {
            case 0:
                mFirstNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                mSeconeNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                mThridNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                mForthNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                break;
            case 1:
                mFirstNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                mSeconeNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                break;
            case 2:
                mSeconeNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                mThridNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                break;
            case 3:
                mThridNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                mForthNo.setImageResource(R.drawable.temp_passcode_input_circle_none);
                break;
            case 4:
                mForthNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                break;
        }
    }

    private void showFingerprintDialog() {
        // Skips a fragment that is already added, since onStart runs again each time the activity
        // returns to the foreground.
        if (true == fingerprintDialog.isAdded()) return;

        fingerprintDialog.setCancelable(false);
        fingerprintDialog.setResultListener(authResultCallback);
        fingerprintDialog.setCryptoObject(new FingerprintManager.CryptoObject(fingerprintAuthenticator.getCipher()));
        // When the key is no longer valid the dialog opens in NEW_FINGERPRINT_ENROLLED mode
        // instead of the normal fingerprint mode.
        if (true == fingerprintAuthenticator.isKeyValid()) {
            fingerprintDialog.setMode(FingerprintDialogFragment.Mode.FINGERPRINT);
        } else {
            fingerprintDialog.setMode(FingerprintDialogFragment.Mode.NEW_FINGERPRINT_ENROLLED);
        }
        fingerprintDialog.show(getSupportFragmentManager(), fingerprintFragmentTag);
    }

    /**
     * Reached through the binder's click listener on the cancel label; it finishes without setting
     * a result, so the caller gets the default result.
     */
    @OnClick void runCancel() {
        if (true == cancelAllowed) {
            finish();
        }
    }

    /**
     * Sends the local HIDE_SPLASH broadcast first; the result code is
     * PasscodeLockFragment.REQUEST_ENTER_PASSCODE rather than RESULT_OK, so the receiver must
     * check for that value together with the KEY_PASSCODE_VERIFY_RESULT extra.
     */
    private void finishWithSuccess() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("bac.intent.action.HIDE_SPLASH"));

        Intent result = new Intent();
        result.putExtra(PasscodeLockFragment.KEY_PASSCODE_VERIFY_RESULT, true);
        setResult(PasscodeLockFragment.REQUEST_ENTER_PASSCODE, result);
        lockStateStore.setPasscodeLockActive(false);
        finish();
    }
}
