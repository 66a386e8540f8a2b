/*
 * Read model that Gson fills from the reply of getMinibcaDataSet and, as list items, from
 * listMinibcaDataSets. Each field takes the JSON key named by its SerializedName and stays null
 * when that key is absent. dataItems carries the measured values as WellnessDataItem objects.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MinibcaDataSet: One stored miniBCA measurement with its items.
 */
public class MinibcaDataSet {

    /**
     * Under Gson's default enum handling, the reply text must equal a constant's name exactly; any
     * other mode value reads as null.
     */
    public enum ModeEnum {
        simple,
        complete,
    }

    @SerializedName("id")
    private String id = null;

    @SerializedName("userId")
    private String userId = null;

    @SerializedName("createdAt")
    private Long createdAt = null;

    @SerializedName("bookmark")
    private Boolean bookmark = null;

    @SerializedName("snapshot")
    private String snapshot = null;

    @SerializedName("rawData")
    private String rawData = null;

    @SerializedName("mode")
    private ModeEnum mode = null;

    /**
     * Each entry is a full WellnessDataItem, so its id and data type can be read.
     */
    @SerializedName("dataItems")
    private List<WellnessDataItem> dataItems = null;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public Boolean getBookmark() {
        return bookmark;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public ModeEnum getMode() {
        return mode;
    }

    public List<WellnessDataItem> getDataItems() {
        return dataItems;
    }
}
