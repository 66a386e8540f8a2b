/*
 * Holds the fields of a request that creates a basal-body-temperature data set, and maps each
 * field to a JSON key through Gson's SerializedName so that a Gson instance can turn the object
 * into a request body and back. Callers fill it through the setters. Nothing in the class
 * validates values or enforces the fields that the Swagger annotations mark as required. Every
 * field starts at null and uses a boxed or reference type, so an unset field stays distinct from
 * false or zero. equals, hashCode and toString all walk the same thirteen fields in the same
 * order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

@ApiModel(description = "")
public class CreateInearbbtDataSetRequest {
  /**
   * Gson reads and writes these constants by their exact names, so the JSON values are the literal
   * strings basalBodyTemperature, measureNow and measureOneNight. Renaming a constant changes the
   * value sent, and an unknown string read from JSON yields a null mode rather than an error.
   */
  public enum ModeEnum {
    basalBodyTemperature, measureNow, measureOneNight, 
  }

  /**
   * By default Gson skips null fields when it serializes, so a request built without a user name
   * sends no userName key at all.
   */
  @SerializedName("userName")
  private String userName = null;

  @SerializedName("mode")
  private ModeEnum mode = null;

  /**
   * The annotation requires this value to equal the id of one entry in dataItems, but the setter
   * stores any string, so the caller must keep the two in step.
   */
  @SerializedName("representativeDataItemId")
  private String representativeDataItemId = null;

  /**
   * A boxed Boolean has three states: true, false, or null when never set. The same holds for the
   * four flags below, and unboxing any of them to a boolean while it is null throws
   * NullPointerException.
   */
  @SerializedName("startMenstruation")
  private Boolean startMenstruation = null;

  @SerializedName("endMenstruation")
  private Boolean endMenstruation = null;

  @SerializedName("coitus")
  private Boolean coitus = null;

  @SerializedName("drugOvulation")
  private Boolean drugOvulation = null;

  @SerializedName("feverOrLackOfsleep")
  private Boolean feverOrLackOfsleep = null;

  @SerializedName("memo")
  private String memo = null;

  /**
   * Held as a Long in milliseconds so that it can be absent. A value given in seconds would be
   * read as a time a thousand times closer to the epoch.
   */
  @SerializedName("createdAt")
  private Long createdAt = null;

  @SerializedName("userId")
  private String userId = null;

  /**
   * Stored and sent as a plain string; nothing checks that it names a real time-zone ID.
   */
  @SerializedName("timezone")
  private String timezone = null;

  @SerializedName("dataItems")
  private List<WellnessDataItem> dataItems = null;

  /**
   * user name of the data set
   * @return userName
   **/
  @ApiModelProperty(required = true, value = "user name of the data set")
  public String getUserName() {
    return userName;
  }

  /**
   * Plain assignment with no null or empty check, as in every setter of the class.
   */
  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * the DataSet mode
   * @return mode
   **/
  @ApiModelProperty(required = true, value = "the DataSet mode")
  public ModeEnum getMode() {
    return mode;
  }

  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }

  /**
   * representative Data Item ID. The value must be included in \\'id\\' of \\'dataitems\\'.
   * @return representativeDataItemId
   **/
  @ApiModelProperty(required = true, value = "representative Data Item ID. The value must be included in \\'id\\' of \\'dataitems\\'.")
  public String getRepresentativeDataItemId() {
    return representativeDataItemId;
  }

  public void setRepresentativeDataItemId(String representativeDataItemId) {
    this.representativeDataItemId = representativeDataItemId;
  }

  /**
   * whether menstruation commenced
   * @return startMenstruation
   **/
  @ApiModelProperty(required = true, value = "whether menstruation commenced")
  public Boolean getStartMenstruation() {
    return startMenstruation;
  }

  public void setStartMenstruation(Boolean startMenstruation) {
    this.startMenstruation = startMenstruation;
  }

  /**
   * whether menstruation ceased
   * @return endMenstruation
   **/
  @ApiModelProperty(required = true, value = "whether menstruation ceased")
  public Boolean getEndMenstruation() {
    return endMenstruation;
  }

  public void setEndMenstruation(Boolean endMenstruation) {
    this.endMenstruation = endMenstruation;
  }

  /**
   * whether having coitus or not
   * @return coitus
   **/
  @ApiModelProperty(required = true, value = "whether having coitus or not")
  public Boolean getCoitus() {
    return coitus;
  }

  public void setCoitus(Boolean coitus) {
    this.coitus = coitus;
  }

  /**
   * whether taking an ovulation inducing agent or not
   * @return drugOvulation
   **/
  @ApiModelProperty(required = true, value = "whether taking an ovulation inducing agent or not")
  public Boolean getDrugOvulation() {
    return drugOvulation;
  }

  public void setDrugOvulation(Boolean drugOvulation) {
    this.drugOvulation = drugOvulation;
  }

  /**
   * whether fever or lack of sleep exists
   * @return feverOrLackOfsleep
   **/
  @ApiModelProperty(required = true, value = "whether fever or lack of sleep exists")
  public Boolean getFeverOrLackOfsleep() {
    return feverOrLackOfsleep;
  }

  public void setFeverOrLackOfsleep(Boolean feverOrLackOfsleep) {
    this.feverOrLackOfsleep = feverOrLackOfsleep;
  }

  /**
   * user's memo
   * @return memo
   **/
  @ApiModelProperty(value = "user's memo")
  public String getMemo() {
    return memo;
  }

  public void setMemo(String memo) {
    this.memo = memo;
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
   * Timezone for presenting the day of the dataset. e.g. Asia/Seoul - For full list, refer https://en.wikipedia.org/wiki/List_of_tz_database_time_zones 
   * @return timezone
   **/
  @ApiModelProperty(required = true, value = "Timezone for presenting the day of the dataset. e.g. Asia/Seoul - For full list, refer https://en.wikipedia.org/wiki/List_of_tz_database_time_zones ")
  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  /**
   * Wellness DataItem list
   * @return dataItems
   **/
  @ApiModelProperty(required = true, value = "Wellness DataItem list")
  public List<WellnessDataItem> getDataItems() {
    return dataItems;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list show up in this request and
   * through getDataItems.
   */
  public void setDataItems(List<WellnessDataItem> dataItems) {
    this.dataItems = dataItems;
  }


  /**
   * Returns true only when both objects have the same runtime class, so a subclass instance never
   * equals an instance of this class. Fields are compared null-safely with Objects.equals, and
   * dataItems is compared through List.equals, which checks elements in order.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateInearbbtDataSetRequest createInearbbtDataSetRequest = (CreateInearbbtDataSetRequest) o;
    return Objects.equals(this.userName, createInearbbtDataSetRequest.userName) &&
        Objects.equals(this.mode, createInearbbtDataSetRequest.mode) &&
        Objects.equals(this.representativeDataItemId, createInearbbtDataSetRequest.representativeDataItemId) &&
        Objects.equals(this.startMenstruation, createInearbbtDataSetRequest.startMenstruation) &&
        Objects.equals(this.endMenstruation, createInearbbtDataSetRequest.endMenstruation) &&
        Objects.equals(this.coitus, createInearbbtDataSetRequest.coitus) &&
        Objects.equals(this.drugOvulation, createInearbbtDataSetRequest.drugOvulation) &&
        Objects.equals(this.feverOrLackOfsleep, createInearbbtDataSetRequest.feverOrLackOfsleep) &&
        Objects.equals(this.memo, createInearbbtDataSetRequest.memo) &&
        Objects.equals(this.createdAt, createInearbbtDataSetRequest.createdAt) &&
        Objects.equals(this.userId, createInearbbtDataSetRequest.userId) &&
        Objects.equals(this.timezone, createInearbbtDataSetRequest.timezone) &&
        Objects.equals(this.dataItems, createInearbbtDataSetRequest.dataItems);
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field as 31 * result + hash, letting int overflow wrap. With
    // only userName set to "a" (hash 97), the first step gives 31 * 17 + 97 = 624, and each later
    // null field multiplies by 31 and adds 0. The mode term uses the enum's identity hash, so the
    // result can change between JVM runs.
    int result = 17;
    result = 31 * result + Objects.hashCode(userName);
    result = 31 * result + Objects.hashCode(mode);
    result = 31 * result + Objects.hashCode(representativeDataItemId);
    result = 31 * result + Objects.hashCode(startMenstruation);
    result = 31 * result + Objects.hashCode(endMenstruation);
    result = 31 * result + Objects.hashCode(coitus);
    result = 31 * result + Objects.hashCode(drugOvulation);
    result = 31 * result + Objects.hashCode(feverOrLackOfsleep);
    result = 31 * result + Objects.hashCode(memo);
    result = 31 * result + Objects.hashCode(createdAt);
    result = 31 * result + Objects.hashCode(userId);
    result = 31 * result + Objects.hashCode(timezone);
    result = 31 * result + Objects.hashCode(dataItems);
    return result;
  }

  @Override
  public String toString() {
    // Puts each field on its own line. Null fields print as "null", and dataItems prints through
    // the list's toString, which calls each element's toString.
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateInearbbtDataSetRequest {\n");
    
    sb.append("  userName: ").append(userName).append("\n");
    sb.append("  mode: ").append(mode).append("\n");
    sb.append("  representativeDataItemId: ").append(representativeDataItemId).append("\n");
    sb.append("  startMenstruation: ").append(startMenstruation).append("\n");
    sb.append("  endMenstruation: ").append(endMenstruation).append("\n");
    sb.append("  coitus: ").append(coitus).append("\n");
    sb.append("  drugOvulation: ").append(drugOvulation).append("\n");
    sb.append("  feverOrLackOfsleep: ").append(feverOrLackOfsleep).append("\n");
    sb.append("  memo: ").append(memo).append("\n");
    sb.append("  createdAt: ").append(createdAt).append("\n");
    sb.append("  userId: ").append(userId).append("\n");
    sb.append("  timezone: ").append(timezone).append("\n");
    sb.append("  dataItems: ").append(dataItems).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
