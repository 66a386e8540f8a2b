/*
 * Supplies the second step's animation data as public arrays: 24 frame drawable ids, 24 durations
 * and three string resource ids, each also reachable through a getter.
 */
package com.telrorio.bca.inspection;

import com.telrorio.bca.R;

public class BodyTestStep2Data {

    /**
     * The getters sit above the fields they return, but field initializers run during
     * construction, so the arrays are set before any getter can be called. Each getter returns the
     * stored array itself, so caller edits persist.
     */
    public int[] getStringIds() {
        return stringIds;
    }

    public int[] getDrawableIds() {
        return drawableIds;
    }

    public int[] getDurations() {
        return durations;
    }

    /**
     * Three string resource ids, the same count as the first step's list.
     */
    public int[] stringIds = {
            R.string.minibca_advanced_test_step2_1,
            R.string.minibca_advanced_test_step2_2,
            R.string.minibca_advanced_test_step2_3
    };

    /**
     * 24 drawable resource ids numbered 01 to 24, one more than the first step's 23.
     */
    public int[] drawableIds = {
            R.drawable.progress_bodytest_step2_01,
            R.drawable.progress_bodytest_step2_02,
            R.drawable.progress_bodytest_step2_03,
            R.drawable.progress_bodytest_step2_04,
            R.drawable.progress_bodytest_step2_05,
            R.drawable.progress_bodytest_step2_06,
            R.drawable.progress_bodytest_step2_07,
            R.drawable.progress_bodytest_step2_08,
            R.drawable.progress_bodytest_step2_09,
            R.drawable.progress_bodytest_step2_10,
            R.drawable.progress_bodytest_step2_11,
            R.drawable.progress_bodytest_step2_12,
            R.drawable.progress_bodytest_step2_13,
            R.drawable.progress_bodytest_step2_14,
            R.drawable.progress_bodytest_step2_15,
            R.drawable.progress_bodytest_step2_16,
            R.drawable.progress_bodytest_step2_17,
            R.drawable.progress_bodytest_step2_18,
            R.drawable.progress_bodytest_step2_19,
            R.drawable.progress_bodytest_step2_20,
            R.drawable.progress_bodytest_step2_21,
            R.drawable.progress_bodytest_step2_22,
            R.drawable.progress_bodytest_step2_23,
            R.drawable.progress_bodytest_step2_24
    };

    /**
     * 24 values of 150, one per drawable id, summing to 24 × 150 = 3600.
     */
    public int[] durations = {
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150
    };
}
