/*
 * Drives one body-composition goal chart: onStart loads the user from the database, checks age
 * eligibility for the master user, and then either loads or estimates goal values (loadGoals) or,
 * for BMI, goes straight to the measured history (loadWellnessHistory). The history covers the
 * last five months up to the end of today; for body fat percentage with a fitness source set,
 * activity data from Google Fit or Fitbit is also fetched asynchronously, sometimes after a
 * location permission check, before buildChartData turns both lists into one row per day, week or
 * month and hands them to the view. The fields currentValue, lowestValue and previousValue are
 * shared state that buildChartData seeds and updatePeak and updateLowest then move as rows are
 * filled. Database failures and import status are reported through "OffLineMode" local broadcasts,
 * with repeats of the same code dropped by notifyStatus. The day, week and month buttons change
 * interval and rerun the whole onStart sequence.
 */
package com.telrorio.bca.ui.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.common.base.Optional;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.ProfileMeasurements;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.model.settings.BodyDataType;
import com.telrorio.bca.ui.contract.ReportContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.fitness.ActivityType;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessDataFetcher;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Presenter for one body-composition goal chart. Before onStart, context, wellnessManager and
 * fitnessPrefs must be set, along with userId (from setUserId) and goalType (from setBodyDataType).
 */
public class BodyCompositionPresenter implements ReportContract.Presenter {

    private static final String TAG = "d";

    /**
     * Set once in the constructor; the click lambdas in onStart declare a parameter with the same
     * name, so inside them "view" is the clicked View and the presenter's view is reached through
     * this.view.
     */
    ReportContract.ReportView view;
    /**
     * Chooses the goal value shown and decides in onStart whether loadGoals runs at all; it is
     * only BMI that skips loadGoals.
     */
    private BodyDataType goalType = null;
    private String userId = null;
    // 0: not set, 1: goal values from the database, 2: goal weight estimated
    private int sourceMode = 0;
    /**
     * Last code broadcast by notifyStatus, starting at -1 so the first notifyStatus call always
     * broadcasts because the codes passed to it here are 0 or a fetch status code.
     */
    private int lastOfflineCode = -1;
    /**
     * Starts true and is only ever cleared, in onStart for a master user under 18 or aged 80 and
     * over; it gates the latest-report summary in loadGoals and feeds the last flag passed to
     * showItems.
     */
    private boolean ageEligible = true;

    /**
     * Replaced on each successful onStart lookup and again inside loadGoals by
     * getUserInformation3.
     */
    private UserInformation userInfo;
    /**
     * Goal values read or estimated by loadGoals; stays null until loadGoals has succeeded once,
     * which buildChartData checks.
     */
    UserGoal measurements;
    /**
     * Must be set before onStart; it supplies the fitness source, Fitbit token, activity type and
     * weight unit.
     */
    AppSettings fitnessPrefs;
    WellnessManager2 wellnessManager;
    /**
     * Recreated from the current user on every onStart, so each reload fetches with the user just
     * loaded.
     */
    private WellnessDataFetcher importer;
    ActivityNavigator navigator;
    /**
     * Must be set before onStart; every broadcast and database call goes through it.
     */
    Context context;
    /**
     * Used only by onGoalClicked, so it must be set before the edit button is tapped.
     */
    Activity activity;

    /**
     * Kept as a field, not a local, because the activity-type if-chain reassigns it and the fetch
     * callbacks still need to read it; a reassigned local could not be captured by the lambda.
     */
    private Wellness.DataType dataType;
    /**
     * Defaults to DAY and is changed only by the three click handlers; loadWellnessHistory, the
     * fitness fetch and buildChartData all read it.
     */
    Wellness.DataInterval interval = Wellness.DataInterval.DAY;
    /**
     * Null for Google Fit; holds the Fitbit access token when fitnessSource is 2.
     */
    private String fitnessAccountId;
    // 0: no fitness source, 1: Google Fit, 2: Fitbit
    int fitnessSource = 0;

