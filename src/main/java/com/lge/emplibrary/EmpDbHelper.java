/*
 * Opens the token database once and keeps the handle in a static field that each query and write
 * uses. getInstance creates the helper and opens the database under a lock, and onCreate builds
 * token_data in a transaction. close clears both statics, so the next getInstance opens the
 * database afresh. Callers must go through getInstance before any data method, since those methods
 * use sDb directly.
 */
package com.lge.emplibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EmpDbHelper extends SQLiteOpenHelper {
    private static String TAG = EmpDbHelper.class.getSimpleName();

    private static EmpDbHelper sInstance;
    private static SQLiteDatabase sDb;
    private static final Object lock = new Object();

    private EmpDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        EmpLog.d(TAG, "EmpDbHelper");
    }

    static EmpDbHelper getInstance(Context context) {
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new EmpDbHelper(context, EmpDdl.DATABASE_NAME, null, EmpDdl.DATABASE_VERSION);

                try {
                    // getReadableDatabase runs onCreate on the first open. If it throws
                    // SQLException, the error is printed and sDb stays null.
                    sDb = sInstance.getReadableDatabase();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void close() {
        super.close();

        // Dropping both references lets a later getInstance build a new helper and reopen the
        // database.
        synchronized (lock) {
            if (sInstance != null) {
                sInstance = null;
            }

            if (sDb != null) {
                sDb = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction rolls back the
        // table creation and the exception is only printed.
        db.beginTransaction();

        try {
            db.execSQL(EmpDdl.TABLE_CREATE_TOKENS);
            db.setTransactionSuccessful();
            Log.d(TAG, "Create DB, + DATABASE_VERSION: " + EmpDdl.DATABASE_VERSION);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    boolean replace(String tableName, ContentValues contentValues) {
        if (contentValues == null) {
            return false;
        }

        // SQLiteDatabase.replace returns the new row id, or -1 on error, so this is true only when
        // a row was written.
        return sDb.replace(tableName, null, contentValues) > 0;
    }

    boolean update(String tableName, ContentValues contentValues, String whereClause) {
        if (contentValues == null) {
            return false;
        }

        int updatedRow = sDb.update(tableName, contentValues, whereClause, null);

        return updatedRow > 0;
    }

    Cursor query(String tableName, final String selectClause) {
        try {
            return sDb.query(
                    tableName, null, selectClause, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    Cursor queryAll(String tableName) {
        try {
            return sDb.query(
                    tableName, null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    boolean delete(String tableName) {
        try {
            // Runs the argument itself as a SQL statement. Returns false only on SQLException.
            sDb.execSQL(tableName);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    void deleteAll() {
        // The null where clause removes every row of token_data.
        sDb.delete("token_data", null, null);
    }
}
