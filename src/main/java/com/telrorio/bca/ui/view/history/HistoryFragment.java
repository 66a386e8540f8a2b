/*
 * Runs the History tab: a details area for the selected user, a two-page pager switched by the
 * snapshot checkbox, a vertical history list with a long-press context menu, and a user list in a
 * collapsible frame. It implements MainView, so the presenter drives it. onCreate injects
 * dependencies and registers a local broadcast receiver. onViewCreated wires the adapters and
 * listeners and then attaches itself to the presenter, which calls back through the show, set and
 * toggle methods. Broadcasts about user, unit and list changes, and about snapshot deletes and
 * updates, become presenter reloads or item changes. positionListener links pager selection to the
 * history list's scroll position.
 */
package com.telrorio.bca.ui.view.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.telrorio.bca.R;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.HistoryComponent;
import com.telrorio.bca.di.module.HistoryModule;
import com.telrorio.bca.list.history.HistoryMainListRecyclerView;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.MainContract.Presenter;
import com.telrorio.bca.ui.contract.MainContract.MainView;
import com.telrorio.bca.ui.presenter.ReportBodyAgePresenter;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * history 탭 뷰 - History_Fragment
 */

public final class HistoryFragment extends BaseFragment implements MainView {
    /**
     * The presenter owns the list data, the selected position, the current user number and
     * loading. Almost every user action here goes through it.
     */
    @Inject Presenter presenter;
    @Inject UserAdapter userAdapter;
    /**
     * The injected instance is replaced in onViewCreated. positionListener scrolls whichever
     * instance the field holds at the time.
     */
    @Inject LinearLayoutManager layoutManager;

    /**
     * Set at the end of onCreate. It is read by getApp and by the feature check in
     * onContextItemSelected.
     */
    BcaApplication app;
    /**
     * Injected host activity, used only to show and hide the tab's progress indicator.
     */
    @Inject MainActivity activity;
    @BindView(R.id.vp_history) ViewPager mViewPager;
    @BindView(R.id.rvlist_history) HistoryMainListRecyclerView mHistoryListView;
    @BindView(R.id.rvlist_history_profile) RecyclerView mUserListView;

    @BindView(R.id.checkbox_enable_snapshot_view) CheckBox mCheckboxEnableSnapshot;
    @BindView(R.id.layout_history_convertview_checkbox) RelativeLayout mCheckboxLayout;

