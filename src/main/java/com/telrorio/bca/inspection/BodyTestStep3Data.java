/*
 * Supplies the third step's animation data as two public arrays of equal length, 24 drawable ids
 * and 24 durations, with no string ids, unlike the first two steps.
 */
package com.telrorio.bca.inspection;

import com.telrorio.bca.R;

public class BodyTestStep3Data {
    /**
     * Each getter hands out the stored array itself, so edits made by a caller change what later
     * calls return.
     */
    public int[] getDrawableIds() {
        return drawableIds;
    }

    public int[] getDurations() {
        return durations;
    }

    /**
     * 24 drawable ids numbered 01 to 24. The field is public and not final, so a caller can also
     * replace the array outright.
     */
    public int[] drawableIds = {
            R.drawable.progress_bodytest_step3_01,
            R.drawable.progress_bodytest_step3_02,
            R.drawable.progress_bodytest_step3_03,
            R.drawable.progress_bodytest_step3_04,
            R.drawable.progress_bodytest_step3_05,
            R.drawable.progress_bodytest_step3_06,
            R.drawable.progress_bodytest_step3_07,
            R.drawable.progress_bodytest_step3_08,
            R.drawable.progress_bodytest_step3_09,
            R.drawable.progress_bodytest_step3_10,
            R.drawable.progress_bodytest_step3_11,
            R.drawable.progress_bodytest_step3_12,
            R.drawable.progress_bodytest_step3_13,
            R.drawable.progress_bodytest_step3_14,
            R.drawable.progress_bodytest_step3_15,
            R.drawable.progress_bodytest_step3_16,
            R.drawable.progress_bodytest_step3_17,
            R.drawable.progress_bodytest_step3_18,
            R.drawable.progress_bodytest_step3_19,
            R.drawable.progress_bodytest_step3_20,
            R.drawable.progress_bodytest_step3_21,
            R.drawable.progress_bodytest_step3_22,
            R.drawable.progress_bodytest_step3_23,
            R.drawable.progress_bodytest_step3_24
    };

    /**
     * Same length as drawableIds; each entry is 150, for a total of 24 × 150 = 3600.
     */
    public int[] durations = {
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150
    };
}
