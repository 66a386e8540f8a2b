/*
 * Reply of getProfileImage and registerProfileImage. Gson sets all three fields from the reply,
 * though only imageEncoded and createdAt have getters.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * WellnessProfileImage: Profile image of a user.
 */
public class WellnessProfileImage {

    @SerializedName("userId")
    private String userId = null;

    @SerializedName("imageEncoded")
    private String imageEncoded = null;

    @SerializedName("createdAt")
    private Long createdAt = null;

    public String getImageEncoded() {
        return imageEncoded;
    }

    public Long getCreatedAt() {
        return createdAt;
    }
}
