/*
 * Body of MiniBCAApi.updateMinibcaDataSet: a mode, the owning userId and a MinibcaTrait of new
 * values. Each is written under its SerializedName key and stays null until set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * UpdateMinibcaDatasetRequest: Request to change a data set's traits.
 */
public class UpdateMinibcaDatasetRequest {

    /**
     * With Gson's default enum handling, the constant names "update" and "replace" are the text
     * that is sent.
     */
    public enum ModeEnum {
        update,
        replace,
    }

    @SerializedName("mode")
    private ModeEnum mode = null;

    @SerializedName("userId")
    private String userId = null;

    @SerializedName("newValues")
    private MinibcaTrait newValues = null;

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewValues(MinibcaTrait newValues) {
        this.newValues = newValues;
    }
}
