/*
 * One entry of MinibcaStatistics.items, read by Gson from the keys "timestamp" and "value". Both
 * are boxed, so a missing key reads as null, not zero.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * MinibcaStatistic: Average of one interval.
 */
public class MinibcaStatistic {

    @SerializedName("timestamp")
    private Long timestamp = null;

    @SerializedName("value")
    private Double value = null;

    public Long getTimestamp() {
        return timestamp;
    }

    public Double getValue() {
        return value;
    }
}
