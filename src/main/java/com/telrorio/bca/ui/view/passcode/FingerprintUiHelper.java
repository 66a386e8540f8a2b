/*
 * Drives one fingerprint authentication session and mirrors its state in an icon and a status
 * text. startListening starts the platform authenticate call with a fresh CancellationSignal, and
 * stopListening cancels it while marking the cancel as intentional. Platform results come back
 * through the overridden callbacks. A failed match shows an error that reverts to the hint after
 * 1600 ms. A match shows the success state and calls Callback.onSuccess after 1300 ms. An error
 * that is not from our own cancel calls Callback.onError after 1600 ms.
 */
package com.telrorio.bca.ui.view.passcode;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.bca.R;

public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Interface for custom callback to be invoked by {@link FingerprintUiHelper}.
     */
    public interface Callback {

        void onSuccess();

        void onError();
    }

    private final FingerprintManager fingerprintManager;

    private final ImageView iconView;

    private final TextView statusView;

    private final Callback callback;

    private CancellationSignal cancellationSignal = null;

    /**
     * Set by stopListening so an error reported after our own cancel never reaches
     * Callback.onError; reset to false for each new session.
     */
    private boolean cancelled = false;

    private Context context = null;

    /**
     * Restores the hint colour, the touch-sensor text and the default icon; showError posts it on
     * the status view, and success removes it again.
     */
    private Runnable resetHintRunnable = new Runnable() {

        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(R.color.fingerprint_hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.minibca_touch_sensor));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    public FingerprintUiHelper(Context context, FingerprintManager fingerprintManager,
                               ImageView icon, TextView errorTextView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.context = context;
        this.iconView = icon;
        this.statusView = errorTextView;
        this.callback = callback;
    }

    public boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Does nothing when no sensor or no enrolled finger is present, so no signal is created
        // and stopListening stays a no-op.
        if (!isFingerprintAvailable()) {
            return;
        }

        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        if (!cancelled) {
            iconView.postDelayed(() -> callback.onError(), 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationFailed() {
        // A non-matching touch only shows an error; the platform keeps listening, and no Callback
        // method is called.
        showError(iconView.getResources().getString(R.string.minibca_fingerprint_no_recognized_and_retry));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels a pending hint reset so it cannot overwrite the success state during the 1300 ms
        // before onSuccess.
        statusView.removeCallbacks(resetHintRunnable);

        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(statusView.getResources().getColor(R.color.fingerprint_success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.lit_fingerprint_success));
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }, 1300);
    }

    private void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(R.color.fingerprint_warning_color, null));
        // Removing before posting keeps at most one reset pending, so repeated failures restart
        // the 1600 ms wait instead of queuing several resets.
        statusView.removeCallbacks(resetHintRunnable);
        statusView.postDelayed(resetHintRunnable, 1600);
    }
}
