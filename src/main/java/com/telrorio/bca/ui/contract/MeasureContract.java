package com.telrorio.bca.ui.contract;

import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.async.WellnessResultCallback;

public class MeasureContract {

    /**
     * The two measurement modes.
     */
    public enum MeasureType {
        SIMPLE,
        PRECISE
    }

    /**
     * Request code and intent extra keys; sender and receiver must use the same key strings.
     */
    public static int REQUEST_CODE = 49028;
    public static String EXTRA_USER_INFO = "userInfo";
    /**
     * Static flag, true by default, shared by everything that reads this contract.
     */
    public static boolean enabled = true;
    public static String EXTRA_MODE = "mode";
    public static String EXTRA_REPORT_AS_RESPONSE = "reportAsResponse";

    public interface MeasureView {
        void showError();

        void showMessage(String message, boolean state);

        BcaApplication getApp();

        void refresh();

        void showResult(WellnessResultCallback<Data> onResult);

        void setDirty(boolean dirty);

        void showMeasurement(InspectionReport report);

        boolean isValid();

        boolean isDirty();

        void clearInputs();

        void finish();

        void onSave();

        void setCount(int count);

        /**
         * Same signature as Presenter.submitMeasure. shouldUpdate is a boxed Boolean, so it can be
         * null.
         */
        void submitMeasure(int index, String userNumber, Boolean shouldUpdate, WellnessResultCallback<Void> onResult);

        void setSaveEnabled(boolean canSave);

        void resetForm();

        int getSelected();

        void setCompleted(boolean state);

        void setStep(int changeAt);

        void hideLoading();

        void showLoading();

        void showDialog();
    }

    public interface Presenter {
        /**
         * Takes the user number, a score and the measurement data.
         */
        boolean canSave(String userNumber, int score, BCAMeasurementData data);

        void onUserSelected(String userNumber);

        boolean isValid(BCAMeasurementData data);

        void saveMeasurement(String userNumber, BCAMeasurementData data);

        void loadMeasurements(String userNumber, WellnessResultCallback<Void> onResult);

        void release();

        void submitMeasure(int index, String userNumber, Boolean shouldUpdate, WellnessResultCallback<Void> onResult);

        Object getData();
    }

    /**
     * Entries are addressed by index for select, fetch and delete, and by position for remove.
     * getCount and isEmpty report the list size.
     */
    public interface MeasureController {
        void bindUser(UserInformation userInformation, MeasureType measureType);

        void fetchMeasure(int index, WellnessResultCallback<Void> onResult);

        void refresh();

        void onResume();

        void onPause();

        void setMode(int mode);

        void deleteMeasure(int index, WellnessResultCallback<Void> onResult);

        void selectMeasure(int index);

        void removeMeasure(int position);

        int getCount();

        boolean isEmpty();

        void clear();
    }
}
