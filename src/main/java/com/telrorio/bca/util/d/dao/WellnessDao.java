/*
 * Caches imported wellness data sets in TBL_DATA_SET and reads them back as WellnessData with
 * their points attached. insertData writes one set row, and WellnessPointDao, built here on the
 * same database, reads the matching TBL_POINT rows. Both query methods go through read, which
 * sorts by start time with the newest first and loads each set's points. The delete methods remove
 * points before the sets their subquery selects, and they only match rows flagged fromServer.
 */
package com.telrorio.bca.util.d.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cache of the data sets imported from Google Fit and Fitbit (TBL_DATA_SET); each set's values
 * are kept in TBL_POINT through WellnessPointDao under the same dataSetId.
 */
public class WellnessDao {
    private final SQLiteDatabase database;
    private final WellnessPointDao pointDao;

    public WellnessDao(Context context, SQLiteDatabase database) {
        this.database = database;
        this.pointDao = new WellnessPointDao(context, database);
    }

    public void insertData(String dataSetId, String userNo, Date maxTo, Date minFrom, String groupId, String instrumentId,
                           String dataOrigin, String dataType, String dataInterval, boolean fromServer) {
        ContentValues values = new ContentValues();
        values.put("dataSetId", dataSetId);
        values.put("bcaUserNo", userNo);
        // Dates are stored as epoch milliseconds, so a null maxTo or minFrom throws here before
        // anything is written.
        values.put("maxTo", maxTo.getTime());
        values.put("minFrom", minFrom.getTime());
        values.put("groupId", groupId);
        values.put("instrumentId", instrumentId);
        values.put("dataOrigin", dataOrigin);
        // The data type goes into the dataSourceId column, and the queries and read match on that
        // column.
        values.put("dataSourceId", dataType);
        values.put("dataInterval", dataInterval);
        // createAt records when the set was cached, not when its data was taken, and
        // deleteOlderThan measures age from it.
        values.put("createAt", new Date().getTime());
        values.put("fromServer", fromServer ? 1 : 0);
        database.insert("TBL_DATA_SET", null, values);
    }

    /** Sets starting within [minFrom, maxTo], newest first. */
    public List<WellnessData> queryRange(String userNo, Date minFrom, Date maxTo, String dataType, String dataInterval, String dataOrigin) {
        // Only the set's start is tested, and both ends are inclusive. With minFrom 1000 and maxTo
        // 2000, a set starting at 2000 and ending at 5000 is returned, but one starting at 999 is
        // not.
        return read("bcaUserNo = ? AND minFrom >= ? AND minFrom <= ? AND dataSourceId = ? AND dataInterval = ? AND dataOrigin = ?",
                new String[]{userNo, String.valueOf(minFrom.getTime()), String.valueOf(maxTo.getTime()), dataType, dataInterval, dataOrigin}, null);
    }

    /** At most limit sets starting before standardFrom, newest first. */
    public List<WellnessData> queryLatest(String userNo, String dataType, String dataInterval, String dataOrigin, Date standardFrom, int limit) {
        // minFrom < standardFrom is strict, so a set starting exactly at standardFrom is left out.
        // limit becomes the SQL LIMIT and is applied after the newest-first ordering.
        return read("bcaUserNo = ? AND dataSourceId = ? AND dataInterval = ? AND dataOrigin = ? AND minFrom < ?",
                new String[]{userNo, dataType, dataInterval, dataOrigin, String.valueOf(standardFrom.getTime())}, String.valueOf(limit));
    }

    /** Removes the server sets starting within [minFrom, maxTo] and their points. */
    public void deleteData(String userNo, Date minFrom, Date maxTo, String dataType, String dataInterval, String dataOrigin) {
        String where = "bcaUserNo = ? AND minFrom >= ? AND minFrom <= ? AND dataSourceId = ? AND dataInterval = ? AND dataOrigin = ? AND fromServer = 1";
        String[] args = {userNo, String.valueOf(minFrom.getTime()), String.valueOf(maxTo.getTime()), dataType, dataInterval, dataOrigin};
        // Points go first because their subquery selects set ids from TBL_DATA_SET, and deleting
        // the sets first would leave their points behind. The subquery carries the same six
        // placeholders in the same order, so args serves both statements.
        database.delete("TBL_POINT", "dataSetId IN (SELECT dataSetId FROM TBL_DATA_SET WHERE " + where + ")", args);
        database.delete("TBL_DATA_SET", where, args);
    }

    /** Removes the server sets created cacheTime ms ago or earlier, with their points. */
    public void deleteOlderThan(long cacheTime) {
        // The cutoff is now minus cacheTime. With cacheTime 86400000, every server set cached a
        // day or more ago matches, and its points are removed first for the same reason as in
        // deleteData.
        String[] args = {String.valueOf(new Date().getTime() - cacheTime)};
        database.delete("TBL_POINT", "dataSetId IN (SELECT dataSetId FROM TBL_DATA_SET WHERE createAt <= ? AND fromServer = 1)", args);
        database.delete("TBL_DATA_SET", "createAt <= ? AND fromServer = 1", args);
    }

    private List<WellnessData> read(String where, String[] args, String limit) {
        List<WellnessData> list = new ArrayList<>();
        // A null column list returns every column. The ordering and the limit string are applied
        // by SQLite.
        Cursor cursor = database.query("TBL_DATA_SET", null, where, args, null, null, "minFrom DESC", limit);
        try {
            while (cursor.moveToNext()) {
                String dataSetId = cursor.getString(cursor.getColumnIndex("dataSetId"));
                // The stored data-type string is looked up in Wellness.DataType.map, and the
                // result is passed to valueOf. Each row also runs one TBL_POINT query to load its
                // points.
                list.add(new WellnessDataRecord(
                        cursor.getString(cursor.getColumnIndex("bcaUserNo")),
                        dataSetId,
                        Wellness.DataType.valueOf(Wellness.DataType.map.get(cursor.getString(cursor.getColumnIndex("dataSourceId")))),
                        new Date(cursor.getLong(cursor.getColumnIndex("minFrom"))),
                        new Date(cursor.getLong(cursor.getColumnIndex("maxTo"))),
                        cursor.getString(cursor.getColumnIndex("groupId")),
                        pointDao.query(dataSetId),
                        new Date(cursor.getLong(cursor.getColumnIndex("createAt")))));
            }
        } finally {
            // Closing in finally releases the cursor even when a row fails to map.
            cursor.close();
        }
        return list;
    }
}
