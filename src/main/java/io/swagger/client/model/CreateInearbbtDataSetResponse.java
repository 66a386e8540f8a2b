/*
 * Holds the reply to a data-set creation: the new set's id, its creation time in epoch
 * milliseconds and its data items, each mapped to a JSON key through Gson's SerializedName. The
 * fields are declared after the accessors, which Java allows without any effect. equals, hashCode
 * and toString cover the same three fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * CreateInearbbtDataSetResponse
 */
@ApiModel(description = "")
public class CreateInearbbtDataSetResponse {

    /**
     * InEarBBT DataSet ID
     * @return id
     **/
    @ApiModelProperty(value = "InEarBBT DataSet ID")
    public String getId() {
        return id;
    }

    /**
     * Plain assignment; nothing checks whether the id is empty.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The resource creation time in milliseconds since Unix Epoch
     * @return createdAt
     **/
    @ApiModelProperty(value = "The resource creation time in milliseconds since Unix Epoch")
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Wellness DataItem List
     * @return dataItems
     **/
    @ApiModelProperty(value = "Wellness DataItem List")
    public List<WellnessDataItem> getDataItems() {
        return dataItems;
    }

    public void setDataItems(List<WellnessDataItem> dataItems) {
        this.dataItems = dataItems;
    }

    /**
     * Stays null until it is set or read from JSON, so a reply that lacks a key leaves the
     * matching field null.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("createdAt")
    private Long createdAt = null;

    @SerializedName("dataItems")
    private List<WellnessDataItem> dataItems = null;

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Requires the same runtime class, then compares the three fields null-safely.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CreateInearbbtDataSetResponse createInearBBTDataSetResponse = (CreateInearbbtDataSetResponse) obj;
        return Objects.equals(this.id, createInearBBTDataSetResponse.id)
                && Objects.equals(this.createdAt, createInearBBTDataSetResponse.createdAt)
                && Objects.equals(this.dataItems, createInearBBTDataSetResponse.dataItems);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Objects.hashCode(null) is 0, so with all three fields null the result runs 17, 527,
        // 16337, 506447.
        int result = 17;
        result = 31 * result + Objects.hashCode(id);
        result = 31 * result + Objects.hashCode(createdAt);
        result = 31 * result + Objects.hashCode(dataItems);
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Built by string concatenation, so null fields appear as "null" and dataItems prints
        // through the list's toString.
        return "class CreateInearbbtDataSetResponse {\n  id: " + id + "\n  createdAt: " + createdAt
                + "\n  dataItems: " + dataItems + "\n}\n";
    }
}
