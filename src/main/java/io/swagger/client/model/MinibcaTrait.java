/*
 * Write-only model sent as UpdateMinibcaDatasetRequest.newValues. It carries the two values the
 * update sends, bookmark and snapshot, each under its SerializedName key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * MinibcaTrait: Traits of a data set.
 */
public class MinibcaTrait {

    @SerializedName("bookmark")
    private Boolean bookmark = null;

    @SerializedName("snapshot")
    private String snapshot = null;

    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }
}
