/*
 * Builds the binder for each dashboard card type and fills it from the user's profile, the stored
 * inspection reports, up to 7 stored daily wellness entries and, for the double chart, activity
 * fetched from Google Fit or Fitbit. The constructor calls refresh, which computes the age and
 * weight unit that the builders read later. createBinder dispatches on the card type. Each builder
 * reports through the caller's callback, through notifyOfflineMode, or both. notifyOfflineMode
 * broadcasts an OffLineMode local intent only when the error code changes. Activity results arrive
 * after the double chart binder has been returned, so that binder is filled later.
 */
package com.telrorio.bca.list.dashboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessGroupData;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.fitness.ActivityType;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.async.WellnessDataFetcher;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import timber.log.Timber;

public class DashboardBinderFactory {

    private Context context;
    private UserInformation userInfo;
    /**
     * Whole years computed by refresh. Targets and user metrics are applied only for ages 18 to
     * 79.
     */
    private Years age;
    /**
     * Last code broadcast by notifyOfflineMode, used to drop repeats. refresh resets it to -1.
     */
    private int offlineErrorCode;
    /**
     * refresh only ever sets this to false. createChartBinder rewrites it for each card before it
     * sets target visibility.
     */
    private boolean chartEnabled = true;
    /**
     * Captured in refresh and passed to each chart binder.
     */
    private MassUnit weightUnit;
    private AppSettings settings;
    private UserGoal bodyData;
    private WellnessDataFetcher importer;
    /**
     * Used only to exchange the stored Fitbit token after an activity fetch fails with 401.
     */
    private FitbitClient dataImporter;
    /**
     * Only the element at index 0 is read, by the profile and summary builders.
     */
    private List<InspectionReport> reports;
    //region ====================FITNESS=====================
    private Wellness.DataType dataType;
    private String activityId;
    private Date startDate;
    private Date endDate;
    //endregion

    public DashboardBinderFactory(Context context, UserInformation userInfo, UserGoal bodyData, List<InspectionReport> reports, WellnessDataFetcher importer, BcaApplication app) {
        this.userInfo = userInfo;
        this.bodyData = bodyData;
        this.importer = importer;
        this.context = context;
        this.reports = reports;
        settings = new AppSettings(context);
        // Built from the application and the same settings, for the 401 token exchange.
        dataImporter = new FitbitClient(app, settings);
        // Must run before any builder, because age and weightUnit are set only in refresh.
        refresh();
    }

    public void refresh() {
        // With a baseline of -1, the next builder that reports 0 always broadcasts, while one that
        // reports -1 is dropped as unchanged.
        offlineErrorCode = -1;
        LocalDate today = new LocalDate();
        // A missing birth date falls back to today. That gives age 0, which disables charts,
        // targets and metrics.
        LocalDate birthday = userInfo.getBirthDate().or(today);
        // Counts whole years only, so a birthday 17 years and 11 months ago gives 17.
        age = Years.yearsBetween(birthday, today);

        if (age.getYears()< 18 || age.getYears()>=80)
            chartEnabled = false;
        weightUnit = settings.getWeightUnit();
    }