    @BindView(R.id.layout_history_main_refresh) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_history_no_data) LinearLayout mLayoutNoData; /* history(current tab) 리스트 중 검색 데이터 없을 시 표시 */

    @BindView(R.id.inclayout_userinfo) RelativeLayout mLayoutUserDetail;
    @BindView(R.id.inclayout_userinfo_tv_name) TextView mUserName;
    @BindView(R.id.inclayout_userinfo_tv_age_value) TextView mTvAge;
    @BindView(R.id.inclayout_userinfo_tv_gender) TextView mTvGender;
    @BindView(R.id.inclayout_userinfo_ib_button) ImageView mBtnChangeUser;
    @BindView(R.id.inclayout_userinfo_iv_userimage) ImageView mIvUserImage;
    @BindView(R.id.inclayout_userinfo_tv_height_desc) TextView mHight;
    @BindView(R.id.inclayout_userinfo_divider) View mDivider;

    @BindView(R.id.layout_history_user_list) FrameLayout mLayoutHistoryUserChange;
    @BindView(R.id.layout_history_notouch) LinearLayout mLayoutNoTouch;

    /**
     * Callback for the list item position selected in the user adapter(=positionListener)
     */
    private WellnessResultCallback<Integer> positionListener = new WellnessResultCallback<Integer>() {
        @Override
        public void onResult(ResultCode resultCode, Integer result, int requestCode) {
            // Scrolls the history list so the chosen item sits at the top edge with zero offset,
            // then records it as the presenter's selection. For example, a result of 3 brings item
            // 3 to the top and sets the selection to 3.
            layoutManager.scrollToPositionWithOffset(result, 0);
            presenter.setSelectedPosition(result);
        }
    };
    /**
     * Returns the host activity from the base Fragment method, which is null while the fragment is
     * detached.
     */
    @Override public Activity getActivity3() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(HistoryFragment.this.toString());
        // Injection runs only on a fresh create, when there is no saved state. The component is
        // built from the host's activity component, so the cast requires the host to be a
        // MainActivity.
        if (savedInstanceState == null) {
            HistoryComponent.builder()
                    .setModule(new HistoryModule(this))
                    .setComponent(((MainActivity) getActivity()).getActivityComponent())
                    .build()
                    .inject(this);
        }

        // Without this call, onCreateOptionsMenu is not called and the edit item never appears.
        setHasOptionsMenu(true);
        /* 블로드 케스트 리시버 등록 */
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones tested in uiReceiver, where each comparison
        // ignores case.
        filter.addAction("UserSettingChange");
        filter.addAction("HistoryListChange");
        filter.addAction("SnapDelete");
        filter.addAction("UnitSettingChange");
        filter.addAction("SnapUpdate");
        // The matching unregister call is in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uiReceiver, filter);
        // The application must be cast as BcaApplication because getApp and isFeatureEnabled use
        // its type.
        app  = (BcaApplication)getActivity().getApplication();
    }
    @Override public BcaApplication getApp(){
        return app;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the edit action that onOptionsItemSelected passes to presenter.startActionMode.
        inflater.inflate(R.menu.history_menu_default, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item returns presenter.startActionMode() directly and never falls through to
        // super.
        switch (item.getItemId()){
            case R.id.actionbar_btn_history_edit : /* list edit */
                return presenter.startActionMode();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle() {
        // getResources needs an attached fragment, so the title is an empty string while detached.
        if(getActivity() != null) return getResources().getString(R.string.minibca_history);
        else return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment machinery and avoids adding it
        // to the container twice.
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is initialized before any view is wired. attachView at the end of this
        // method comes only after every adapter and listener is in place.
        presenter.initialize();
        /*
         * History 상단 User List
         */
        mViewPager.setOffscreenPageLimit(1);/* View Pager의 View Loading 수 */
        // Page 0 and page 1 of this adapter are chosen by the snapshot checkbox below.
        mViewPager.setAdapter(userAdapter);
        /* CheckBox */
        mCheckboxEnableSnapshot.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The selection is reset to 0 before the mode switch and reload, so the reloaded list
            // starts at its first item. Checking the box gives the tab_02 background, page 1,
            // snapshot mode on, and a reload with true as the last argument. Unchecking gives
            // tab_01 and page 0.
            presenter.setSelectedPosition(0);
            mCheckboxEnableSnapshot.setBackgroundResource(isChecked ? R.drawable.btn_history_tab_02 : R.drawable.btn_history_tab_01);
                mViewPager.setCurrentItem(isChecked ? 1 : 0,true);/* 버튼 애니메이션:animated onPageScrolled, onPageSelected callBack */
                presenter.setSnapshotMode(isChecked);
                presenter.loadUserHistory(presenter.getUserNumber(), null, true);/* History list reload */
        });
        /*
         * History (_) Current list (무한 스크롤)
         */
        layoutManager = new LinearLayoutManager(getActivity());
        mHistoryListView.addOnScrollListener(presenter.createScrollListener(layoutManager)); /* list loading */
        // Long presses on list items open the context menu. onCreateContextMenu casts the menu
        // info to this list's RecyclerContextMenuInfo type.
        registerForContextMenu(mHistoryListView); /* list item longClick, ContextMenu */
        mHistoryListView.setHasFixedSize(true);
        mHistoryListView.setLayoutManager(layoutManager);
        mHistoryListView.setAdapter(presenter.getAdapter());
        new GravitySnapHelper(48)
                .attachToRecyclerView(mHistoryListView);
        mUserListView.setHasFixedSize(true);
        mUserListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The user list in the collapsible frame shows the presenter's header adapter, one item
        // per row with vertical dividers.
        mUserListView.setAdapter(presenter.getHeaderAdapter());
        // The presenter is attached only after all views have adapters, so its callbacks find a
        // fully wired screen.
        presenter.attachView(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        /* Refresh */
        mRefreshLayout.setOnRefreshListener(() -> {
                // A pull-down reloads the current user's history. The spinner keeps running until
                // the presenter calls stopRefreshing.
                presenter.loadUserHistory(presenter.getUserNumber(), null, true);
        });

        // INVISIBLE hides the height text and divider while still reserving their space in the
        // layout, unlike GONE.
        mHight.setVisibility(View.INVISIBLE);
        mDivider.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        getActivity().getMenuInflater().inflate(R.menu.history_context_menu, menu);
        // The cast holds because mHistoryListView is the only view registered for a context menu.
        HistoryMainListRecyclerView.RecyclerContextMenuInfo info = (HistoryMainListRecyclerView.RecyclerContextMenuInfo) menuInfo;
        String marktext      = getResources().getString(R.string.minibca_bookmark);
        String text          = marktext;

        //NOTE ContextMenu 북마크 checked 항목 데이터 처리(/menu/history_context_menu.xml)
        if(presenter.isBookmarked(info.getPosition())) {
            text = getResources().getString(R.string.minibca_unmark);
        }

        // findItem returns null if history_context_menu lacks this id, so the menu resource and
        // this id must stay in step.
        menu.findItem(R.id.menu_history_context_bookmark).setTitle(text);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final HistoryMainListRecyclerView.RecyclerContextMenuInfo info =
                (HistoryMainListRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
        Timber.d(item.getItemId() + ", " + info.getPosition());

        // With the feature disabled, a non-cancelable dialog is shown and false is returned before
        // the switch, so neither bookmark nor delete runs. The OK button only closes the dialog.
        if(!app.isFeatureEnabled()){
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.minibca_network_unavailable_and_retry))
                    .setPositiveButton(getString(R.string.minibca_ok), (dialog, which) -> {
                    }).setCancelable(false)
                    .show();
            return false;
        }

        switch (item.getItemId()) {
            case R.id.menu_history_context_bookmark: /* ContextMenu Bookmark (_s)*/
                // Reads the current state and writes its opposite, so each use toggles the
                // bookmark.
                boolean selected = presenter.isBookmarked(info.getPosition());
                presenter.setBookmarked(info.getPosition(), !selected);
                break;

            case R.id.menu_history_context_delete: /* List item clear */
                // Passes false as the second argument. The SnapDelete broadcast path passes true
                // for the same call.
                presenter.deleteItem(info.getPosition(), false);
                break;

            default: break;
        }
        // Once the feature check passes, any item counts as handled, including ids the switch
        // ignores.
        return true;
    }

    @Override
    public void setUserDetailHidden(boolean hidden) {
        // true hides the user detail, checkbox row and pager; false shows them. The list is then
        // laid out again to fill the freed space.
        int setting = hidden ? View.GONE : View.VISIBLE;
        mLayoutUserDetail.setVisibility(setting);
        mCheckboxLayout.setVisibility(setting);
        mViewPager.setVisibility(setting);
        mHistoryListView.requestLayout();
        mHistoryListView.invalidate();
    }

    @Override
    public void onDestroyView() {
        // Action mode is finished before super, while the views are still bound.
        presenter.finishActionMode();
        super.onDestroyView();
        /* 블로드 케스트 리시버 제거*/
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uiReceiver);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Results reach the presenter only through this forward.
        presenter.onActivityResult(request, result, data);
    }

    /**
     * Swipe & Refresh
     */
    @Override
    public void stopRefreshing() {
        // Calls that arrive after unbind find the field null and return without doing anything.
        if(mRefreshLayout == null) return;
        mRefreshLayout.setRefreshing(false);
    }
    /**
     * Shows or hides the no data layout.
     *
     * @param visible true shows the no data layout, false hides it
     */
    @Override
    public void setNoDataVisible(boolean visible) {
        // Same guard as stopRefreshing for calls that arrive after unbind.
        if(mLayoutNoData == null) return;
        mLayoutNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    @Override
    public void showUserName(String userName) {
        mUserName.setText(userName);/* userName history fragment setup */
    }

    @Override public void showImage(byte[] byteImg, String infoUri) {
        // ImageLoader gets both the raw image bytes and the info URI, and fills mIvUserImage from
        // them.
        ImageLoader.load(getActivity(), byteImg, mIvUserImage, infoUri);
    }

    @Override
    public void toggleUserList() {
        /* User List frame View */
        if (mLayoutHistoryUserChange.isShown()) {
            // isShown is false when the frame or any of its ancestors is hidden. In that case a
            // toggle opens the frame rather than closing it.
            mLayoutHistoryUserChange.setVisibility(View.GONE);
            // The open arrow is shown while the frame is closed, and the close arrow while it is
            // open.
            mBtnChangeUser.setImageResource(R.drawable.expander_open_mtrl);
        } else {
            mLayoutHistoryUserChange.setVisibility(View.VISIBLE);
            mBtnChangeUser.setImageResource(R.drawable.expander_close_mtrl);
        }
    }

    @Override public void closeUserList() {
        // Closes the frame and resets the arrow whatever the current state, unlike toggleUserList.
        mLayoutHistoryUserChange.setVisibility(View.GONE);
        mBtnChangeUser.setImageResource(R.drawable.expander_open_mtrl);
    }

    /**
     * This undoes disableUserChange. setOnClickListener also makes the button clickable again.
     */
    @Override public void setClickListener(View.OnClickListener l) {
        mBtnChangeUser.setAlpha(1.0F);
        mBtnChangeUser.setOnClickListener(l);
    }
    @Override public void setCancelListener(View.OnClickListener l) {
        // Clicking the no-touch layout runs the given cancel listener.
        mLayoutNoTouch.setOnClickListener(l);
    }

    @Override public boolean isUserListShown() {
        // Returns true only when the frame and all of its ancestors are visible.
        return mLayoutHistoryUserChange.isShown();
    }

    public void reloadHistory(){
        // Passes false as the last argument, while the checkbox, refresh and broadcast reloads
        // pass true.
        presenter.loadUserHistory(presenter.getUserNumber(), null, false);
    }

    /**
     * The list loads when the tab is shown; a list already loaded stays as it is.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reloadHistory();
        }
    }
    @Override
    public void showPage(int pos, boolean imageView) {
        userAdapter.showPage(pos, imageView);
        /* load more when the position is near the end of the list */
        if((presenter.getAdapter().getItemCount() >= 10) && (pos > presenter.getAdapter().getItemCount() -  4)) {
            presenter.refresh();
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if(visible){
            // Progress is shown only while the fragment is resumed. The second argument is false
            // while the swipe spinner is active. Hiding happens whatever the fragment's state.
            if(isResumed()){
                activity.showProgress(MainActivity.HISTORY_TAB, !mRefreshLayout.isRefreshing());
            }
        } else activity.hideProgress(MainActivity.HISTORY_TAB);
    }

    @Override public void onResume() {
        super.onResume();
    }
    @Override
    public void showAge(final int age) {
        // %d formats the age in the default locale.
        mTvAge.setText(String.format("%d", age));
    }
    @Override
    public void showGender(UserInformation.Gender gender) {
        // Any gender other than FEMALE, null included, is shown as male.
        String genderMale = getResources().getString(R.string.minibca_male);
        if (gender == UserInformation.Gender.FEMALE) {
            genderMale = getResources().getString(R.string.minibca_female);
        }
        mTvGender.setText(genderMale);
    }

    @Override
    public void showHistory(List<InspectionReport> reportList) {
        // The user adapter gets the report list together with positionListener, so choosing a page
        // scrolls the history list.
        userAdapter.setChartData(reportList, positionListener);
    }

    public void collapseUserList() {
        // Action mode is finished even when the frame is already closed.
        presenter.finishActionMode();
        // Unlike toggleUserList, this only ever closes the frame.
        if (mLayoutHistoryUserChange.isShown()) {
            mLayoutHistoryUserChange.setVisibility(View.GONE);
            mBtnChangeUser.setImageResource(R.drawable.expander_open_mtrl);
        }
    }

    @Override
    public void showMeasurements(List<InspectionReport> inspections) {
        // Old images are cleared before the new measurements and listener are set.
        userAdapter.clearImages();/* User List frame Current Data Clear */
        userAdapter.setImageData(inspections, positionListener);
    }

    /**
     * Disables the user change button.
     */
    @Override
    public void disableUserChange() {
        // This runs safely after unbind, when the button field is null. setClickListener restores
        // full alpha and clickability.
        if(mBtnChangeUser != null) {
            mBtnChangeUser.setAlpha(0.5F);
            mBtnChangeUser.setClickable(false);
        }
    }

    /**
     * User Setup UnitSetting data, Measurement History, Snapshot delete, update callback event
     */
    private BroadcastReceiver uiReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared without regard to case, and the first matching branch handles
            // the intent.
            if (intent.getAction().equalsIgnoreCase("UserSettingChange")) {
                Timber.d("[mHistoryUIReceiver] : " + intent.getAction());
                // When the NoUpdate extra is true the receiver returns. If the extra is missing or
                // false, the current user is reloaded.
                if(intent.getBooleanExtra("NoUpdate", false)) {
                    Timber.d("[mHistoryUIReceiver] NoUpdate : " + intent.getBooleanExtra("NoUpdate", false));
                    return;
                 } else {
                    presenter.loadCurrentUser();
                }
            }
            else if (intent.getAction().equalsIgnoreCase("HistoryListChange") ||
                     intent.getAction().equalsIgnoreCase("UnitSettingChange")) {
                AppLog.log("[mHistoryUIReceiver] HistoryListChange");
                // Returns before anything is reloaded when the presenter has no user number.
                if(presenter.getUserNumber().equals("")) return;
                // The selection is reset to 0 so the reloaded list starts at its first item.
                presenter.setSelectedPosition(0);
                new ReportBodyAgePresenter().setFromHistory(true);
                presenter.loadUserHistory(presenter.getUserNumber(), null, true);

            }
            else if (intent.getAction().equalsIgnoreCase("SnapDelete")) {
                Timber.d("[mHistoryUIReceiver] SnapDelete");
                // A missing Delete extra means position 0. The true flag marks a delete that came
                // from a broadcast, unlike the false flag used by the context menu.
                int delPosition = intent.getIntExtra("Delete", 0);
                presenter.deleteItem(delPosition, true);

            }
            else if (intent.getAction().equalsIgnoreCase("SnapUpdate")) {
                Timber.d("[mHistoryUIReceiver] SnapUpdate");
                // Position defaults to 0. UpdateUri is null when the extra is absent.
                int position = intent.getIntExtra("Position", 0);
                String imageUri = intent.getStringExtra("UpdateUri");
                presenter.onItemUpdated(position, imageUri);
            }
        }
    };
}
