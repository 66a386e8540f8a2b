/*
 * Asks for fine location permission when the user taps the confirm button. A grant hands over to
 * presenter.onDone. A denial shows a rationale dialog, or after a permanent denial a dialog that
 * opens this app's system settings page. Both dialogs share the rationaleDialog field, so at most
 * one is showing. The FIRST intent extra decides whether back closes through BackPressHandler or
 * behaves normally.
 */
package com.telrorio.bca.ui.view.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.UserLocationPermissionComponent;
import com.telrorio.bca.di.module.UserLocationPermissionModule;
import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BackPressHandler;

import timber.log.Timber;

public class UserLocationPermissionActivity extends AppCompatActivity implements ConfirmContract.ConfirmView
{
    private static String TAG = "UserLocationPermissionActivity";

    ConfirmContract.Presenter presenter;
    AppSettings appSettings;

    private ButterKnife unbinder;
    private AlertDialog rationaleDialog;
    /**
     * Read from the FIRST extra, defaulting to true when it is absent; onBackPressed uses it.
     */
    private boolean isFirstLaunch = true;
    private BackPressHandler backPressHandler = new BackPressHandler(this);

    /**
     * Set while a Dexter request is outstanding, so repeated taps do not start another one;
     * cleared in the granted and denied callbacks.
     */
    boolean requestInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A recreated instance returns here, before the layout, view binding and injection steps
        // below run.
        if(null != savedInstanceState)
        {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        if(null != getIntent())
        {
            isFirstLaunch = getIntent().getBooleanExtra("FIRST",true);
        }

        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar)
        {
            actionBar.setTitle(getString(R.string.ridm_permission_title));
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        setContentView(R.layout.user_location_permission_activity);
        // Views are bound after setContentView because the binder requires permission_btn to
        // exist.
        ButterKnife.bind(this);

        BcaApplication application = (BcaApplication)getApplication();
        // Injection fills presenter and appSettings, which the next line and onConfirmClick rely
        // on.
        UserLocationPermissionComponent.builder().setUserLocationPermissionModule(new UserLocationPermissionModule(this))
                .setAppComponent(application.getComponent(this)).build().inject(this);

        // Reaching this screen records that the app's first launch has happened.
        appSettings.setFirstLaunchApp(false);
    }

    @OnClick
    void onConfirmClick()
    {
        if(true == requestInProgress)
        {
            return;
        }

        requestInProgress = true;
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse report) {
                AppLog.trace();
                requestInProgress = false;
                presenter.onDone();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                AppLog.d("response.isPermanentlyDenied() = " + response.isPermanentlyDenied());
                requestInProgress = false;
                // A permanent denial selects the settings dialog; otherwise the rationale dialog
                // is shown.
                if (response.isPermanentlyDenied()) {
                    showSettingsDialog();
                } else {
                    showRationaleDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                AppLog.trace();
                // Continuing without a rationale leads Dexter on to the granted or denied
                // callback, which resets requestInProgress.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void showRationaleDialog()
    {
        // Any dialog already showing is dismissed first, so only the new one is on screen.
        if((null != rationaleDialog)&&(true == rationaleDialog.isShowing()))
        {
            rationaleDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.minibca_authority_popup));
        // The dialog is not cancelable, so the user must pick a button: OK closes the screen
        // through forceCloseWithResult, and Cancel only dismisses.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.minibca_ok), (dialog, which) ->
        {
            backPressHandler.forceCloseWithResult();
        });
        builder.setNegativeButton(getString(R.string.minibca_cancel), (dialog, which) ->
        {
            rationaleDialog.dismiss();
        });

        rationaleDialog = builder.create();
        rationaleDialog.show();
    }

    private void showSettingsDialog()
    {
        if((null != rationaleDialog)&&(true == rationaleDialog.isShowing()))
        {
            rationaleDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.minibca_authority_popup_1));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.minibca_settings), (dialog, which) ->
        {
            // The explicit component targets the system Settings app's installed-app details
            // screen, and the data URI names this package.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            intent.setComponent(cn);
            startActivity(intent);
        });
        builder.setNegativeButton(getString(R.string.minibca_cancel), (dialog, which) ->
        {
            rationaleDialog.dismiss();
        });

        rationaleDialog = builder.create();
        rationaleDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Intentionally does not call super
    }

    @Override
    protected void onDestroy()
    {
        hideKeyboard();
        // A showing dialog is dismissed so its window does not outlive the activity.
        if((null != rationaleDialog)&&(true == rationaleDialog.isShowing()))
        {
            rationaleDialog.dismiss();
        }
        super.onDestroy();
        if (null != unbinder)
        {
            ButterKnife.bind(this).unbind();
        }
    }

    private void hideKeyboard()
    {
        View focusedView = getCurrentFocus();
        if (null != focusedView)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed()
    {
        // With no launching intent, back is ignored.
        if(null == getIntent())
        {
            return;
        }

        if(true == isFirstLaunch)
        {
            // On first launch, back closes through BackPressHandler with a result instead of the
            // default finish.
            backPressHandler.closeWithResult();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * ConfirmContract.ConfirmView asks for an Activity, and this screen supplies itself.
     */
    @Override
    public Activity getActivity()
    {
        return this;
    }
}
