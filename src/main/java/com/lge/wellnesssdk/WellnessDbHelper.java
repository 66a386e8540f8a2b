/*
 * Keeps one process-wide SQLite helper and one open database handle in static fields, guarded by a
 * shared lock. getInstance(Context) must run first: it builds the helper, opens the database and
 * makes sure every table exists. The data methods (insert, update, select, delete, deleteAll) all
 * go through the static handle, so they need that open to have succeeded and not been undone by
 * close(). close() clears both static fields, so the next getInstance(Context) builds a new helper
 * and reopens the file.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class WellnessDbHelper extends SQLiteOpenHelper {

    private static final String TAG = WellnessDbHelper.class.getSimpleName();
    private static WellnessDbHelper instance = null;
    private static final Object lock = new Object();
    private static SQLiteDatabase db;

    private WellnessDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        WellnessLog.d(TAG, "WellnessDBHelper");
    }

    /**
     * Returns whatever helper exists, or null, and never creates one; callers needing a usable
     * database must have called getInstance(Context) before.
     */
    public static WellnessDbHelper getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    /**
     * Builds the helper and opens the database until an open succeeds. Later calls return that same
     * helper and ignore the Context passed in.
     */
    static WellnessDbHelper getInstance(Context context) {
        synchronized (lock) {
            // Rebuilds when either field is missing, e.g. when a previous open threw and left db
            // null, so a later call retries the open.
            if (instance == null || db == null) {
                instance = new WellnessDbHelper(context, WellnessDdl.DATABASE_NAME, null, WellnessDdl.DATABASE_VERSION);
                try {
                    // On first creation this runs onCreate; the CREATE TABLE IF NOT EXISTS
                    // statements below then do nothing for existing tables but add any table an
                    // older file lacks, since onUpgrade changes nothing.
                    db = instance.getReadableDatabase();
                    db.execSQL(WellnessDdl.TABLE_CREATE_BUFFER_INDEX);
                    db.execSQL(WellnessDdl.TABLE_CREATE_DATA_SET);
                    db.execSQL(WellnessDdl.TABLE_CREATE_GROUP);
                    db.execSQL(WellnessDdl.TABLE_CREATE_POINT);
                    db.execSQL(WellnessDdl.TABLE_CREATE_PROFILE);
                    db.execSQL(WellnessDdl.TABLE_CREATE_PROFILE_IMAGE);
                    db.execSQL(WellnessDdl.TABLE_CREATE_GOAL);
                    db.execSQL(WellnessDdl.TABLE_CREATE_BCA_USER_NUMBER);

                    Log.d(TAG, "Create DB, + DATABASE_VERSION: " + WellnessDdl.DATABASE_VERSION);
                } catch (SQLException e) {
                    // The exception is only printed; the helper is still returned with db possibly
                    // null.
                    e.printStackTrace();
                }
            }
            return instance;
        }
    }

    /**
     * All eight statements share one transaction, so a failure before setTransactionSuccessful
     * rolls back every table created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(WellnessDdl.TABLE_CREATE_BUFFER_INDEX);
            db.execSQL(WellnessDdl.TABLE_CREATE_DATA_SET);
            db.execSQL(WellnessDdl.TABLE_CREATE_GROUP);
            db.execSQL(WellnessDdl.TABLE_CREATE_POINT);
            db.execSQL(WellnessDdl.TABLE_CREATE_PROFILE);
            db.execSQL(WellnessDdl.TABLE_CREATE_PROFILE_IMAGE);
            db.execSQL(WellnessDdl.TABLE_CREATE_GOAL);
            db.execSQL(WellnessDdl.TABLE_CREATE_BCA_USER_NUMBER);
            db.setTransactionSuccessful();
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Leaves existing tables and rows untouched on a version change; missing tables come from the
     * statements run in getInstance(Context).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void close() {
        // Closes the open database first, then clears both static fields under the lock so a later
        // getInstance(Context) starts over.
        super.close();
        synchronized (lock) {
            if (instance != null) {
                instance = null;
            }
            if (db != null) {
                db = null;
            }
        }
    }

    /**
     * Returns -1 for null values without touching the database; otherwise the new row id, or -1 if
     * SQLite rejects the row.
     */
    long insert(String table, ContentValues values) {
        if (values == null) return -1;
        return db.insert(table, null, values);
    }

    boolean update(String table, ContentValues values, String selection) {
        // True only when values is non-null and at least one row changed; the selection gets no
        // bind arguments, so it must carry its values inline.
        return (values != null) && (db.update(table, values, selection, null) > 0);
    }

    Cursor select(String query) {
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(query, null);
    }

    /**
     * Runs any SQL statement, not only deletes, and reports an SQLException as false instead of
     * throwing.
     */
    boolean delete(String query) {
        try {
            db.execSQL(query);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empties all eight tables but keeps them; the names must match those created in WellnessDdl.
     */
    void deleteAll() {
        db.delete("TBL_WELLNESS_BUFFER_INDEX", null, null);
        db.delete("TBL_DATA_SET", null, null);
        db.delete("TBL_GROUP", null, null);
        db.delete("TBL_POINT", null, null);
        db.delete("TBL_PROFILE", null, null);
        db.delete("TBL_PROFILE_IMAGE", null, null);
        db.delete("TBL_GOAL", null, null);
        db.delete("TBL_BCA_USER_NUMBER", null, null);
    }

}
