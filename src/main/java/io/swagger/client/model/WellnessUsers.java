/*
 * Reply of WellnessApi.listUsers. Gson fills items from the "items" key, and the list is null when
 * that key is missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * WellnessUsers: List of wellness users.
 */
public class WellnessUsers {

    @SerializedName("items")
    private List<WellnessUser> items = null;

    public List<WellnessUser> getItems() {
        return items;
    }
}
