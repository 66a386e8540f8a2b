package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * CreateWellnessUsersRequest: Request to register a wellness user.
 */
public class CreateWellnessUsersRequest {

    public enum GenderEnum {
        male,
        female,
    }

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

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
