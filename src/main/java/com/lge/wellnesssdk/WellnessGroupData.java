/*
 * Holds one group record: the user number, raw data text, a data count, a mode, the grouping and
 * creation times, a snapshot text, a bookmark flag and the list of WellnessData in the group.
 * Objects made with the public constructor have no group id or creation time and a false bookmark
 * until these are set. The DAO uses the package constructor to fill every field from a stored row.
 */
package com.lge.wellnesssdk;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WellnessGroupData {

    /**
     * Each constant carries the lower-case text that the group table's mode column stores.
     */
    public enum Mode {
        SIMPLE("simple"),
        COMPLETE("complete");

        Mode(String type) {
            this.type = type;
        }

        /**
         * Maps the stored text to the constant name, so "complete" maps to "COMPLETE" and
         * Mode.valueOf(map.get(text)) recovers the constant. The static block below fills it once,
         * when the enum loads.
         */
        public static final Map<String, String> map;

        static {
            map = new HashMap<>();
            if (Mode.values() != null) {
                for (Mode mode : Mode.values()) {
                    map.put(mode.getType(), mode.name());
                }
            }
        }

        private final String type;

        public String getType() {
            return type;
        }
    }

    private String groupDataId = null;

    private String bcaUserNo = null;
    private String rawData = null;
    private int dataCount = 0;
    private Mode mode = null;
    private Date groupingTime = null;
    private List<WellnessData> dataList = null;
    private Date createAt = null;
    private boolean bookmark = false;
    private String snapshot = null;

    /**
     * Leaves groupDataId and createAt null and bookmark false; the list is kept as passed.
     */
    public WellnessGroupData(String bcaUserNo, String rawData, int dataCount, Mode mode,
                             Date groupingTime, String snapshot, List<WellnessData> dataList) {
        this.bcaUserNo = bcaUserNo;
        this.rawData = rawData;
        this.dataCount = dataCount;
        this.mode = mode;
        this.groupingTime = groupingTime;
        this.snapshot = snapshot;
        this.dataList = dataList;
    }

    /**
     * Used when reading a stored row, so every field, including the id, bookmark and creation
     * time, comes from the database.
     */
    WellnessGroupData(String groupDataId, String bcaUserNo, String rawData, int dataCount,
                      Mode mode, Date groupingTime, String snapshot, boolean bookmark,
                      List<WellnessData> dataList, Date createAt) {
        this.groupDataId = groupDataId;
        this.bcaUserNo = bcaUserNo;
        this.rawData = rawData;
        this.dataCount = dataCount;
        this.mode = mode;
        this.groupingTime = groupingTime;
        this.snapshot = snapshot;
        this.bookmark = bookmark;
        this.dataList = dataList;
        this.createAt = createAt;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }


    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }
    public String getSnapshot() {
        return  snapshot;
    }
    public boolean getBookmark() { return bookmark; }
    /**
     * Package-private, like getCreateAt and setCreateAt, so outside callers can read the bookmark
     * but not change it.
     */
    void setBookmark(boolean bookmark) { this.bookmark = bookmark; }

    public String getGroupDataId() {
        return groupDataId;
    }

    public void setGroupDataId(String groupDataId) {
        this.groupDataId = groupDataId;
    }

    public String getBcaUserNo() {
        return bcaUserNo;
    }

    public void setBcaUserNo(String bcaUserNo) {
        this.bcaUserNo = bcaUserNo;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Date getGroupingTime() {
        return groupingTime;
    }

    public void setGroupingTime(Date groupingTime) {
        this.groupingTime = groupingTime;
    }

    public List<WellnessData> getDataList() {
        return dataList;
    }

    public void setDataList(List<WellnessData> dataList) {
        this.dataList = dataList;
    }

    Date getCreateAt() {
        return createAt;
    }

    void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }
}
