// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness.data;

/** One named value of a data point, whole-numbered or not. */
public final class Field {
    public static final Field FIELD_STEPS = new Field("steps", true);
    public static final Field FIELD_DISTANCE = new Field("distance", false);
    public static final Field FIELD_CALORIES = new Field("calories", false);
    public static final Field FIELD_ACTIVITY = new Field("activity", true);
    public static final Field FIELD_DURATION = new Field("duration", true);
    public static final Field FIELD_NUM_SEGMENTS = new Field("num_segments", true);
    public static final Field FIELD_WEIGHT = new Field("weight", false);
    public static final Field FIELD_HEIGHT = new Field("height", false);

    private final String name;
    private final boolean isInt;

    private Field(String name, boolean isInt) {
        this.name = name;
        this.isInt = isInt;
    }

    public String getName() {
        return name;
    }

    public boolean isInt() {
        return isInt;
    }

    @Override
    public String toString() {
        return name;
    }
}
