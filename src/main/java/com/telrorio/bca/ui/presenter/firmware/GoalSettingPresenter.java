/*
 * Loads the current user, that user's stored goal and their inspection reports, fills the goal
 * screen, and saves edits as a new goal. onStart reads the user through UserInformationHelper,
 * then the goal by the user's number through UserGoalHelper, then reports through ReportStore.
 * Only when both user and goal are found does it copy the goal, set age and male through
 * applyUserInformation, show the suggested range and baseline values, and apply the stored goal
 * type. handleOptionsItem builds a UserGoal from the three masses the view passes in. A successful
 * save broadcasts the goal weight and leaves the screen; a failed one shows a dialog and raises an
 * offline notice once per code.
 */
package com.telrorio.bca.ui.presenter.firmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.calc.BodyFatEstimate;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import timber.log.Timber;

/**
 * Presenter for the weight goal screen. It loads the user, the stored goal and reports, and saves
 * a new goal. onStart must run before setGoalType, getTargetWeight or handleOptionsItem, because it
 * sets calculator and userInformation.
 */
public class GoalSettingPresenter implements WeightGoalContract.Presenter {

    /**
     * No code passed to notifyOfflineError equals -1, so the first call there always broadcasts.
     */
    private static final int DEFAULT_OFFLINE_ERROR = -1;

    Context context;
    WellnessManager2 userInfoManager;
    ActivityNavigator navigator;
    AppSettings unitSettings;
    Activity activity;

    private WeightGoalContract.WeightGoalView view = null;
    private UserInformation userInformation;
    private UserGoal goal;
    /**
     * Last value returned by getTargetWeight; 0 until that method runs.
     */
    private float idealWeight = 0f;
    /**
     * Whole years from the birth date to today, set in applyUserInformation; 0 when no birth date
     * is stored.
     */
    private int age = 0;
    /**
     * Kept as it is whenever gender.isPresent() is false.
     */
    private boolean male = true;
    /**
     * Goal type last passed to setGoalType; handleOptionsItem saves it with the new goal.
     */
    private int goalType = 0;
    /**
     * Last code broadcast by notifyOfflineError, kept so the same code is not sent twice in a row.
     */
    private int offlineErrorCode = DEFAULT_OFFLINE_ERROR;

    private BodyCompositionCalculator calculator;

    /**
     * Package-private: instances come from GoalSettingPresenterFactory, which fills the injected
     * fields right after construction.
     */
    GoalSettingPresenter() {
    }

    @Override
    public void attachView(WeightGoalContract.WeightGoalView view) {
        this.view = view;
    }

    @Override
    public void setGoalType(int goalType) {
        this.goalType = goalType;
        // The reference ratios depend on the age and male values set during onStart; the view
        // receives the "fat" and "muscle" entries of the returned map.
        HashMap<String, Float> map = calculator.getReferenceRatios(age, male, goalType);
        view.setRatios(map.get("fat"), map.get("muscle"));
    }

    @Override
    public float getTargetWeight() {
        com.google.common.base.Optional<UserInformation.Gender> gender = userInformation.getGender();
        if (gender.isPresent())
            male = gender.get() == UserInformation.Gender.MALE;

        // The standard value of the body-water estimate for this height and gender becomes the
        // target weight and is cached in idealWeight.
        BodyFatEstimate baseWeight = calculator.estimateBodyWater((float) userInformation.getHeight().get().getValue(), male);

        this.idealWeight = baseWeight.getStandard();
        return idealWeight;
    }

    private void applyUserInformation(UserInformation userInformation) {
        // With no birth date the date falls back to today, giving age 0. Someone born 30 years ago
        // whose birthday is tomorrow counts as 29, because only whole years are counted.
        LocalDate baseDate = new LocalDate();
        LocalDate between = userInformation.getBirthDate().or(baseDate);
        Years years = Years.yearsBetween(between, baseDate);
        age = years.getYears();

        com.google.common.base.Optional<UserInformation.Gender> gender = userInformation.getGender();
        if (gender.isPresent())
            male = gender.get() == UserInformation.Gender.MALE;

        // This is the same estimate getTargetWeight uses; here it supplies the suggested range
        // shown on screen.
        BodyFatEstimate result = calculator.estimateBodyWater((float) userInformation.getHeight().get().getValue(), male);
        view.showSuggestedRange(result);
    }

