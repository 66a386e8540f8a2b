package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * WellnessUser: Wellness user as the server returns it: the profile values with the user's id and
 * whether the user is the account's owner.
 */
public class WellnessUser extends WellnessUserBase {

    @SerializedName("id")
    private String id = null;

    @SerializedName("isOwner")
    private Boolean isOwner = null;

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