    /**
     * Does not recompute age. The age from the previous refresh stays until refresh runs again.
     */
    public void setUserInfo(UserInformation userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Any card type not listed below leaves binder null. The profile and summary builders call the
     * callback before returning. The double chart builder calls it only when an activity fetch or
     * permission result arrives. The chart builder never calls it.
     */
    public CardBinder createBinder(DashboardCardViewType type, WellnessResultCallback<Void> callback) {
        CardBinder binder = null;

        switch (type) {
            case PROFILE:
                binder = createProfileBinder(callback);
                break;

            case SUMMARY:
                binder = createSummaryBinder(callback);
                break;

            case BODY_FAT_PERCENTAGE:
                binder = createDoubleChartBinder(type, callback);
                break;

            case MUSCLE_MASS:
            case BODY_FAT_MASS:
            case WEIGHT:
            case BMI:
                binder = createChartBinder(type, callback);
                break;
        }

        return binder;
    }

    /**
     * Builds the profile card from the name, the image timestamp and the image data, and enables
     * age-dependent content only for ages 18 to 79. If a report exists, the displayed age is
     * replaced by that report's biological age, truncated by the int cast, so 34.8 becomes 34.
     */
    private ProfileDataBinder createProfileBinder(WellnessResultCallback<Void> callback) {
        // Stays 0 when there are no reports and no callback, so offline mode is then reported as
        // 0.
        int errorCode = 0;
        ProfileDataBinder binder = new ProfileDataBinder(
                context, userInfo.getName().or(""), 0,
                userInfo.getImageUpdatedAt().isPresent() ? userInfo.getImageUpdatedAt().get().toString() : "",
                userInfo.getImageBase64().orNull(),
                age.getYears()>=18 && age.getYears()<80);

        if (reports != null && reports.size() > 0) {
            Timber.w("[createProfileBinder] - getReport last data Success");
            binder.setAge((int) reports.get(0).getBiologicalAge());
            if (callback!=null)
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
        }else {
            if (callback!=null) {
                errorCode = -1;
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
            }
        }

        // Against the -1 baseline from refresh, a 0 here broadcasts, and a -1 is dropped unless an
        // earlier builder reported 0.
        notifyOfflineMode(errorCode);

        return binder;
    }

    /**
     * Builds the last-results card. It starts from a placeholder report carrying only the user
     * number, with fat percentage -1 and no muscle mass. If a report exists, weight, fat
     * percentage, muscle mass and date are then overwritten from the first report.
     */
    private SummaryDataBinder createSummaryBinder(WellnessResultCallback<Void> callback) {
        InspectionReport lastReport = new InspectionReport(userInfo.getUserNumber().or(""), null, null, null, null, null, null, null);

        SummaryDataBinder binder = new SummaryDataBinder(context.getResources().getString(R.string.minibca_last_results),

                lastReport.getWeight(), -1f, null,
                lastReport.getDate());

        binder.setContext(context);

        int errorCode = 0;
        if (reports != null && reports.size() > 0) {
            Timber.w("[createSummaryBinder] - getReport last data Success");
            InspectionReport lastResult = reports.get(0);
            // Converts the report into grouped wellness entries holding string points. Only the
            // first point of each entry is read below.
            WellnessGroupData mWData = lastResult.toWellnessGroupData(lastResult.getUserNumber());

            List<WellnessData> dataList = mWData.getDataList();
            Measure mWeight = null;
            Measure mMuscleMass = null;
            // Stays 0 if no fat percentage entry exists, while weight and muscle mass stay null.
            float mFatPercentage = 0.0f;

            // If a data type appears in more than one entry, the later entry overwrites the
            // earlier one.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getDataType().equals(Wellness.DataType.BODY_FAT_PERCENT)) {
                    // Parsed after the decimal separator is normalised. Unlike weight and muscle
                    // mass, no unit text is removed from this value.
                    mFatPercentage = Float.valueOf(
                            LocaleUtils.normalizeDecimalSeparator(
                                    dataList.get(i).getPoints().get(0).getValue()));
                }
                if (dataList.get(i).getDataType().equals(Wellness.DataType.WEIGHT)) {
                    // The "kg" suffix is stripped first, so "72.4kg" parses as 72.4.
                    mWeight = new Measure<>(Double.valueOf(
                            LocaleUtils.normalizeDecimalSeparator(
                                    dataList.get(i).getPoints().get(0).getValue()).replace("kg", "")),
                            MassUnit.kilogram());
                }
                if (dataList.get(i).getDataType().equals(Wellness.DataType.SKELETAL_MUSCLE_MASS)) {
                    // Parsed the same way as weight and stored in kilograms.
                    mMuscleMass = new Measure<>(Double.valueOf(
                            LocaleUtils.normalizeDecimalSeparator(
                                    dataList.get(i).getPoints().get(0).getValue()).replace("kg", "")),
                            MassUnit.kilogram());
                }
            }

            // The group's grouping time becomes the card date.
            binder.updateData(mWeight, mFatPercentage, mMuscleMass, new DateTime(mWData.getGroupingTime()));
            if (callback!=null)
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);

        } else {
            Timber.w("[createSummaryBinder] - getReport obj == null || obj.size() == 0");
            // FAILED with code -1 is reported only when a callback exists, so errorCode stays 0
            // without one.
            if (callback!=null) {
                errorCode = -1;
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
            }

        }

        notifyOfflineMode(errorCode);


        return binder;
    }

    /**
     * Builds the two-chart card. One chart shows up to 7 stored daily values of the matching
     * wellness type. When activity import is on, an activity chart is filled later from a fetch
     * that covers the same date span.
     */
    private DoubleChartDataBinder<Measure> createDoubleChartBinder(DashboardCardViewType type, WellnessResultCallback<Void> callback) {
        String name = context.getString(type.getNameResId());

        DoubleChartDataBinder<Measure> binder = new DoubleChartDataBinder<Measure>(name, type);

        binder.setContext(context);

        // User metrics are passed only when a goal with a weight exists and the age is 18 to 79.
        if(bodyData != null){
            if(bodyData.getWeight() != null){
                if(age.getYears()>=18 && age.getYears()<80)
                    binder.setUserMetrics(bodyData);
            }
        }
        // 0 turns activity import off. 1 fetches from Google Fit. 2, or any other non-zero value,
        // fetches from Fitbit.
        int fitnessValue = settings.getFitnessItemValue(ImportDataType.ACTIVITY);
        try {
            List<WellnessData> dataList = ReportStore.getWellnessDataLimit(context, userInfo.getUserNumber().get(),
                    type.getMatchingDataType().toWellnessDataType(), Wellness.DataInterval.DAY, 7);
            // After the reverse, index 0 supplies the start of the activity window and the last
            // entry supplies its end.
            Collections.reverse(dataList);
            binder.setWellnessData(dataList);

            // With no stored entries, or with import off, no fetch starts and the callback is not
            // called.
            if(dataList.size() > 0 && fitnessValue != 0){
                binder.setShowActivityChart(true);
                String mFitbitToken = null;
                // Only Fitbit reads the stored access token. For any other value, activityId stays
                // null.
                if (fitnessValue == 2) {
                    mFitbitToken =  settings.getFitbitAccessToken();
                }
                activityId = mFitbitToken;
                int activityType = settings.getImportDataActivityType();
                // STEP unless the activity-type setting selects distance, active time or calories.
                dataType = Wellness.DataType.STEP;
                if (activityType == ActivityType.DISTANCE.getValue()) {
                    dataType = Wellness.DataType.DISTANCE;
                } else if (activityType == ActivityType.ACTIVE_TIME.getValue()) {
                    dataType = Wellness.DataType.DURATION;
                } else if (activityType == ActivityType.CALORIES.getValue()) {
                    dataType = Wellness.DataType.CALORIE;
                }

                AppLog.d("dataList.size() = " + dataList.size());
                final int option = fitnessValue;
                startDate = new Date();
                endDate = new Date();
                // With a single entry, the window runs from 7 days before now to that entry's
                // latest end time.
                if(dataList.size() == 1){
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -7);
                    startDate = calendar.getTime();
                    endDate = dataList.get(0).getMaxTo();
                }else{
                    startDate = dataList.get(0).getMinFrom();
                    endDate = dataList.get(dataList.size()-1).getMaxTo();
                }

                // Only this combination waits for a permission result before fetching. The
                // listener reads the date and type fields when it runs, not when it is created.
                if (fitnessValue == 1 && dataType == Wellness.DataType.DISTANCE) {
                    // Distance from Google Fit needs the location permission
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            importer.fetchWellnessData(context,
                                    option == 1 ? Wellness.DataSource.GOOGLE_FIT : Wellness.DataSource.FIT_BIT,
                                    startDate, endDate, true,
                                    dataType, Wellness.DataInterval.DAY,activityId,
                                    (resultCode, obj, offlineErrorCode) -> {
                                        // A new intent is created for each result, so onError can
                                        // add ERROR to it before broadcasting it.
                                        Intent i = new Intent("ImportDataError");
                                        if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                            // Activity values are computed from whatever the fetch
                                            // returned, on success and on failure alike.
                                            binder.calculateActivityValues(obj);
                                            // The lambda's offlineErrorCode parameter hides the
                                            // field, so the fetch's own code is passed on.
                                            notifyOfflineMode(offlineErrorCode);
                                        }else{
                                            binder.calculateActivityValues(obj);
                                            if(option == 2){

                                                if(offlineErrorCode == 401){
                                                    // Exchanges the stored token after a 401. Success
                                                    // broadcasts ImportDataChange twice, with IsActivity
                                                    // true and then false. Failure broadcasts this
                                                    // ImportDataError intent with ERROR set, followed by
                                                    // ImportDataChange with IsActivity false. Cancel
                                                    // sends nothing.
                                                    dataImporter.exchangeCode(activityId, new FitbitClient.AuthListener() {
                                                        @Override
                                                        public void onSuccess(String accessToken, String refreshToken) {
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", true));
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false));
                                                        }

                                                        @Override
                                                        public void onError(FitbitClient.AuthError error, String desc) {
                                                            i.putExtra("ERROR", true);
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false));
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        // Reports SUCCEEDED with code 0 after every fetch result,
                                        // failed ones included. The token exchange finishes
                                        // separately.
                                        if (callback!=null)
                                            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);

                                    }
                            );
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // Without the permission, the activity values are computed from null
                            // and the card still reports success.
                            binder.calculateActivityValues(null);
                            if (callback!=null)
                                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the permission request instead of cancelling it when a
                            // rationale is due.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                }else {

                    // Every other source and type fetches at once, using the same window and the
                    // same handling of results and 401 errors as the permission path.
                    importer.fetchWellnessData(context,
                            fitnessValue == 1 ? Wellness.DataSource.GOOGLE_FIT : Wellness.DataSource.FIT_BIT,
                            startDate, endDate, true,
                            dataType, Wellness.DataInterval.DAY,activityId,
                            (resultCode, obj, offlineErrorCode) -> {
                                Intent i = new Intent("ImportDataError");
                                if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                    binder.calculateActivityValues(obj);
                                    notifyOfflineMode(offlineErrorCode);
                                }else{
                                    binder.calculateActivityValues(obj);
                                    if(fitnessValue == 2){

                                        if(offlineErrorCode == 401){
                                            // Same token exchange and broadcasts as the permission
                                            // path.
                                            dataImporter.exchangeCode(activityId, new FitbitClient.AuthListener() {
                                                @Override
                                                public void onSuccess(String accessToken, String refreshToken) {
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", true));
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false));
                                                }

                                                @Override
                                                public void onError(FitbitClient.AuthError error, String desc) {
                                                    i.putExtra("ERROR", true);
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false));
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    }
                                }
                                if (callback!=null)
                                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);

                            }
                    );
                }


            }

        } catch (UserInfoException e) {
            // A store failure leaves the binder without data and reports offline code -1. The
            // callback is not called.
            e.printStackTrace();
            notifyOfflineMode(-1);
        }
        return binder;
    }

    /**
     * Builds a single-chart card from up to 7 stored daily entries, with an optional target taken
     * from the user's goal.
     */
    private ChartDataBinder<Measure> createChartBinder(DashboardCardViewType type, WellnessResultCallback<Void> callback) {
        String name = context.getString(type.getNameResId());
        // A %s placeholder in the title becomes "kg" when the current setting is kilograms and
        // "lbs" otherwise. This reads settings afresh instead of using the unit captured in
        // refresh.
        if(name.contains("%s")) {
            if (settings.getWeightUnit().equals(MassUnit.kilogram()))
                name = String.format(name, "kg");
            else
                name = String.format(name, "lbs");
        }
        ChartDataBinder<Measure> binder = new ChartDataBinder<Measure>(name, type);

        binder.setContext(context);


        // Recomputed for each card. For example, WEIGHT with a goal weight and age 30 stays true,
        // while the same goal at age 85 turns it false.
        chartEnabled = type == DashboardCardViewType.BMI ? false : true;
        Measure value = getBodyDataValue(type);

        if (value != null) {
            if(age.getYears()>=18 && age.getYears()<80)
                binder.setTarget(value);
            else
                chartEnabled = false;
        } else {
            // A missing goal value hides the target. BMI and other types without a goal measure
            // always get null here.
            chartEnabled = false;
        }

        binder.setTargetVisible(chartEnabled);
        binder.setUnit(weightUnit);
        try {
            List<WellnessData> dataList = ReportStore.getWellnessDataLimit(context, userInfo.getUserNumber().get(),
                    type.getMatchingDataType().toWellnessDataType(), Wellness.DataInterval.DAY, 7);
            // Unlike the double chart list, this list is passed in the order the store returns it.
            binder.setWellnessDataList(dataList);
            // Success reports offline code 0. This builder never calls the callback.
            notifyOfflineMode(0);
        } catch (UserInfoException e) {
            e.printStackTrace();
            notifyOfflineMode(-1);
        }

        return binder;
    }

    /**
     * Maps WEIGHT, BODY_FAT_MASS and MUSCLE_MASS to the matching goal measure. Every other type
     * returns null, and so does a missing goal.
     */
    private Measure getBodyDataValue(DashboardCardViewType type) {
        if (bodyData == null)
            return null;

        Measure result = null;

        if (type == DashboardCardViewType.WEIGHT) {
            result = bodyData.getWeight();
        } else if (type == DashboardCardViewType.BODY_FAT_MASS) {
            result = bodyData.getBodyFatMass();
        } else if (type == DashboardCardViewType.MUSCLE_MASS) {
            result = bodyData.getMuscleMass();
        }
        return result;
    }

    /**
     * Broadcasts errorCode only when it differs from the last code sent, so the sequence 0, 0, -1
     * produces two broadcasts. Fetch callbacks also call this, so every card built here shares the
     * stored code.
     */
    private void notifyOfflineMode(int errorCode) {
        if (offlineErrorCode == errorCode)
            return;
        offlineErrorCode = errorCode;
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, errorCode));
    }

}
