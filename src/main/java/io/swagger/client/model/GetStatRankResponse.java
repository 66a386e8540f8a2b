/*
 * Reply model for MiniBCAApi.getMinibcaStatRank. Gson fills the fields from the JSON keys named in
 * SerializedName, and each getter returns null when the reply lacks that key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GetStatRankResponse: Rank of a user among others.
 */
public class GetStatRankResponse {

    @SerializedName("user")
    private RankUser user = null;

    @SerializedName("points")
    private List<RankPoint> points = null;

    @SerializedName("sampleCount")
    private Integer sampleCount = null;

    public RankUser getUser() {
        return user;
    }

    public List<RankPoint> getPoints() {
        return points;
    }

    public Integer getSampleCount() {
        return sampleCount;
    }
}
