/*
 * Stores and reads points, each a from time, a to time and a text value tied to a data set id.
 * Times are saved as epoch milliseconds and rebuilt as Date objects on read. A data set's points
 * can be read, moved to a new data set id, or deleted as a whole.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class WellnessPointDao {

    private static final String TAG = WellnessPointDao.class.getSimpleName();

    private static WellnessPointDao instance;
    private static WellnessDbHelper dbHelper;

    private WellnessPointDao() {
        dbHelper = WellnessDbHelper.getInstance();
    }

    synchronized static WellnessPointDao getInstance() {
        if (instance == null) {
            instance = new WellnessPointDao();
        }
        return instance;
    }

    /**
     * from and to must not be null, since both the log line and the values builder call methods on
     * them.
     */
    void setPointInDb(String dataSetId, Date from, Date to, String value) {
        WellnessLog.d(TAG, String.format("setPointInDb(%s, %s, %s, %s)", dataSetId, from.toString(), to.toString(), value));
        ContentValues valueToSet = pointContentValues(dataSetId, from, to, value);
        dbHelper.insert(WellnessInfo.PointTable.TABLE_NAME, valueToSet);
    }

    /**
     * The query has no order by clause, so points come back in whatever order the database yields.
     * Returns null, not an empty list, when the set has no points.
     */
    List<WellnessPoint> findPointsWithDataSetId(String dataSetId) {
        String query = "select * "
                + " from " + WellnessInfo.PointTable.TABLE_NAME
                + " where " + WellnessInfo.PointTable.DATA_SET_ID + " = " + DatabaseUtils.sqlEscapeString(dataSetId);

        List<WellnessPoint> points = new ArrayList<>();
        Cursor cursor = dbHelper.select(query);

        while (cursor.moveToNext()) {
            Date pointFrom = new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.PointTable.FROM)));
            Date pointTo = new Date(cursor.getLong(cursor.getColumnIndex(WellnessInfo.PointTable.TO)));
            String value = cursor.getString(cursor.getColumnIndex(WellnessInfo.PointTable.VALUE));
            points.add(new WellnessPoint(pointFrom, pointTo, value));
        }
        cursor.close();

        if (points.isEmpty()) {
            return null;
        } else {
            return points;
        }
    }

    /**
     * Moves every point of the old data set id to the new one in a single update.
     */
    void updateDataSetId(String dataSetId, String newDataSetId) {
        ContentValues value = new ContentValues();
        value.put(WellnessInfo.PointTable.DATA_SET_ID, newDataSetId);
        dbHelper.update(WellnessInfo.PointTable.TABLE_NAME,
                value, WellnessInfo.PointTable.DATA_SET_ID + " = " + DatabaseUtils.sqlEscapeString(dataSetId));
    }

    /**
     * Deletes all points of the data set id.
     */
    void deletePointWithDataSetId(String dataSetId) {
        String query = "delete from " + WellnessInfo.PointTable.TABLE_NAME
                + " where " + WellnessInfo.PointTable.DATA_SET_ID + " = " + DatabaseUtils.sqlEscapeString(dataSetId);

        dbHelper.delete(query);
    }

    /**
     * Dates become epoch milliseconds through getTime.
     */
    private ContentValues pointContentValues(String dataSetId, Date from, Date to, String value) {
        ContentValues values = new ContentValues();
        values.put(WellnessInfo.PointTable.DATA_SET_ID, dataSetId);
        values.put(WellnessInfo.PointTable.FROM, from.getTime());
        values.put(WellnessInfo.PointTable.TO, to.getTime());
        values.put(WellnessInfo.PointTable.VALUE, value);
        return values;
    }
}
