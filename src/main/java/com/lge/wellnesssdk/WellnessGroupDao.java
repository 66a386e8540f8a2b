/*
 * Stores, updates and reads rows of the group table, keyed by a text group id and a user number,
 * and links each group to its data sets through the data-set DAO. Writes stamp createAt with the
 * current time. Reads turn each cursor row back into a WellnessGroupData and fill its data list:
 * they ask the data-set DAO for the set ids of the group and then load each set. The range
 * cleanups first collect the matching group ids and remove those data sets, then delete the group
 * rows. One shared instance is reached through getInstance.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class WellnessGroupDao {

    private static final String TAG = WellnessGroupDao.class.getSimpleName();

    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot build
     * two instances.
     */
    private static WellnessGroupDao instance;
    /**
     * Static but assigned in the constructor, so it is set once the singleton is first built.
     */
    private static WellnessDbHelper dbHelper;
    /**
     * Used to load and delete the data sets that belong to a group id.
     */
    private WellnessDataSetDao dataSetDao = null;

    private WellnessGroupDao() {
        dbHelper = WellnessDbHelper.getInstance();
        dataSetDao = WellnessDataSetDao.getInstance();
    }

    synchronized static WellnessGroupDao getInstance() {
        if (instance == null) {
            instance = new WellnessGroupDao();
        }
        return instance;
    }

    /**
     * Inserts a new group row. createAt is set to the current time inside groupContentValues, and
     * the boolean flags are stored as 1 or 0.
     */
    void setGroupInDb(String groupId, String bcaUserNo, String rawData, int dataCount, long groupingTime,
                      String mode, boolean fromServer, boolean bookmark, String snapshot){
        WellnessLog.d(TAG, "setGroupInDb " + groupId + " " + groupingTime + " " + mode);
        ContentValues value = groupContentValues(groupId, bcaUserNo, rawData, dataCount,
                groupingTime, mode, fromServer, bookmark, snapshot);
        dbHelper.insert(WellnessInfo.GroupTable.TABLE_NAME, value);
    }

    /**
     * Sets the bookmark flag of the row with this group id and also resets createAt to now.
     * cleanGroupDataWithCacheTime ages rows by createAt, so bookmarking restarts a server group's
     * cache period.
     */
    void setBookmark(String groupId, boolean bookmark) {
        ContentValues value = new ContentValues();
        value.put(WellnessInfo.GroupTable.CREATE_AT, (new Date()).getTime());
        if (bookmark) {
            value.put(WellnessInfo.GroupTable.BOOKMARK, 1);
        } else {
            value.put(WellnessInfo.GroupTable.BOOKMARK, 0);
        }
        dbHelper.update(WellnessInfo.GroupTable.TABLE_NAME,
                value, WellnessInfo.GroupTable.GROUP_ID + " = " + DatabaseUtils.sqlEscapeString(groupId));
    }

    /**
     * Replaces the snapshot text and refreshes createAt, which also restarts the cache clock.
     * Storing a null snapshot makes the row fail the IS NOT NULL filters of the snapshot-aware
     * queries.
     */
    void updateSnapshot(String groupId, String snapshot) {
        ContentValues value = new ContentValues();
        value.put(WellnessInfo.GroupTable.CREATE_AT, (new Date()).getTime());
        value.put(WellnessInfo.GroupTable.SNAPSHOT, snapshot);
        dbHelper.update(WellnessInfo.GroupTable.TABLE_NAME,
                value, WellnessInfo.GroupTable.GROUP_ID + " = " + DatabaseUtils.sqlEscapeString(groupId));
    }

    /**
     * Renames a group and sets its fromServer flag. The row then drops out of
     * getCountLocalGroupData's fromServer = 0 count and comes under the server-only queries and
     * the cache cleanup. Only the group table is updated in this method.
     */
    void updateGroupId(String oldGroupId, String newGroupId) {
        ContentValues value = new ContentValues();
        value.put(WellnessInfo.GroupTable.CREATE_AT, (new Date()).getTime());
        value.put(WellnessInfo.GroupTable.GROUP_ID, newGroupId);
        value.put(WellnessInfo.GroupTable.FROM_SERVER, true);
        dbHelper.update(WellnessInfo.GroupTable.TABLE_NAME,
                value, WellnessInfo.GroupTable.GROUP_ID + " = " + DatabaseUtils.sqlEscapeString(oldGroupId));
    }

    /**
     * Returns every group of the user whose groupingTime lies in [from, to], both ends inclusive,
     * newest first. Each row costs one data-set id lookup plus one load per set: 10 groups with 3
     * sets each make 10 + 30 calls into the data-set DAO. No match gives an empty list, not null.
     */
    List<WellnessGroupData> findGroupIdAndTimeWithTime(String bcaUserNo, Date from, Date to) {

        String query = "select * "
                + " from " + WellnessInfo.GroupTable.TABLE_NAME + " "
                + " WHERE " + WellnessInfo.GroupTable.GROUPING_TIME + " >= " + from.getTime() + " "
                + " AND " + WellnessInfo.GroupTable.GROUPING_TIME + " <= " + to.getTime() + " "
                + " AND " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo) + " "
                + " order by " + WellnessInfo.GroupTable.GROUPING_TIME + " desc";

        Cursor cursor = dbHelper.select(query);
        List<WellnessGroupData> groupDataList = new ArrayList<>();

        while(cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID));
            List<String> dataSetIdList = dataSetDao.findDataSetIdWithGroupId(groupId);
            List<WellnessData> dataList = new ArrayList<>();
            for(String dataSetId : dataSetIdList) {
                dataList.add(dataSetDao.getWellnessDataWithDataSetId(dataSetId));
            }

            // Bookmark is stored as an integer, and any positive value reads as true.
            boolean bookmark = cursor.getInt(cursor.getColumnIndex(WellnessInfo.GroupTable.BOOKMARK)) > 0;

            // The stored mode text is turned into a constant name through Mode.map, so "simple"
            // becomes "SIMPLE". A text missing from the map yields null, and Mode.valueOf then
            // throws. Both times are rebuilt from epoch milliseconds.
            WellnessGroupData groupData = new WellnessGroupData(
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID)),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.BCA_USER_NO)),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.RAW_DATA)),
                    cursor.getInt(cursor.getColumnIndex(WellnessInfo.GroupTable.DATA_COUNT)),
                    WellnessGroupData.Mode.valueOf(WellnessGroupData.Mode.map.get(
                            cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.MODE)))),
                    new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUPING_TIME))),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.SNAPSHOT)),
                    bookmark,
                    dataList,
                    new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.GroupTable.CREATE_AT)))
                    );
            groupDataList.add(groupData);
        }
        cursor.close();
        return groupDataList;
    }

    /**
     * Collects the ids of the user's server groups (fromServer = 1) whose groupingTime lies in
     * [from, to]; local groups are left out. When isSnapshotNecessary is true, groups without a
     * snapshot are dropped as well. The result is a HashSet, so duplicate ids collapse and the ids
     * come back in no order.
     */
    Set<String> findGroupIdListWithTimeAndSnapshot(String bcaUserNo,
                                                   Date from, Date to, boolean isSnapshotNecessary) {

        String query = "select " + WellnessInfo.GroupTable.GROUP_ID
                + " from " + WellnessInfo.GroupTable.TABLE_NAME + " "
                + " WHERE " + WellnessInfo.GroupTable.GROUPING_TIME + " >= " + from.getTime()
                + " AND " + WellnessInfo.GroupTable.GROUPING_TIME + " <= " + to.getTime()
                + " AND " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo)
                + " AND " + WellnessInfo.GroupTable.FROM_SERVER + " = 1";

        if(isSnapshotNecessary) {
            query = query + " AND " + WellnessInfo.GroupTable.SNAPSHOT + " IS NOT NULL";
        }

        Cursor cursor = dbHelper.select(query);
        Set<String> groupIdList = new HashSet<>();

        while(cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID));
            groupIdList.add(groupId);
        }

        cursor.close();

        return groupIdList;
    }

    /**
     * Removes only the group row; its data-set rows stay, unlike in deleteGroupWithGroupId.
     */
    void deleteOnlyGroupTableWithId(String groupId) {

        WellnessLog.i(TAG, "delete only group with groupid " + groupId);

        String query = "delete from " + WellnessInfo.GroupTable.TABLE_NAME
                + " where " + WellnessInfo.GroupTable.GROUP_ID + " = " + DatabaseUtils.sqlEscapeString(groupId);

        dbHelper.delete(query);
    }

    /**
     * Returns up to currentCount of the user's groups with groupingTime at or before diaryTime,
     * newest first, optionally only those with a snapshot. There is no fromServer filter, so local
     * and server groups both count.
     */
    List<WellnessGroupData> findWellnessGroupWithTimeAndCount(String bcaUserNo,
                                                              Date diaryTime, int currentCount, boolean isSnapshotNecessary) {

        String query = "select * "
                + " from " + WellnessInfo.GroupTable.TABLE_NAME + " "
                + " WHERE " + WellnessInfo.GroupTable.GROUPING_TIME + " <= " + diaryTime.getTime() + " "
                + " AND " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo);

        if(isSnapshotNecessary) {
            query = query + " AND " + WellnessInfo.GroupTable.SNAPSHOT + " IS NOT NULL";
        }

        query = query + " order by " + WellnessInfo.GroupTable.GROUPING_TIME + " desc";


        Cursor cursor = dbHelper.select(query);
        List<WellnessGroupData> groupDataList = new ArrayList<>();

        while(cursor.moveToNext()) {

            // The limit is checked before a row is built, so no data-set lookups are spent on rows
            // past it. With currentCount 3 and 5 matching rows, rows 1 to 3 are added and the
            // fourth pass returns. A currentCount of 0 returns an empty list on the first pass,
            // and a negative count never matches, so every row is returned.
            if(groupDataList.size() == currentCount) {
                cursor.close();
                return groupDataList;
            }

            String groupId = cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID));
            List<String> dataSetIdList = dataSetDao.findDataSetIdWithGroupId(groupId);
            List<WellnessData> dataList = new ArrayList<>();
            for(String dataSetId : dataSetIdList) {
                dataList.add(dataSetDao.getWellnessDataWithDataSetId(dataSetId));
            }

            boolean bookmark = cursor.getInt(cursor.getColumnIndex(WellnessInfo.GroupTable.BOOKMARK)) > 0;

            WellnessGroupData groupData = new WellnessGroupData(
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID)),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.BCA_USER_NO)),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.RAW_DATA)),
                    cursor.getInt(cursor.getColumnIndex(WellnessInfo.GroupTable.DATA_COUNT)),
                    WellnessGroupData.Mode.valueOf(WellnessGroupData.Mode.map.get(
                            cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.MODE)))),
                    new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUPING_TIME))),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.SNAPSHOT)),
                    bookmark,
                    dataList,
                    new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.GroupTable.CREATE_AT)))
            );
            groupDataList.add(groupData);
        }
        cursor.close();
        return groupDataList;
    }

    /**
     * Deletes every group of the user, server or local, then asks the data-set DAO to delete by
     * the same user number. Both steps key on the user number, so their order does not change
     * which rows go.
     */
    void deletedWithBcaUserNo(String bcaUserNo) {
        WellnessLog.i(TAG, "delete group with bcaUserNo " + bcaUserNo);

        String query = "delete from " + WellnessInfo.GroupTable.TABLE_NAME
                + " where " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo);

        dbHelper.delete(query);
        dataSetDao.deletedWithBcaUserNo(bcaUserNo);
    }

    /**
     * Deletes the group row, then its data sets by the same id, which is still at hand from the
     * parameter.
     */
    void deleteGroupWithGroupId(String groupId) {
        WellnessLog.i(TAG, "delete group with groupId " + groupId);

        String query = "delete from " + WellnessInfo.GroupTable.TABLE_NAME
                + " where " + WellnessInfo.GroupTable.GROUP_ID + " = " + DatabaseUtils.sqlEscapeString(groupId);

        dbHelper.delete(query);
        dataSetDao.deleteDataSetWithGroupId(groupId);
    }

    //removes server-synced groups and their data sets created before (now - cacheTime)
    void cleanGroupDataWithCacheTime(long cacheTime) {

        // The cutoff is now minus cacheTime in milliseconds. With cacheTime 86400000 at time T,
        // server groups created at or before T - 86400000 are removed. A cacheTime of 0 removes
        // every server group stamped up to now.
        Date currentDate = new Date();
        currentDate.setTime(currentDate.getTime() - cacheTime);

        String query = "select " + WellnessInfo.GroupTable.GROUP_ID
                + " from " + WellnessInfo.GroupTable.TABLE_NAME
                + " WHERE " + WellnessInfo.GroupTable.CREATE_AT + " <= " + currentDate.getTime()
                + " AND " + WellnessInfo.GroupTable.FROM_SERVER + " = 1";

        // The ids must be read before the group rows are deleted, because the data sets are found
        // only through them.
        Cursor cursor = dbHelper.select(query);

        while (cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID));
            dataSetDao.deleteDataSetWithGroupId(groupId);
        }
        cursor.close();

        // Uses the same cutoff and filter as the select, so these are the groups whose sets were
        // just removed.
        query = "delete from " + WellnessInfo.GroupTable.TABLE_NAME
                + " WHERE " + WellnessInfo.GroupTable.CREATE_AT + " <= " + currentDate.getTime()
                + " AND " + WellnessInfo.GroupTable.FROM_SERVER + " = 1";

        dbHelper.delete(query);
    }

    /**
     * Removes the user's server groups with groupingTime in [fromDate, toDate], optionally only
     * those with a snapshot, together with their data sets; local groups are kept.
     */
    void deleteGroupWithTime(String bcaUserNo,
                             Date fromDate, Date toDate, boolean isSnapshotNecessary) {

        String query = "select " + WellnessInfo.GroupTable.GROUP_ID
                + " from " + WellnessInfo.GroupTable.TABLE_NAME
                + " WHERE " + WellnessInfo.GroupTable.GROUPING_TIME + " >= " + fromDate.getTime()
                + " AND " + WellnessInfo.GroupTable.GROUPING_TIME + " <= " + toDate.getTime();

        if(isSnapshotNecessary) {
            query = query + " AND " + WellnessInfo.GroupTable.SNAPSHOT + " IS NOT NULL";
        }

        query = query + " AND " + WellnessInfo.GroupTable.FROM_SERVER + " = 1"
                + " AND " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo);


        // Data sets go first, found through the selected ids. The delete below repeats every
        // filter of the select, so it removes those same group rows.
        Cursor cursor = dbHelper.select(query);

        while(cursor.moveToNext()) {
            String groupId = cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID));
            dataSetDao.deleteDataSetWithGroupId(groupId);
        }
        cursor.close();

        query = "delete from " + WellnessInfo.GroupTable.TABLE_NAME
                + " WHERE " + WellnessInfo.GroupTable.GROUPING_TIME + " >= " + fromDate.getTime()
                + " AND " + WellnessInfo.GroupTable.GROUPING_TIME + " <= " + toDate.getTime()
                + " AND " + WellnessInfo.GroupTable.FROM_SERVER + " = 1"
                + " AND " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo);

        if(isSnapshotNecessary) {
            query = query + " AND " + WellnessInfo.GroupTable.SNAPSHOT + " IS NOT NULL";
        }

        dbHelper.delete(query);
    }

    /**
     * Loads one group with its data sets, or returns null when no row has this id. If several rows
     * share the id, only the first one from the cursor is used.
     */
    WellnessGroupData getWellnessGroupDataWithGroupId(String groupId) {

        String query = "select * "
                + " from " + WellnessInfo.GroupTable.TABLE_NAME + " "
                + " where " + WellnessInfo.GroupTable.GROUP_ID + " = " + DatabaseUtils.sqlEscapeString(groupId);

        Cursor cursor = dbHelper.select(query);

        WellnessGroupData groupData = null;

        if (cursor.moveToNext()) {
            // The sets are looked up with the id passed in, which the where clause makes equal to
            // the row's groupId.
            List<String> dataSetIdList = dataSetDao.findDataSetIdWithGroupId(groupId);
            List<WellnessData> dataList = new ArrayList<>();
            for (String dataSetId : dataSetIdList) {
                dataList.add(dataSetDao.getWellnessDataWithDataSetId(dataSetId));
            }

            boolean bookmark = cursor.getInt(cursor.getColumnIndex(WellnessInfo.GroupTable.BOOKMARK)) > 0;

            groupData = new WellnessGroupData(
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUP_ID)),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.BCA_USER_NO)),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.RAW_DATA)),
                    cursor.getInt(cursor.getColumnIndex(WellnessInfo.GroupTable.DATA_COUNT)),
                    WellnessGroupData.Mode.valueOf(WellnessGroupData.Mode.map.get(cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.MODE)))),
                    new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.GroupTable.GROUPING_TIME))),
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.GroupTable.SNAPSHOT)),
                    bookmark,
                    dataList,
                    new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.GroupTable.CREATE_AT)))
            );
        }

        cursor.close();
        return groupData;
    }

    /**
     * Counts the user's local groups (fromServer = 0), optionally only those with a snapshot. The
     * count is the number of rows the id query returns.
     */
    int getCountLocalGroupData(String bcaUserNo, boolean isSnapshotNecessary) {

        String query = "select " + WellnessInfo.GroupTable.GROUP_ID
                + " from " + WellnessInfo.GroupTable.TABLE_NAME
                + " where " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo)
                + " AND " + WellnessInfo.GroupTable.FROM_SERVER + " = 0";

        if(isSnapshotNecessary) {
            query = query + " AND " + WellnessInfo.GroupTable.SNAPSHOT + " IS NOT NULL";
        }

        Cursor cursor = dbHelper.select(query);
        int count = cursor.getCount();
        cursor.close();

        return count;

    }

    /**
     * Counts all of the user's groups with the same optional snapshot filter. Subtracting
     * getCountLocalGroupData leaves the rows whose fromServer is not 0.
     */
    int getCountTotalGroupData(String bcaUserNo, boolean isSnapshotNecessary) {

        String query = "select " + WellnessInfo.GroupTable.GROUP_ID
                + " from " + WellnessInfo.GroupTable.TABLE_NAME
                + " where " + WellnessInfo.GroupTable.BCA_USER_NO + " = " + DatabaseUtils.sqlEscapeString(bcaUserNo);

        if(isSnapshotNecessary) {
            query = query + " AND " + WellnessInfo.GroupTable.SNAPSHOT + " IS NOT NULL";
        }

        Cursor cursor = dbHelper.select(query);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Builds the column values for an insert. createAt is always the current time rather than a
     * caller value. fromServer and bookmark become 1 or 0 to match the = 1, = 0 and > 0 checks
     * used by the reads.
     */
    private ContentValues groupContentValues(String groupId,String bcaUserNo, String rawData,
                                             int dataCount, long groupingTime,
                                             String mode, boolean fromServer, boolean bookmark,
                                             String snapshot){
        ContentValues value = new ContentValues();
        value.put(WellnessInfo.GroupTable.GROUP_ID, groupId);
        value.put(WellnessInfo.GroupTable.BCA_USER_NO, bcaUserNo);
        value.put(WellnessInfo.GroupTable.RAW_DATA, rawData);
        value.put(WellnessInfo.GroupTable.DATA_COUNT, dataCount);
        value.put(WellnessInfo.GroupTable.GROUPING_TIME, groupingTime);
        value.put(WellnessInfo.GroupTable.MODE, mode);
        value.put(WellnessInfo.GroupTable.CREATE_AT, new Date().getTime());
        value.put(WellnessInfo.GroupTable.FROM_SERVER, fromServer == true ? 1 : 0);
        value.put(WellnessInfo.GroupTable.BOOKMARK, bookmark == true ? 1 : 0);
        value.put(WellnessInfo.GroupTable.SNAPSHOT, snapshot);
        return value;
    }
}
