/*
 * Drives the dashboard list. onStart wires the adapter listeners, attaches the RecyclerView and
 * reads the stored user. loadListViewContent then reads or creates the user's goal, loads the
 * reports and builds a DashboardBinderFactory that the adapter uses to bind cards. A
 * UserInfoException at either step broadcasts offline mode, and an age outside 18 to 79 broadcasts
 * MyGoalInVisible. refreshProfile relies on dashboardContent left by an earlier load, and a
 * successful activity result runs onStart again.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.common.base.Optional;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.list.dashboard.DashboardBinderFactory;
import com.telrorio.bca.list.dashboard.DashboardListAdapter;
import com.telrorio.bca.list.dashboard.DashboardTouchHelper;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.ui.contract.ReviewContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessDataFetcher;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Fields without an access modifier are set by DashboardPresenter_MembersInjector2.
 * dashboardContent and calculator are created inside this presenter instead.
 */
public class DashboardPresenter implements ReviewContract.Presenter {
    private static final String TAG = "m";

    ReviewContract.ReviewView view;
    AppSettings preferences;
    WellnessManager2 profileManager;
    Context context;
    MainActivity activity;
    ActivityNavigator navigator;
    DashboardListAdapter listAdapter;
    DashboardTouchHelper adapterHelper;
    GoogleFitManager googleFitManager;
    FitbitClient fitbitClient;

    /**
     * Dashboard및 View 접근 객체
     */
    DashboardBinderFactory dashboardContent;
    /**
     * buildProfileItem reads this field, so it must run after onStart has set it; until then the
     * field is null.
     */
    private BodyCompositionCalculator calculator;


    @Override
    public void onStart() {
        calculator = new BodyCompositionCalculator( preferences, context.getApplicationContext());

        // Each change to the adapter's items is written to AppSettings, which is where
        // loadListViewContent reads the card list from on the next load.
        listAdapter.setItemsListener(items -> {
            preferences.setDashboardItems(items);
        });
        // Maps adapter state to selectLayout: 2 while loading, 0 for more than one item, and 1 for
        // exactly one item or none. Example: 3 items give 0, and 0 items give 1.
        listAdapter.setLoadingListener(loading -> {
            if (loading) {
                view.selectLayout(2);
                return;
            }

            if(listAdapter.getItemCount() == 1 ) {
                view.selectLayout(1);
                return;
            } else if(listAdapter.getItemCount() > 1) {
                view.selectLayout(0);
                return;
            }

            view.selectLayout(1);
        });
        adapterHelper.attachToRecyclerView(view.getRecyclerView());
        view.getRecyclerView().setAdapter(listAdapter);

        view.getRecyclerView().setEnabled(false);

        UserInformation userInfo = null;
        // A UserInfoException broadcasts "OffLineMode" with error code 5000. userInfo stays null,
        // so no content is loaded, but the listeners below are still registered.
        try {
            userInfo = UserInformationHelper.getUserInformation3(context);
        } catch (UserInfoException e) {
            e.printStackTrace();
            // 오프라인 모드로 전환
            Intent intent = new Intent("OffLineMode")
                    .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, 5000);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        if (userInfo != null) {
            // A missing name falls back to an empty string, which is used only in the log line
            // below.
            String userName = userInfo.getName().or("");
            LocalDate today = new LocalDate();
            // A missing birth date falls back to today, which gives age 0 and so also triggers the
            // broadcast. Example: born 40 years ago gives 40 and no broadcast; born 80 years ago
            // gives 80 and a broadcast.
            Years userAge = Years.yearsBetween(userInfo.getBirthDate().or(today), today);
            // User의 나이가 나오고 18살 미만이거나 80 이상일때
            if(userAge.getYears() < 18 || userAge.getYears() >= 80){
                Intent intent = new Intent("MyGoalInVisible");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            AppLog.d("[setupListView : UserInfo - " + userName);

            loadListViewContent(userInfo);
        }

        // These listeners are set even when userInfo is null, so the settings and add buttons
        // respond without a loaded user.
        view.setSettingsListener(this::onSettingsClicked);
        view.setAddListener(this::onAddClicked);
    }

    /**
     * Builds the dashboard for a known user. The goal is read by user number; if there is none,
     * buildProfileItem creates one and it is stored, so later loads find it. The goal and the
     * reports are read in one try block, so a UserInfoException from either broadcasts offline
     * mode and returns before dashboardContent or the adapter change.
     */
    private void loadListViewContent(UserInformation userInfo) {
        if (userInfo == null) {
            AppLog.d("[loadListViewContent] - userInfo is null");
            listAdapter.loadItems(new ArrayList<>(), null, preferences);
            view.hideLoading();
        }

        List<DashboardItemInfo> items = preferences.getDashboardItems();

        UserGoal userGoal;
        List reports;
        try {
            // getUserNumber().get() requires the Optional user number to be present.
            userGoal = UserGoalHelper.getUserGoal3(context, userInfo.getUserNumber().get());
            if (userGoal == null) {
                userGoal = buildProfileItem(userInfo);
                UserGoalHelper.addUserGoal3(context, userGoal);
            }

            reports = ReportStore.getReports(context,  userInfo);

        } catch (UserInfoException e) {
            e.printStackTrace();
            // 오프라인 모드로 전환
            Intent intent = new Intent("OffLineMode")
                    .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, 5000);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }

        WellnessDataFetcher dataFetcher = profileManager.createDataFetcher(userInfo);

        // dashboardContent is replaced on each load, and refreshProfile later updates this
        // instance in place.
        dashboardContent = new DashboardBinderFactory(context,
                userInfo, userGoal, reports, dataFetcher, view.getApp());

        AppLog.d("report = " + reports);
        // With no reports the adapter is not reloaded and layout 2 is selected instead; a null
        // list takes the same branch.
        if (reports != null && reports.size() > 0) {
            listAdapter.loadItems(items, dashboardContent, preferences);
        } else {
            view.selectLayout(2);
        }

        if(preferences.isDashboardFirstTimeLoaded()) {
            // First enter main dashboard, add notify () Call here
            listAdapter.notifyDataSetChanged();
        }

        // Reached whether or not items were loaded, so hideLoading is called on both paths.
        view.hideLoading();
        AppLog.d("[loadListViewContent] onLoadFinishd");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.d("[OnActivityResult]");
        // On SUCCEEDED the whole onStart runs again, rebuilding calculator, re-registering the
        // listeners and resetting the adapter. Any other result is only logged.
        profileManager.onActivityResult(requestCode, resultCode, data, activity,
                (resultCode1, message, id) -> {
                    if (resultCode1 == WellnessResultCallback.ResultCode.SUCCEEDED) {
                        AppLog.d("[handleEmpActivityResult - succeeded]");
                        onStart();
                    } else {
                        AppLog.d("[handleEmpActivityResult - failed]");
                    }
                });
    }

