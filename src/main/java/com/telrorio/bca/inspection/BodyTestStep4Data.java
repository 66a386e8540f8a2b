/*
 * Supplies the fourth step's animation data as two public arrays of equal length, 24 drawable ids
 * and 24 durations, with no string ids, exposed through getters.
 */
package com.telrorio.bca.inspection;

import com.telrorio.bca.R;

public class BodyTestStep4Data {
    /**
     * The getters return the stored arrays themselves, so a caller's writes into them are seen by
     * every later caller.
     */
    public int[] getDrawableIds() {
        return drawableIds;
    }

    public int[] getDurations() {
        return durations;
    }

    /**
     * The comma after the last id is legal in a Java array initializer and adds no element, so the
     * array still holds 24 ids, numbered 01 to 24.
     */
    public int[] drawableIds = {
            R.drawable.progress_bodytest_step4_01,
            R.drawable.progress_bodytest_step4_02,
            R.drawable.progress_bodytest_step4_03,
            R.drawable.progress_bodytest_step4_04,
            R.drawable.progress_bodytest_step4_05,
            R.drawable.progress_bodytest_step4_06,
            R.drawable.progress_bodytest_step4_07,
            R.drawable.progress_bodytest_step4_08,
            R.drawable.progress_bodytest_step4_09,
            R.drawable.progress_bodytest_step4_10,
            R.drawable.progress_bodytest_step4_11,
            R.drawable.progress_bodytest_step4_12,
            R.drawable.progress_bodytest_step4_13,
            R.drawable.progress_bodytest_step4_14,
            R.drawable.progress_bodytest_step4_15,
            R.drawable.progress_bodytest_step4_16,
            R.drawable.progress_bodytest_step4_17,
            R.drawable.progress_bodytest_step4_18,
            R.drawable.progress_bodytest_step4_19,
            R.drawable.progress_bodytest_step4_20,
            R.drawable.progress_bodytest_step4_21,
            R.drawable.progress_bodytest_step4_22,
            R.drawable.progress_bodytest_step4_23,
            R.drawable.progress_bodytest_step4_24,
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
