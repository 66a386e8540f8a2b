/*
 * Drives the screen shown before a body-composition measurement. It shows either a stored user's
 * profile or a guest form, and guest edits to gender, birthday, height and weight go into a
 * UserInformation.Builder. onStart loads the stored user and the user list. applyCurrentUser then
 * chooses the guest form or bindUserInformation, and the latter starts height and weight imports
 * whose summaries are posted back to the view on the UI thread. onActivityResult adds goal values
 * to the returned InspectionReport. saveInspectionResult then stores, uploads and opens it for
 * stored users, while guests get estimated goals and an unsaved report. mView, mContext,
 * mActivity, mPreferences, mWellnessManager and mNavigator must be set before onStart, which
 * dereferences them.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.View;

import com.google.common.base.Optional;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessCallback;
import com.lge.wellnesssdk.WellnessPoint;
import com.lge.wellnesssdk.WellnessProxy;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.list.user.UserListAdapter;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.fitness.ImportDataType;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.CompoundMeasure;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * The empty constructor leaves every collaborator null, so the fields without private access have
 * to be filled in from outside before the presenter is used.
 */
public class ProfilePresenter implements InputContract.Presenter {
    private static final String TAG = "an";

    /**
     * Also cast to Fragment in applyCurrentUser, so the view implementation must be a support
     * Fragment.
     */
    InputContract.InputView mView;

    /**
     * Guest edits are collected here. It is created in showGuestForm, and the text watchers check
     * it for null because they do nothing until a guest form exists.
     */
    UserInformation.Builder mUserEditor;

    /**
     * A copy of mUser that carries the measured height and weight. onActivityResult creates it for
     * non-guests just before saveInspectionResult builds and stores it.
     */
    UserInformation.Builder mUpdatedUserEditor;

    /**
     * Index 0 is male and index 1 is female, matching the which == 0 test in onGenderClicked.
     */
    CharSequence[] mGenderItems;

    WellnessManager2 mWellnessManager;

    MainActivity mActivity;

    /**
     * The user currently shown. List clicks, setUser and onStart replace it, and the measurement
     * handling reads its gender, goals, height and weight.
     */
    UserInformation mUser;

    /**
     * The user loaded in onStart. The list data and both third-party fetches use this user, not
     * mUser.
     */
    UserInformation mOriginalUser;

    Context mContext;

    private List<String> mUnitList;

    private UserListAdapter mUserList = null;

    UserListAdapter.UserType mUserType = UserListAdapter.UserType.MASTER;

    /**
     * -1 means no goal weight. onActivityResult overwrites it with the stored goal weight and
     * passes it to openReport.
     */
    private float mBmiValue = -1;

    /**
     * The last offline error code broadcast. Starting at -1 means the first code reported triggers
     * a broadcast unless that code is itself -1.
     */
    private int mOfflineMode  = -1;

    private boolean mReadOnly = false;

    /**
     * The import source name set by importHeight or importWeight. It is used as the prefix of the
     * summaries and is shown alone when no source is chosen. It stays empty until an import runs.
     */
    private String mHeightLabel = "";
    private String mWeightLabel = "";
    /**
     * The last accepted centimetre height text, which mMetricHeightWatcher restores when an entry
     * is out of range.
     */
    private String mWeightText = "";
    /**
     * The last accepted weight text, which mWeightWatcher restores when an entry is out of range.
     */
    private String mHeightText = "";

    /**
     * The feet and inch parts of the imperial guest height. Each watcher replaces only its own
     * part, and updateHeightFromFeetInches combines both.
     */
    Measure<LengthUnit> mFeet = new Measure(0D, LengthUnit.foot());
    Measure<LengthUnit> mInches = new Measure(0D, LengthUnit.inch());

    /**
     * The stored height and weight of the last bound user. The imports fall back to these when the
     * source index is 0.
     */
    Optional<Measure<LengthUnit>> mHeightOptional;
    Optional<Measure<MassUnit>> mWeightOptional;

    /**
     * Holds the Fitbit access token from the preferences only when the source is Fitbit, and null
     * otherwise. It is passed both to the fetch and to exchangeCode.
     */
    String mWeightFitbitUserId;
    String mHeightFitbitUserId;

    /**
     * Replaced on every importHeight call. importWeight reuses whichever instance is current for
     * its own code exchange.
     */
    private FitbitClient mHealthImporter;

    ActivityNavigator mNavigator;

    AppSettings mPreferences;

    /**
     * Created afresh for each measurement result in onActivityResult.
     */
    private BodyCompositionCalculator mBmiCalculator;

    ProfilePresenter() {

    }

    /**
     * Called when a list item is clicked. The guest-mode flag set below follows the type argument
     * and is written after applyCurrentUser's own setting, so it is the one that stays. The list
     * is then toggled.
     */
    private void setCurrentUser(UserInformation user, UserListAdapter.UserType type) {
        mUserType = type;
        applyCurrentUser(user, type);
        if(type != UserListAdapter.UserType.GUEST) {
            mView.setGuestMode(false);
        } else {
            mView.setGuestMode(true);
        }
        mView.toggleUserList();
    }