    /**
     * Starts SettingsJumpActivity from the injected activity with EXTRA_REQUEST_MOVE set to
     * Dashboard. No result is requested, so onActivityResult is not reached from here.
     */
    private void onSettingsClicked(View v) {
        Intent intent = new Intent(activity, SettingsJumpActivity.class);
        intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE,
                "Dashboard");
        activity.startActivity(intent);
    }


    private void onAddClicked(View v) {
        activity.selectTab(2);
    }


    /**
     * Reads the user again and rebinds only the profile card at adapter position 0. It does
     * nothing when the read fails or before a load has built dashboardContent, and unlike onStart
     * a failure here sends no offline broadcast.
     */
    @Override
    public void refreshProfile() {

        UserInformation userInfo = null;
        try {
            userInfo = UserInformationHelper.getUserInformation3(context);
        } catch (UserInfoException e) {
            e.printStackTrace();
        }
        if (userInfo != null && dashboardContent != null) {
            dashboardContent.setUserInfo(userInfo);
            listAdapter.setProfileBinder(dashboardContent.createBinder(DashboardCardViewType.PROFILE, null));
            listAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Creates a starting goal for a user who has none, with weight, body fat mass and muscle mass
     * all 0 in the display unit. The unit is kilograms if that is the saved weight unit; any other
     * saved unit becomes pounds. Example: a saved kilogram unit gives 0 kg for all three values.
     */
    private UserGoal buildProfileItem(UserInformation userInfo) {
        UserGoal profile = new UserGoal(userInfo.getUserNumber().get());
        LocalDate today = new LocalDate();
        int age = Years.yearsBetween(userInfo.getBirthDate().or(today), today).getYears();
        boolean isMale = false;
        Optional gender = userInfo.getGender();
        // isMale is true only when gender is present and MALE, so an absent gender counts as not
        // male.
        if (gender.isPresent() && gender.get() == UserInformation.Gender.MALE) {
            isMale = true;
        }
        // Height must be present, because getHeight().get() is called.
        calculator.estimateBodyWater((float) userInfo.getHeight().get().getValue(), isMale).getValue();

        MassUnit defaultUnit = getDefaultViewType();
        if (!defaultUnit.equals(MassUnit.kilogram())) {
            defaultUnit = MassUnit.pound();
        }

        profile.setWeight(new Measure<MassUnit>(0f, defaultUnit));

        calculator.getReferenceRatios(age, isMale, profile.getGoalType());
        Measure<MassUnit> bodyFat = new Measure<MassUnit>(
                0f,
                defaultUnit);
        Measure<MassUnit> muscle = new Measure<MassUnit>(
                0f,
                defaultUnit);

        profile.setBodyFatMass(bodyFat);
        profile.setMuscleMass(muscle);
        return profile;
    }

    private MassUnit getDefaultViewType() {
        return preferences.getWeightUnit();
    }

}
