/*
 * Element of GetStatRankResponse.points, filled by Gson from "value" and "count". Both fields are
 * boxed, so an absent key reads as null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * RankPoint: One bar of a rank distribution.
 */
public class RankPoint {

    @SerializedName("value")
    private Double value = null;

    @SerializedName("count")
    private Integer count = null;

    public Double getValue() {
        return value;
    }

    public Integer getCount() {
        return count;
    }
}
