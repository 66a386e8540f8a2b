/*
 * Holds a request that creates a single measurement item: a user id, a data type, an instrument
 * type and id, a service, the ids of the data sets it belongs to, a numeric value and a creation
 * time. Each field is mapped to a JSON key through Gson's SerializedName. The nested enums fix the
 * allowed type, instrument and service names. Rules stated in the annotations, such as which
 * combinations are allowed, are not enforced anywhere in the class. equals, hashCode and toString
 * use the same eight fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * CreateWellnessDataItemRequest
 */
@ApiModel(description = "")
public class CreateWellnessDataItemRequest {

    /**
     * Wellness DataType. For InEarBBT service, `bodyTemperature` is the only available value.
     * @return dataType
     **/
    @ApiModelProperty(required = true, value = "Wellness DataType. For InEarBBT service, `bodyTemperature` is the only available value. ")
    public DataTypeEnum getDataType() {
        return dataType;
    }

    /**
     * The annotation restricts the inearBBT service to bodyTemperature, but the setter accepts any
     * DataTypeEnum constant.
     */
    public void setDataType(DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    /**
     * Instrument Type. - In none `NONE` case, `instrumentId` should be null or empty.
     * @return instrumentType
     **/
    @ApiModelProperty(required = true, value = "Instrument Type. - In none `NONE` case, `instrumentId` should be null or empty. ")
    public InstrumentTypeEnum getInstrumentType() {
        return instrumentType;
    }

    /**
     * The annotation ties instrumentId to this value, but nothing here links the two fields, so
     * the caller must set them consistently.
     */
    public void setInstrumentType(InstrumentTypeEnum instrumentType) {
        this.instrumentType = instrumentType;
    }

    /**
     * Instrument ID
     * @return instrumentId
     **/
    @ApiModelProperty(value = "Instrument ID")
    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    /**
     * service type. - In none `NONE` case, `dataSetIds` item count should be zero.
     * @return service
     **/
    @ApiModelProperty(required = true, value = "service type. - In none `NONE` case, `dataSetIds` item count should be zero. ")
    public ServiceEnum getService() {
        return service;
    }

    /**
     * The annotation ties the dataSetIds count to this value, and the setter does not check it.
     */
    public void setService(ServiceEnum service) {
        this.service = service;
    }

    /**
     * DataSet IDs the DataItem mapped
     * @return dataSetIds
     **/
    @ApiModelProperty(required = true, value = "DataSet IDs the DataItem mapped")
    public List<String> getDataSetIds() {
        return dataSetIds;
    }

    /**
     * Stores the caller's list reference; later edits to that list change this request.
     */
    public void setDataSetIds(List<String> dataSetIds) {
        this.dataSetIds = dataSetIds;
    }

    /**
     * The resource Value
     *
     * @return value
     **/
    @ApiModelProperty(required = true, value = "The resource Value")
    public Double getValue() {
        return value;
    }

    /**
     * Boxed, so it is null when unset. Unboxing it to a double while it is null throws
     * NullPointerException.
     */
    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * The resource creation time in milliseconds since Unix Epoch
     * @return createdAt
     **/
    @ApiModelProperty(required = true, value = "The resource creation time in milliseconds since Unix Epoch")
    public Long getCreatedAt() {
        return createdAt;
    }

    /**
     * Epoch milliseconds held as a Long so that it can be absent.
     */
    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Wellness User ID
     *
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
     * Gson maps each constant by its exact spelling, so the constant names are the JSON strings.
     * Reordering constants does not change the JSON because Gson does not use ordinals, but
     * renaming one changes the value sent, and an unrecognized string read from JSON becomes a
     * null dataType.
     */
    public enum DataTypeEnum {
        bodyTemperature,

        muscleMass,
        duration,
        bodyFatMass,

        mineralMass,
        height,
        fatFreeMass,
        bodyFatPercentile,
        totalBodyWaterMass,
        weight,
        skeletalMuscleMass,
        muscleMassRightLeg,
        softLeanMass,
        calories,
        proteinMass,

        muscleMassRightArm,
        muscleMassLeftArm,
        musclePercentile,
        mineralOsseousMass,
        segMuscleMassTrunk,

        step,
        muscleMassLeftLeg,
        goalWeight,
        distance,
        heartRate,
        bodyMassIndex,
        bodyAge,
        proteinAndMineralMass,
        extraCellularWaterMass,
        interCellularWaterMass,
        goalBodyFatMass,
        goalBodyMuscleMass,
    }

    /**
     * Has the same three constants as ServiceEnum but is a separate type, so a value of one cannot
     * be assigned to the other. Converting needs valueOf(other.name()).
     */
    public enum InstrumentTypeEnum {
        miniBCA,
        inearBBT,
        NONE,
    }

    /**
     * Set independently of instrumentType; nothing requires the two to match.
     */
    public enum ServiceEnum {
        miniBCA,
        inearBBT,
        NONE,
    }

    /**
     * All fields start at null, and by default Gson leaves null fields out of the JSON it writes.
     */
    @SerializedName("userId")
    private String userId = null;

    @SerializedName("dataType")
    private DataTypeEnum dataType = null;

    @SerializedName("instrumentType")
    private InstrumentTypeEnum instrumentType = null;

    @SerializedName("instrumentId")
    private String instrumentId = null;

    @SerializedName("service")
    private ServiceEnum service = null;

    @SerializedName("dataSetIds")
    private List<String> dataSetIds = null;

    @SerializedName("value")
    private Double value = null;

    @SerializedName("createdAt")
    private Long createdAt = null;

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Requires the same runtime class; compares all eight fields null-safely, and dataSetIds
        // element by element.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CreateWellnessDataItemRequest createWellnessDataItemRequest = (CreateWellnessDataItemRequest) obj;
        return Objects.equals(this.userId, createWellnessDataItemRequest.userId) &&
                Objects.equals(this.dataType, createWellnessDataItemRequest.dataType) &&
                Objects.equals(this.instrumentType, createWellnessDataItemRequest.instrumentType) &&
                Objects.equals(this.instrumentId, createWellnessDataItemRequest.instrumentId) &&
                Objects.equals(this.service, createWellnessDataItemRequest.service) &&
                Objects.equals(this.dataSetIds, createWellnessDataItemRequest.dataSetIds) &&
                Objects.equals(this.value, createWellnessDataItemRequest.value) &&
                Objects.equals(this.createdAt, createWellnessDataItemRequest.createdAt);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Folds the fields in as 31 * result + hash from 17. The three enum terms use identity
        // hashes, so the value can differ between JVM runs.
        int result = 17;
        result = 31 * result + Objects.hashCode(userId);
        result = 31 * result + Objects.hashCode(dataType);
        result = 31 * result + Objects.hashCode(instrumentType);
        result = 31 * result + Objects.hashCode(instrumentId);
        result = 31 * result + Objects.hashCode(service);
        result = 31 * result + Objects.hashCode(dataSetIds);
        result = 31 * result + Objects.hashCode(value);
        result = 31 * result + Objects.hashCode(createdAt);
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Concatenates every field, printing null ones as "null" and dataSetIds through the list's
        // toString.
        return "class CreateWellnessDataItemRequest {\n  userId: " + userId + "\n  dataType: " + dataType
                + "\n  instrumentType: " + instrumentType + "\n  instrumentId: " + instrumentId + "\n  service: "
                + service + "\n  dataSetIds: " + dataSetIds + "\n  value: " + value + "\n  createdAt: " + createdAt
                + "\n}\n";
    }
}