    @Override
    public UserListAdapter getListAdapter() {
        // Builds the adapter lazily on first use, and later calls return the same instance. Item
        // clicks are routed to setCurrentUser.
        if(mUserList == null)
            mUserList = new UserListAdapter(new UserListAdapter.UserItemClickListener() {
                @Override
                public void onUserItemClick(UserInformation user, UserListAdapter.UserType type) {
                    ProfilePresenter.this.setCurrentUser(user,type);
                }
            },true);
        return mUserList;
    }

    private void applyCurrentUser(UserInformation user, UserListAdapter.UserType type) {
        // If the fragment is not attached, nothing changes, not even mUser, because the branches
        // below read resources and update views.
        if (!((Fragment) mView).isAdded()) {
            Timber.v("[setCurrentUser] ((Fragment)mView).isAdded() is false");
            return;
        }
        Timber.v("[setCurrentUser] ((Fragment)mView).isAdded() is true");
        mUser = user;
        mUserType = type;
        // The reserved user number "bcaguest" marks the guest record and forces the guest type
        // whatever type was passed. Guava's get() throws if the user number is absent.
        if (mUser.getUserNumber().get().equals("bcaguest")) {
            mView.setGuestMode(true);
            mUserType = UserListAdapter.UserType.GUEST;
            showGuestForm();
        } else {
            mView.setGuestMode(false);
            mView.hideKeyboard();
            bindUserInformation(user);
        }
    }

    @Override
    public void onStart() {
        // The list is created once and then cleared on every start.
        if (mUnitList == null) {
            mUnitList = new ArrayList();
        }
        UserInformation user = null;
        // A load failure is printed and swallowed, which leaves user null.
        try {
            user = UserInformationHelper.getUserInformation3(mContext);
        } catch (UserInfoException e) {
            e.printStackTrace();
        }
        // 디폴트 사용자는 마스터 사용자
        mUserType = UserListAdapter.UserType.MASTER;
        // 항목 누를때마다 바뀌는 디폴트 사용자
        mOriginalUser = user;
        mUser = user;
        mUnitList.clear();
        // The type passed here is MASTER or CHILDREN from isMaster and never GUEST, although
        // applyCurrentUser still switches to guest by user number.
        mActivity.runOnUiThread(() -> applyCurrentUser(mUser, mUser.isMaster()? UserListAdapter.UserType.MASTER : UserListAdapter.UserType.CHILDREN));
        // Makes sure the adapter exists before the second posted task reads mUserList.
        if(mUserList == null)
            getListAdapter();

        mActivity.runOnUiThread(() -> mUserList.setData(mOriginalUser, null, 0, mUser));
    }

    /**
     * Source index 0 means no import source. In that case only the label is shown. Any other index
     * starts a fetch: importHeight fetches height and importWeight fetches weight.
     */
    private void loadFitnessData() {
        int nFitnessIndex = mPreferences.getFitnessItemValue(ImportDataType.HEIGHT);

        // When no source is set, the label shown is whatever the last importHeight call left,
        // which is empty before any import.
        if (nFitnessIndex != 0) {
            importHeight();
        } else {
            mActivity.runOnUiThread(() -> mView.setHeightImportSummary(mHeightLabel));
        }

        nFitnessIndex = mPreferences.getFitnessItemValue(ImportDataType.WEIGHT);

        if (nFitnessIndex != 0) {
            importWeight();
        } else {
            mActivity.runOnUiThread(() -> mView.setWeightImportSummary(mWeightLabel));
        }
    }

    @Override
    public UserInformation getUser() {
        return mUser;
    }

    @Override
    public UserInformation getGuestUser() {
        // Reflects the guest edits made so far. mUserEditor exists only after showGuestForm has
        // run.
        return mUserEditor.build();
    }

