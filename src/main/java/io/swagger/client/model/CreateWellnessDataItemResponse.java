/*
 * Holds the reply to a single-item creation: the new item's id and its creation time in epoch
 * milliseconds, mapped to JSON keys through Gson's SerializedName. equals, hashCode and toString
 * use both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
  * CreateWellnessDataItemResponse
  */
@ApiModel(description = "")
public class CreateWellnessDataItemResponse {

  /**
   * Wellness DataItem ID
   * @return id
   **/
  @ApiModelProperty(value = "Wellness DataItem ID")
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
   * Both fields stay null until they are set or read from JSON.
   */
  @SerializedName("id")
  private String id = null;
  @SerializedName("createdAt")
  private Long createdAt = null;

  /**
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(Object obj) {
    // Requires the same runtime class, then compares id and createdAt null-safely.
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    CreateWellnessDataItemResponse createWellnessDataItemResponse = (CreateWellnessDataItemResponse) obj;
    return Objects.equals(this.id, createWellnessDataItemResponse.id) &&
        Objects.equals(this.createdAt, createWellnessDataItemResponse.createdAt);
  }

  /**
   * @see Object#hashCode()
   */
  @Override
  public int hashCode() {
    // With id null and createdAt 5, the steps give 17, then 31 * 17 + 0 = 527, then 527 * 31 + 5 =
    // 16342.
    int result = 17;
    result = 31 * result + Objects.hashCode(id);
    result = 31 * result + Objects.hashCode(createdAt);
    return result;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    // Concatenates both fields; a null value prints as "null".
    return "class CreateWellnessDataItemResponse {\n  id: " + id + "\n  createdAt: " + createdAt + "\n}\n";
  }
}
