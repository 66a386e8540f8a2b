/*
 * Stores and reads data-set rows in TBL_DATA_SET, and their points in TBL_POINT through
 * WellnessPointDao. Reads rebuild WellnessData objects row by row, fetching each set's points with
 * a separate query by dataSetId. Every delete removes the matching points before the set rows,
 * because the point deletes find their dataSetIds in TBL_DATA_SET. String filter values from
 * callers are spliced into the SQL after escapeSql, and dates are stored and compared as epoch
 * milliseconds.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class WellnessDataSetDao {
    private static final String TAG = "WellnessDataSetDao";

    /**
     * Static and shared; both helpers are assigned when the single instance is built.
     */
    private static WellnessDbHelper dbHelper;
    private static WellnessDataSetDao instance = null;
    /**
     * Used for each set's point lookup and for the per-set point deletes during cache cleanup.
     */
    private static WellnessPointDao pointDao;

    private WellnessDataSetDao() {
        this.dbHelper = WellnessDbHelper.getInstance();
        this.pointDao = WellnessPointDao.getInstance();
    }

    /**
     * Lazy singleton; the synchronized modifier means concurrent first calls still build one
     * instance and fetch each helper once.
     */
    static synchronized WellnessDataSetDao getInstance() {
        if(instance == null) {
            instance = new WellnessDataSetDao();
        }
        return instance;
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Inserts one row. Both dates must be non-null, because the log line calls toString on them
     * before the insert. Note that maxTo comes before minFrom in the parameter order.
     * dataSetContentValues stamps createAt with the current time and stores fromServer as 1 or 0,
     * and cleanDataSetWithCacheTime filters on both.
     */
    void setDataSetInDb(String dataSetId, String bcaUserNo, Date maxTo, Date minFrom, String groupId, String instrumentID, String dataOrigin, String dataSourceId, String dataInterval, boolean fromServer) {
        WellnessLog.d(TAG, String.format("setDataSetInDb(%s, %s, %s, %s, %s, %s, %s)", dataSetId, bcaUserNo, maxTo.toString(), minFrom.toString(), groupId, dataOrigin, dataSourceId));

        ContentValues values = dataSetContentValues(dataSetId, bcaUserNo, maxTo, minFrom, groupId, instrumentID, dataOrigin, dataSourceId, dataInterval, fromServer);
        dbHelper.insert("TBL_DATA_SET", values);
    }

    /**
     * Ids go through a HashSet, so a repeated id appears only once. The returned list follows the
     * set's iteration order rather than the query's minFrom order.
     */
    List<String> findDataSetIdWithGroupId(String groupId) {
        Set<String> dataSetIds = new HashSet<>();

        String sql = "select dataSetId from TBL_DATA_SET" +
                " where groupId = " + "'" + escapeSql(groupId) + "'" + " order by " +
                "minFrom desc";

        Cursor cursor = dbHelper.select(sql);

        while (cursor.moveToNext()) {
            String dataSetId = cursor.getString(cursor.getColumnIndex("dataSetId"));
            dataSetIds.add(dataSetId);
        }

        cursor.close();

        List<String> dataSetIdsList = new ArrayList<>();
        dataSetIdsList.addAll(dataSetIds);

        return dataSetIdsList;
    }

    /**
     * Returns null when no row has this id; otherwise it returns one WellnessData that carries its
     * points.
     */
    WellnessData getWellnessDataWithDataSetId(String dataSetId) {
        WellnessData wellnessData = null;
        String sql = "select * " +
                " from TBL_DATA_SET" +
                " where dataSetId = '" + escapeSql(dataSetId) + "'";

        Cursor cursor = dbHelper.select(sql);
        if(cursor.moveToNext()) {
//            get points for setDataSetId
            List<WellnessPoint> points = pointDao.findPointsWithDataSetId(dataSetId);

            // The type is recovered by looking up the stored dataSourceId in Wellness.DataType.map
            // and passing the result to valueOf. A result that is missing or names no constant
            // makes valueOf throw. The dates are rebuilt from stored epoch milliseconds.
            wellnessData = new WellnessData(
                    cursor.getString(cursor.getColumnIndex("bcaUserNo")),
                    cursor.getString(cursor.getColumnIndex("dataSetId")),
                    Wellness.DataType.valueOf(Wellness.DataType.map.get(cursor.getString(cursor.getColumnIndex("dataSourceId")))),
                    new Date(cursor.getLong(cursor.getColumnIndex("minFrom"))),
                    new Date(cursor.getLong(cursor.getColumnIndex("maxTo"))),
                    cursor.getString(cursor.getColumnIndex("groupId")),
                    points,
                    new Date(cursor.getLong(cursor.getColumnIndex("createAt")))
            );
            wellnessData.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        }
        cursor.close();
        return wellnessData;
    }

    /**
     * Matches sets whose start falls in the range from minFrom to maxTo, both ends inclusive; a
     * set's own maxTo is not tested. With a range of 1000 to 2000, a set starting at 2000 is
     * included, while one starting at 999 and ending at 1500 is not. Results are newest first.
     */
    List<WellnessData> getWellnessDataArrayWithTime(String bcaUserNo, Date minFrom, Date maxTo, String dataType, String dataInterval, String dataOrigin) {
        List<WellnessData> wellnessDatas = new ArrayList<>();

        String sql = "select * " +
                " from TBL_DATA_SET " +
                " where bcaUserNo = '" + escapeSql(bcaUserNo) + "'" +
                " AND minFrom >= " + minFrom.getTime() +
                " AND minFrom <= " + maxTo.getTime() +
                " AND dataSourceId = '" + escapeSql(dataType) + "'" +
                " AND dataInterval = '" + escapeSql(dataInterval) + "'" +
                " AND dataOrigin = '" + escapeSql(dataOrigin) + "'" +
                " order by minFrom desc";
        Cursor cursor = dbHelper.select(sql);

        // Each row costs one more query, for its points.
        while (cursor.moveToNext()) {
            String dataSetId = cursor.getString(cursor.getColumnIndex("dataSetId"));
//            get points for setDataSetId
            List<WellnessPoint> points = pointDao.findPointsWithDataSetId(dataSetId);

            WellnessData wellnessData = new WellnessData(
                    cursor.getString(cursor.getColumnIndex("bcaUserNo")),
                    cursor.getString(cursor.getColumnIndex("dataSetId")),
                    Wellness.DataType.valueOf(Wellness.DataType.map.get(cursor.getString(cursor.getColumnIndex("dataSourceId")))),
                    new Date(cursor.getLong(cursor.getColumnIndex("minFrom"))),
                    new Date(cursor.getLong(cursor.getColumnIndex("maxTo"))),
                    cursor.getString(cursor.getColumnIndex("groupId")),
                    points,
                    new Date(cursor.getLong(cursor.getColumnIndex("createAt")))
            );

            wellnessData.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));

            wellnessDatas.add(wellnessData);
        }
        cursor.close();
        return wellnessDatas;
    }

    /**
     * Returns the sets that start strictly before standardFrom, newest first, up to limit of them.
     * If five sets qualify and limit is 3, the three latest come back.
     */
    List<WellnessData> getWellnessDataArrayWithRecent(String bcaUserNo, String dataType, String dataInterval, String dataOrigin, Date standardFrom, int limit) {
        List<WellnessData> wellnessDatas = new ArrayList<>();

        String sql = "select * " +
                " from TBL_DATA_SET " +
                " where bcaUserNo = '" + escapeSql(bcaUserNo) + "'" +
                " AND dataSourceId = '" + escapeSql(dataType) + "'" +
                " AND dataInterval = '" + escapeSql(dataInterval) + "'" +
                " AND dataOrigin = '" + escapeSql(dataOrigin) + "'" +
                " AND minFrom < " + standardFrom.getTime() +
                " order by minFrom desc";
        Cursor cursor = dbHelper.select(sql);

        int count = 0;
        while (cursor.moveToNext()) {
            count++;

            String dataSetId = cursor.getString(cursor.getColumnIndex("dataSetId"));
//            get points for setDataSetId
            List<WellnessPoint> points = pointDao.findPointsWithDataSetId(dataSetId);

            WellnessData wellnessData = new WellnessData(
                    cursor.getString(cursor.getColumnIndex("bcaUserNo")),
                    cursor.getString(cursor.getColumnIndex("dataSetId")),
                    Wellness.DataType.valueOf(Wellness.DataType.map.get(cursor.getString(cursor.getColumnIndex("dataSourceId")))),
                    new Date(cursor.getLong(cursor.getColumnIndex("minFrom"))),
                    new Date(cursor.getLong(cursor.getColumnIndex("maxTo"))),
                    cursor.getString(cursor.getColumnIndex("groupId")),
                    points,
                    new Date(cursor.getLong(cursor.getColumnIndex("createAt")))
            );

            wellnessData.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));

            wellnessDatas.add(wellnessData);

            // The check comes after the add, so a limit of zero or less still returns the first
            // row. The query itself selects every qualifying row; the loop only stops reading
            // early.
            if (count >= limit) {
                break;
            }
        }
        cursor.close();
        return wellnessDatas;
    }

    /**
     * Gives the earliest minFrom as a decimal string of epoch milliseconds, counting only
     * NO_INTERVAL sets of BCA origin. It returns null when there are none.
     */
    String getFirstDataSetDate(String bcaUserNo, String dataType) {
        String firstDate = null;

        String sql = "select minFrom" +
                " from TBL_DATA_SET " +
                " where bcaUserNo = '" + escapeSql(bcaUserNo) + "'" +
                " AND dataSourceId = '" + escapeSql(dataType) + "'" +
                " AND dataInterval = '" + Wellness.DataInterval.NO_INTERVAL.getType() + "'" +
                " AND dataOrigin = '" + Wellness.DataSource.BCA.getType() + "'" +
                " order by minFrom asc";
        Cursor cursor = dbHelper.select(sql);

        if (cursor.moveToNext()) firstDate = String.valueOf(cursor.getLong(cursor.getColumnIndex("minFrom")));

        cursor.close();
        return  firstDate;
    }

    /**
     * The border is now minus cacheTime. With cacheTime 3,600,000 and the clock at 10,000,000, the
     * border is 6,400,000, and qualifying sets created at or before it are removed.
     */
    void cleanDataSetWithCacheTime(long cacheTime) {
        final Date expireBorderDate = new Date();
        expireBorderDate.setTime(expireBorderDate.getTime() - cacheTime);

        final String sqlPoint = "select dataSetId" +
                " from TBL_DATA_SET" +
                " WHERE createAt <= " + expireBorderDate.getTime() +
                " AND dataInterval != '" + Wellness.DataInterval.NO_INTERVAL.getType() + "'" +
                " AND fromServer = 1";

        // The ids are read before the set rows are deleted, so that each set's points can be
        // removed first through pointDao.
        Cursor cursor = dbHelper.select(sqlPoint);

        while (cursor.moveToNext()) {
            String setDataSetId = cursor.getString(cursor.getColumnIndex("dataSetId"));
            pointDao.deletePointWithDataSetId(setDataSetId);
        }
        cursor.close();

//        delete dataSetId in TBL_DATA_SET
        final String sqlDataSet = "delete from TBL_DATA_SET" +
                " WHERE createAt <= " + expireBorderDate.getTime()  +
                " AND dataInterval != '" + Wellness.DataInterval.NO_INTERVAL.getType() + "'" +
                " AND fromServer = 1";

        // Only rows fetched from the server (fromServer = 1) with an interval other than
        // NO_INTERVAL expire; locally written sets stay.
        dbHelper.delete(sqlDataSet);
    }

    /**
     * Points go first, because their subquery finds the ids in TBL_DATA_SET; deleting the sets
     * first would leave those points unmatched.
     */
    void deleteDataSetWithGroupId(String groupId) {
        WellnessLog.i(TAG, "delete dataSet with groupId " + groupId);

        String deletePointSql = "delete from TBL_POINT" +
                " where dataSetId IN (select dataSetId" +
                " from TBL_DATA_SET where groupId = '" + escapeSql(groupId) + "')";

        dbHelper.delete(deletePointSql);

        final String deleteDataSetSql = "delete from TBL_DATA_SET" +
                " where groupId = '" + escapeSql(groupId) + "'";

        dbHelper.delete(deleteDataSetSql);
    }

    /**
     * Uses the same order as the group delete: points through the subquery, then the set rows.
     */
    void deletedWithBcaUserNo(String bcaUserNo) {
        WellnessLog.i(TAG, "delete dataSet with bcaUserNo " + bcaUserNo);

        String deletePointSql = "delete from TBL_POINT" +
                " where dataSetId IN (select dataSetId" +
                " from TBL_DATA_SET where bcaUserNo = '" + escapeSql(bcaUserNo) + "')";

        dbHelper.delete(deletePointSql);

        final String sqlSet = "delete from TBL_DATA_SET where bcaUserNo = '" +
                escapeSql(bcaUserNo) + "'";

        dbHelper.delete(sqlSet);

    }

    /**
     * Uses the same filter as getWellnessDataArrayWithTime, so for the same arguments it removes
     * exactly the sets that method returns, deleting their points first.
     */
    void deletedWithTimeAndTypeAndIntervalStandardFrom(String bcaUserNo, Date minFrom, Date maxTo, String dataSourceId, String dataInterval, String dataOrigin) {
        final String sqlPoint = "delete from TBL_POINT" +
                " where dataSetId IN (select dataSetId" +
                " from TBL_DATA_SET" +
                " where bcaUserNo = '" + escapeSql(bcaUserNo) + "'" +
                " AND minFrom >= " + minFrom.getTime() +
                " AND minFrom <= " + maxTo.getTime() +
                " AND dataSourceId = '" + escapeSql(dataSourceId) + "'" +
                " AND dataInterval = '" + escapeSql(dataInterval) + "'" +
                " AND dataOrigin = '" + escapeSql(dataOrigin) + "'" +
                ")";
        dbHelper.delete(sqlPoint);


        final String sqlSet = "delete from TBL_DATA_SET" +
                " where bcaUserNo = '" + escapeSql(bcaUserNo) + "'" +
                " AND minFrom >= " + minFrom.getTime() +
                " AND minFrom <= " + maxTo.getTime() +
                " AND dataSourceId = '" + escapeSql(dataSourceId) + "'" +
                " AND dataInterval = '" + escapeSql(dataInterval) + "'" +
                " AND dataOrigin = '" + escapeSql(dataOrigin) + "'";

        dbHelper.delete(sqlSet);
    }

    /**
     * Dates are stored as epoch milliseconds. createAt is the insert time, which
     * cleanDataSetWithCacheTime measures a set's age from.
     */
    private ContentValues dataSetContentValues(String dataSetId, String bcaUserNo, Date maxTo, Date minFrom, String groupId, String instrumentID, String dataOrigin, String dataSourceId, String dataInterval, boolean fromServer) {
        ContentValues values = new ContentValues();

        values.put("dataSetId", dataSetId);

        values.put("bcaUserNo", bcaUserNo);

        values.put("maxTo", maxTo.getTime());

        values.put("minFrom", minFrom.getTime());

        values.put("groupId", groupId);

        values.put("instrumentId", instrumentID);

        values.put("dataOrigin", dataOrigin);

        values.put("dataSourceId", dataSourceId);

        values.put("dataInterval", dataInterval);

        values.put("createAt", new Date().getTime());

        values.put("fromServer", fromServer ? 1: 0);

        return values;
    }

}
