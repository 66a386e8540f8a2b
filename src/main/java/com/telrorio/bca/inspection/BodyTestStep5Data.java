/*
 * Supplies the fifth step's animation data as two public arrays of equal length, 24 drawable ids
 * and 24 durations, with no string ids, exposed through getters.
 */
package com.telrorio.bca.inspection;

import com.telrorio.bca.R;

public class BodyTestStep5Data {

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
     * 24 drawable ids numbered 01 to 24; public and not final, so the array can be replaced from
     * outside.
     */
    public int[] drawableIds = {
            R.drawable.progress_bodytest_step5_01,
            R.drawable.progress_bodytest_step5_02,
            R.drawable.progress_bodytest_step5_03,
            R.drawable.progress_bodytest_step5_04,
            R.drawable.progress_bodytest_step5_05,
            R.drawable.progress_bodytest_step5_06,
            R.drawable.progress_bodytest_step5_07,
            R.drawable.progress_bodytest_step5_08,
            R.drawable.progress_bodytest_step5_09,
            R.drawable.progress_bodytest_step5_10,
            R.drawable.progress_bodytest_step5_11,
            R.drawable.progress_bodytest_step5_12,
            R.drawable.progress_bodytest_step5_13,
            R.drawable.progress_bodytest_step5_14,
            R.drawable.progress_bodytest_step5_15,
            R.drawable.progress_bodytest_step5_16,
            R.drawable.progress_bodytest_step5_17,
            R.drawable.progress_bodytest_step5_18,
            R.drawable.progress_bodytest_step5_19,
            R.drawable.progress_bodytest_step5_20,
            R.drawable.progress_bodytest_step5_21,
            R.drawable.progress_bodytest_step5_22,
            R.drawable.progress_bodytest_step5_23,
            R.drawable.progress_bodytest_step5_24
    };


    /**
     * Same length as drawableIds; every entry is 150, for a total of 24 × 150 = 3600.
     */
    public int[] durations = {
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150,
            150, 150, 150, 150, 150, 150
    };


}
