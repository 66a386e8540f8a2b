/*
 * Body of WellnessApi.updateUser: a mode and a WellnessUserBase of new profile values, each
 * written under its SerializedName key and null until set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * UpdateWellnessUsersRequest: Request to change a user's profile.
 */
public class UpdateWellnessUsersRequest {

    /**
     * The constant names "update" and "replace" are the text sent under Gson's default enum
     * handling.
     */
    public enum ModeEnum {
        update,
        replace,
    }

    @SerializedName("mode")
    private ModeEnum mode = null;

    @SerializedName("newValues")
    private WellnessUserBase newValues = null;

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setNewValues(WellnessUserBase newValues) {
        this.newValues = newValues;
    }
}
