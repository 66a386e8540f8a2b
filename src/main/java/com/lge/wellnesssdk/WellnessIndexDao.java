/*
 * Keeps rows of the buffer index table, each pairing an index id with a table name. Callers insert
 * a pair, look one up by id, list them all, or delete by id. Lookups return maps keyed by the
 * BufferIndexTable column-name constants, and both lookups return null instead of an empty result
 * when nothing matches.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WellnessIndexDao {

    private static final String TAG = WellnessIndexDao.class.getSimpleName();

    private static WellnessIndexDao instance;
    /**
     * Static and set in the constructor, so it is available once getInstance has built the
     * singleton.
     */
    private static WellnessDbHelper dbHelper;

    private WellnessIndexDao() {
        dbHelper = WellnessDbHelper.getInstance();
    }

    synchronized static WellnessIndexDao getInstance() {
        if (instance == null) {
            instance = new WellnessIndexDao();
        }
        return instance;
    }

    /**
     * Adds one id-to-table-name row through the shared database helper.
     */
    void setIndexInDb(String indexId, String tableName) {
        WellnessLog.d(TAG, String.format("setIndexInDb(%s, %s)", indexId, tableName));
        ContentValues value = indexContentValues(indexId, tableName);
        dbHelper.insert(WellnessInfo.BufferIndexTable.TABLE_NAME, value);
    }

    /**
     * Each row becomes a two-entry map. An empty table gives null, not an empty list, so callers
     * must check for null.
     */
    List<Map<String, String>> findAllBufferIndex() {

        String query = "select * from " + WellnessInfo.BufferIndexTable.TABLE_NAME;

        List<Map<String, String>> indexList = new ArrayList<>();

        Cursor cursor = dbHelper.select(query);

        while(cursor.moveToNext()) {

            Map<String, String> indexMap = new HashMap<>();

            indexMap.put(WellnessInfo.BufferIndexTable.INDEX_ID,
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.BufferIndexTable.INDEX_ID)));
            indexMap.put(WellnessInfo.BufferIndexTable.INDEX_TABLE_NAME,
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.BufferIndexTable.INDEX_TABLE_NAME)));

            indexList.add(indexMap);
        }

        cursor.close();

        if(indexList.isEmpty()) {
            return null;
        } else {
            return indexList;
        }
    }

    /**
     * Reads only the first row with this id. When none exists the map stays empty and null is
     * returned instead.
     */
    Map<String, String> findBufferIndexWithIndex(String id) {

        String query = "select * from " + WellnessInfo.BufferIndexTable.TABLE_NAME
                + " where " + WellnessInfo.BufferIndexTable.INDEX_ID + " = " + DatabaseUtils.sqlEscapeString(id);


        Map<String, String> indexMap = new HashMap<>();

        Cursor cursor = dbHelper.select(query);

        if(cursor.moveToNext()) {
            indexMap.put(WellnessInfo.BufferIndexTable.INDEX_ID,
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.BufferIndexTable.INDEX_ID)));
            indexMap.put(WellnessInfo.BufferIndexTable.INDEX_TABLE_NAME,
                    cursor.getString(cursor.getColumnIndex(WellnessInfo.BufferIndexTable.INDEX_TABLE_NAME)));
        }

        cursor.close();

        if(indexMap.isEmpty()) {
            return null;
        } else {
            return indexMap;
        }
    }

    /**
     * Removes every row with this id.
     */
    void deleteBufferIndex(String id) {

        WellnessLog.i(TAG, "delete index with id" + id);

        String query = "delete from " + WellnessInfo.BufferIndexTable.TABLE_NAME
                + " where " + WellnessInfo.BufferIndexTable.INDEX_ID + " = " + DatabaseUtils.sqlEscapeString(id);

        dbHelper.delete(query);
    }

    private ContentValues indexContentValues(String indexId, String tableName){
        ContentValues value = new ContentValues();
        value.put(WellnessInfo.BufferIndexTable.INDEX_ID, indexId);
        value.put(WellnessInfo.BufferIndexTable.INDEX_TABLE_NAME, tableName);
        return value;
    }
}
