package com.telrorio.bca.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.telrorio.bca.util.d.dao.SchemaManager;

/**
 * Opens the local database "BCALocalDatabase.db". Each getInstance call gives a helper of its own,
 * so a caller closing its helper leaves other callers' connections open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "BCALocalDatabase.db";
    private static final int DATABASE_VERSION = 1;

    /** Folder of the CSV backups; ends with a separator, callers append the file name. */
    public static final String BACKUP_DIR = Environment.getExternalStorageDirectory().getPath() + "/BCA/Backup/";
    public static final String EXPORT_PATH = BACKUP_DIR;
    /** Folder of the database file copies; ends with a separator. */
    public static final String databaseDirectory = Environment.getExternalStorageDirectory().getPath() + "/BCA/Database/";

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        return new DatabaseHelper(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new SchemaManager(db).createSchema();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new SchemaManager(db).createSchema();
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
