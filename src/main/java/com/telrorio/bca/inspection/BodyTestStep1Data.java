/*
 * Holds the first step's progress-animation data as public arrays (frame drawable ids, per-frame
 * durations and three string resource ids), each also returned by a plain getter.
 */
package com.telrorio.bca.inspection;

import com.telrorio.bca.R;

public class BodyTestStep1Data {

    /**
     * 23 drawable resource ids, listed in the order of their numeric suffixes 01 to 23.
     */
    public int[] drawableIds = {
        R.drawable.progress_bodytest_step1_01,
        R.drawable.progress_bodytest_step1_02,
        R.drawable.progress_bodytest_step1_03,
        R.drawable.progress_bodytest_step1_04,
        R.drawable.progress_bodytest_step1_05,
        R.drawable.progress_bodytest_step1_06,
        R.drawable.progress_bodytest_step1_07,
        R.drawable.progress_bodytest_step1_08,
        R.drawable.progress_bodytest_step1_09,
        R.drawable.progress_bodytest_step1_10,
        R.drawable.progress_bodytest_step1_11,
        R.drawable.progress_bodytest_step1_12,
        R.drawable.progress_bodytest_step1_13,
        R.drawable.progress_bodytest_step1_14,
        R.drawable.progress_bodytest_step1_15,
        R.drawable.progress_bodytest_step1_16,
        R.drawable.progress_bodytest_step1_17,
        R.drawable.progress_bodytest_step1_18,
        R.drawable.progress_bodytest_step1_19,
        R.drawable.progress_bodytest_step1_20,
        R.drawable.progress_bodytest_step1_21,
        R.drawable.progress_bodytest_step1_22,
        R.drawable.progress_bodytest_step1_23
    };

    /**
     * 23 entries, the same length as drawableIds, so an index valid for one is valid for the
     * other; all are 150, summing to 23 × 150 = 3450.
     */
    public int[] durations = {
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150
    };

    public int[] stringIds = {
        R.string.minibca_advanced_test_step1_1,
        R.string.minibca_advanced_test_step1_2,
        R.string.minibca_advanced_test_step1_3
    };

    /**
     * Returns the field itself rather than a copy, so a caller writing into the array changes it
     * for every later reader of this object.
     */
    public int[] getDrawableIds() {
        return drawableIds;
    }

    public int[] getDurations() {
        return durations;
    }

    public int[] getStringIds() {
        return stringIds;
    }
}
