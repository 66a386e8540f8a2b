/*
 * Shows a fingerprint prompt as a retained dialog and reports success or failure to the listener
 * set by setResultListener. onAttach keeps the context, and onCreateView builds a
 * FingerprintUiHelper on the inflated views, closing at once when no usable sensor is found.
 * onStart begins listening and onStop cancels it. The helper calls back onSuccess or onError: if
 * the fragment is resumed, the result is delivered and the dialog dismissed; otherwise it is
 * parked in pendingResult and delivered by the next onResume. The mode is read in onCreateView and
 * onStart, and the crypto object in onStart, so both setters belong before the dialog is shown.
 */
package com.telrorio.bca.ui.view.passcode;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.lifecycle.KeyValueStore;

import timber.log.Timber;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class FingerprintDialogFragment extends AppCompatDialogFragment
        implements TextView.OnEditorActionListener, FingerprintUiHelper.Callback {

    private static final String LOG_TAG = FingerprintDialogFragment.class.getSimpleName();

    /**
     * Outcome waiting for onResume. NONE means nothing is pending, and it is also the only state
     * in which onStart begins listening.
     */
    enum Result {SUCCESS, FAIL, NONE}

    public enum Mode {FINGERPRINT, NEW_FINGERPRINT_ENROLLED}

    private Mode mode = Mode.FINGERPRINT;

    private Button cancelButton = null;

    private View fingerprintContainer = null;

    /**
     * Stays null unless setCryptoObject is called; whatever it holds is handed unchanged to
     * FingerprintUiHelper.startListening in onStart.
     */
    private FingerprintManager.CryptoObject cryptoObject = null;

    private FingerprintUiHelper uiHelper = null;

    /**
     * Captured in onAttach because onCreateView needs it to build the helper and fetch the
     * FingerprintManager; in the fragment lifecycle, onAttach runs before onCreateView.
     */
    private Context context = null;

    private EnterPasscodeActivity.AuthResultCallback resultListener = null;

    private Result pendingResult = Result.NONE;

    /**
     * Package-visible so FingerprintDialogFragmentMembersInjector can assign them. Both are read
     * while the view is built, so injection has to happen before onCreateView.
     */
    KeyValueStore keyValueStore;
    AppSettings lockManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do not create a new Fragment when the Activity is re-created such as orientation changes.
        setRetainInstance(true);

        int style = STYLE_NORMAL;
        int theme = android.R.style.Theme_Material_Light_Dialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.minibca_use_fingerprint_to_unlock));
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(button -> dismiss());

        fingerprintContainer = v.findViewById(R.id.fingerprint_container);

        uiHelper = new FingerprintUiHelper(
                context,
                context.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status),
                this);

        applyModeUi();

        // Without hardware or an enrolled finger, the stored fingerprint-unlock flag is switched
        // off and the dialog closes. No result is sent to the listener in this case.
        if (!uiHelper.isFingerprintAvailable()) {
            lockManager.setPasscodeTouchIdOn(false);
            dismiss();
        }

        return v;
    }

    public void setResultListener(EnterPasscodeActivity.AuthResultCallback listener) {
        resultListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Delivers a result that arrived while the fragment was not resumed, then clears it below
        // so the same result is not sent twice.
        if (Result.SUCCESS == pendingResult) {
            Timber.v("[onResume:processSuccess]");
            dismissWithResult(true);
        } else if (Result.FAIL == pendingResult) {
            Timber.v("[onResume:processFail]");
            dismissWithResult(false);
        } else {
            Timber.v("[onResume:unHandled]");
        }

        pendingResult = Result.NONE;
    }

    /**
     * Sets the mode that decides how the dialog is shown.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiHelper.stopListening();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only FINGERPRINT mode listens here; in NEW_FINGERPRINT_ENROLLED mode the views are shown
        // but this method starts no authentication.
        if (Result.NONE == pendingResult) {
            if (mode == Mode.FINGERPRINT) {
                Timber.v("[onStarted:startListening]");
                uiHelper.startListening(cryptoObject);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Sets the crypto object to be passed in when authenticating with fingerprint.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Applies the current mode to the button and fingerprint views.
     */
    private void applyModeUi() {
        switch (mode) {
            case FINGERPRINT: {
                cancelButton.setText(R.string.minibca_use_passcode_uppercase);
                fingerprintContainer.setVisibility(View.VISIBLE);
                break;
            }
            case NEW_FINGERPRINT_ENROLLED: {
                // Records true under "default_key" each time the view is built in this mode;
                // otherwise the UI matches FINGERPRINT.
                keyValueStore.put("default_key", true);
                cancelButton.setText(R.string.minibca_use_passcode_uppercase);
                fingerprintContainer.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false, so the editor action is never consumed here and the default handling
        // runs.
        return false;
    }

    @Override
    public void onSuccess() {
        // isResumed decides between delivering now and deferring: a success that arrives after
        // onPause is stored and sent by onResume.
        if (true == isResumed()) {
            dismissWithResult(true);
        } else {
            pendingResult = Result.SUCCESS;
        }
    }

    @Override
    public void onError() {
        Timber.v("[onError]");
        if (true == isResumed()) {
            Timber.v("[onError:isResumed:true]");
            dismissWithResult(false);
        } else {
            Timber.v("[onError:isResumed:false]");
            pendingResult = Result.FAIL;
        }
    }

    /**
     * The listener is optional; the dialog is dismissed whether or not one was set.
     */
    private void dismissWithResult(boolean success) {
        if (null != resultListener) {
            resultListener.onResult(success);
        }

        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
