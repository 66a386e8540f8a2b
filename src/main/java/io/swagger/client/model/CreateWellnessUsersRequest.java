package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * CreateWellnessUsersRequest: Request to register a wellness user: a user's profile and whether
 * the user is the account's owner.
 */
public class CreateWellnessUsersRequest extends WellnessUserBase {

    @SerializedName("isOwner")
    private Boolean isOwner = null;

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }
}
