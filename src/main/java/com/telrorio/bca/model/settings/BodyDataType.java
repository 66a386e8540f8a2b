/*
 * Lists the body measurement kinds the app tracks and converts each to its Wellness SDK data type;
 * BODY_FAT_PERCENTAGE and MUSCLE_MASS map to differently named SDK constants, BODY_FAT_PERCENT and
 * SKELETAL_MUSCLE_MASS.
 */
package com.telrorio.bca.model.settings;

import com.lge.wellnesssdk.Wellness;

public enum BodyDataType {
    BODY_FAT_PERCENTAGE,
    MUSCLE_MASS,
    WEIGHT,
    BODY_FAT_MASS,
    BMI, UNKNOWN;


    public Wellness.DataType toWellnessDataType() {
        Wellness.DataType wellnessDataType;
        switch (this) {
            case BODY_FAT_PERCENTAGE:
                wellnessDataType = Wellness.DataType.BODY_FAT_PERCENT;
                break;

            case MUSCLE_MASS:
                wellnessDataType = Wellness.DataType.SKELETAL_MUSCLE_MASS;
                break;

            case WEIGHT:
                wellnessDataType = Wellness.DataType.WEIGHT;
                break;

            case BODY_FAT_MASS:
                wellnessDataType = Wellness.DataType.BODY_FAT_MASS;
                break;

            case BMI:
                wellnessDataType = Wellness.DataType.BODY_MASS_INDEX;
                break;

            // Only UNKNOWN reaches here, so callers must handle a null result for it.
            default:
                wellnessDataType = null;
                break;
        }

        return wellnessDataType;
    }
}
