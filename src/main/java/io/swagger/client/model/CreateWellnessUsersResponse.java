package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * CreateWellnessUsersResponse: Id of a registered user.
 */
public class CreateWellnessUsersResponse {

    @SerializedName("id")
    private String id = null;

    public String getId() {
        return id;
    }
}
