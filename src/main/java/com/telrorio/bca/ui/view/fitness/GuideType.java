/*
 * Gives each guide screen and its pop-up variant a fixed int code, and finds the constant again by
 * code through a map that is filled once when the class loads.
 */
package com.telrorio.bca.ui.view.fitness;

import java.util.HashMap;

public enum GuideType {
    MEASURE_CAUTION(0),
    SIMPLE_GUIDE(1),
    ADVANCED_GUIDE(2),
    ADVANCED_GUIDE_STEP1(3),
    ADVANCED_GUIDE_STEP2(4),
    ADVANCED_GUIDE_STEP3(5),
    ADVANCED_GUIDE_STEP4(6),
    ADVANCED_GUIDE_STEP5(7),
    MEASURE_CAUTION_POP_UP(8),
    SIMPLE_GUIDE_POP_UP(9),
    ADVANCED_GUIDE_POP_UP(10);

    private final static HashMap<Integer, GuideType> valuesByCode = new HashMap<>(GuideType.values().length);

    static {
        for (GuideType guideType : GuideType.values()) {
            valuesByCode.put(guideType.code, guideType);
        }
    }

    private final int code;

    GuideType(int code) {
        this.code = code;
    }

    /**
     * The map lookup returns null for a code with no constant, for example 11 or -1.
     */
    public static GuideType fromCode(int code) {
        return valuesByCode.get(code);
    }

    public int getCode() {
        return this.code;
    }
}
