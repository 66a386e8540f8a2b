// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading over a time interval, with a value per field of its type. */
public final class DataPoint {
    private final DataType dataType;
    private final long start;
    private final long end;
    private final Map<Field, Value> values = new HashMap<>();

    /** values follow dataType.getFields(). */
    public DataPoint(DataType dataType, long startMillis, long endMillis, Object... values) {
        this.dataType = dataType;
        this.start = startMillis;
        this.end = endMillis;
        for (int i = 0; i < values.length; i++) {
            this.values.put(dataType.getFields().get(i), new Value(values[i]));
        }
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        return values.get(field);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    @Override
    public String toString() {
        return "DataPoint{" + dataType + " " + values + " [" + start + "-" + end + "]}";
    }
}
