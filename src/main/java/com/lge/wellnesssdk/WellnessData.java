/*
 * Carries one data set for a user: its data type, a time span from minFrom to maxTo, optional
 * group and instrument ids, and its list of points. Callers build it with the public constructor.
 * The data-set store rebuilds it from rows through the package-private constructor, which also
 * fills in the set id, the group id and the creation time. Neither constructor sets instrumentId;
 * only its setter does.
 */
package com.lge.wellnesssdk;

import java.util.Date;
import java.util.List;

/**
 *  Class that has 바이오 레퍼런스 애플리케이션 data.
 */

public class WellnessData {

    private String bcaUserNo = null;
    private String dataSetId = null;
    private Wellness.DataType dataType = null;
    private Date minFrom = null;
    private Date maxTo = null;
    private String groupId = null;
    private String instrumentId = null;
    private List<WellnessPoint> points = null;
    private Date createAt = null;

    /**
     *
     * @param bcaUserNo is the value of user ID.
     * @param wellnessDataType is the type of data values like distance, sleep, calories, etc.
     * @param minFrom is start time
     * @param maxTo is end time
     */
    public WellnessData(String bcaUserNo, Wellness.DataType wellnessDataType, Date minFrom, Date maxTo, List<WellnessPoint> points) {
        // This public form leaves dataSetId, groupId, instrumentId and createAt null.
        this.bcaUserNo = bcaUserNo;
        this.dataType = wellnessDataType;
        this.minFrom = minFrom;
        this.maxTo = maxTo;
        this.points = points;
    }

    /**
     * Used when reading a stored row back: createAt is the time the row was inserted, and
     * dataSetId is the key that its points are looked up by.
     */
    WellnessData(String bcaUserNo, String dataSetId, Wellness.DataType wellnessDataType, Date minFrom, Date maxTo, String groupId, List<WellnessPoint> points, Date createAt) {
        this.bcaUserNo = bcaUserNo;
        this.dataSetId = dataSetId;
        this.dataType = wellnessDataType;
        this.minFrom = minFrom;
        this.maxTo = maxTo;
        this.groupId = groupId;
        this.points = points;
        this.createAt = createAt;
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

    public Date getMinFrom() {
        return minFrom;
    }

    public void setMinFrom(Date minFrom) {
        this.minFrom = minFrom;
    }

    public Date getMaxTo() {
        return maxTo;
    }

    public void setMaxTo(Date maxTo) {
        this.maxTo = maxTo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public List<WellnessPoint> getPoints() {
        return points;
    }

    public void setPoints(List<WellnessPoint> points) {
        this.points = points;
    }

    /**
     * Package-private, like the dataSetId accessors below, so outside callers cannot read or set
     * these stored-only fields.
     */
    Date getCreateAt() {
        return createAt;
    }

    void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    String getDataSetId() {
        return dataSetId;
    }

    void setDataSetId(String dataSetId) {
        this.dataSetId = dataSetId;
    }
}
