/*
 * Runs a short-lived screen showing only a progress bar that asks the user to authorize either
 * Google Fit or Fitbit and reports the outcome to the caller. onCreate sets up the layout, view
 * binding and dependency injection, then picks the provider from the request index extra; the
 * provider's callback ends the screen through finishWithResult, either directly or after an error
 * dialog. Results of the provider's sign-in screens come back through onActivityResult, which
 * forwards them to both clients. Injected fields stay null when the activity is re-created from
 * saved state, because onCreate returns before injecting.
 */
package com.telrorio.bca.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.ImportDataRequestComponent;
import com.telrorio.bca.di.module.ImportDataRequestModule;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import timber.log.Timber;

public class ImportDataRequestActivity extends AppCompatActivity {
    private static String TAG = "ImportDataRequestActivity";


    /**
     * Set by the injector during onCreate, like the fields below; null before that and in a
     * re-created instance.
     */
    WellnessManager2 wellnessManager;

    GoogleFitManager googleFitManager;

    FitbitClient fitbitManager;

    Context context;

    Activity activity;

    AppSettings userSettings;

    PasscodeLockMonitor sessionManager;



    @BindView(R.id.main_progressbar)
    ProgressBar progressBar;

    /**
     * Stays null when onCreate returns early, which is why onDestroy checks it.
     */
    Unbinder unbinder = null;

    ImportDataType mImportDataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; on API level O the orientation is left unspecified, and on
        // every other level it is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onCreate(savedInstanceState);
        // A re-created instance does no setup and stays open without starting a provider request;
        // onActivityResult then reports failure for it.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }
        setContentView(R.layout.activity_import_data_request);

        unbinder = ButterKnife.bind(this);
        showProgressBar();

        BcaApplication app = (BcaApplication) this.getApplication();
        // Injection must come before the switch below, which calls the injected managers.
        ImportDataRequestComponent.builder()
                .setModule(new ImportDataRequestModule(this))
                .setComponent(app.getComponent(app))
                .build()
                .inject(this);


        Intent intent = getIntent();
        mImportDataType = (ImportDataType)intent.getSerializableExtra("import_data_type");
        AppLog.d("mImportDataType = " + mImportDataType);
        if(intent != null) {
            // A missing extra gives 0, which falls to the default branch and finishes without
            // setting a result.
            final int requestIndex = intent.getIntExtra("key_request_index", 0);
            switch(requestIndex) {
                case 1:
                case 2:
                    requestGoogleFitAuthority();
                    break;
                case 3:
                case 4:
                    requestFitbitAuthority();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * Skips super, so the view hierarchy state is not written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) unbinder.unbind();
    }

    /**
     * isShown is also false when an ancestor is hidden; only the bar's own visibility is changed
     * here.
     */
    private void showProgressBar() {
        if(progressBar != null && !progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void requestFitbitAuthority() {
        fitbitManager.authorize(ImportDataRequestActivity.this, new FitbitClient.AuthListener() {
            @Override
            public void onSuccess(String accessToken, String refreshToken) {
                AppLog.d("[requestFitbitAuthority:onSuccess]");
                finishWithResult(true);
            }

            @Override
            public void onCancel() {
                AppLog.d("[requestFitbitAuthority:Cancel]");
                finishWithResult(false);
            }

            @Override
            public void onError(FitbitClient.AuthError errorType, String errorMsg) {
                AppLog.d("[requestFitbitAuthority:onFail] errorType: "
                        + errorType + ", errorMsg: " + errorMsg);
                String msg = null;
                // Only a network error gets a dialog; any other error ends at once with a false
                // result.
                switch(errorType) {
                    case NETWROK_ERROR:
                        msg = String.format(getString(R.string.minibca_network_unavailable_and_retry));
                        break;
                    default:
                        break;
                }

                if(msg != null) {
                    showErrorDialog(msg, false);
                } else {
                    finishWithResult(false);
                }
            }
        });
    }

    private void requestGoogleFitAuthority() {
        googleFitManager.signIn(ImportDataRequestActivity.this, (resultCode, data, errorcode) -> {
            if(resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                AppLog.d("[requestGoogleFitAuthority:SUCCEEDED]");
                // Both branches disconnect the Google Fit client before finishing.
                googleFitManager.disconnect();
                finishWithResult(true);
            } else{
                googleFitManager.disconnect();
                AppLog.d("[requestGoogleFitAuthority:ERROR] errCode: " + errorcode);
                String msg = null;
                switch(errorcode) {
                    // Error codes 5 and 12500 share the connect-and-retry message, 7 gets the
                    // network message, and any other code finishes at once with false.
                    case 5:
                    case 12500:
                        msg = String.format(getString(R.string.minibca_unable_connect_and_retry), "Google Fit");
                        break;
                    case 7:
                        msg = String.format(getString(R.string.minibca_network_unavailable_and_retry));
                        break;
                    default:
                        break;
                }

                if(msg != null) {
                    showErrorDialog(msg, false);
                } else {
                    finishWithResult(false);
                }
            }
        });
    }

    /**
     * Builds the dialog on the UI thread through the injected activity; the OK button finishes
     * with the given flag, and both callers pass false, so every error path reports failure.
     */
    private void showErrorDialog(String message, boolean finish) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImportDataRequestActivity.this);
            builder.setMessage(message);
            builder.setIcon(null);
            builder.setPositiveButton(getString(R.string.minibca_ok),
                (dialog, id) -> {
                    dialog.cancel();
                    finishWithResult(finish);
                }
            );
            builder.show();
        });
    }

    /**
     * Only calls super; getIntent keeps returning the intent that started this instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Sets result code 9999 with a boolean extra restore_prev_sel, true only after a successful
     * authorization, then closes the screen.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("restore_prev_sel", result);
        setResult(9999, intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.d("[OnActivityResult]");
        AppLog.d("requestCode = " + requestCode + ", resultCode = " + resultCode);

        // A re-created instance skipped injection and has no pending request, so it reports failure.
        if (sessionManager == null || fitbitManager == null || googleFitManager == null) {
            finishWithResult(false);
            return;
        }

        // Marks the passcode prompt to be skipped, then passes every result to both clients
        // unchanged, whichever of them started the request.
        sessionManager.setSkipPasscodePrompt(true);

        // for Fitbit
        fitbitManager.onActivityResult(requestCode, resultCode, data);

        // for Google Fit
        googleFitManager.onActivityResult(requestCode, resultCode, data);
    }
}
