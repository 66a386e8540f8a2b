package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Intent;

import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.util.calc.WeightRange;

public class WeightGoalContract {

    /**
     * Intent extra key for the goal weight.
     */
    public static String EXTRA_GOAL_WEIGHT = "my_goal_weight";

    public interface WeightGoalView {
        /**
         * setRange takes kilogram bounds only; setWeightRange takes the weight bounds first, then
         * the kilogram bounds.
         */
        void setRange(float kgMin, float kgMax);
        void showGoal(UserGoal goal);
        void setInputEnabled(boolean state);
        void setWeightRange(float weightMin, float weightMax, float kgMin, float kgMax);
        boolean isMetric();
        void showSuggestedRange(WeightRange range);

        Activity getActivity();
    }

    public interface Presenter {
        void attachView(WeightGoalView weightGoalView);
        void setStep(int i);
        void onStart();
        /**
         * The height unit is an int, but the weight unit is a float.
         */
        boolean validateWeight(int heightUnit, float height, float wUnit, float weight);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        float getTargetWeight();
    }
}
