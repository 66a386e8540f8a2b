package com.telrorio.bca.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lge.wellnesssdk.WellnessGroupData;
import com.telrorio.bca.R;
import com.telrorio.bca.list.history.EndlessScrollListener;
import com.telrorio.bca.list.history.HistoryMainAdapter;
import com.telrorio.bca.list.history.HistoryStorage;
import com.telrorio.bca.list.history.UserListAdapter;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.history.HistoryBaseFragment;
import com.telrorio.bca.ui.view.history.HistoryChartFragment;
import com.telrorio.bca.ui.view.history.HistoryImageViewFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.UriPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import timber.log.Timber;

/*
 * History Presenter class
 */

public class HistoryPresenter implements MainContract.Presenter {
    MainContract.MainView view;
    Context context;
    ActivityNavigator navigator;
    MainActivity mainActivity;
    WellnessManager2 wellnessManager;
    AppSettings appSettings;
    private UserInformation currentUser = null;
    HistoryMainAdapter adapter;
    HistoryStorage historyList;
    private BodyCompositionCalculator calculator;
    private List<HistoryBaseFragment> fragments;
    private boolean offlineMode = false;
    private DateTime lastLoadTime;
    private ImageView checkBox = null;
    private boolean allChecked = false;
    private float score = -1;
    private boolean loading = false;
    private UserListAdapter listAdapter;
    private boolean hasMore;
    private Date lastGroupingTime = null;
    private boolean pendingUserLoad = false;
    private ReportBodyAgePresenter pageTracker = new ReportBodyAgePresenter();

    private TextView selectedCountView;
    private int selectedCount = 0;

    private ActionMode actionMode = null;
    /**
     * Entering action mode turns on selection in the adapter and hides the bottom bar. Leaving it
     * reverses both and clears actionMode, so startActionMode can start a new one.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Timber.v("[onCreateActionMode]");
            setupActionModeView((Activity)context, mode);
            view.setUserDetailHidden(true);
            adapter.setSelectionEnabled(true);
            view.closeUserList();
            mainActivity.setBottomBarVisible(false, false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            Timber.v("[onDestroyActionMode]");
            adapter.setSelectionEnabled(false);
            view.setUserDetailHidden(false);
            // Must stay null once finished. startActionMode, finishActionMode, updateSelectedCount
            // and refreshSelectionUi all use a null actionMode to mean "not in selection mode".
            actionMode = null;
            mainActivity.setBottomBarVisible(true, false);
        }
    };

    @Override
    public RecyclerView.Adapter getHeaderAdapter() {
        return getHistoryListAdapter();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /*
     * @return the user list adapter, created on first use
     */
    public UserListAdapter getHistoryListAdapter() {
        if (listAdapter == null) {
            // Picking a user passes force = true, so the reload runs even when the current list
            // already has items.
            listAdapter = new UserListAdapter((user, position) -> {
                showCurrentUser(user);
                view.toggleUserList();
                loadUserHistory(user.getUserNumber().get(), null,true);
            });
        }
        return listAdapter;
    }

    /*
     * Sets the view of the presenter
     *
     * @param view the view
     */
    @Override
    public void attachView(final MainContract.MainView view) {
        this.view = view;

        fragments = new ArrayList<>();
        fragments.add(new HistoryChartFragment());
        fragments.add(new HistoryImageViewFragment());
    }

    /*
     * Creates a new list scroll listener
     *
     * @param layoutManager the layout manager of the list
     * @return the list scroll listener
     */
    @Override
    public EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        // The storage's selection mode doubles as the "page is loading" flag. loadMore sets it
        // before posting refresh, so later scroll events see isLoading() and do not queue a second
        // page. refresh clears it again on every path that reaches the list.
        return new EndlessScrollListener(layoutManager) {
            Handler handler = new Handler();

            @Override
            public void loadMore() {
                historyList.setSelectionMode(true);
                // Posted rather than called directly, so the page load runs after the current
                // scroll callback returns.
                handler.post(HistoryPresenter.this::refresh);
            }

            @Override
            public void onScrollSettled(int last) {
                handler.post(() -> adapter.setSelectedPosition(last));
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public boolean isLoading() {
                return historyList.getSelectionMode();
            }
        };
    }

