/*
 * Holds the fields of one measured value, with their setters. The fields are package-private so
 * that WellnessDataItem, in the same package, can add getters over them. Gson reads and writes
 * them, including when they are inherited by WellnessDataItem, under the keys named by
 * SerializedName. Each field is boxed and stays null until it is set or appears in a reply.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * WellnessDataItemBase: One measured value as sent to the server.
 */
public class WellnessDataItemBase {

    /**
     * With Gson's default enum handling, each constant's name is the text that is sent and
     * matched. A reply naming a type not listed here reads as null, so any new server data type
     * needs a constant spelled exactly the same.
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
     * InstrumentTypeEnum and ServiceEnum share their constant names but are separate types, so a
     * value of one cannot be assigned to the other's field.
     */
    public enum InstrumentTypeEnum {
        miniBCA,
        inearBBT,
        NONE,
    }

    public enum ServiceEnum {
        miniBCA,
        inearBBT,
        NONE,
    }

    @SerializedName("userId")
    String userId = null;

    @SerializedName("createdAt")
    Long createdAt = null;

    @SerializedName("dataType")
    DataTypeEnum dataType = null;

    @SerializedName("instrumentId")
    String instrumentId = null;

    @SerializedName("instrumentType")
    InstrumentTypeEnum instrumentType = null;

    /**
     * A Double, so a missing value stays null rather than becoming zero.
     */
    @SerializedName("value")
    Double value = null;

    @SerializedName("service")
    ServiceEnum service = null;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDataType(DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setInstrumentType(InstrumentTypeEnum instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setService(ServiceEnum service) {
        this.service = service;
    }
}
