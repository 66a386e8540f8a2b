// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A read of the history: raw types, or aggregates bucketed by time, over a time range. */
public final class DataReadRequest {
    private final List<DataType> dataTypes = new ArrayList<>();
    private final List<DataType> aggregatedTypes = new ArrayList<>();
    private final List<DataType> outputTypes = new ArrayList<>();
    private long start;
    private long end;
    private long bucketMillis;
    private int limit;

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedTypes;
    }

    public List<DataType> getAggregatedOutputTypes() {
        return outputTypes;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(start, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(end, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public int getLimit() {
        return limit;
    }

    public static final class Builder {
        private final DataReadRequest request = new DataReadRequest();

        public Builder aggregate(DataSource source, DataType outputType) {
            return aggregate(source.getDataType(), outputType);
        }

        public Builder aggregate(DataType inputType, DataType outputType) {
            request.aggregatedTypes.add(inputType);
            request.outputTypes.add(outputType);
            return this;
        }

        public Builder read(DataType dataType) {
            request.dataTypes.add(dataType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            request.bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            request.start = unit.toMillis(start);
            request.end = unit.toMillis(end);
            return this;
        }

        public Builder setLimit(int limit) {
            request.limit = limit;
            return this;
        }

        public DataReadRequest build() {
            return request;
        }
    }
}
