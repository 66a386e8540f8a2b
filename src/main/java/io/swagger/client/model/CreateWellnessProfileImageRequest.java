/*
 * Request body for WellnessApi.registerProfileImage. Gson writes each field under the key named by
 * its SerializedName, and both fields stay null until set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * CreateWellnessProfileImageRequest: Request to store a profile image.
 */
public class CreateWellnessProfileImageRequest {

    @SerializedName("userId")
    private String userId = null;

    @SerializedName("imageEncoded")
    private String imageEncoded = null;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setImageEncoded(String imageEncoded) {
        this.imageEncoded = imageEncoded;
    }
}
