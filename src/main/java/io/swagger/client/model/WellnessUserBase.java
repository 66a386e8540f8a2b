/*
 * The editable profile fields, with setters, each serialized under its SerializedName key.
 * WellnessUser and CreateWellnessUsersRequest extend this class, and Gson includes these inherited
 * fields when it writes or reads those classes. The fields are package-private so that
 * WellnessUser's getters can read them. UpdateWellnessUsersRequest sends an instance as newValues.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * WellnessUserBase: Editable user profile values.
 */
public class WellnessUserBase {

    /**
     * Under Gson's default enum handling, "male" and "female" are the text sent and matched; any
     * other reply text reads as null.
     */
    public enum GenderEnum {
        male,
        female,
    }

    @SerializedName("name")
    String name = null;

    /**
     * Kept as text; its format is whatever the code that sets it writes.
     */
    @SerializedName("birthday")
    String birthday = null;

    @SerializedName("gender")
    GenderEnum gender = null;

    @SerializedName("countryCode")
    String countryCode = null;

    @SerializedName("height")
    Double height = null;

    @SerializedName("weight")
    Double weight = null;

    @SerializedName("additionalProfiles")
    String additionalProfiles = null;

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

    public void setAdditionalProfiles(String additionalProfiles) {
        this.additionalProfiles = additionalProfiles;
    }
}
