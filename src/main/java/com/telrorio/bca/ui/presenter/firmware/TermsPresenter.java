package com.telrorio.bca.ui.presenter.firmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrorio.bca.ui.contract.ListContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.settings.OpensourceLicensesActivity;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.emp.EmpActivityType;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

/**
 * Presenter for a list screen. attachHost must run first, because openTerms, openLicenses and
 * checkForUpdate use navigator or view, which are only set there.
 */
public class TermsPresenter implements ListContract.ListScreen {

    WellnessManager2 userInfoManager;
    AppUpdateChecker updateStore;
    AppUpdateChecker updateDialog;
    NetworkErrorHandler networkErrorHandler;
    MainActivity activity;

    ListContract.ListHost view = null;
    ActivityNavigator navigator = null;
    private Activity hostActivity = null;

    /**
     * Package-private: instances come from TermsPresenterFactory, which fills the fields through
     * TermsPresenterMembersInjector.
     */
    TermsPresenter() {
    }

    @Override
    public void openTerms() {
        navigator.launchEmpActivity(EmpActivityType.JOIN_TERMS, null);
    }

    @Override
    public void openLicenses() {
        Intent i = new Intent(activity, OpensourceLicensesActivity.class);
        navigator.startActivityForResult(i, ActivityNavigator.defaultRequestCode);
    }

    @Override
    public void attachHost(ListContract.ListHost host, ActivityNavigator navigator) {
        this.view = host;
        this.navigator = navigator;
        hostActivity = null;

        // A null host only stores the references. The list is not set up and no listener is
        // set, so hostActivity stays null. The check itself starts in checkForUpdate, once the
        // host's row is bound.
        if (view != null) {
            hostActivity = view.getActivity();
            setupList();
            updateStore.setOnUpdateStateListener(updateState -> {
                // The result can arrive after attachHost was called again with a null host; it is
                // dropped then.
                if (view == null)
                    return;

                view.showUpdate(updateState);
            });
        }
    }

    /**
     * Removes the list padding and adds a divider decoration that only changes the first row. The
     * padding is reset even when there is no context to build the decoration.
     */
    private void setupList() {
        RecyclerView rv = view.getListView();
        if (rv == null)
            return;

        rv.setPadding(0, 0, 0, 0);
        Context context = view.getContext();
        if (context == null)
            return;
        // Index 0 puts this decoration ahead of any already on the list. Its offsets are never
        // changed, so it adds no spacing.
        rv.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    //the first item is not clickable
                    view.setClickable(false);
                }
                if (pos == 0) {
                    RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
                    if (vh instanceof PreferenceViewHolder) {
                        //disable divider under the first preference
                        ((PreferenceViewHolder) vh).setDividerAllowedBelow(false);
                    }
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            } //draws nothing
        }, 0);
    }

    @Override
    public void checkForUpdate() {
        // Asks the server again on every call (the row bound, Retry). Its pending message is
        // shown once and then cleared. This needs an attached view.
        updateStore.checkForUpdate();
        String res = updateStore.getPendingMessage();

        if (res != null) {
            view.showMessage(res);
            updateStore.clearPendingMessage();
        }
    }

    @Override
    public void startUpdate() {
        // With no host activity from attachHost, nothing is started.
        if (hostActivity == null)
            return;

        updateStore.startUpdate(hostActivity);
    }
}
