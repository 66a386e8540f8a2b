package com.lge.wellnesssdk;

/**
 * One bar of a rank distribution: how many users have the value.
 */
public class RankDataPoint {

    private Double value;
    private Integer count;

    public RankDataPoint(Double value, Integer count) {
        this.value = value;
        this.count = count;
    }

    public Double getValue() {
        return value;
    }

    public Integer getCount() {
        return count;
    }
}
