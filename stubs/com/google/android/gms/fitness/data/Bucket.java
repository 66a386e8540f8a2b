// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** One time bucket of an aggregated read, with a data set per aggregate asked for. */
public final class Bucket {
    private final long start;
    private final long end;
    private final List<DataSet> dataSets;

    public Bucket(long startMillis, long endMillis, List<DataSet> dataSets) {
        this.start = startMillis;
        this.end = endMillis;
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    /** Buckets by time belong to no single activity. */
    public String getActivity() {
        return "unknown";
    }

    @Override
    public String toString() {
        return "Bucket{" + start + "-" + end + " " + dataSets + "}";
    }
}
