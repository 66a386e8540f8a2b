package com.lge.wellnesssdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade of the wellness SDK: the app's single entry to the wellness cloud and its local cache.
 */
public class Wellness {

    /**
     * Data types. getType() is the server's data type name (WellnessDataItemBase.DataTypeEnum).
     */
    public enum DataType {
        WEIGHT("weight"),
        HEIGHT("height"),
        STEP("step"),
        DISTANCE("distance"),
        CALORIE("calories"),
        DURATION("duration"),
        BODY_FAT_PERCENT("bodyFatPercentile"),
        BODY_FAT_MASS("bodyFatMass"),
        BODY_MASS_INDEX("bodyMassIndex"),
        SKELETAL_MUSCLE_MASS("skeletalMuscleMass"),
        SOFT_LEAN_MASS("softLeanMass"),
        FAT_FREE_MASS("fatFreeMass"),
        TOTAL_BODY_WATER_MASS("totalBodyWaterMass"),
        PROTEIN_MASS("proteinMass"),
        MINERAL_MASS("mineralMass"),
        EXTRACELLULAR_WATER_MASS("extraCellularWaterMass"),
        INTERCELLULAR_WATER_MASS("interCellularWaterMass"),
        BODY_AGE("bodyAge"),
        SEG_MUSCLE_MASS_TRUNK("segMuscleMassTrunk"),
        SEG_MUSCLE_MASS_RIGHT_ARM("muscleMassRightArm"),
        SEG_MUSCLE_MASS_LEFT_ARM("muscleMassLeftArm"),
        SEG_MUSCLE_MASS_RIGHT_LEG("muscleMassRightLeg"),
        SEG_MUSCLE_MASS_LEFT_LEG("muscleMassLeftLeg"),
        GOAL_WEIGHT("goalWeight"),
        GOAL_BODY_FAT_MASS("goalBodyFatMass"),
        GOAL_BODY_MUSCLE_MASS("goalBodyMuscleMass");

        /** Reverse lookup from the server string to the constant name. */
        public final static Map<String, String> map = new HashMap<String, String>();
        static {
            for (DataType type : DataType.values()) {
                map.put(type.getType(), type.name());
            }
        }

        private final String type;

        DataType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** Intervals of statistics; getType() is the server's interval (NO_INTERVAL is local only). */
    public enum DataInterval {
        NO_INTERVAL("noInterval"),
        DAY("day"),
        WEEK("week"),
        MONTH("month");

        private final String type;

        DataInterval(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** Where data comes from; getType() is stored as the data set's origin. */
    public enum DataSource {
        BCA("bca"),
        GOOGLE_FIT("googleFit"),
        FIT_BIT("fitbit");

        private final String type;

        DataSource(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
