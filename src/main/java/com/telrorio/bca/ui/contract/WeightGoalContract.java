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
         * setRatios takes the body fat and muscle reference ratios; setBaseValues takes the
         * current body fat, muscle and weight, then the fat-free mass as an offset.
         */
        void setRatios(float bodyFatRatio, float muscleRatio);
        void showGoal(UserGoal goal);
        void setLoading(boolean loading);
        void setBaseValues(float bodyFatBase, float muscleBase, float baseWeight, float baseOffset);
        boolean isLoading();
        void showSuggestedRange(WeightRange range);

        Activity getActivity();
    }

    public interface Presenter {
        void attachView(WeightGoalView weightGoalView);
        void setGoalType(int goalType);
        void onStart();
        /**
         * Takes the action bar item id and the goal weight, fat weight and muscle weight.
         */
        boolean handleOptionsItem(int itemId, float weight, float fatWeight, float muscleWeight);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        float getTargetWeight();
    }
}