    /**
     * Bounds of the fitness import window, set in loadWellnessHistory just before the fetch
     * starts.
     */
    private Date startDate, endDate;
    /**
     * currentValue is a running peak, lowestValue a running minimum of measured values, and
     * previousValue a running peak of imported fitness values, all reseeded at the top of
     * buildChartData.
     */
    float currentValue = 0, lowestValue = 0, previousValue = 0;

    /**
     * Only the view is passed in; the other collaborators are assigned to the package-private
     * fields by the caller before onStart.
     */
    public BodyCompositionPresenter(ReportContract.ReportView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        view.setLoading(true);
        // Local copy, so a failed lookup leaves the field holding the previously loaded user.
        UserInformation userInfo = null;
        try {
            userInfo = UserInformationHelper.getUserInformationById(context, userId);
        } catch (UserInfoException e) {
            e.printStackTrace();
        }
        // Sent directly rather than through notifyStatus, so lastOfflineCode is unchanged and the
        // -1 broadcast goes out every time the lookup fails.
        if (userInfo == null) {
            //send offline message for just failed DB
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode")
                    .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, -1));
            return;
        }
        this.userInfo = userInfo;
        if (this.userInfo.isMaster()) {
            LocalDate currentDate = new LocalDate();
            // A missing birth date falls back to today, which gives 0 years and therefore marks
            // the master user as ineligible.
            LocalDate birthDate = this.userInfo.getBirthDate().or(currentDate);

            Years period = Years.yearsBetween(birthDate, currentDate);
            // The range is 18 inclusive to 80 exclusive: a user aged 17 or 80 is marked
            // ineligible, a user aged 79 is not.
            if (period.getYears() < 18 || period.getYears() >= 80) {
                ageEligible = false;
            }
        } else {
            view.refresh();
        }
        importer = wellnessManager.createDataFetcher(userInfo);

        // Any goal type other than BMI goes through loadGoals, which loads or estimates goal values
        // and then calls loadWellnessHistory itself. BMI loads history directly, so measurements
        // is left as it was.
        if (goalType != BodyDataType.BMI) {
            loadGoals();
        } else {
            loadWellnessHistory();
        }
        // Always highlights the first (day) choice; the click handlers select their own choice
        // again after this runs.
        view.selectInterval(1);

        // The lambda parameter shadows the view field and is the clicked View. The edit listener
        // opens the goal.
        view.setDayListener(view -> onDayClicked(view));
        view.setWeekListener(view -> onWeekClicked(view));
        view.setMonthListener(view -> onMonthClicked(view));
        view.setEditListener(view -> onGoalClicked(view));

    }

    private void loadWellnessHistory() {
        Wellness.DataSource dataSource = Wellness.DataSource.BCA;
        // The goal type decides which Wellness data type is read from the measured history.
        Wellness.DataType dataTypes = goalType.toWellnessDataType();
        Wellness.DataInterval interval = this.interval;

        Calendar calendar = Calendar.getInstance();
        Date currentTime = new Date();
        calendar.setTime(currentTime);
        // Start of the window is five months before now, at the current time of day.
        calendar.add(Calendar.MONTH, -5);
        Date startTime = new Date(calendar.getTimeInMillis());

        calendar = Calendar.getInstance();
        // End of the window is the last second of today, so measurements taken later today are
        // included.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date endTime = new Date(calendar.getTimeInMillis());

        List<WellnessData> dataList;
        try {
            // The user number is read with Optional.get, so a user without a number throws here
            // instead of reaching the catch.
            dataList = ReportStore.getWellnessData(context, userInfo.getUserNumber().get(), dataSource,
                    dataTypes, interval, startTime, endTime);
        } catch (UserInfoException e) {
            e.printStackTrace();
            //send offline message for just failed DB
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode")
                    .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, -1));
            return;
        }
        if (dataList != null) {
            // Read afresh on every load, so a change of fitness source in settings shows up after
            // the next reload.
            fitnessSource = fitnessPrefs.getFitnessItemValue(ImportDataType.ACTIVITY);
            // Fitness import applies only to body fat percentage with a source set and at least
            // one measurement, since the import window is taken from the list's last entry.
            if (goalType == BodyDataType.BODY_FAT_PERCENTAGE && fitnessSource != 0 && !dataList.isEmpty()) {
                fitnessAccountId = null;
                if (fitnessSource == 2){
                    fitnessAccountId = fitnessPrefs.getFitbitAccessToken();
                }
                startDate = new Date();
                endDate = new Date();
                Calendar start = Calendar.getInstance();
                // The window starts seven days before the last entry's start time and ends at that
                // entry's end time.
                start.setTime(dataList.get(dataList.size() - 1).getMinFrom());
                start.add(Calendar.DAY_OF_MONTH, -7);
                startDate = start.getTime();
                endDate = dataList.get(dataList.size() - 1).getMaxTo();

                int activityType = fitnessPrefs.getImportDataActivityType();
                // STEP is the fallback for any activity type value not matched below.
                dataType = Wellness.DataType.STEP;
                if (activityType == ActivityType.DISTANCE.getValue()) {
                    dataType = Wellness.DataType.DISTANCE;
                } else if (activityType == ActivityType.ACTIVE_TIME.getValue()) {
                    dataType = Wellness.DataType.DURATION;
                } else if (activityType == ActivityType.CALORIES.getValue()) {
                    dataType = Wellness.DataType.CALORIE;
                }

                // Without an activity there is no place to ask for permission or run the import,
                // so the method stops here and no chart is built on this pass.
                if (view.getActivity2() == null) return;

                // Google Fit distance import asks for the location permission first
                if (fitnessSource == 1 && dataType == Wellness.DataType.DISTANCE) {
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse report) {
                            // Within this branch fitnessSource is 1, so the ternary always picks
                            // GOOGLE_FIT; BodyCompositionPresenter.this is needed because plain
                            // this here is the anonymous listener.
                            importer.fetchWellnessData(context, fitnessSource == 1?
                                            Wellness.DataSource.GOOGLE_FIT:Wellness.DataSource.FIT_BIT, startDate, endDate, true,
                                    dataType, BodyCompositionPresenter.this.interval, fitnessAccountId, (resultCode, importData, statusCode) -> {
                                        Intent intent = new Intent("ImportData");
                                        // On success the chart gets both lists and the fetch
                                        // status goes through notifyStatus; on failure the chart
                                        // is built from measurements alone and an "ImportData"
                                        // broadcast carries ERROR set to true.
                                        if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                            buildChartData(dataList, importData);
                                            notifyStatus(statusCode);
                                        } else {
                                            buildChartData(dataList, null);
                                            intent.putExtra("ERROR", true);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        }
                                    });
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // Denying the location permission still draws the chart, just without
                            // imported activity.
                            buildChartData(dataList, null);//get just measure information. no fitness data
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Lets Dexter go on with the system permission request instead of
                            // pausing for a rationale.
                            token.continuePermissionRequest();
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    // Covers Google Fit for steps, time and calories without a permission check,
                    // and every Fitbit import.
                    importer.fetchWellnessData(context, fitnessSource == 1?
                                    Wellness.DataSource.GOOGLE_FIT:Wellness.DataSource.FIT_BIT, startDate, endDate, true,
                            dataType, this.interval, fitnessAccountId, (resultCode, importData, statusCode) -> {
                                Intent intent = new Intent("ImportData");
                                if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                    buildChartData(dataList, importData);
                                    notifyStatus(statusCode);
                                } else {
                                    buildChartData(dataList, null);
                                    intent.putExtra("ERROR", true);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            });
                }
            } else {
                // Reports status 0 for the measurement-only path before the chart is built.
                notifyStatus(0);
                buildChartData(dataList, null);
            }
        }
    }

    private void buildChartData(List<WellnessData> dataList, List<WellnessData> importData) {
        // Goal values take priority as the starting point for the running peak and minimum; the
        // history's first point is used only when no goals are loaded.
        if(measurements != null){
            if (goalType == BodyDataType.WEIGHT) {
                currentValue = lowestValue = (float)measurements.getWeight().getValue();
            } else if (goalType == BodyDataType.BODY_FAT_PERCENTAGE) {
                // Fat mass over weight times 100, for example 15 kg of fat at 75 kg gives 20.0.
                currentValue = lowestValue = (float)((measurements.getBodyFatMass().getValue()/measurements.getWeight().getValue()) * 100);
                // A zero goal weight makes the division above produce a non-finite result, so both
                // values are reset to 0 afterwards.
                if(measurements.getWeight().getValue() == 0){
                    lowestValue = 0;
                    currentValue = 0;
                }
            } else if (goalType == BodyDataType.BODY_FAT_MASS) {
                currentValue = lowestValue = (float)measurements.getBodyFatMass().getValue();
            } else if (goalType == BodyDataType.MUSCLE_MASS) {
                currentValue = lowestValue = (float)measurements.getMuscleMass().getValue();
            }
        } else if (!dataList.isEmpty()) {
            // Reached when loadGoals has not run, for example on the BMI path. The first
            // entry needs at least one point.
            currentValue = lowestValue = Float.valueOf(dataList.get(0).getPoints().get(0).getValue());
        }

        if (importData != null && importData.size() > 0){
            // Seeds the fitness peak from the first point of the first imported entry.
            previousValue = Float.valueOf(importData.get(0).getPoints().get(0).getValue());
        }

        List<Calendar> xLists = new ArrayList<>();
        ArrayList<ProfileMeasurements> profileDataList = new ArrayList<>();
        Date currentDate = new Date();
        // chart labels and default values
        if (this.interval == Wellness.DataInterval.DAY) {
            // Builds 180 slots, index 0 being today and each next index one day earlier.
            for (int i = 0; i < 180; i++) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DATE, -i);
                xLists.add(cal);
                ProfileMeasurements measurements = new ProfileMeasurements();
                String yName = String.valueOf(xLists.get(i).get(Calendar.DATE));
                // Only when the slot's month differs from the newer slot before it does the label
                // get a month prefix: if today is the 3rd, slot 3 is the previous month's last day
                // and for February reads "2.28", since Calendar months count from 0.
                if ((i - 1) >= 0 && xLists.get(i - 1).get(Calendar.MONTH) != xLists.get(i).get(Calendar.MONTH))
                    yName = (xLists.get(i).get(Calendar.MONTH) + 1) + "." + yName;
                measurements.setName(yName);
                measurements.setVisceralFat(currentValue);
                profileDataList.add(i, measurements);
            }
        } else if (this.interval == Wellness.DataInterval.WEEK) {
            // Builds 90 weekly slots, each seven days before the previous one.
            for (int i = 0; i < 90; i++) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DATE, -(i * 7));
                xLists.add(cal);
                ProfileMeasurements measurements = new ProfileMeasurements();
                // cal2 is the same Calendar stored in xLists. Moving it to Sunday and then 6 days
                // on leaves that slot on the week's last day, which is why the second pass steps
                // back 6 days to that Sunday before matching. Which Sunday is chosen follows the default
                // locale's first day of week.
                Calendar cal2 = xLists.get(i);
                cal2.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                String dateOfMonth = String.valueOf(cal2.get(Calendar.DATE));
                int curMonth = cal2.get(Calendar.MONTH);
                cal2.add(Calendar.DATE, 6);
                String endDay = String.valueOf(cal2.get(Calendar.DATE));
                String yName = dateOfMonth + "-" + endDay;
                if (curMonth != cal2.get(Calendar.MONTH)) {
                    // When a week spans two months the label gains the end day's month
                    // abbreviation in the default locale.
                    yName = dateOfMonth + "-" + endDay + "," + new SimpleDateFormat("MMM").format(cal2.getTimeInMillis());
                }
                measurements.setName(yName);
                measurements.setVisceralFat(currentValue);
                profileDataList.add(i, measurements);
            }
        } else if (this.interval == Wellness.DataInterval.MONTH) {
            // Builds 40 monthly slots, index 0 being the current month.
            for (int i = 0; i < 40; i++) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.MONTH, -i);
                xLists.add(cal);
                ProfileMeasurements measurements = new ProfileMeasurements();
                String yName = new SimpleDateFormat("MMM").format(xLists.get(i).getTimeInMillis());
                // January slots also carry the year after a comma, marking the year boundary on
                // the chart.
                if (cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                    yName = new SimpleDateFormat("MMM").format(xLists.get(i).getTimeInMillis()) + "," + (xLists.get(i).get(Calendar.YEAR));
                }
                measurements.setName(yName);
                measurements.setVisceralFat(currentValue);
                profileDataList.add(i, measurements);
            }
        }

        // Second pass fills each slot with its measured value (or -1 when none matches) and the
        // running peak and minimum.
        if (this.interval == Wellness.DataInterval.DAY) {
            for (int i = 0; i < xLists.size(); i++) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String startTimeToDay = dateFormat.format(new Date(xLists.get(i).getTimeInMillis()));
                float weight = -1;
                // The scan does not stop at a match, so the last matching entry wins; a NaN value
                // sets -1 and the continue only moves on, so a later valid match can still replace
                // it.
                for (WellnessData data : dataList) {
                    if (startTimeToDay.equals(dateFormat.format(data.getMinFrom()))) {
                        weight = Float.valueOf(data.getPoints().get(0).getValue());
                        if (Float.isNaN(weight)) {
                            weight = -1;
                            continue;
                        }
                    }
                }
                if (importData != null && importData.size() > 0) {
                    float fitness = -1;
                    for (WellnessData data : importData) {
                        if (startTimeToDay.equals(dateFormat.format(data.getMinFrom()))) {
                            fitness = Float.valueOf(data.getPoints().get(0).getValue());
                            if (Float.isNaN(fitness)) {
                                fitness = -1;
                                continue;
                            }
                        }
                    }
                    // bodyFat holds the slot's imported value and boneMass the running fitness
                    // peak after that value.
                    profileDataList.get(i).setBodyFat(fitness);
                    profileDataList.get(i).setBoneMass(updatePeak(false, fitness));
                }
                // Only the side effect on currentValue is used here; the peak and minimum
                // accumulate from today backwards, so each slot shows the extremes of itself and
                // all newer slots.
                updatePeak(true, weight);
                updateLowest(weight);
                profileDataList.get(i).setWeight(weight);
                // muscleMass and bodyWater carry the running minimum and peak, and visceralFat
                // keeps the seed value set in the first pass.
                profileDataList.get(i).setMuscleMass(lowestValue);
                profileDataList.get(i).setBodyWater(currentValue);
            }
        } else if (this.interval == Wellness.DataInterval.WEEK) {
            for (int i = 0; i < xLists.size(); i++) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Calendar cal3 = xLists.get(i);
                // cal3 is the same Calendar stored in xLists, so stepping back 6 days moves it
                // back onto the week's Sunday set in the first pass.
                cal3.add(Calendar.DATE, -6);
                String startTimeToDay = dateFormat.format(new Date(cal3.getTimeInMillis()));
                float weight = -1;
                for (WellnessData data : dataList) {
                    // Measurements match when they start anywhere in the seven days from that
                    // Sunday.
                    if (isSameWeek(startTimeToDay, dateFormat.format(data.getMinFrom()))) {
                        weight = Float.valueOf(data.getPoints().get(0).getValue());
                        if (Float.isNaN(weight)) {
                            weight = -1;
                            continue;
                        }
                    }
                }
                if (importData != null && importData.size() > 0) {
                    float bodyfat = -1;
                    for (WellnessData data : importData) {
                        // Imported entries, unlike measurements, match only when they start on
                        // that exact Sunday.
                        if (startTimeToDay.equals(dateFormat.format(data.getMinFrom()))) {
                            bodyfat = Float.valueOf(data.getPoints().get(0).getValue());
                            if (Float.isNaN(bodyfat)) {
                                bodyfat = -1;
                                continue;
                            }
                        }
                    }
                    profileDataList.get(i).setBodyFat(bodyfat);
                    profileDataList.get(i).setBoneMass(updatePeak(false, bodyfat));
                }
                updatePeak(true, weight);
                updateLowest(weight);
                profileDataList.get(i).setWeight(weight);
                profileDataList.get(i).setMuscleMass(lowestValue);
                profileDataList.get(i).setBodyWater(currentValue);
            }
        } else if (this.interval == Wellness.DataInterval.MONTH) {
            for (int i = 0; i < xLists.size(); i++) {
                // Year and month only, so any measurement in the slot's calendar month matches.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
                String startTimeToDay = dateFormat.format(new Date(xLists.get(i).getTimeInMillis()));
                float weight = -1;
                for (WellnessData data : dataList) {
                    if (startTimeToDay.equals(dateFormat.format(data.getMinFrom()))) {
                        weight = Float.valueOf(data.getPoints().get(0).getValue());
                        if (Float.isNaN(weight)) {
                            weight = -1;
                            continue;
                        }
                    }
                }
                if (importData != null && importData.size() > 0) {
                    float bodyfat = -1;
                    for (WellnessData data : importData) {
                        if (startTimeToDay.equals(dateFormat.format(data.getMinFrom()))) {
                            bodyfat = Float.valueOf(data.getPoints().get(0).getValue());
                            if (Float.isNaN(bodyfat)) {
                                bodyfat = -1;
                                continue;
                            }
                        }
                    }
                    profileDataList.get(i).setBodyFat(bodyfat);
                    profileDataList.get(i).setBoneMass(updatePeak(false, bodyfat));
                }
                updatePeak(true, weight);
                updateLowest(weight);
                profileDataList.get(i).setWeight(weight);
                profileDataList.get(i).setMuscleMass(lowestValue);
                profileDataList.get(i).setBodyWater(currentValue);
            }
        }

        // The second flag enables the fitness series only for body fat percentage with a source
        // set; the last flag is true unless an eligible user has an estimated goal weight.
        view.showItems(profileDataList, goalType == BodyDataType.BODY_FAT_PERCENTAGE && fitnessSource != 0,
                goalType, !ageEligible || sourceMode != 2);
    }

    /**
     * Both arguments are yyyyMMdd strings; the result is true when the second date falls in the
     * seven days starting at the first, for example start on the 7th matches ends from the 7th to
     * the 13th but not the 14th.
     */
    private boolean isSameWeek(String startTime, String endTime) {
        Calendar cal = Calendar.getInstance();
        boolean isSameWeek = false;

        int startTime_year = parseNumber(startTime.substring(0, 4));
        // Calendar months start at 0, so the parsed month is reduced by one.
        int startTime_month = parseNumber(startTime.substring(4, 6)) - 1;
        int startTime_day = parseNumber(startTime.substring(6, 8));

        int endTime_year = parseNumber(endTime.substring(0, 4));
        int endTime_month = parseNumber(endTime.substring(4, 6)) - 1;
        int endTime_day = parseNumber(endTime.substring(6, 8));

        // set changes only the date fields, so start, week end and end all keep the same time of
        // day and compare as whole days.
        cal.set(startTime_year, startTime_month, startTime_day);
        Long startTimeLong = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 7);
        Long weekTimeLong = cal.getTimeInMillis();
        cal.set(endTime_year, endTime_month, endTime_day);
        Long endTimeLong = cal.getTimeInMillis();
        if (startTimeLong <= endTimeLong && endTimeLong < weekTimeLong) {
            isSameWeek = true;
        }
        return isSameWeek;
    }

    /**
     * Throws NumberFormatException for non-digit input; callers here only pass slices of yyyyMMdd
     * strings.
     */
    private int parseNumber(String number){
        return Integer.parseInt(number);
    }

    private void onDayClicked(View view) {
        // Resetting to 0 means a notifyStatus(0) during the reload sends nothing, while any other
        // code still broadcasts.
        lastOfflineCode = 0;
        this.interval = Wellness.DataInterval.DAY;
        onStart();
        // This must come after onStart, which always sets the interval back to 1. The same holds
        // for week (2) and month (3).
        this.view.selectInterval(1);
    }

    private void onWeekClicked(View view) {
        lastOfflineCode = 0;
        this.interval = Wellness.DataInterval.WEEK;
        onStart();
        this.view.selectInterval(2);
    }

    private void onMonthClicked(View view) {
        lastOfflineCode = 0;
        this.interval = Wellness.DataInterval.MONTH;
        onStart();
        this.view.selectInterval(3);
    }

    @Override
    public void setBodyDataType(BodyDataType type) {
        this.goalType = type;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void onGoalClicked(View view) {
        // Opens the settings screen at the goal page; the activity field must be non-null here.
        Intent intent = new Intent(this.activity, SettingsJumpActivity.class);
        intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "MyGoal");
        activity.startActivity(intent);
    }

    @Override
    public void loadGoals() {
        // Sex is read from the user loaded in onStart, before the reload below replaces userInfo.
        boolean isMale = userInfo.getGender().get().equals(UserInformation.Gender.MALE);
        BodyCompositionCalculator calculator = new BodyCompositionCalculator(fitnessPrefs, context.getApplicationContext());
        try{
            // Reloads user and goal from the database; a failure broadcasts -1 and returns before
            // any chart is built.
            this.userInfo = UserInformationHelper.getUserInformation3(this.context);
            measurements = UserGoalHelper.getUserGoal3(context, userInfo.getUserNumber().get());

        } catch (UserInfoException e) {
            e.printStackTrace();
            //send offline message for just failed DB
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode")
                    .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, -1));
            return;
        }

        // Marks goals as coming from the database unless the weight goal must be estimated below;
        // only the weight goal changes sourceMode.
        sourceMode = 1;
        if (measurements.getWeight().getValue() <= 0){
            sourceMode = 2;

            // A zero or negative weight goal is replaced by calculator.estimateBodyWater of the
            // user's height and sex, stored in kilograms.
            final float water = calculator.estimateBodyWater((float) ((Measure) userInfo.getHeight().get()).getValue(), isMale).getValue();

            measurements.setWeight(new Measure<>(water, MassUnit.kilogram()));
        }

        if (measurements.getBodyFatMass().getValue() <= 0){
            LocalDate currentDate = new LocalDate();
            LocalDate birthDate = userInfo.getBirthDate().or(currentDate);
            Years period = Years.yearsBetween(birthDate, currentDate);
            // A missing fat-mass goal is filled with calculator.scaleLeanEstimate from age in
            // whole years, current weight and sex, with the same birth-date fallback to today as
            // onStart.
            final float leanEstimate = calculator.scaleLeanEstimate(period.getYears(),
                    (float) ((Measure) userInfo.getWeight().get()).getValue(), isMale).getValue();
            measurements.setBodyFatMass(new Measure<>(leanEstimate, MassUnit.kilogram()));
        }

        if (measurements.getMuscleMass().getValue() <= 0){
            // A missing muscle-mass goal is filled with calculator.estimateLeanMassScaled from
            // weight, height and sex.
            final float leanEstimate2 = calculator.estimateLeanMassScaled((float) ((Measure) userInfo.getWeight().get()).getValue(),
                    (float) ((Measure) userInfo.getHeight().get()).getValue(), isMale).getValue();
            measurements.setMuscleMass(new Measure<>(leanEstimate2, MassUnit.kilogram()));
        }

        // Runs after the goals are complete because buildChartData seeds its values from
        // measurements.
        loadWellnessHistory();

        // The latest-report summary is shown only for an eligible master user; everyone else gets
        // a refresh.
        if (userInfo.isMaster() && ageEligible) {
            List<InspectionReport> list = null;
            try {
                list = ReportStore.getReports(context, userInfo);
                if (list != null && list.size() > 0) {
                    // The first element of the report list is taken as the latest report.
                    InspectionReport latest = list.get(0);
                    showResults(measurements, latest);
                }
            } catch (UserInfoException e) {
                // A failed report read broadcasts code 5003 but leaves the chart already built.
                e.printStackTrace();
                //send offline message for just failed DB
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode")
                        .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, 5003));
            }
        } else {
            view.refresh();
        }
    }

    private void showResults(UserGoal goal, InspectionReport report) {
        // The view is told whether the goal came from the database (1) or was estimated (2).
        view.setGoalSource(sourceMode);
        String sourceA = "";
        String sourceB = "";
        String unit = context.getString(R.string.minibca_unit_kg);
        // The unit label is kilograms unless the weight unit setting is anything else, which shows
        // pounds.
        if(!fitnessPrefs.getWeightUnit().equals(MassUnit.kilogram())){
            unit = context.getString(R.string.minibca_unit_lbs);
        }
        MassConverter converter = new MassConverter();
        MassUnit unitSys = fitnessPrefs.getWeightUnit();
        Optional<Measure<MassUnit>> first = null;
        Optional<Measure<MassUnit>> second = null;
        if(goalType == BodyDataType.WEIGHT){
            first = Optional.fromNullable(report.getWeight());
            second = Optional.fromNullable(goal.getWeight());
        } else if(goalType == BodyDataType.BODY_FAT_PERCENTAGE){
            // Body fat percentage skips unit conversion: both strings are formatted directly and
            // first and second stay null, so the conversion steps below are skipped.
            sourceA = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", report.getBodyFatPercent()));
            // A zero goal weight shows 0.0 instead of dividing by zero.
            if(goal.getWeight().getValue() == 0){
                sourceB = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", 0.0f));
            } else {
                sourceB = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (float)((goal.getBodyFatMass().getValue()/goal.getWeight().getValue()) * 100)));
            }
            unit = context.getString(R.string.minibca_unit_per);
        } else if(goalType == BodyDataType.BODY_FAT_MASS){
            first = Optional.fromNullable(new Measure<>(report.getBodyFatMassValue(), MassUnit.kilogram()));
            second = Optional.fromNullable(goal.getBodyFatMass());
        } else if(goalType == BodyDataType.MUSCLE_MASS){
            first = Optional.fromNullable(new Measure<>(report.getSkeletalMuscleMass(), MassUnit.kilogram()));
            second = Optional.fromNullable(goal.getMuscleMass());
        }
        // Mass values are converted to the user's weight unit, formatted with one decimal in the
        // default locale and then passed through LocaleUtils.normalizeDecimalSeparator; for BMI
        // neither branch above matches and both strings stay empty.
        if(first != null){
            sourceA = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", first.get().convertTo(converter, unitSys).getValue()));
        }
        if(second != null){
            sourceB = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f",second.get().convertTo(converter, unitSys).getValue()));
        }

        view.showSummary(sourceA, sourceB, unit);
    }

    /**
     * Running maximum: isLive true updates and returns currentValue, false updates and returns
     * previousValue; the -1 placeholder never lifts a peak that is already -1 or above.
     */
    private float updatePeak(boolean isLive, float value) {
        if(isLive ){
            if(currentValue < value){
                currentValue = value;
            }
            return currentValue;
        } else {
            if( previousValue < value){
                previousValue = value;
            }
            return previousValue;
        }
    }

    /**
     * Running minimum that skips the -1 placeholder, for example lowest 70 fed 72, -1 and 68 ends
     * at 68.
     */
    private float updateLowest(float value) {
        if(value != -1){
            if (lowestValue > value) {
                lowestValue = value;
            }
        }
        return lowestValue;
    }

    //check duplicated offline mode
    private void notifyStatus(int resultCode) {
        // Two calls with the same code in a row send a single broadcast; only a different code
        // sends again.
        if (lastOfflineCode == resultCode) return;
        lastOfflineCode = resultCode;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OffLineMode")
                .putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, resultCode));
    }
}
