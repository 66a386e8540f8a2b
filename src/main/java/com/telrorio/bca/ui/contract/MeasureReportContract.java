package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.view.View;

import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

public class MeasureReportContract {

    /**
     * Request code for this screen's activity results.
     */
    public static int REQUEST_CODE = 49037;

    /**
     * Sixteen types with values 0 to 15 in declaration order, so getValue() equals ordinal() and
     * reordering the constants breaks that. Letters run D, C, B, A within each digit group; for
     * example A2 is 7 and D3 is 8.
     */
    public enum BodyType {
        D1(0),
        C1(1),
        B1(2),
        A1(3),
        D2(4),
        C2(5),
        B2(6),
        A2(7),
        D3(8),
        C3(9),
        B3(10),
        A3(11),
        D4(12),
        C4(13),
        B4(14),
        A4(15);

        private int value;

        BodyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Mode values run from 0 (MODE_NONE) to 5 (MODE_FIVE).
     */
    public static int MODE_NONE = 0;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;
    public static int MODE_FIVE = 5;

    public interface ReportView {
        void clearResult();
        void setColorLevels(int weighin, int muscle, int body);
        void setDescription(String description);
        /**
         * Each Measure bound is followed by a float, and the two unit floats come last.
         */
        void showRange(Measure<MassUnit> min, float weightUnit, float minimum, Measure<MassUnit> max, float maximum, float unit);
        void setScore(float index);
        void refresh();
        /**
         * setMetrics and setBodyValues take the same eight values in the same order.
         */
        void setMetrics(float weight, float fat, float muscle, float water, float bone, float protein, float visceral, float metabolism);

        void setBodyValues(float weight, float fat, float muscle, float water, float bone, float protein, float visceral, float metabolism);

        /**
         * The argument order differs from setMetrics: fat and visceral come after metabolism here,
         * and a body weight and a score are added at the end.
         */
        void setExtendedMetrics(float value, float index, float muscle, float water, float bone, float metabolism, float fat, float visceral, float bodyWeight, float score);
        void setGender(UserInformation.Gender gender);
        void setPreviousType(MeasureContract.MeasureType previousType);

        void showMeasurement(InspectionReport report, float reportIndex);
        BcaApplication getApp();

        void saveImage(byte[] data, String save);
        void showMessage(String message);
        void setDoneListener(View.OnClickListener listener);
        void showStatus(String status, boolean success);
        void setTrendListener(View.OnClickListener listener);
        void resetView();
        void setCloseListener(View.OnClickListener listener);
        void setInfoListener(View.OnClickListener listener);
        void setSubtitle(String message);
        void setEditListener(View.OnClickListener listener);
        void setSaveListener(View.OnClickListener listener);
        void setLabel(String label);

        void setShareListener(View.OnClickListener listener);

        Activity getActivity();

        void setHistoryListener(View.OnClickListener listener);

        void setPrevListener(View.OnClickListener listener);

        void setNextListener(View.OnClickListener listener);

        void finish();

        void onBackPressed();

        void setSettingsListener(View.OnClickListener listener);

        void setHelpListener(View.OnClickListener listener);

        void setRetryListener(View.OnClickListener listener);

        void setBackListener(View.OnClickListener listener);

        void setProgress(float progress);

        void setMeasureType(MeasureContract.MeasureType simple);

        void showPicker(Measure<LengthUnit> height);
    }

    /**
     * Intent extra keys. EXTRA_USER_INFO is "userInfo", the same string as
     * MeasureContract.EXTRA_USER_INFO, so both read the same extra.
     */
    public static String EXTRA_USER_INFO = "userInfo";
    public static String EXTRA_REPORT = "report";
    public static String EXTRA_LAST_REPORT = "lastReport";
    public static String EXTRA_GUEST = "guest";
    public static String EXTRA_SET_GOAL = "setgoal";
    public static String EXTRA_AGE = "age";
    public static String EXTRA_BODY_AGE = "bodyage";
    public static String EXTRA_BODY_TYPE_INDEX = "bodyTypeIndex";
    public static String EXTRA_REAL_AGE = "realage";
    public static String EXTRA_GROUP_ID = "groupid";
    public static String EXTRA_POSITION = "position";
}
