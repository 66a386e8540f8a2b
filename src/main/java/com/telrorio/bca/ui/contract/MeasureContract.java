/*
 * Constants, a two-value measurement mode and the three interfaces of the measuring screen.
 * MeasureController drives the pages by pager position: bindUser sets the user and the
 * MeasureType, then pages are prepared, inspected, stopped or stopped and disconnected. The
 * Presenter judges readings, saves them, cancels an inspection and speaks prompts, while
 * MeasureView plays beeps and guide steps, shows messages and completes with an InspectionReport.
 * Asynchronous steps report back through WellnessResultCallback.
 */
package com.telrorio.bca.ui.contract;

import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.async.WellnessResultCallback;

public class MeasureContract {

    /**
     * Chosen when a user is bound through MeasureController.bindUser.
     */
    public enum MeasureType {
        SIMPLE,
        PRECISE
    }

    /**
     * Request code and intent extra keys for starting this screen and returning its report.
     */
    public static int REQUEST_CODE = 49028;
    public static String EXTRA_USER_INFO = "userInfo";
    /**
     * Public static flag, true until changed, shared by every reader.
     */
    public static boolean enabled = true;
    public static String EXTRA_MODE = "mode";
    public static String EXTRA_REPORT_AS_RESPONSE = "reportAsResponse";

    public interface MeasureView {
        void showError();

        void showMessage(String message, boolean state);

        BcaApplication getApp();

        void refresh();

        /**
         * The callback receives Data once the GPS request finishes.
         */
        void enableGps(WellnessResultCallback<Data> onResult);

        void setDirty(boolean dirty);

        void completeWithReport(InspectionReport report);

        boolean isGpsEnabled();

        boolean isDirty();

        void resetGuide();

        void finish();

        void stopBeep();

        void setTestStep(int step);

        /**
         * Same signature as Presenter.speak. isOffline is a boxed Boolean, so it can be null.
         */
        void speak(int stringId, String lastText, Boolean isOffline, WellnessResultCallback<Void> onResult);

        void announceCompletion(boolean autoClose);

        void restartBeep();

        int getSelected();

        void setCompleted(boolean state);

        /**
         * countDown is passed straight to the view's beep.
         */
        void startBeep(int countDown);

        void restartPage();

        void showNextPage();

        void stopGuide();
    }

    public interface Presenter {
        /**
         * Takes the posture id, the count of successful readings and the measurement data.
         */
        boolean addResult(String id, int successCount, BCAMeasurementData data);

        void onTimeout(String id);

        /**
         * Judges a single BCAMeasurementData before it is added or saved.
         */
        boolean isValid(BCAMeasurementData data);

        void saveMeasurement(String id, BCAMeasurementData data);

        void cancelInspection(String id, WellnessResultCallback<Void> onResult);

        void stopPrompts();

        void speak(int stringId, String lastText, Boolean isOffline, WellnessResultCallback<Void> onResult);

        /**
         * Declared as Object, so callers must cast the result to use it.
         */
        Object getRemainingTime();
    }

    /**
     * Drives the inspection pages, each addressed by its pager position. getGuideCount and
     * isPopupShown read the selected page.
     */
    public interface MeasureController {
        void bindUser(UserInformation userInformation, MeasureType measureType);

        /**
         * stopInspection and stopAndDisconnect both report completion through the given callback.
         */
        void stopInspection(int position, WellnessResultCallback<Void> onResult);

        void saveResult();

        void requestBatteryLevel();

        void resetPage();

        void inspect(int position);

        void stopAndDisconnect(int position, WellnessResultCallback<Void> onResult);

        void playStepFrames(int step);

        void preparePage(int position);

        /**
         * Read from the selected page, like isPopupShown.
         */
        int getGuideCount();

        boolean isPopupShown();

        void resetPopupShown();
    }
}
