package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * WellnessUser: Wellness user as the server returns it.
 */
public class WellnessUser {

    public enum GenderEnum {
        male,
        female,
    }

    @SerializedName("id")
    private String id = null;

    @SerializedName("isOwner")
    private Boolean isOwner = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("birthday")
    private String birthday = null;

    @SerializedName("gender")
    private GenderEnum gender = null;

    @SerializedName("countryCode")
    private String countryCode = null;

    @SerializedName("height")
    private Double height = null;

    @SerializedName("weight")
    private Double weight = null;

    @SerializedName("additionalProfiles")
    private String additionalProfiles = null;

    public String getId() {
        return id;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public GenderEnum getGender() {
        return gender;
    }

    public Double getHeight() {
        return height;
    }

    public Double getWeight() {
        return weight;
    }

    public String getAdditionalProfiles() {
        return additionalProfiles;
    }
}
