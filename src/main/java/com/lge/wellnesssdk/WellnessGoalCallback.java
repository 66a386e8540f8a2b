/*
 * Callback that receives a goal together with a bca string.
 */
package com.lge.wellnesssdk;

public interface WellnessGoalCallback extends WellnessBaseCallback {

    void success(WellnessGoal result, String bca);

}
