/*
 * Enumerates the cards a dashboard can show, each carrying the string resource id of its title,
 * and links the five measurement cards to the BodyDataType of the same name, so a card can be
 * traced on to a Wellness SDK type through toWellnessDataType.
 */
package com.telrorio.bca.model.settings;

import com.telrorio.bca.R;

public enum DashboardCardViewType {
    PROFILE(R.string.minibca_empty),
    SUMMARY(R.string.minibca_last_results),
    BODY_FAT_PERCENTAGE(R.string.minibca_body_fat_and_percent),
    MUSCLE_MASS(R.string.minibca_skeletal_muscle_and_unit),
    WEIGHT(R.string.minibca_weight_and_unit),
    BODY_FAT_MASS(R.string.minibca_body_fat_and_unit),
    BMI(R.string.minibca_bmi_and_unit);


    private final int nameResId;

    DashboardCardViewType(int resId) {
        nameResId = resId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public BodyDataType getMatchingDataType() {
        BodyDataType matchingType;

        switch (this) {
            case BODY_FAT_PERCENTAGE:
                matchingType = BodyDataType.BODY_FAT_PERCENTAGE;
                break;
            case MUSCLE_MASS:
                matchingType = BodyDataType.MUSCLE_MASS;
                break;
            case WEIGHT:
                matchingType = BodyDataType.WEIGHT;
                break;
            case BODY_FAT_MASS:
                matchingType = BodyDataType.BODY_FAT_MASS;
                break;
            case BMI:
                matchingType = BodyDataType.BMI;
                break;
            // PROFILE and SUMMARY stand for no single measurement, so they yield null and callers
            // must check before converting.
            default:
                matchingType = null;
                break;
        }

        return matchingType;
    }

}
