/*
 * Shows the review dashboard as a RecyclerView list plus two empty-state layouts, which
 * selectLayout switches between. onCreate injects the presenter and creates the settings store.
 * onViewCreated resets the dashboard load flags, sets up the list, starts the presenter and
 * registers a local broadcast receiver, which onDestroyView unregisters. Broadcasts,
 * pull-to-refresh and refreshIfEmpty reload by setting the data-loaded flag and calling
 * presenter.onStart. User-setting changes only refresh the profile.
 */
package com.telrorio.bca.ui.view.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.DashboardComponent;
import com.telrorio.bca.di.module.DashboardModule;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.ReviewContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;

import timber.log.Timber;

/**
 * Dashboard screen for the review contract. The presenter drives loading and calls back into
 * selectLayout, hideLoading and the two listener setters.
 */
public final class DashboardFragment extends BaseFragment implements ReviewContract.ReviewView {

    /**
     * Set in onCreate from the hosting activity's application and returned by getApp.
     */
    BcaApplication application;

    /**
     * Written by DashboardFragmentMembersInjector during the component injection in onCreate; it
     * is not private, so that injector in the same package can assign it.
     */
    protected ReviewContract.Presenter presenter;

    public static String TAG = "DashboardFragment";

    /**
     * Holds the dashboard load flags; onViewCreated resets them and every reload path sets
     * data-loaded to true first.
     */
    AppSettings dataState;

    /**
     * Assigned only when onCreate runs without saved state.
     */
    protected MainActivity activity;

    @BindView(R.id.rvlist_dashboard)
    RecyclerView mDashboardListView;

    @BindView(R.id.dashboard_no_item_layout)
    LinearLayout mNoItemLayout;

    @BindView(R.id.dashboard_no_record_layout)
    LinearLayout mNoRecordLayout;

    @BindView(R.id.dashboard_no_item_add_btn)
    Button mNoItemAddBtn;

    @BindView(R.id.dashboard_no_record_start_btn)
    Button mRecordStartBtn;

    @BindView(R.id.dashboard_no_record_subtitle)
    TextView mTvNoRecordSubTitle;

    @BindView(R.id.layout_dashboard_main_refresh)
    SwipeRefreshLayout mRefreshLayout;

    // Logs instead of crashing when an IndexOutOfBoundsException occurs during layout.
    private static class SafeLinearLayoutManager extends LinearLayoutManager {

        public SafeLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and the activity cast run only on a fresh creation; after a restore, presenter
        // and activity are not assigned here, and onViewCreated's null check on presenter covers
        // that case.
        if (savedInstanceState == null) {
            activity = (MainActivity) getActivity();
            // Builds the component from a module wrapping this fragment and from the activity's
            // component, then inject assigns presenter.
            DashboardComponent.builder()
                    .setModule(new DashboardModule(this))
                    .setComponent(activity.getActivityComponent())
                    .build()
                    .inject(this);
        }

        application = (BcaApplication) getActivity().getApplication();
        dataState = new AppSettings(this.getContext());

    }

    @Override
    public BcaApplication getApp() {
        return application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view starts with data-loaded false and first-time true, so the onStart call
        // below is the only start in this code that sees data-loaded false.
        dataState.setDashboardDataLoaded(false);
        dataState.setDashboardFirstTimeLoaded(true);
        Log.i("TEST_DASHBOARD2", String.format("dataLoad : %b, firstTimeLoad : %b", dataState.isDashboardDataLoaded(), dataState.isDashboardFirstTimeLoaded()));

        mDashboardListView.setHasFixedSize(true);
        // The custom manager logs an index error during layout instead of letting it crash the
        // list.
        mDashboardListView.setLayoutManager(new SafeLinearLayoutManager(getActivity()));

        setHomeEnabled(false);

        setLoading(true);

        if (presenter != null) {
            presenter.onStart();
        } else {
            timber.log.Timber.v("[onViewCreated] mPresenter is null");
        }

        // The receiver handles all seven actions and stays registered until onDestroyView, one
        // registration per created view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UserSettingChange");
        filter.addAction("DashBoardReArrange");
        filter.addAction("HistoryListChange");
        filter.addAction("UnitSettingChange");
        filter.addAction("ImportDataChange");
        filter.addAction("GoalSettingChange");
        filter.addAction("HistoryListDelete");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uiReceiver, filter);

