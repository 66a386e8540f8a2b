/*
 * Reply of MiniBCAApi.listMinibcaDataSets. Count and items come from the JSON keys of the same
 * names, and either one is null when the reply leaves it out.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MinibcaDataSets: Page or count of miniBCA data sets.
 */
public class MinibcaDataSets {

    @SerializedName("count")
    private Integer count = null;

    @SerializedName("items")
    private List<MinibcaDataSet> items = null;

    public Integer getCount() {
        return count;
    }

    public List<MinibcaDataSet> getItems() {
        return items;
    }
}