    /*
     * Starts the action mode if it is not active yet
     *
     * @return true if it was started, false otherwise
     */
    @Override
    public boolean startActionMode() {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) context).startSupportActionMode(actionModeCallback);
            return true;
        } else {
            return false;
        }
    }

    /*
     * Finishes the action mode if it is active
     */
    @Override
    public void finishActionMode() {
        if (null != actionMode){
            actionMode.finish();
        }
    }

    /*
     * Sets the item listener of the adapter and loads the current user
     */
    @Override
    public void initialize() {
        adapter.setListener(new HistoryMainAdapter.MainItemListener() {
            @Override
            public void onItemClicked(InspectionReport r, int position) {
                // Guards against a second tap while a report is opening. The flag is reset only
                // after openReport returns.
                if(!loading) {
                    view.setProgressVisible(true);
                    loading = true;
                    score = -1;
                    List<InspectionReport> reports = null;
                    UserGoal goal = null;
                    boolean flag = false;

                    try {
                        goal = UserGoalHelper.getUserGoal3(context, currentUser.getUserNumber().get());

                        if(goal != null) {
                            flag = true;
                            reports = ReportStore.getReports(context, currentUser);
                        }
                    } catch (UserInfoException e) {
                        e.printStackTrace();
                    }

                    // score stays -1 when there is no goal or the goal lookup threw. In that case
                    // the tapped report is opened against itself.
                    if(flag) {
                        score = (float) goal.getWeight().getValue();
                        InspectionReport r2;
                        if(reports != null && reports.size() > 0) {
                            // With two or more stored reports and the top item tapped, the
                            // comparison report is the second stored report. For example, position
                            // 0 with 3 reports gives reports.get(1). Any other position compares
                            // the tapped report with itself.
                            if(reports.size() > 1 && position == 0) {
                                r2 = reports.get(1);
                            } else {
                                r2 = r;
                            }
                            navigator.openReport(currentUser, r, r2, false, score, position);
                        } else {
                            navigator.openReport(currentUser, r, r, false, score, position);
                        }
                    } else {
                        navigator.openReport(currentUser, r, r, false, score, position);
                    }
                    view.setProgressVisible(false);
                    loading = false;
                }
            }

            @Override
            public void onItemSelected(int position) {
                view.showPage(position, offlineMode);
            }
        });

        // Once the item listener is in place, this loads the current user and shows it.
        loadCurrentUser();
    }

    /*
     * Loads a new user and displays their report to the UI. First loads the user details and then their
     * report.
     *
     * @param userNumber  the user number of the user
     * @param callback    callback that will be called when the loading finishes
     */
    @Override
    public synchronized void loadUserHistory(final String userNumber, final WellnessResultCallback<Void> callback, boolean force) {
        // autoRefresh is a one-shot flag that is consumed here and forces a reload. Otherwise a
        // non-forced call keeps a non-empty list as it is. On that path historyList must already
        // exist.
        if (MainContract.autoRefresh) {
            MainContract.autoRefresh = false;
        } else {
            if (!force && historyList.getItemCount() != 0) {
                return;
            }
        }

        view.setProgressVisible(true);

        // The success callback reports errCode 0. A failed lookup always reports -1.
        int errCode = 0;
        UserInformation wellnessUserInfo = null;
        try {
            wellnessUserInfo = UserInformationHelper.getUserInformationById(context, userNumber);
        } catch (UserInfoException e) {
            e.printStackTrace();
            errCode = -1;
        }

        if(wellnessUserInfo != null) {
            Timber.v("[loadUserHistory] SUCCEEDED " + wellnessUserInfo.getName().or(""));
            currentUser = wellnessUserInfo;
            lastLoadTime = new DateTime();
            // Each user load starts from a fresh storage. hasMore is set back to true and the
            // cursor is cleared, so refresh fetches the first page. Selection mode is set first so
            // the scroll listener treats the list as loading.
            historyList = new HistoryStorage();
            hasMore = true;
            adapter.setStorage(historyList);
            historyList.setSelectionMode(true);
            updateSelectedCount();
            lastGroupingTime = null;
            refresh();
            if (null != callback) {
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, errCode);
            }
        } else {
            Timber.v("[loadUserHistory] FAILED, errCode: " + -1);
            if (null != callback) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                view.setProgressVisible(false);
            } else {
                view.setProgressVisible(false);
                view.setNoDataVisible(true);
            }
        }
    }

    /*
     * Synchronized refresh, loads the next page of reports of the current user and shows it
     *
     */
    @Override
    public synchronized void refresh() {
        Timber.d("[LoadMore()] LOAD from " +  lastLoadTime.toString());

        calculator = new BodyCompositionCalculator(appSettings, context.getApplicationContext());

        // The highlight is turned on before the user check, so the null-user return has to turn it
        // off again.
        if(hasMore) {
            view.setProgressVisible(true);
        }

        if(currentUser == null) {
            view.setProgressVisible(false);
            return;
        }

        // Pages hold 30 reports and are 1-based. When arriving from history, the page comes from
        // reportType: 75 gives 75 / 30 + 1 = 3, and values 0 to 29 keep page 1. The flag is
        // cleared so only the first refresh after that uses it.
        int pageIndex = 1;
        int reportType = pageTracker.getReportType();

        if (true == pageTracker.isFromHistory()){
            pageTracker.setFromHistory(false);
            if (reportType > 29){
                pageIndex = (reportType/30) + 1;
            }
        }

        List<InspectionReport> reports = new ArrayList<>();
        try {
            // The cursor is the grouping time of the last loaded item in milliseconds, or 0 for
            // the first page. If the lookup throws, loading stops and hasMore and the list are
            // left as they are.
            reports = ReportStore.getReportPage(context, currentUser, (null == lastGroupingTime? 0 : lastGroupingTime.getTime()), 30, pageIndex);
        } catch (UserInfoException e) {
            e.printStackTrace();
            historyList.setSelectionMode(false);
            view.setProgressVisible(false);
            view.stopRefreshing();
            return;
        }

        List<WellnessGroupData> group = new ArrayList<>();
        if(reports != null && reports.size() > 0) {
            for (InspectionReport r : reports) {
                group.add(r.toWellnessGroupData(currentUser.getUserNumber().get()));
            }
        }

        // Sent on every refresh that has a user and whose report lookup did not throw.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, 0));

        Timber.d("[LoadMore()] succeeded to get report ");
        // A short page means the end has been reached. For example, 12 rows sets hasMore to false.
        // Exactly 30 rows keeps it true, so the next load may return 0 rows and take the empty
        // branch below.
        if(group != null && group.size() < 30) {
            hasMore = false;
        }

        // An empty page only stops the loading indicators. When the list itself is also empty,
        // setNoDataVisible(true) is called as well.
        if(group != null && group.size() == 0 && historyList.getItemCount() > 0) {
            historyList.setSelectionMode(false);
            view.setProgressVisible(false);
            view.stopRefreshing();
        } else if (group != null && group.size() == 0 && historyList.getItemCount() == 0) {
            historyList.setSelectionMode(false);
            view.setProgressVisible(false);
            view.stopRefreshing();

            view.setNoDataVisible(true);
        } else {
            view.setNoDataVisible(false);

            if(group != null) {
                int index =  group.size() - 1;

                if(index >= 0) {
                    // The last entry of this page becomes the cursor for the next call.
                    lastGroupingTime = group.get(index).getGroupingTime();
                }
            }

            List<InspectionReport> currentReportList = new ArrayList<InspectionReport>();

            // In offline mode a non-empty page is added only inside the permission callback, after
            // READ and WRITE_EXTERNAL_STORAGE are requested. If the check there is false, the page
            // is dropped and setNoDataVisible(true) is called.
            if (offlineMode) {
                if (group != null && group.size() > 0) {
                    // reports is assigned twice, so it is not effectively final. The anonymous
                    // class needs this final copy.
                    final List<InspectionReport> tempReport = reports;
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport response) {
                            if (response.areAllPermissionsGranted()) {
                                historyList.addItems(filterExistingItems(tempReport));
                                for (InspectionReport report : historyList.getItems()) {
                                    currentReportList.add(report);
                                }
                                view.showMeasurements(currentReportList);

                                if (historyList.getItemCount() == 0) {
                                    view.setNoDataVisible(true);
                                }
                            } else {
                                view.setNoDataVisible(true);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> report, final PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    historyList.addItems(filterExistingItems(reports));
                    for (InspectionReport report : historyList.getItems()) {
                        currentReportList.add(report);
                    }
                    view.showMeasurements(currentReportList);

                    if (historyList.getItemCount() == 0) {
                        view.setNoDataVisible(true);
                    }
                }
            } else {
                // The view gets a copy of the storage items, not the storage's own list.
                historyList.addItems(filterExistingItems(reports));
                for (InspectionReport report : historyList.getItems()) {
                    currentReportList.add(report);
                }
                view.showHistory(currentReportList);

                if (historyList.getItemCount() == 0) {
                    view.setNoDataVisible(true);
                }
            }

            // Selection mode is cleared only after the page has been added, so the scroll listener
            // sees the list as loading until then.
            refreshSelectionUi();
            historyList.setSelectionMode(false);
            view.setProgressVisible(false);
            view.stopRefreshing();
        }
    }

    // In offline mode only reports whose memo file exists are kept
    private List<InspectionReport> filterExistingItems(List<InspectionReport> reports){
        // A null input gives an empty list. Outside offline mode every report is kept, in the same
        // order.
        final List<InspectionReport> tempReport = new ArrayList<>();
        if(reports != null) {
            for (InspectionReport r : reports) {
                if (offlineMode) {
                    File temp = new File(r.getMemo());
                    if (temp.exists()) {
                        tempReport.add(r);
                    }
                } else {
                    tempReport.add(r);
                }
            }
        }

        return tempReport;
    }

    /**
     * selectedCountView exists only after setupActionModeView has run, so the text is updated only
     * while action mode is active.
     */
    private void updateSelectedCount() {
        if (actionMode != null) {
            selectedCountView.setText(String.format(selectedCountView.getContext().getString(R.string.minibca_n_selected), historyList.getSelectedItems().size()));
        }
    }

    private void refreshSelectionUi() {
        if (actionMode != null) {
            updateSelectedCount();

            historyList.setAdapter(count -> {
                if (historyList.getItemCount() != count) {
                    checkBox.setImageResource(R.drawable.btn_check_01_off);
                    allChecked = false;
                } else {
                    checkBox.setImageResource(R.drawable.btn_check_01_on);
                    allChecked = true;
                }

                selectedCount = count;
                selectedCountView.setText(String.format(selectedCountView.getContext().getString(R.string.minibca_n_selected), count));
            });
        }
    }

    /*
     * Clears the memo of the item at the given position or deletes its report, then removes it from the list
     *
     * @param position the item position
     * @param photoOnly true to clear the memo, false to delete the report
     */
    @Override
    public void deleteItem(int position, boolean photoOnly) {
        InspectionReport report = historyList.getItem(position);

        boolean flag = false;

        // true clears the memo and then removes the row only if the presenter is in offline mode.
        // false deletes the stored report. In both cases the row stays when the store call returns
        // false or throws.
        if(photoOnly) {
            try {
                report.setMemo("");
                flag = ReportStore.updateReport(context, currentUser, report);
            } catch (UserInfoException e){
                e.printStackTrace();
                flag = false;
            }

            if(flag)
                removeItemFromList(position, photoOnly);
        } else {
            try {
                flag = ReportStore.removeUserReport(context, currentUser, report.getReportNumber());
            } catch (UserInfoException e){
                e.printStackTrace();
                flag = false;
            }

            if(flag)
                removeItemFromList(position, offlineMode);
        }
    }

    /*
     * Deletes a list item at the given position.
     *
     * @param position       the item position
     * @param isOfflineMode  is offline mode?
     */
    public void removeItemFromList(int position, boolean isOfflineMode) {
        // With isOfflineMode true, the row is removed only while the presenter is also offline.
        // With false it is always removed. The view is then refreshed through the method that
        // matches the flag.
        if(isOfflineMode) {
            if(offlineMode) {
                historyList.removeItem(position);
            }
        } else
            historyList.removeItem(position);

        List<InspectionReport> currentReportList = new ArrayList<InspectionReport>();
        for (InspectionReport report : historyList.getItems()) {
            currentReportList.add(report);
        }
        if (isOfflineMode) {
            view.showMeasurements(currentReportList);
        } else {
            view.showHistory(currentReportList);
        }

        if(historyList.getItemCount() == 0) {
            view.setNoDataVisible(true);
        }

        Intent listEvent = new Intent("HistoryListDelete");
        LocalBroadcastManager.getInstance(context).sendBroadcast(listEvent);
    }

    /*
     * Deletes the given items
     *
     * @param reports the items to delete
     */
    private void deleteItems(List<InspectionReport> reports) {
        // All selected reports are deleted in one store call. The list changes only if that call
        // returns true.
        List<String> reportNumbers = new ArrayList<>();
        for (InspectionReport r : reports) {
            reportNumbers.add(r.getReportNumber());
        }

        // call delete
        boolean flag = false;
        try {
            flag = ReportStore.removeReports(context, currentUser, reportNumbers);
        }catch (UserInfoException e){
            e.printStackTrace();
        }

        if(flag) {
            historyList.deleteSelected();

            if(offlineMode){
                view.showMeasurements(historyList.getItems());
            }

            if(historyList.getItemCount() == 0) {
                view.setNoDataVisible(true);
            }
            Intent listEvent = new Intent("HistoryListChange");
            LocalBroadcastManager.getInstance(context).sendBroadcast(listEvent);
            // Finishing action mode here runs onDestroyActionMode, which turns selection off and
            // brings back the bottom bar.
            finishActionMode();
        } else {
            showErrorDialog(-1);
        }
    }

    /*
     * Deletes the currently selected items
     */
    private void deleteSelected() {
        deleteItems(historyList.getSelectedItems());
    }

    /*
     * Checks if the item at the given position is bookmarked
     *
     * @param position the item position
     * @return true if bookmarked, false otherwise
     */
    @Override
    public boolean isBookmarked(int position) {
        return historyList.getItem(position).isBookmarked();
    }

    /*
     * Sets the bookmark of the item at the given position and stores it
     *
     * @param position the item position
     * @param bookmarked the bookmark state of the item
     */
    @Override
    public void setBookmarked(int position, boolean bookmarked) {
        boolean flag = false;
        InspectionReport report = historyList.getItem(position);
        boolean previous = report.isBookmarked();
        try {
            // The report object is changed before the store call and set back if the store call
            // fails. The storage's checked state follows only on success.
            report.setBookmarked(bookmarked);
            flag = ReportStore.updateReport(context, currentUser, report);
        }catch (UserInfoException e){
            e.printStackTrace();
        }

        if(flag) {
            historyList.setItemChecked(position, bookmarked);
        } else {
            report.setBookmarked(previous);
        }
    }

    public void setupActionModeView(Activity activity, ActionMode actionMode) {
        Timber.v("[createActionMode]");
        View view = activity.getLayoutInflater().inflate(R.layout.actionbar_history_editmode, null);
        Button deleteButton = (Button) view.findViewById(R.id.btn_history_editmode_delete);
        Button cancelButton = (Button) view.findViewById(R.id.btn_history_editmode_cancel);

        // The count starts at 0 for each new action mode. The delete button reads it.
        selectedCount = 0;
        checkBox = (ImageView) view.findViewById(R.id.btn_history_editmode_checkbox);
        checkBox.setOnClickListener(view1 -> {
            if (!allChecked) {
                setAllChecked(true);
            } else {
                setAllChecked(false);
            }
        });

        selectedCountView = (TextView) view.findViewById(R.id.txt_history_editmode_selected_count);
        selectedCountView.setText(String.format(selectedCountView.getContext().getString(R.string.minibca_n_selected), 0));

        // The header checkbox shows "on" when every item is selected. For example, 5 of 5 selected
        // is on and 4 of 5 is off. An empty list with 0 selected also counts as all selected.
        historyList.setAdapter(count -> {
            if (historyList.getItemCount() != count) {
                checkBox.setImageResource(R.drawable.btn_check_01_off);
                allChecked = false;
            } else {
                checkBox.setImageResource(R.drawable.btn_check_01_on);
                allChecked = true;
            }

            selectedCount = count;
            selectedCountView.setText(String.format(selectedCountView.getContext().getString(R.string.minibca_n_selected), count));
        });

        deleteButton.setOnClickListener(view1 -> {
            // Deletion needs at least one selected item and an available network, and runs only
            // after the user confirms in the dialog.
            if (selectedCount > 0) {
                if (this.view.getApp().isNetworkAvailable()) {
                    AlertDialog.Builder alert_delete_photo = new AlertDialog.Builder(activity);
                    alert_delete_photo.setTitle(deleteButton.getResources().getString(R.string.minibca_delete_items_q));
                    alert_delete_photo.setIcon(null);
                    alert_delete_photo.setPositiveButton(context.getString(R.string.minibca_delete), (dialog, which) -> deleteSelected());
                    alert_delete_photo.setNegativeButton(context.getString(R.string.minibca_cancel), (dialog, which) -> dialog.cancel());
                    alert_delete_photo.show();
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.minibca_network_unavailable_and_retry))
                            .setPositiveButton(activity.getString(R.string.minibca_ok), (dialog, which) -> {
                            })
                            .setCancelable(false).show();
                }
            } else {
                //오류처리
                Toast.makeText(context, "선택된 목록이 없습니다.", Toast.LENGTH_SHORT).show();
            }
        });

        // The selection is cleared before action mode is finished.
        cancelButton.setOnClickListener(view1 -> {
            setAllChecked(false);
            finishActionMode();
        });

        actionMode.setCustomView(view);
    }

    /*
     * Selects or deselects all items and updates the checkbox
     *
     * @param allChecked true to select all items, false to deselect them
     */
    private void setAllChecked(boolean allChecked) {
        // Null items are skipped. The flag and the icon are set directly rather than waiting for
        // the storage listener.
        for (int i = 0; i < historyList.getItemCount(); i++) {
            if (historyList.getItem(i) != null) {
                historyList.setSelected(i, allChecked);
            }
        }
        this.allChecked = allChecked;
        if (true == allChecked) {
            checkBox.setImageResource(R.drawable.btn_check_01_on);
        } else {
            checkBox.setImageResource(R.drawable.btn_check_01_off);
        }
    }

    /*
     * @return the user number of the current user, or an empty string
     */
    @Override
    public String getUserNumber() {
        // Returns an empty string when there is no current user, or when the check on the user
        // number is false.
        if (currentUser != null) {
            if(currentUser.getUserNumber().isPresent()) {
                return currentUser.getUserNumber().get();
            } else {
                return "";
            }
        }
        return "";
    }

    /*
     * On cancel clicked, refreshes the view
     *
     * @param view the view
     */
    private void onCancelClicked(View view) {
        this.view.toggleUserList();
    }

    /*
     * On settings clicked, passes the current user to the user list and broadcasts a settings change
     *
     * @param view the view
     */
    private void onSettingsClicked(View view) {
        // While the view is loading, the user is not handed over and no broadcast is sent, but the
        // view is still refreshed.
        if(!this.view.isUserListShown()) {
            listAdapter.setUser(currentUser);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UserSettingChange"));
        }

        this.view.toggleUserList();
    }

    /*
     * Loads the current user and shows it
     */
    @Override
    public void loadCurrentUser() {
        // If the lookup throws or returns null, the previous currentUser is kept and nothing is
        // shown.
        UserInformation user = null;
        try {
            user = UserInformationHelper.getUserInformation3(context);
        } catch (UserInfoException e) {
            e.printStackTrace();
        }

        if (user != null) {
            // Assigned before the posted tasks run, because both of them read currentUser.
            currentUser = user;
            mainActivity.runOnUiThread(() -> {
                showCurrentUser(currentUser);
            });

            // Makes sure the adapter exists before the posted setData task runs.
            if(listAdapter == null) {
                getHistoryListAdapter();
            }
            mainActivity.runOnUiThread(() -> listAdapter.setData(currentUser, null, 0, currentUser));

            // Runs on the calling thread, possibly before the two posted UI tasks.
            view.disableUserChange();
        } else {
            Timber.v("[loadUserList: UserInformation is Null]");
        }
    }

    /*
     * Sets the current user
     *
     * @param user the current user
     */
    private void showCurrentUser(UserInformation user) {
        // view must be a Fragment, or this cast throws ClassCastException. Nothing is shown until
        // the fragment is added.
        if( ((Fragment) view).isAdded()) {
            Timber.v("[setCurrentUser] ((Fragment)mView).isAdded() is true");
            currentUser = user;
            view.showUserName(user.getName().or(""));

            Optional<UserInformation.Gender> gender = user.getGender();
            if(gender.isPresent()) {
                view.showGender(gender.get());
            }

            LocalDate currentDate = new LocalDate();
            LocalDate birthDay = user.getBirthDate().or(currentDate);
            // The age is counted in whole completed years, so a birthday that has not yet come
            // this year is not counted.
            Years age = Years.yearsBetween(birthDay, currentDate);
            view.showAge(age.getYears());

            String updatedAt = user.getImageUpdatedAt().isPresent() ? user.getImageUpdatedAt().get().toString() : "";

            view.showImage(user.getImageBase64().orNull(), updatedAt);
            view.setClickListener(this::onSettingsClicked);
            view.setCancelListener(this::onCancelClicked);

            if(pendingUserLoad) {
                // The flag is cleared before reloading so the reload runs once for each time it is
                // set.
                pendingUserLoad = false;
                loadUserHistory(currentUser.getUserNumber().get(), null,true);
            }
        } else {
            Timber.v("[setCurrentUser] ((Fragment)mView).isAdded() is false");
        }
    }

    /*
     * @param snapshotMode is the snapshot (photo) list chosen?
     */
    @Override
    public void setSnapshotMode(boolean snapshotMode) {
        // This only stores the flag, kept in offlineMode. It decides how reports are filtered and
        // which view method shows them.
        offlineMode = snapshotMode;
    }

    /*
     * Sets the selected position of the adapter
     *
     * @param position the item position
     */
    @Override
    public void setSelectedPosition(int position) {
        // Only the adapter's highlighted position changes here. The stored list is untouched.
        adapter.setSelectedPosition(position);
    }

    /*
     * Shows a server error message to the user based on the given error code
     *
     * @param errorCode the error code as provided by the error listener
     */
    private void showErrorDialog(int errorCode) {
        // Codes 5000 and 500 show the server-unavailable message, and 5001 shows the network
        // message. Codes 2004 and 2007 are broadcast as offline mode with the code attached. Any
        // other code does nothing.
        if (errorCode == 5000 ||
                errorCode == 5001 ||
                errorCode == 500) {

            String errorMessage = context.getString(R.string.minibca_network_unavailable_and_retry);

            if (errorCode == 5000
                    || errorCode == 500) {
                errorMessage = context.getString(R.string.minibca_server_unavailable_and_retry);
            }

            new AlertDialog.Builder(context)
                    .setMessage(errorMessage)
                    .setPositiveButton(context.getString(R.string.minibca_ok), (dialog, which) -> {
                    })
                    .setCancelable(false).show();
        } else if (errorCode == 2004 || errorCode == 2007) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, errorCode));
        }
    }

    /**
     * Sets the memo of the item at the given position to the file path of the given URI
     *
     * @param position the item position
     * @param imageUri the URI string to resolve
     */
    @Override
    public void onItemUpdated(int position, String imageUri) {
        InspectionReport report = historyList.getItem(position);

        // The URI string is parsed as a Uri and resolved to a file path through the view's
        // activity. That path is stored as the memo.
        String path = new UriPathResolver(view.getActivity3()).resolvePath((Uri.parse(imageUri)));

        boolean flag = false;
        try{
            report.setMemo(path);
            flag = ReportStore.updateReport(context, currentUser, report);
        } catch (UserInfoException e){
            e.printStackTrace();
        }

        if(flag) {
            // On success, the first row is selected and the whole history is reloaded with force,
            // since the list is not empty.
            adapter.setSelectedPosition(0);
            loadUserHistory(currentUser.getUserNumber().get(), null,true);
        }
    }

    /*
     * Not handled by this presenter
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the returned response data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
