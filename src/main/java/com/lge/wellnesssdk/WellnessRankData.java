/*
 * Holds one user's ranking result for a given data type: the rank and sample count it was measured
 * against, the user's value and percentile, the age and gender used for the comparison, and a list
 * of RankDataPoint entries. All fields are set together through the constructor and can be
 * replaced one by one through setters; it is the object handed to WellnessRankCallback.success.
 */
package com.lge.wellnesssdk;

import java.util.List;

/**
 *  It is structure to hold all of the data for a specific user's my ranking information.
 */
public class WellnessRankData {

    private String bcaUserNo;
    private Wellness.DataType dataType;
    /**
     * Boxed so that a missing count can be null, unlike the primitive isExistValue flag.
     */
    private Integer sampleCount;
    private Integer ranking;
    /**
     * Primitive boolean, so it defaults to false and can never be null.
     */
    private boolean isExistValue;
    /**
     * Stored and returned as the same list reference, so changes made through it by the caller
     * show up here.
     */
    private List<RankDataPoint> points;
    private Integer age;
    private WellnessProfile.Gender gender;
    private Double percentile;
    private Double value;

    public WellnessRankData(String bcaUserNo, Wellness.DataType dataType, Integer sampleCount, Integer ranking, boolean isExistValue, List<RankDataPoint> points, Integer age, WellnessProfile.Gender gender, Double percentile, Double value) {
        this.bcaUserNo = bcaUserNo;
        this.dataType = dataType;
        this.sampleCount = sampleCount;
        this.ranking = ranking;
        this.isExistValue = isExistValue;
        this.points = points;
        this.age = age;
        this.gender = gender;
        this.percentile = percentile;
        this.value = value;
    }

    public String getBcaUserNo() {
        return bcaUserNo;
    }

    public void setBcaUserNo(String bcaUserNo) {
        this.bcaUserNo = bcaUserNo;
    }

    public Wellness.DataType getDataType() {
        return dataType;
    }

    public void setDataType(Wellness.DataType dataType) {
        this.dataType = dataType;
    }

    public Integer getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(Integer sampleCount) {
        this.sampleCount = sampleCount;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public boolean isExistValue() {
        return isExistValue;
    }

    /**
     * Setter for isExistValue; the getter is isExistValue and this one drops the "is" prefix.
     */
    public void setExistValue(boolean existValue) {
        isExistValue = existValue;
    }

    public List<RankDataPoint> getPoints() {
        return points;
    }

    public void setPoints(List<RankDataPoint> points) {
        this.points = points;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public WellnessProfile.Gender getGender() {
        return gender;
    }

    public void setGender(WellnessProfile.Gender gender) {
        this.gender = gender;
    }

    public Double getPercentile() {
        return percentile;
    }

    public void setPercentile(Double percentile) {
        this.percentile = percentile;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
