/*
 * Shows the terms-of-use screen and lets the user agree or leave. onCreate reads the "FIRST"
 * extra, binds views, injects the presenter and settings through a Dagger component, hides the
 * action bar and asks the presenter to check for a terms update. The presenter answers through
 * setTermsUpdated and setActionBarVisible, which hide or show the layout, open the update dialog
 * and bring back the action bar. Agreeing goes to the presenter, while declining, or cancelling
 * the update dialog, closes the screen through BackPressHandler.
 */
package com.telrorio.bca.ui.view.terms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.DaggerUserTermsComponent;
import com.telrorio.bca.di.module.TermsModule;
import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BackPressHandler;

import timber.log.Timber;

/**
 * Terms-of-use screen. The presenter drives it through ProgressContract.ProgressView, switching
 * between the terms content and the update dialog and showing or hiding the action bar.
 */
public class UserTermsActivity extends AppCompatActivity implements ProgressContract.ProgressView {

    @BindView(R.id.terms_layout)
    RelativeLayout mView;

    /**
     * Set by UserTermsActivityMembersInjector during onCreate, so every presenter call has to come
     * after the inject step.
     */
    ProgressContract.Presenter presenter;

    AppSettings preferenceStore;


    private static String TAG = "UserTermsActivity";
    /**
     * Taken from the "FIRST" extra, which defaults to true when it is absent; it decides what the
     * back button does.
     */
    private boolean isFirstLaunch = true;
    private AlertDialog dialog;
    private AlertDialog updateDialog;
    private ButterKnife butterKnife;
    private ActionBar actionBar;
    private BackPressHandler navigationHelper = new BackPressHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the activity with saved state, this branch skips layout,
        // binding and injection, so the fields assigned below keep their defaults.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
        } else {
            if (getIntent() != null)
                isFirstLaunch = getIntent().getBooleanExtra("FIRST", true);
            setContentView(R.layout.user_terms_info_activity);
            // Binding has to come before checkTermsUpdate, because the presenter's answer through
            // setTermsUpdated changes mView.
            ButterKnife.bind(this);

            BcaApplication app = (BcaApplication) getApplication();

            // Injection fills presenter and preferenceStore, and it has to finish before
            // presenter.checkTermsUpdate below.
            DaggerUserTermsComponent.builder()
                    .termsModule(new TermsModule(this))
                    .applicationComponent(app.getComponent(this))
                    .build()
                    .inject(this);


            // The action bar starts hidden and only reappears through setActionBarVisible(true).
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.ridm_termsofuse_title));
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.hide();
            }

            presenter.checkTermsUpdate();
        }
    }

    @OnClick
    void onDisagreeClick() {
        showAuthorityDialog();
    }

    @OnClick
    void onAgreeClick() {
        presenter.onAgree();
    }

    private void showAuthorityDialog() {
        // A dialog that is still showing is dismissed before the field is replaced, so repeated
        // taps never stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.minibca_authority_popup));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        // OK force-closes the screen with a result, while Cancel dismisses the dialog and leaves
        // the terms on screen.
        builder.setPositiveButton(getString(R.string.minibca_ok), (dialogInterface, id) -> navigationHelper.forceCloseWithResult());
        builder.setNegativeButton(getString(R.string.minibca_cancel), (dialogInterface, id) -> dialog.dismiss());

        dialog = builder.create();
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        // The keyboard and both dialogs are closed before super.onDestroy, so none of them
        // outlives the window.
        hideKeyboard();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        super.onDestroy();

        if (butterKnife != null) {
            ButterKnife.bind(this).unbind();
        }
    }

    private void hideKeyboard() {
        final View view = getCurrentFocus();
        if (null != view) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            // On the first launch, back closes through BackPressHandler with a result; otherwise
            // it is a normal back. With a null intent, back does nothing.
            if (isFirstLaunch) {
                navigationHelper.closeWithResult();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setTermsUpdated(boolean updated) {
        // While the terms are updated, the terms layout is gone and the update dialog asks for
        // acceptance.
        mView.setVisibility(updated ? View.GONE : View.VISIBLE);
        // For example, updated true sets the layout to GONE and opens the update dialog; false
        // shows the layout and opens no dialog.
        if (updated) {
            showUpdateDialog();
        }
    }

    @Override
    public void setActionBarVisible(boolean visible) {
        // Uses the actionBar stored in onCreate.
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    /**
     * Asks the user to accept the updated terms.
     *
     * @return false if there is no activity to show the dialog in, otherwise true
     */
    private boolean showUpdateDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            AppLog.warn("[showDialog] getActivity is null");
            return false;
        }

        // OK shows the action bar and the layout again and reports to the presenter that the
        // latest terms were read and agreed; Cancel force-closes the screen.
        updateDialog = new AlertDialog.Builder(this)
                .setMessage(String.format(getResources().getString(R.string.minibca_update_terms)))
                .setPositiveButton(R.string.minibca_ok,
                        (DialogInterface dialog, int which) -> {
                            setActionBarVisible(true);
                            mView.setVisibility(View.VISIBLE);
                            presenter.setLatestTermsReadAgree(true);
                        })
                .setNegativeButton(R.string.minibca_cancel, (DialogInterface dialog, int which) -> navigationHelper.forceCloseWithResult())
                .setCancelable(false)
                .show();
        // setTermsUpdated ignores this result.
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
