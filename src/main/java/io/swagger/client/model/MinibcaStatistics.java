/*
 * Reply of MiniBCAApi.getStatAverage. Gson fills count and the items list of MinibcaStatistic
 * entries, and each stays null when its key is missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MinibcaStatistics: Averages of one data type per interval.
 */
public class MinibcaStatistics {

    @SerializedName("count")
    private Integer count = null;

    @SerializedName("items")
    private List<MinibcaStatistic> items = null;

    public Integer getCount() {
        return count;
    }

    public List<MinibcaStatistic> getItems() {
        return items;
    }
}
