/*
 * Reply of WellnessApi.listDataItems. Gson fills items from the "items" key, and the list is null
 * when that key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * WellnessDataItems: List of data items.
 */
public class WellnessDataItems {

    @SerializedName("items")
    private List<WellnessDataItem> items = null;

    public List<WellnessDataItem> getItems() {
        return items;
    }
}
