/*
 * Read model for GetStatRankResponse.user. Gson fills each boxed field from the JSON key in its
 * SerializedName, so any value the reply omits is null, and callers that unbox ranking, age,
 * percentile or value must check for that first. gender is plain text here, not
 * WellnessUserBase.GenderEnum.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * RankUser: The user's place in a rank.
 */
public class RankUser {

    @SerializedName("ranking")
    private Integer ranking = null;

    @SerializedName("age")
    private Integer age = null;

    @SerializedName("gender")
    private String gender = null;

    @SerializedName("percentile")
    private Double percentile = null;

    @SerializedName("value")
    private Double value = null;

    public Integer getRanking() {
        return ranking;
    }

    public Integer getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public Double getPercentile() {
        return percentile;
    }

    public Double getValue() {
        return value;
    }
}