        // The subtitle fills the no-suggestions template with the app name; String.format ignores
        // arguments beyond those the template uses.
        if (true == "ko".equals(LocaleUtils.getLocale(getActivity()).getLanguage())) {
            mTvNoRecordSubTitle.setText(String.format(getActivity().getResources().getString(R.string.minibca_no_suggestions), getActivity().getResources().getString(R.string.app_name)));
        } else if ("en".equals(LocaleUtils.getLocale(getActivity()).getLanguage())) {
            mTvNoRecordSubTitle.setText(String.format(getActivity().getResources().getString(R.string.minibca_no_suggestions), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.app_name)));
        } else {
            mTvNoRecordSubTitle.setText(String.format(getActivity().getResources().getString(R.string.minibca_no_suggestions), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.app_name)));
        }

        // Pull-to-refresh reloads only while the list is on screen; when the list is hidden
        // nothing reloads, and only selectLayout turns the spinner off.
        mRefreshLayout.setOnRefreshListener(() -> {
            if (mDashboardListView.isShown()) {
                dataState.setDashboardDataLoaded(true);
                presenter.onStart();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to the presenter unfiltered.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver uiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Action names are matched ignoring case; these five actions always reload the
            // dashboard.
            if (intent.getAction().equalsIgnoreCase("DashBoardReArrange")
                    || intent.getAction().equalsIgnoreCase("HistoryListChange")
                    || intent.getAction().equalsIgnoreCase("UnitSettingChange")
                    || intent.getAction().equalsIgnoreCase("GoalSettingChange")
                    || intent.getAction().equalsIgnoreCase("HistoryListDelete")) {
                timber.log.Timber.v("[mDashboardUIReceiver] : " + intent.getAction());
                dataState.setDashboardDataLoaded(true);
                presenter.onStart();
            } else if (intent.getAction().equalsIgnoreCase("ImportDataChange")) {
                timber.log.Timber.v("[mDashboardUIReceiver] : " + intent.getAction());
                // An import reloads only when the IsActivity extra is true; a missing extra counts
                // as false.
                boolean isActivity = intent.getBooleanExtra("IsActivity", false);
                if (isActivity) {
                    timber.log.Timber.v("[mDashboardUIReceiver] IsActivity : " + intent.getBooleanExtra("IsActivity", false));
                    dataState.setDashboardDataLoaded(true);
                    presenter.onStart();
                }
            } else if (intent.getAction().equalsIgnoreCase("UserSettingChange")) {
                timber.log.Timber.v("[mDashboardUIReceiver] : " + intent.getAction());
                // A user-setting change refreshes the profile card unless NoUpdate is true. It
                // never reloads the list.
                boolean isNoUpdate = intent.getBooleanExtra("NoUpdate", false);
                if (isNoUpdate) {
                    timber.log.Timber.v("[mDashboardUIReceiver] NoUpdate : " + intent.getBooleanExtra("NoUpdate", false));
                } else {
                    presenter.refreshProfile();
                }
            }
        }
    };

    private void setLoading(boolean loading) {
    }

    @Override
    public void hideLoading() {
        setLoading(false);
    }

    @Override
    public String getTitle() {
        // getResources needs an attached fragment, so a detached fragment gets an empty title
        // instead.
        if (getActivity() != null) {
            String title = getResources().getString(R.string.minibca_dashboard);
            return title;
        } else {
            return "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onViewCreated, so a recreated view registers afresh
        // without the old receiver staying registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uiReceiver);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mDashboardListView;
    }

    @Override
    public void setAddListener(View.OnClickListener listener) {
        // The add listener goes to the start button on the no-records layout.
        mRecordStartBtn.setOnClickListener(listener);
    }

    /**
     * The settings listener goes to the add button on the no-items layout.
     */
    @Override
    public void setSettingsListener(View.OnClickListener listener) {
        mNoItemAddBtn.setOnClickListener(listener);
    }

    /**
     * state is a code, not a number of items. 1 shows the no-items layout, 2 shows the no-records
     * layout and hides the list, and any other value shows only the list.
     */
    @Override
    public void selectLayout(int state) {
        // A call that arrives after the fragment has left its activity returns before touching any
        // view.
        if (this.getActivity() == null) {
            return;
        }

        // Every selectLayout call ends a running pull-to-refresh spinner.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        } else {
            AppLog.debug("[SelectLayout] mRefreshLayout null");
        }

        // 1: no items layout, 2: no records layout
        mNoItemLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        mNoRecordLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

        if(state == 2)
            mDashboardListView.setVisibility(View.GONE);
        else
            mDashboardListView.setVisibility(View.VISIBLE);
    }

    public void refreshIfEmpty() {
        // isShown is true only when this layout and all its ancestors are visible and attached, so
        // the reload runs only while the no-records state is on screen.
        if (mNoRecordLayout.isShown()) {
            dataState.setDashboardDataLoaded(true);
            presenter.onStart();
        }
    }

    @OnClick(R.id.dashboard_no_item_layout)
    public void noItemLayout() {
    }
}
