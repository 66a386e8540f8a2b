/*
 * Constants and the view contract of the measurement report screen, with a sixteen-value BodyType
 * grid. The view receives the report, the user's details, comparison and segment figures, and
 * click listeners for tabs, cards, help topics, photo and settings. Intent extras pass the report,
 * the last report, the user and age values into the screen.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.view.View;

import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.util.HashMap;

public class MeasureReportContract {

    public static int REQUEST_CODE = 49037;

    /**
     * Each constant's value equals its declaration position, from 0 to 15. Within each digit group
     * the letters run D, C, B, A, so value = 4 × (digit − 1) + (0 for D, 1 for C, 2 for B, 3 for
     * A); for example B3 gives 4 × 2 + 2 = 10.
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

        /**
         * Set only by the constructor and read through getValue.
         */
        private int value;

        BodyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Six consecutive mode values, 0 through 5.
     */
    public static int MODE_NONE = 0;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;
    public static int MODE_FIVE = 5;

    public interface ReportView {
        void updateSummary();
        void selectTab(int tab, int first, int last);
        void share(MeasureContract.MeasureType type);
        /**
         * Current weight, muscle and fat come first, then the last report's values in the same
         * order.
         */
        void setComparison(Measure<MassUnit> weight, Measure<MassUnit> muscle, Measure<MassUnit> fat, Measure<MassUnit> lastWeight, Measure<MassUnit> lastMuscle, Measure<MassUnit> lastFat);
        void setBodyAge(String bodyAge);
        void refresh();
        /**
         * Four values (weight, muscle, fat, fat percent), then four angles in that same order;
         * setCompareCapsules uses the same layout.
         */
        void setCapsules(float weight, float muscle, float fat, float fatPercent, float weightAngle, float muscleAngle, float fatAngle, float fatPercentAngle);

        void setCompareCapsules(float weight, float muscle, float fat, float fatPercent, float weightAngle, float muscleAngle, float fatAngle, float fatPercentAngle);

        /**
         * Five body segments (right arm, left arm, trunk, right leg, left leg), then their five
         * offsets in the same order.
         */
        void setSegments(float rightArm, float leftArm, float trunk, float rightLeg, float leftLeg, float rightArmOffset, float leftArmOffset, float trunkOffset, float rightLegOffset, float leftLegOffset);
        void setGender(UserInformation.Gender gender);
        /**
         * Body type details as string keys to string values.
         */
        void setBodyType(HashMap<String, String> bodyType);

        /**
         * The report arrives together with the real age as a float; setRealAge also sets that age
         * on its own.
         */
        void setReport(InspectionReport report, float realAge);
        BcaApplication getApp();

        void setImage(byte[] data, String signature);
        void setPhotoPath(String path);
        void setOnPhotoClickListener(View.OnClickListener listener);
        void setPhoto(String path, boolean deletable);
        void setOnDeleteClickListener(View.OnClickListener listener);
        void updateDetails();
        void setOnFirstTabClickListener(View.OnClickListener listener);
        void setOnSecondTabClickListener(View.OnClickListener listener);
        void setSummary(String summary);
        void setOnRefreshClickListener(View.OnClickListener listener);
        void setOnWeightCardClickListener(View.OnClickListener listener);
        void setName(String name);

        void setOnMuscleMassCardClickListener(View.OnClickListener listener);

        Activity getActivity();

        void setOnBodyFatCardClickListener(View.OnClickListener listener);

        void setOnHelpTopicOneClickListener(View.OnClickListener listener);

        void setOnHelpTopicTwoClickListener(View.OnClickListener listener);

        void finish();

        void onBackPressed();

        void setOnSettingsClickListener(View.OnClickListener listener);

        void setOnHelpTopicThreeClickListener(View.OnClickListener listener);

        void setOnHelpTopicFourClickListener(View.OnClickListener listener);

        void setOnHelpTopicFiveClickListener(View.OnClickListener listener);

        void setRealAge(float realAge);

        /**
         * Despite the parameter name, any MeasureType can be passed.
         */
        void setMeasureType(MeasureContract.MeasureType simple);

        void setHeight(String height);
    }

    /**
     * Has the same string as MeasureContract.EXTRA_USER_INFO, so both keys address the same intent
     * extra.
     */
    public static String EXTRA_USER_INFO = "userInfo";
    public static String EXTRA_REPORT = "report";
    public static String EXTRA_LAST_REPORT = "lastReport";
    public static String EXTRA_GUEST = "guest";
    public static String EXTRA_SET_GOAL = "setgoal";
    public static String EXTRA_AGE = "age";
    public static String EXTRA_BODY_AGE = "bodyage";
    /**
     * Carries the index of the body type in the intent.
     */
    public static String EXTRA_BODY_TYPE_INDEX = "bodyTypeIndex";
    public static String EXTRA_REAL_AGE = "realage";
    public static String EXTRA_GROUP_ID = "groupid";
    public static String EXTRA_POSITION = "position";
}
