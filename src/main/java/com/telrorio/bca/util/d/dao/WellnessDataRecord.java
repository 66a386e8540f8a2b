/*
 * Extends the wellness SDK's WellnessData with three values held in this class: a creation date, a
 * data-set id and a group id. The constructor passes the id, type, acquisition window and points
 * to the superclass and stores the rest through its own setters. getGroupId and setGroupId are
 * overridden to read and write this class's field.
 */
package com.telrorio.bca.util.d.dao;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessPoint;

import java.util.Date;
import java.util.List;

public class WellnessDataRecord extends WellnessData {

    private Date createAt = null;
    private String dataSetId = null;
    private String groupId = null;

    public WellnessDataRecord(String dataId, String dataSetId, Wellness.DataType dataType,
                              Date acquisitionStartAt, Date acquisitionEndAt, String sourceId,
                              List<WellnessPoint> pointList, Date createAt) {
        super(dataId, dataType, acquisitionStartAt, acquisitionEndAt, pointList);
        setDataSetId(dataSetId);
        // The sourceId argument becomes the group id; because setGroupId is overridden below, this
        // writes the local groupId field.
        setGroupId(sourceId);
        setCreateAt(createAt);
    }

    public String getDataSetId() {
        return dataSetId;
    }

    public void setDataSetId(String dataSetId) {
        this.dataSetId = dataSetId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }
}