    @Override
    public void openUnitSettings() {
        Intent intent = new Intent(mContext, SettingsJumpActivity.class);
        intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "Units");
        mNavigator.startActivity(intent);
    }

    private void bindUserInformation(UserInformation user)
    {
        mView.showUserInfo(true,"");

        mView.setText(user.getName().or(""));
        mView.refreshStartButtons();

        Optional<UserInformation.Gender> gender = user.getGender();
        if (gender.isPresent()) mView.setGender(gender.get());

        // Age in whole years. A missing birth date defaults to today and gives 0, and a birth date
        // 30 years and a day back gives 30.
        LocalDate now = new LocalDate();
        Years age = Years.yearsBetween(user.getBirthDate().or(now), now);
        mView.setAge(age.getYears());

        // Stored measures are converted to the preferred unit for display and kept for the import
        // fallback when no source is set.
        mHeightOptional = user.getHeight();
        if (mHeightOptional.isPresent()) {
            mView.setHeightMeasure(mHeightOptional.get().convertTo(new LengthConverter(), mPreferences.getHeightUnit()));
        }

        mWeightOptional = user.getWeight();
        if (mWeightOptional.isPresent()) {
           mView.setWeightMeasure(mWeightOptional.get().convertTo(new MassConverter(), mPreferences.getWeightUnit()));
        }

        // The image timestamp is passed as text, or as "" when no timestamp exists.
        mView.showImage(user.getImageBase64().orNull(), user.getImageUpdatedAt().isPresent() ? user.getImageUpdatedAt().get().toString() : "");
        // The listeners are rebound on every bind, so they always call this presenter.
        mView.setUserDetailListener((View v) -> ProfilePresenter.this.onUserSettingsClicked(v));
        mView.setChangeUserListener((View v) -> ProfilePresenter.this.onDoneClicked(v));
        mView.setCancelListener((View v) -> ProfilePresenter.this.onCancelClicked(v));
        mView.setGuestGenderListener((View v) -> ProfilePresenter.this.onGenderClicked(v));
        mView.setGuestBirthdayListener((View v) -> ProfilePresenter.this.onBirthdayClicked(v));

        // Only the master sees the last successful import summaries. Other users get blank
        // summaries.
        if (user.isMaster()){
            mView.setHeightImportSummary(mHeightSummary);
            mView.setWeightImportSummary(mWeightSummary);
        } else {
            mView.setHeightImportSummary("");
            mView.setWeightImportSummary("");
        }
        // Starts fresh imports, whose callbacks later overwrite the summaries and, for the master,
        // the measures.
        loadFitnessData();
    }

    /**
     * The guest form edits a copy of mUser through mUserEditor. The watchers write into that copy,
     * and getGuestUser reads it back.
     */
    private void showGuestForm() {
        // Placeholder prompts until the guest picks a gender and birthday.
        mView.setGuestGender(mContext.getString(R.string.minibca_enter_your_gender));
        mView.setGuestBirthday(mContext.getString(R.string.minibca_enter_your_birthday));

        // The gender captions are read from resources once and reused.
        if (mGenderItems == null)
            mGenderItems = new CharSequence[] {
                    mContext.getResources().getString(R.string.minibca_male),
                    mContext.getResources().getString(R.string.minibca_female)
            };

        // The guest form starts from a copy of the current user with the name "Guest".
        mUserEditor = new UserInformation.Builder(mUser);
        mUserEditor.setName("Guest");

        mView.applyGuestUnits();
        mView.refreshStartButtons();

        Optional<Measure<LengthUnit>> heightGuest = mUserEditor.build().getHeight();
        if (heightGuest.isPresent()) {
            // In centimetre mode the stored value is printed unconverted, as centimetres with one
            // decimal, for example 172.5.
            if (mPreferences.getHeightUnit().equals(LengthUnit.centimeter()))
                mView.setGuestHeightCm(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (float) heightGuest.get().getValue())));
            else {
                Measure<LengthUnit> height = heightGuest.get().convertTo(new LengthConverter(), mPreferences.getHeightUnit());
                // Only feet are converted, with zero inches, and the code expects toString to give
                // two space-separated parts ending in "ft" and "in". The feet part must be a whole
                // number for Integer.valueOf.
                CompoundMeasure<LengthUnit> heightFtIn = new CompoundMeasure<LengthUnit>(height.convertTo(new LengthConverter(), LengthUnit.foot()),
                        new Measure<>(0D, LengthUnit.inch()), new LengthConverter());

                String[] array_heightFtIn = heightFtIn.toString().split(" ");

                array_heightFtIn[0] = array_heightFtIn[0].replace("ft", "");
                array_heightFtIn[1] = array_heightFtIn[1].replace("in", "");
                // A rounded 12.0 inches is carried into the feet, so "5" and "12.0" become "6" and
                // "0".
                if (array_heightFtIn[1].equals("12.0")) {
                    array_heightFtIn[0] = String.valueOf(Integer.valueOf(array_heightFtIn[0]) + 1);
                    array_heightFtIn[1] = "0";
                }
                mView.setGuestHeightFt(array_heightFtIn[0]);
                mView.setGuestHeightIn(array_heightFtIn[1]);
            }
        } else {
            mView.setGuestHeightCm("");
            mView.setGuestHeightFt("");
            mView.setGuestHeightIn("");
        }

        // Weight is shown in kilograms as stored, or converted to pounds, with one decimal in
        // either case.
        Optional<Measure<MassUnit>> weightGuest = mUserEditor.build().getWeight();
        if (weightGuest.isPresent()) {
            if (mPreferences.getWeightUnit().equals(MassUnit.kilogram()))
                mView.setGuestWeight(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (float) weightGuest.get().getValue())));
            else {
                Measure<MassUnit> weightLb = weightGuest.get().convertTo(new MassConverter(), MassUnit.pound());
                mView.setGuestWeight(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (float) weightLb.getValue())));
            }
        } else {
            mView.setGuestWeight("");
        }

        // The same watcher instances are passed on each call. From then on, typing updates
        // mUserEditor and the InputContract.emptyDigits flags.
        mView.addGuestHeightCmWatcher(mMetricHeightWatcher);
        mView.addGuestHeightFtWatcher(mFeetWatcher);
        mView.addGuestHeightInWatcher(mInchesWatcher);
        mView.addGuestWeightWatcher(mWeightWatcher);
        mView.addGuestNameWatcher(mNameWatcher);
        mView.showUserInfo(false, mContext.getString(R.string.minibca_guest));
        // Uri.EMPTY clears the profile image, since guests have none.
        mView.showImage(Uri.EMPTY, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLog.d("resultCode = " + resultCode + ", requestCode = " + requestCode);
        // Request code 49112 with RESULT_OK is dropped before any other branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 49112)
            return;
        if (requestCode == MeasureContract.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A measurement result carries the report as a serializable extra.
            final InspectionReport inspectionResult = (InspectionReport)data.getSerializableExtra(MeasureContract.EXTRA_REPORT_AS_RESPONSE);
            // A missing gender counts as male, as in the measurement itself.
            boolean isMale = mUser.getGender().or(UserInformation.Gender.MALE).equals(UserInformation.Gender.MALE);
            mBmiCalculator = new BodyCompositionCalculator(mPreferences, mContext.getApplicationContext());
            // Reset so that a goal weight from an earlier result is not carried into this report.
            mBmiValue = -1;
            if (mUserType != UserListAdapter.UserType.GUEST) {
                UserGoal goal;
                try {
                    // If the goal cannot be loaded, handling stops: nothing is stored or opened
                    // and the authenticated flag is left as it was.
                    goal = UserGoalHelper.getUserGoal3(mContext, mUser.getUserNumber().get());
                } catch (UserInfoException e) {
                	e.printStackTrace();
                    Timber.v("***** onActivityResult : DAOException = " + e.getMessage());
                    return;
                }

                // With no stored goal, every goal value is marked absent below.
                // A goal value of -1 marks it as absent for the report. When the goal weight is
                // missing, all three are reset first, and fat or muscle goals that exist then
                // overwrite their -1.
                if (goal != null && goal.getWeight() != null) {
                    // The goal weight also becomes mBmiValue, which openReport receives.
                    mBmiValue = (float)goal.getWeight().getValue();
                    inspectionResult.setGoalWeight(mBmiValue);
                } else {
                    inspectionResult.setGoalWeight(-1);
                    inspectionResult.setGoalBodyFatMass(-1);
                    inspectionResult.setGoalMuscleMass(-1);
                }
                if (goal != null && goal.getBodyFatMass() != null) {
                    inspectionResult.setGoalBodyFatMass((float)(goal.getBodyFatMass().getValue()));
                }
                if (goal != null && goal.getMuscleMass() != null) {
                    inspectionResult.setGoalMuscleMass((float)(goal.getMuscleMass().getValue()));
                }

                // The stored user is updated with the measured height and weight.
                // saveInspectionResult builds, persists and reports this copy.
                mUpdatedUserEditor = new UserInformation.Builder(mUser);
                mUpdatedUserEditor.setHeight(inspectionResult.getHeight());
                mUpdatedUserEditor.setWeight(inspectionResult.getWeight());

                // The same report is passed as both the processed and the raw result.
                saveInspectionResult(inspectionResult, inspectionResult);

            } else {
                // 게스트는 신장, 체중, 나이로 목표치를 추정
                inspectionResult.setGoalWeight(
                        mBmiCalculator.estimateBodyWater(
                                (float) mUser.getHeight().get().getValue(),
                                isMale
                        ).getValue()
                );

                // 체지방량(Body Fat Mass(BFM))
                LocalDate now = new LocalDate();
                // The guest's height and weight must be present in this branch, because get() on
                // an absent Optional throws. The goal weight above comes from estimateBodyWater,
                // given height and sex.
                Years age = Years.yearsBetween(mUser.getBirthDate().or(now), now);

                inspectionResult.setGoalBodyFatMass(
                        mBmiCalculator.scaleLeanEstimate(
                                age.getYears(),
                                (float) mUser.getWeight().get().getValue(),
                                isMale
                        ).getValue()
                );

                // 근육량(Skeletal Muscle Mass(SMM))
                inspectionResult.setGoalMuscleMass(
                        mBmiCalculator.estimateLeanMassScaled(
                                (float) mUser.getWeight().get().getValue(),
                                (float) mUser.getHeight().get().getValue(),
                                isMale
                        ).getValue()
                );
                // Guests get a report opened directly, with mBmiValue still -1, and nothing is
                // stored.
                mNavigator.openReport(mUser, inspectionResult, inspectionResult,
                        mUserType == UserListAdapter.UserType.GUEST, mBmiValue, -1);
            }
            // Runs after both the stored-user and guest paths, unless the goal load failed.
            mView.getApp().setAuthenticated(false);
        } else if (requestCode == InputContract.TIMEOUT_MS && resultCode == Activity.RESULT_OK) {
                // A result for request code InputContract.TIMEOUT_MS hands its string array back
                // to the view.
                mView.setItems(data.getStringArrayExtra(InputContract.EXTRA_INPUT_VALUE));
        } else if (requestCode == UserProfileContract.REQUEST_CODE) {
        }
    }

    // Stores the measurement result and opens the report.
    private void saveInspectionResult(InspectionReport inspectionResult, InspectionReport rawResult)
    {
        // Guests are never stored, so reports and uploads cover stored users only.
        if (mUserType == UserListAdapter.UserType.GUEST) {
            return;
        }
        try {
            InspectionReport last = ReportStore.getLastReport(mContext, mUser);
            // The next report number follows the last stored report's index. A last index of 7
            // gives PREFIX_REPORT + 8, and no earlier report gives PREFIX_REPORT + 1.
            int index = (last != null ? last.getIndex() + 1 : 1);
            inspectionResult.setReportNumber(ProfileSettingsContract.PREFIX_REPORT + index);
            // If storing fails, the method returns before any broadcast, upload, profile update or
            // report opening.
            ReportStore.addReport(mContext, inspectionResult);
        } catch (UserInfoException e) {
        	e.printStackTrace();
            Timber.v("***** registerInspectionResult : DAOException = " + e.getMessage());
            return;
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("HistoryListChange"));
        // Signed in, the owner's measurement is buffered under the owner's number in the wellness
        // cloud and the remaining job uploads it; an account whose cloud has no owner yet gets
        // this owner registered first. Without a session the master load fails.
        if (mUserType == UserListAdapter.UserType.MASTER) {
            // Asynchronous: the report opens below without waiting for the upload. Failures other
            // than USER_NOT_VALID are dropped. After registration, the cloud number is read from
            // the "bcaUserNo" entry of the result map.
            mWellnessManager.getProfileHelper().loadMasterUser(true, (result, master, errorCode) -> {
                if (result == WellnessResultCallback.ResultCode.SUCCEEDED) {
                    uploadReport(inspectionResult, master.getUserNumber().get());
                } else if (errorCode == WellnessResultCallback.ErrorCode.USER_NOT_VALID.getCode()) {
                    WellnessProxy.getInstance().registerUsers(true, mUser.toWellnessProfile(), new WellnessCallback() {
                        @Override
                        public void success(Map<String, String> registered, String tag) {
                            uploadReport(inspectionResult, registered.get("bcaUserNo"));
                        }

                        @Override
                        public void fail(int code, String message, String tag) {
                            Timber.v("***** registerUsers : fail " + code + ", " + message);
                        }
                    }, "");
                }
            });
        }

        // 수정할 정보 저장 상태로 전환
        if (mUserType == UserListAdapter.UserType.MASTER) {
            mUpdatedUserEditor.setHeight(inspectionResult.getHeight());
            mUpdatedUserEditor.setWeight(inspectionResult.getWeight());
        }
        // mUpdatedUserEditor was created by onActivityResult before this call. Only the master's
        // updated profile is persisted, but children's reports still open with the built copy.
        UserInformation updatedUser = mUpdatedUserEditor.build();
        if (mUserType == UserListAdapter.UserType.MASTER) {
            try {
                boolean rslt = UserInformationHelper.modifyUserInformation3(mContext, updatedUser);
                AppLog.d("db update " + rslt);
            } catch (UserInfoException e) {
            	e.printStackTrace();
            }
        }

        // Opens the report right after storing, whatever state the cloud upload is in.
        mNavigator.openReport(updatedUser, inspectionResult, rawResult,
                mUserType == UserListAdapter.UserType.GUEST, mBmiValue, -1);

        Intent intent = new Intent("ExistReportResult");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        // NoUpdate set to true accompanies this settings-change broadcast, unlike the one in
        // onDoneClicked.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("UserSettingChange").putExtra("NoUpdate", true));
    }

    private void uploadReport(InspectionReport report, String userNumber) {
        // Queues the report as group data under the given cloud user number, then calls
        // initializeWellness. Neither call's result is observed here.
        Wellness.getInstance().setGroupData(report.toWellnessGroupData(userNumber), null, "");
        mWellnessManager.initializeWellness(null);
    }

    private void onDoneClicked(View src)
    {
        // When the list is hidden, the current user is committed to the list and announced before
        // the list opens. When it is already shown, the list is only toggled.
        if(!mView.isUserListShown()) {
            mUserList.setCurrentUser(mUser);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("UserSettingChange"));
        }
        mView.toggleUserList();
    }

    private void onUserSettingsClicked(View src)
    {
        // Guests have no stored record, so the editor is not opened for them.
        if (mUserType != UserListAdapter.UserType.GUEST) {
            mNavigator.openUserEditor(getUser());
        }
    }

    private void onCancelClicked(View src) {
        mView.toggleUserList();
    }

    private void onGenderClicked(View src)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getActivity4());
        // InputContract.emptyDigits is a static array of entered flags, where index 0 is gender, 1
        // birthday, 2 height and 3 weight. Each entry is 1 once valid input exists and 0
        // otherwise, and the start buttons are refreshed after each change.
        builder.setItems(mGenderItems, (dialog, which) -> {
            mUserEditor.setGender(which == 0 ? UserInformation.Gender.MALE : UserInformation.Gender.FEMALE);
            mView.setGuestGender(mGenderItems[which].toString());
            InputContract.emptyDigits[0] = 1;
            mView.refreshStartButtons();
        });
        builder.show();
    }

    private void onBirthdayClicked(View src)
    {
        LocalDate now = new LocalDate();
        DatePickerDialog dialog = new DatePickerDialog(src.getContext(), (view, year, month, day) -> {
            // DatePicker months are zero-based, hence the +1 here and the -1 when passing today's
            // month below.
            LocalDate date = new LocalDate(year, month + 1, day);

            mUserEditor.setBirthDate(date);
            // Convert the date using locale-specific format.
            DateTimeFormatter format = LocaleUtils.getDateFormatter(src.getContext());
            mView.setGuestBirthday(date.toString(format));
            // Mark the birthday as entered
            InputContract.emptyDigits[1] = 1;
            mView.refreshStartButtons();
        }, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());

        LocalDate nowDate = new LocalDate();
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(nowDate.toDate().getTime());
        // The latest date that can be picked is 18 years before today, so only birth dates at
        // least 18 years back can be chosen.
        maxDate.add(Calendar.YEAR, -18);
        dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        dialog.show();
    }

    @Override
    public void importHeight()
    {
        // Index 0 means no source, 1 Google Fit and 2 Fitbit. Any other index gives a null source
        // and leaves the label unchanged.
        int nIndexFitnessService = mPreferences.getFitnessItemValue(ImportDataType.HEIGHT);
        mHealthImporter = new FitbitClient(mView.getApp(), mPreferences);
        Wellness.DataSource nDataFrom;
        switch (nIndexFitnessService) {
            case 0:
                nDataFrom = null;
                mHeightLabel = mContext.getResources().getString(R.string.minibca_empty);
                // With no source, the stored height is restored and the summary cleared, but the
                // fetch below still runs with a null source.
                mActivity.runOnUiThread(() -> {
                    if (mHeightOptional.isPresent()) {
                        mView.setHeightMeasure(mHeightOptional.get().convertTo(new LengthConverter(), mPreferences.getHeightUnit()));
                    }
                    mView.setHeightImportSummary("");
                });
                break;
            case 1:
                nDataFrom =  Wellness.DataSource.GOOGLE_FIT;
                mHeightLabel = mContext.getResources().getString(R.string.minibca_google_fit);
                break;
            case 2:
                nDataFrom = Wellness.DataSource.FIT_BIT;
                mHeightLabel = mContext.getResources().getString(R.string.minibca_fitbit);
                break;
            default:
                nDataFrom = null;
                break;
        }
        mHeightFitbitUserId = null;
        if (nDataFrom == Wellness.DataSource.FIT_BIT) {
            mHeightFitbitUserId = mPreferences.getFitbitAccessToken();
        }

        final Wellness.DataSource nDataFromHeight = nDataFrom;
        // The fetch is for mOriginalUser. Every view update in the callback is posted to the UI
        // thread.
        mWellnessManager.createDataFetcher(mOriginalUser).getThirdPartyData(mContext, nDataFrom, Wellness.DataType.HEIGHT, true, mHeightFitbitUserId, ((result, wellnessData, errorCode) -> {
            Intent intent = new Intent("ImportDataError");
            if (result == WellnessResultCallback.ResultCode.SUCCEEDED) {
                // The error code of a successful fetch drives the offline broadcast, which fires
                // only when the code changes.
                setOfflineMode(errorCode);
                if (wellnessData!= null && wellnessData.size() > 0) {
                    final DateFormat df = new SimpleDateFormat(mView.getActivity4().getString(R.string.minibca_body_test_date));
                    // Only the first point of the first data set is used, so a set without points
                    // would throw here.
                    final WellnessPoint wPoint = wellnessData.get(0).getPoints().get(0);
                    // The summary is "label, date", with the date formatted by the pattern from
                    // the minibca_body_test_date resource.
                    mHeightSummary = mHeightLabel + ", " +df.format(wPoint.getFrom());
                    // Imported heights are read as centimetres and converted to the preferred
                    // unit. For example, 170 cm in feet is about 5.58 ft.
                    final Measure<LengthUnit> nHeight = ((Measure<LengthUnit>) Optional.of(new Measure(Double.valueOf(wPoint.getValue()).doubleValue(), LengthUnit.centimeter())).get()).convertTo(new com.telrorio.bca.util.unit.convert.LengthConverter(), mPreferences.getHeightUnit());
                    // The summary is kept even for a child, and a later bind of the master shows
                    // it. Only the master's measure and summary are shown now.
                    mActivity.runOnUiThread(() -> {if(mUser.isMaster()) {mView.setHeightMeasure(nHeight);  mView.setHeightImportSummary(LocaleUtils.normalizeDecimalSeparator(mHeightSummary));} else mView.setHeightImportSummary(""); });
                } else {
                    mActivity.runOnUiThread(() -> mView.setHeightImportSummary(""));
                }
            } else {
                // A Fitbit 401 starts a code exchange. If it succeeds, importHeight runs again, and
                // a later 401 would start another exchange.
                if ((nDataFromHeight == Wellness.DataSource.FIT_BIT) && (errorCode == 401)) {
                    mHealthImporter.exchangeCode(mHeightFitbitUserId, new FitbitClient.AuthListener() {
                        @Override
                        public void onSuccess(String accessToken, String userID) {
                            Timber.v("[callImportDateHeight][onSuccess]");
                            ProfilePresenter.this.importHeight();
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", true));
                        }

                        @Override
                        public void onError(FitbitClient.AuthError error, String description) {
                            Timber.v("[callImportDateHeight][onFail]");
                            // If the code exchange fails, the ImportDataError broadcast carries
                            // ERROR set to true.
                            intent.putExtra("ERROR", true);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                // The summary is cleared on every failure, including while a code exchange is
                // still running.
                mActivity.runOnUiThread(() -> mView.setHeightImportSummary(""));
            }

        }));
    }

    @Override
    public void setUser(UserInformation user) {
        // Only replaces mUser. The view is not rebound, and mOriginalUser stays unchanged.
        mUser = user;
    }

    private MassUnit getUnit() {
        return mPreferences.getWeightUnit();
    }

    /**
     * Same flow as importHeight but for weight. Imported values are read as kilograms.
     */
    @Override
    public void importWeight() {
        Wellness.DataSource nDataFrom;
        int nIndexFitnessService = mPreferences.getFitnessItemValue(ImportDataType.WEIGHT);
        switch (nIndexFitnessService) {
            case 0:
                nDataFrom = null;
                mWeightLabel = mContext.getResources().getString(R.string.minibca_empty);
                // With no source, the stored weight is set on the view directly, and only the
                // summary clear is posted to the UI thread.
                if (mWeightOptional.isPresent()) {
                    mView.setWeightMeasure(mWeightOptional.get().convertTo(new MassConverter(), mPreferences.getWeightUnit()));
                }
                mActivity.runOnUiThread(() -> mView.setWeightImportSummary(""));
                break;
            case 1:
                nDataFrom =  Wellness.DataSource.GOOGLE_FIT;
                mWeightLabel = mContext.getResources().getString(R.string.minibca_google_fit);
                break;
            case 2:
                nDataFrom = Wellness.DataSource.FIT_BIT;
                mWeightLabel = mContext.getResources().getString(R.string.minibca_fitbit);
                break;
            default:
                nDataFrom = null;
                break;
        }

        mWeightFitbitUserId = null;
        if (nDataFrom == Wellness.DataSource.FIT_BIT) {
            mWeightFitbitUserId = mPreferences.getFitbitAccessToken();
        }

        final Wellness.DataSource nDataFromWeight = nDataFrom;
        mWellnessManager.createDataFetcher(mOriginalUser).getThirdPartyData(mContext, nDataFrom, Wellness.DataType.WEIGHT, true, mWeightFitbitUserId, ((result, wellnessData, errorCode) -> {
            Intent intent = new Intent("ImportDataError");
            if (result == WellnessResultCallback.ResultCode.SUCCEEDED) {
                setOfflineMode(errorCode);
                if (wellnessData!= null && wellnessData.size() > 0) {
                    final DateFormat df = new SimpleDateFormat(mView.getActivity4().getString(R.string.minibca_body_test_date));
                    final WellnessPoint wPoint = wellnessData.get(0).getPoints().get(0);
                    mWeightSummary = mWeightLabel + ", " + df.format(wPoint.getFrom());
                    // Imported weights are read as kilograms and converted to the preferred unit.
                    // For example, 70 kg in pounds is about 154.3 lb.
                    final Measure<MassUnit> nWeight = Optional.of(new Measure<MassUnit>(Double.valueOf(wPoint.getValue()).doubleValue(), MassUnit.kilogram())).get().convertTo(new com.telrorio.bca.util.unit.convert.MassConverter(), getUnit());
                    mActivity.runOnUiThread(() -> { if(mUser.isMaster()) {mView.setWeightMeasure(nWeight); mView.setWeightImportSummary(mWeightSummary);} else mView.setWeightImportSummary("");});
                } else {
                    mActivity.runOnUiThread(() -> mView.setWeightImportSummary(""));
                }
            } else {
                if ((nDataFromWeight == Wellness.DataSource.FIT_BIT) && (errorCode == 401)) {
                    mHealthImporter.exchangeCode(mWeightFitbitUserId, new FitbitClient.AuthListener() {
                        @Override
                        public void onSuccess(String accessToken, String userID) {
                            Timber.v("[callImportDataWeight][onSuccess]");
                            ProfilePresenter.this.importWeight();
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", true));
                        }

                        @Override
                        public void onError(FitbitClient.AuthError error, String description) {
                            Timber.v("[callImportDataWeight][onFail]");
                            intent.putExtra("ERROR", true);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                mActivity.runOnUiThread(() -> mView.setWeightImportSummary(""));
            }

        }));
    }

    private void setOfflineMode(int errorCode) {

        // Broadcasts only when the code changes. Codes 0, 0, 5 in a row give two broadcasts, the
        // first because the starting value is -1.
        if (mOfflineMode == errorCode) {
            return;
        }
        mOfflineMode = errorCode;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, errorCode));
    }

    @Override
    public void setLoading(boolean mBusy) {
        mReadOnly = mBusy;
    }

    private TextWatcher mNameWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(null != mUserEditor) {
                // Does nothing while no guest editor exists.
                mUserEditor.setDisplayName(s.toString());
            }
        }
    };

    private TextWatcher mWeightWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The flag first follows emptiness alone. The checks below may then lower it again.
            InputContract.emptyDigits[3] = (s.length() == 0) ? 0 : 1;
            mView.refreshStartButtons();

            if (getUnit() == null) {
                return;
            }
            float limit;
            Pattern pattern;
            // Kilograms allow up to 3 digits and one decimal, up to 160.0. Pounds allow up to 4
            // digits and one decimal, up to 352.9. The lower bound of 1.0 holds for both.
            if (getUnit().equals(MassUnit.kilogram())) {
                pattern = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
                limit = 160.0f;
            } else {
                pattern = Pattern.compile("^[0-9]{1,4}(\\.[0-9]{0,1})?$");
                limit = 352.9f;
            }
            // Text that fails the pattern loses the characters just typed.
            if (!s.toString().equals("") && !pattern.matcher(s).matches()){
                // Removes the characters just inserted, from start to start + count. Typing "3"
                // after "72.5" gives "72.53", which fails the pattern and is put back to "72.5".
                String allowre = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                mView.setGuestWeight(allowre);
                return;
            }
            // A trailing dot, as in "72.", counts as not entered yet and is not stored.
            if (!s.toString().equals("") && s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                InputContract.emptyDigits[3] = 0;
                mView.refreshStartButtons();
                return;
            }
            if (!s.toString().equals("")) {
                float inputHeight = Float.parseFloat(s.toString());
                // An out-of-range value clears the flag and restores the last accepted text, so
                // "725" in kilograms falls back to the previous entry.
                if ((inputHeight > limit) || (inputHeight < 1.0f)) {
                    InputContract.emptyDigits[3] = 0;
                    mView.setGuestWeight(mHeightText);
                    return;
                }
                mHeightText = s.toString();
                InputContract.emptyDigits[3] = 1;
                mView.refreshStartButtons();

                // The builder always receives kilograms: pounds are converted first, so 150 lb is
                // stored as about 68.0 kg.
                if (mPreferences.getWeightUnit().equals(MassUnit.kilogram())) {
                    Measure<MassUnit> measureKg;
                    measureKg = new Measure<>(0D, MassUnit.kilogram());
                    if (s.length() != 0) {
                        measureKg = new Measure<>(Double.valueOf(s.toString()), MassUnit.kilogram());
                    }
                    if (null != mUserEditor) {
                        mUserEditor.setWeight(measureKg);
                    }
                } else {
                    Measure<MassUnit> measurePonud;
                    measurePonud = new Measure<>(0D, MassUnit.pound());
                    if (s.length() != 0) {
                        measurePonud = new Measure<>(Double.valueOf(s.toString()), MassUnit.pound());
                    }
                    Measure<MassUnit> ponudKg = Optional.of(measurePonud).get().convertTo(new com.telrorio.bca.util.unit.convert.MassConverter(), MassUnit.kilogram());

                    if (null != mUserEditor) {
                        mUserEditor.setWeight(ponudKg);
                    }
                }
            }
        }
    };

    private TextWatcher mMetricHeightWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            InputContract.emptyDigits[2] = (s.length() == 0) ? 0 : 1;
            mView.refreshStartButtons();
            // Height in centimetres allows up to 3 digits and one decimal, within 1.0 to 210.0.
            // Rejected input is undone the same way as for weight.
            Pattern pattern = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                String allowre = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                mView.setGuestHeightCm(allowre);
                return;
            }
            if (!s.toString().equals("") && s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                InputContract.emptyDigits[2] = 0;
                mView.refreshStartButtons();
                return;
            }
            if (!s.toString().equals("")) {
                float inputHeight = Float.parseFloat(s.toString());
                if ((inputHeight > 210.0f) || (inputHeight < 1.0f)) {
                    InputContract.emptyDigits[2] = 0;
                    // Restores the last accepted height text, which is kept in mWeightText.
                    mView.setGuestHeightCm(mWeightText);
                    return;
                }
                mWeightText = s.toString();
                InputContract.emptyDigits[2] = 1;
                mView.refreshStartButtons();
                if (null != mUserEditor) {
                    if (s.length() != 0) {
                        // The accepted text is stored as centimetres, so "172.5" becomes 172.5 cm.
                        Measure<LengthUnit> measureCm = new Measure(Double.valueOf(s.toString()), LengthUnit.centimeter());
                        mUserEditor.setHeight(measureCm);
                    } else {
                        Measure<LengthUnit> measureCm = new Measure(0D, LengthUnit.centimeter());
                        mUserEditor.setHeight(measureCm);
                    }
                }
            }
        }
    };

    private TextWatcher mFeetWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
            // Feet and inches share flag index 2, so whichever field was edited last decides it.
            InputContract.emptyDigits[2] = (s.length() == 0) ? 0 : 1;
            mView.refreshStartButtons();
            // Feet take one digit or nothing, and an empty field counts as 0 ft.
            Pattern pattern = Pattern.compile("^[0-9]{0,1}$");
            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                String allowre = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                mView.setGuestHeightFt(allowre);
                return;
            }
            if (s.length() != 0) {
                mFeet = new Measure(Double.valueOf(s.toString()), LengthUnit.foot());
            } else {
                mFeet = new Measure(0D, LengthUnit.foot());
            }
            updateHeightFromFeetInches();
        }
    };

    private TextWatcher mInchesWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
            InputContract.emptyDigits[2] = (s.length() == 0) ? 0 : 1;
            mView.refreshStartButtons();
            // Inches take 0 to 11 with an optional single decimal. "11.5" is accepted, while "12"
            // is cut back.
            Pattern pattern = Pattern.compile("^([0-9]|10|11)(\\.[0-9]{0,1})?$");
            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                String allowre = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                mView.setGuestHeightIn(allowre);
                return;
            }
            if (s.length() != 0) {
                mInches = new Measure(Double.valueOf(s.toString()), LengthUnit.inch());
            } else {
                mInches = new Measure(0D, LengthUnit.inch());
            }
            updateHeightFromFeetInches();
        }
    };

    private void updateHeightFromFeetInches() {
        if (null != mUserEditor) {
            // Feet and inches are summed in centimetres. For example, 5 ft 7 in is 67 in, or
            // 170.18 cm.
            Measure<LengthUnit> height = (new CompoundMeasure<>(
                    mFeet, mInches, new LengthConverter())).add(new LengthConverter(), LengthUnit.centimeter());

            mUserEditor.setHeight(height);
        }
    }

    /**
     * The "label, date" summaries from the last successful imports. bindUserInformation shows them
     * again for the master before starting new imports.
     */
    String mWeightSummary = "";
    String mHeightSummary = "";
}
