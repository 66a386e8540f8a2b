/*
 * Read form of a data item: it adds the server id to the inherited fields and exposes getters for
 * them. These getters can read the base fields because those fields are package-private. Gson
 * fills the inherited fields as well as id.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * WellnessDataItem: One stored value with its id.
 */
public class WellnessDataItem extends WellnessDataItemBase {

    @SerializedName("id")
    private String id = null;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public DataTypeEnum getDataType() {
        return dataType;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public Double getValue() {
        return value;
    }
}
