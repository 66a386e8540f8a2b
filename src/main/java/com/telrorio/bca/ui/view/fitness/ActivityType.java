package com.telrorio.bca.ui.view.fitness;

/**
 * This class contains the data for Activity Type list in the setting
 */
public enum ActivityType
{
    CALORIES(0),
    STEPS(1),
    DISTANCE(2),
    ACTIVE_TIME(3);

    private int value;

    /* package */ ActivityType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
