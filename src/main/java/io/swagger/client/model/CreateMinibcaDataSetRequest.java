/*
 * Holds a request that creates a data set from a user id, a creation time, a bookmark flag, a
 * snapshot string, a raw-data string, a measurement mode and a list of data items. Each field is
 * mapped to a JSON key through Gson's SerializedName. Callers fill the object through the setters,
 * and nothing here validates values or the required flags. equals, hashCode and toString use the
 * same seven fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * CreateMinibcaDataSetRequest
 */
@ApiModel(description = "")
public class CreateMinibcaDataSetRequest {

  /**
   * Wellness User ID
   * @return userId
   **/
  @ApiModelProperty(required = true, value = "Wellness User ID")
  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }


  /**
   * The resource creation time in milliseconds since Unix Epoch
   * @return createdAt
   **/
  @ApiModelProperty(required = true, value = "The resource creation time in milliseconds since Unix Epoch")
  public Long getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Long createdAt) {
    this.createdAt = createdAt;
  }


  /**
   * Bookmark of the DataSet
   * @return bookmark
   **/
  @ApiModelProperty(required = true, value = "Bookmark of the DataSet")
  public Boolean getBookmark() {
    return bookmark;
  }

  /**
   * Boxed, so it is null when unset even though the annotation marks it as required.
   */
  public void setBookmark(Boolean bookmark) {
    this.bookmark = bookmark;
  }


  /**
   * Snapshot url of the DataSet
   * @return snapshot
   **/
  @ApiModelProperty(value = "Snapshot url of the DataSet")
  public String getSnapshot() {
    return snapshot;
  }

  public void setSnapshot(String snapshot) {
    this.snapshot = snapshot;
  }


  /**
   * Raw data of the data items. `rawData` should be JSON Array formatted string
   * @return rawData
   **/
  @ApiModelProperty(value = "Raw data of the data items. `rawData` should be JSON Array formatted string")
  public String getRawData() {
    return rawData;
  }

  /**
   * The string is stored as given and is never parsed or checked to be a JSON array. Gson writes
   * it as one quoted JSON string, not as a nested array.
   */
  public void setRawData(String rawData) {
    this.rawData = rawData;
  }


  /**
   * Measured mode of data ('simple' or 'complete')
   * @return mode
   **/
  @ApiModelProperty(required = true, value = "Measured mode of data ('simple' or 'complete')")
  public ModeEnum getMode() {
    return mode;
  }

  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }


  /**
   * DataItem list
   * @return dataItems
   **/
  @ApiModelProperty(value = "DataItem list")
  public List<WellnessDataItemBase> getDataItems() {
    return dataItems;
  }

  /**
   * Items here are WellnessDataItemBase, while the matching response carries WellnessDataItem. The
   * list reference is stored without a copy.
   */
  public void setDataItems(List<WellnessDataItemBase> dataItems) {
    this.dataItems = dataItems;
  }


  /**
   * All fields start at null, and by default Gson omits null fields from the JSON it writes.
   */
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

  /**
   * Measured mode of data ('simple' or 'complete')
   */
  public enum ModeEnum {
    /**
     * Gson maps these constants by name, so mode travels as "simple" or "complete", and any other
     * string read from JSON becomes a null mode.
     */
    simple,complete,
  }
  @SerializedName("mode")
  private ModeEnum mode = null;

  @SerializedName("dataItems")
  private List<WellnessDataItemBase> dataItems = null;

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(Object obj) {
    // Same runtime class required; the seven fields are compared null-safely, and dataItems
    // element by element.
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CreateMinibcaDataSetRequest createMinibcaDataSetRequest = (CreateMinibcaDataSetRequest) obj;
    return Objects.equals(this.userId, createMinibcaDataSetRequest.userId) &&
        Objects.equals(this.createdAt, createMinibcaDataSetRequest.createdAt) &&
        Objects.equals(this.bookmark, createMinibcaDataSetRequest.bookmark) &&
        Objects.equals(this.snapshot, createMinibcaDataSetRequest.snapshot) &&
        Objects.equals(this.rawData, createMinibcaDataSetRequest.rawData) &&
        Objects.equals(this.mode, createMinibcaDataSetRequest.mode) &&
        Objects.equals(this.dataItems, createMinibcaDataSetRequest.dataItems);
  }

  /**
   * @see Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Folds the fields in as 31 * result + hash, starting from 17. The mode term uses the enum's
    // identity hash, so values can differ between JVM runs.
    int result = 17;
    result = 31 * result + Objects.hashCode(userId);
    result = 31 * result + Objects.hashCode(createdAt);
    result = 31 * result + Objects.hashCode(bookmark);
    result = 31 * result + Objects.hashCode(snapshot);
    result = 31 * result + Objects.hashCode(rawData);
    result = 31 * result + Objects.hashCode(mode);
    result = 31 * result + Objects.hashCode(dataItems);
    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // rawData is printed verbatim, so a long JSON payload appears in full inside the text.
    return "class CreateMinibcaDataSetRequest {\n  userId: " + userId + "\n  createdAt: " + createdAt
        + "\n  bookmark: " + bookmark + "\n  snapshot: " + snapshot + "\n  rawData: " + rawData + "\n  mode: "
        + mode + "\n  dataItems: " + dataItems + "\n}\n";
  }
}
