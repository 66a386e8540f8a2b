/*
 * Writes and reads the points of cached data sets in TBL_POINT, linked to their set only by
 * dataSetId. WellnessDao calls the package-private query while reading each set, and deletes
 * points itself before it deletes their sets.
 */
package com.telrorio.bca.util.d.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lge.wellnesssdk.WellnessPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Values of the imported data sets (TBL_POINT); from and to are stored as epoch milliseconds.
 */
public class WellnessPointDao {
    private final SQLiteDatabase database;

    public WellnessPointDao(Context context, SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Adds one row per call. from and to become epoch milliseconds, and value is stored as the
     * text given.
     */
    public void insertSummary(String dataSetId, Date from, Date to, String value) {
        ContentValues values = new ContentValues();
        values.put("dataSetId", dataSetId);
        values.put("pointFrom", from.getTime());
        values.put("pointTo", to.getTime());
        values.put("value", value);
        database.insert("TBL_POINT", null, values);
    }

    List<WellnessPoint> query(String dataSetId) {
        List<WellnessPoint> points = new ArrayList<>();
        // There is no ordering clause, so points come back in the order SQLite returns them. A
        // dataSetId with no points gives an empty list.
        Cursor cursor = database.query("TBL_POINT", null, "dataSetId = ?", new String[]{dataSetId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                points.add(new WellnessPoint(new Date(cursor.getLong(cursor.getColumnIndex("pointFrom"))),
                        new Date(cursor.getLong(cursor.getColumnIndex("pointTo"))),
                        cursor.getString(cursor.getColumnIndex("value"))));
            }
        } finally {
            cursor.close();
        }
        return points;
    }
}
