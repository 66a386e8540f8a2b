/*
 * Holds the reply to a data-set creation: its id, its data items and its creation time in epoch
 * milliseconds, each mapped to a JSON key through Gson's SerializedName. equals, hashCode and
 * toString all use these three fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * CreateMinibcaDataSetResponse
 */
@ApiModel(description = "")
public class CreateMinibcaDataSetResponse {

  /**
   * Minibca DataSet ID
   * @return id
   **/
  @ApiModelProperty(value = "Minibca DataSet ID")
  public String getId() {
    return id;
  }

  /**
   * Plain assignment; no check for null or empty.
   */
  public void setId(String id) {
    this.id = id;
  }


  /**
   * Wellness DataItem List
   * @return dataItems
   **/
  @ApiModelProperty(value = "Wellness DataItem List")
  public List<WellnessDataItem> getDataItems() {
    return dataItems;
  }

  /**
   * Keeps the caller's list reference rather than a copy.
   */
  public void setDataItems(List<WellnessDataItem> dataItems) {
    this.dataItems = dataItems;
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
   * Declared after the accessors, which has no effect. Each field stays null until it is set or
   * read from JSON.
   */
  @SerializedName("id")
  private String id = null;

  @SerializedName("dataItems")
  private List<WellnessDataItem> dataItems = null;
  @SerializedName("createdAt")
  private Long createdAt = null;

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(Object obj) {
    // Requires the same runtime class, then compares id, dataItems and createdAt null-safely.
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CreateMinibcaDataSetResponse createMinibcaDataSetResponse = (CreateMinibcaDataSetResponse) obj;
    return Objects.equals(this.id, createMinibcaDataSetResponse.id) &&
        Objects.equals(this.dataItems, createMinibcaDataSetResponse.dataItems) &&
        Objects.equals(this.createdAt, createMinibcaDataSetResponse.createdAt);
  }

  /**
   * @see Object#hashCode()
   */
  @Override
  public int hashCode() {
    // With id and dataItems null and createdAt 5 (a Long hashes to 5), the steps give 17, 527,
    // 16337, then 16337 * 31 + 5 = 506452.
    int result = 17;
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(dataItems);
    result = 31 * result + Objects.hashCode(createdAt);
    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Concatenates the fields, printing null ones as "null".
    return "class CreateMinibcaDataSetResponse {\n  id: " + id + "\n  dataItems: " + dataItems + "\n  createdAt: "
        + createdAt + "\n}\n";
  }
}
