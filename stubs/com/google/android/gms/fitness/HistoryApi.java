// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The Fit history. The stand-in keeps it in a local store that a run fills with insertLocal;
 * readData answers from it: time buckets with the sums (or, for activity segments, one point per
 * activity with its total duration and segment count), or the latest raw points of a type.
 */
public class HistoryApi {
    private static final List<DataPoint> store = new ArrayList<>();

    /** Puts one raw point into the local history; values follow dataType.getFields(). */
    public static synchronized void insertLocal(DataType dataType, long start, long end, TimeUnit unit, Object... values) {
        store.add(new DataPoint(dataType, unit.toMillis(start), unit.toMillis(end), values));
    }

    public static synchronized void clearLocal() {
        store.clear();
    }

    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long size = request.getBucketDuration(TimeUnit.MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        List<DataSet> dataSets = new ArrayList<>();
        for (long from = start; size > 0 && from < end; from += size) {
            long to = Math.min(from + size, end);
            List<DataSet> sets = new ArrayList<>();
            for (int i = 0; i < request.getAggregatedDataTypes().size(); i++) {
                DataType output = request.getAggregatedOutputTypes().get(i);
                sets.add(new DataSet(aggregate(request.getAggregatedDataTypes().get(i), output, from, to)));
            }
            buckets.add(new Bucket(from, to, sets));
        }
        for (DataType type : request.getDataTypes()) {
            List<DataPoint> points = new ArrayList<>();
            for (DataPoint p : store) {
                if (p.getDataType() == type && p.getStartTime(TimeUnit.MILLISECONDS) >= start
                        && p.getEndTime(TimeUnit.MILLISECONDS) <= end) {
                    points.add(p);
                }
            }
            // Latest first, so that a limit keeps the latest points.
            points.sort((x, y) -> Long.compare(y.getEndTime(TimeUnit.MILLISECONDS), x.getEndTime(TimeUnit.MILLISECONDS)));
            dataSets.add(new DataSet(request.getLimit() > 0 && points.size() > request.getLimit()
                    ? points.subList(0, request.getLimit()) : points));
        }
        return PendingResults.immediatePendingResult(new DataReadResult(buckets, dataSets));
    }

    private static List<DataPoint> aggregate(DataType input, DataType output, long from, long to) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        boolean summary = output == DataType.AGGREGATE_ACTIVITY_SUMMARY;
        for (DataPoint p : store) {
            long t = p.getStartTime(TimeUnit.MILLISECONDS);
            if (p.getDataType() != input || t < from || t >= to) {
                continue;
            }
            String key = summary ? p.getValue(Field.FIELD_ACTIVITY).asActivity() : "";
            double[] sum = sums.computeIfAbsent(key, k -> new double[input.getFields().size() + 1]);
            if (summary) {
                sum[0] += p.getEndTime(TimeUnit.MILLISECONDS) - t;
                sum[1]++;
            } else {
                for (int f = 0; f < input.getFields().size(); f++) {
                    sum[f] += p.getValue(input.getFields().get(f)).asFloat();
                }
            }
        }
        List<DataPoint> points = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            Object[] values = summary ? new Object[]{e.getKey(), (int) s[0], (int) s[1]} : new Object[output.getFields().size()];
            for (int f = 0; !summary && f < values.length; f++) {
                values[f] = output.getFields().get(f).isInt() ? (Object) (int) s[f] : (Object) (float) s[f];
            }
            points.add(new DataPoint(output, from, to, values));
        }
        return points;
    }
}
