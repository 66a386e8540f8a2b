/*
 * Import source choices and the integers they are stored as: NONE 0, GOOGLE_FIT 1, FITBIT 2.
 */
package com.telrorio.bca.ui.view.fitness;

/**
 * Define of Import Source data type value.
 */
public enum ImportSource
{
    NONE(0),
    GOOGLE_FIT(1),
    FITBIT(2);

    private int value;

    /* package */ ImportSource(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Turns a stored integer back into a constant; any value outside 0 to 2, such as 5 or -1,
     * gives NONE.
     */
    public static ImportSource fromValue(int value)
    {
        switch (value)
        {
            case 0:
                return NONE;
            case 1:
                return GOOGLE_FIT;
            case 2:
                return FITBIT;
            default:
                return NONE;
        }
    }
}