    @Override
    public void onStart() {
        UserGoal origin_userGoal = null;
        List<InspectionReport> reports = null;

        // Stays true only when both the user and the stored goal load without an exception; a
        // missing reports list does not change it.
        boolean success = true;
        // Loading is switched on before any read and switched off in both branches below; while it
        // is on, handleOptionsItem skips saving.
        view.setLoading(true);
        // Built here, so only onStart makes the calculator available to setGoalType and
        // getTargetWeight.
        calculator = new BodyCompositionCalculator(unitSettings, context.getApplicationContext());
        try {
            userInformation = UserInformationHelper.getUserInformation3(context);
            if (userInformation == null) {
                success = false;
            } else {
                // The goal lookup needs the user number from the user just loaded.
                origin_userGoal = UserGoalHelper.getUserGoal3(context,
                        userInformation.getUserNumber().get());
                if (origin_userGoal == null) {
                    success = false;
                } else {
                    try {
                        reports = ReportStore.getReports(context, userInformation);
                    } catch (UserInfoException exception) {
                        //without reports the goal is still shown
                        exception.printStackTrace();
                    }
                }
            }
        } catch (UserInfoException exception) {
            // A read failure for the user or the goal is handled like a missing one: loading stops
            // and nothing is shown.
            success = false;
            exception.printStackTrace();
        }

        if (success) {
            //copy of the stored goal
            goal = new UserGoal(origin_userGoal.getUserNumber(),
                    origin_userGoal.getWeight(),
                    origin_userGoal.getBodyFatMass(),
                    origin_userGoal.getMuscleMass(),
                    origin_userGoal.getGoalType());
            // Sets age and male before setGoalType runs below, so the reference ratios use this
            // user's values.
            applyUserInformation(userInformation);

            // The baseline stays 0 when no reports were loaded. The weight also stays 0 when the
            // first report has none.
            float muscleMass = 0f;
            float fatMass = 0f;
            float weight = 0f;
            float fatFreeMass = 0f;
            Measure<MassUnit> measure = null;
            if (reports != null) {
                // Only the first report in the list serves as the baseline.
                InspectionReport report = reports.get(0);
                muscleMass = report.getSkeletalMuscleMass();
                fatMass = report.getBodyFatMassValue();
                fatFreeMass = report.getFatFreeMass();

                measure = report.getWeight();
            }
            if (measure != null) {
                weight = (float) measure.getValue();
            }

            view.setBaseValues(fatMass, muscleMass, weight, fatFreeMass);
            view.showGoal(goal);
            // Applying the stored goal type also pushes its reference ratios to the view.
            setGoalType(goal.getGoalType());
            view.setLoading(false);
        } else {
            view.setLoading(false);
        }
    }

    @Override
    public boolean handleOptionsItem(int id, float weight, float fatWeight, float muscleWeight) {
        if (id == R.id.actionbar_btn_mygoal_cancel) {
            // Cancel leaves the screen without saving.
            goBack();
            return true;
        }

        if (id == R.id.actionbar_btn_mygoal_save) {
            boolean success = false;
            // While view.isLoading() is true the save is skipped, yet the event still counts as
            // handled.
            if (view.isLoading()) {
                Timber.w("[onOptionsItemSelected][actionbar_btn_mygoal_save] isLoading : " + view.isLoading());
                return true;
            }
            //get the current weight, fat weight and muscle weight from the three view
            UserGoal currentGoal = new UserGoal(userInformation.getUserNumber().get());
            // The view hands in kilograms, whatever the weight unit setting shows.
            MassUnit unit = MassUnit.kilogram();

            currentGoal.setMuscleMass(new Measure<>(muscleWeight, unit));
            currentGoal.setBodyFatMass(new Measure<>(fatWeight, unit));
            currentGoal.setWeight(new Measure<>(weight, unit));
            // onStart sets goalType from the stored goal, so it changes only when another type has
            // been picked since.
            currentGoal.setGoalType(goalType);

            try {
                // success stays false if the store call throws, which leads to the retry dialog
                // below.
                success = UserGoalHelper.addUserGoal3(context,
                        currentGoal);
            } catch (UserInfoException exception) {
                exception.printStackTrace();

            }
            if (success) {
                Timber.w("[onOptionsItemSelected][actionbar_btn_mygoal_save] success");

                // Receivers registered for the GoalSettingChange action get the new goal weight.
                Intent intent = new Intent("GoalSettingChange");
                // The weight is sent in kilograms.
                intent.putExtra(WeightGoalContract.EXTRA_GOAL_WEIGHT, weight);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // The screen is left only after the broadcast has been sent.
                goBack();
            } else {
                // The OK button only dismisses the dialog. The user stays on the screen with the
                // entered values and can save again.
                new AlertDialog.Builder(view.getActivity())
                        .setMessage(view.getActivity().getString(R.string.minibca_network_unavailable_and_retry))
                        .setPositiveButton(view.getActivity().getString(R.string.minibca_ok), (dialog, which) -> {
                        })
                        .setCancelable(false)
                        .show();

                // The first failure broadcasts 5002. Later failures with the same code send
                // nothing, because offlineErrorCode already holds 5002.
                notifyOfflineError(5002);
            }
            return true;
        }

        // Other menu ids are reported as not handled, leaving them to the caller.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Leaves the screen through the injected activity's back handling.
     */
    private void goBack() {
        activity.onBackPressed();
    }

    /**
     * A code equal to the last one broadcast is dropped. A different code replaces the stored one
     * and is sent through the view's activity, so a view must be attached.
     */
    private void notifyOfflineError(int errorCode) {
        if (offlineErrorCode == errorCode)
            return;

        offlineErrorCode = errorCode;

        Intent offLineIntent = new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE,
                errorCode);
        LocalBroadcastManager.getInstance(view.getActivity()).sendBroadcast(offLineIntent);
    }
}
