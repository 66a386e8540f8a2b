/*
 * Creates the database schema inside one transaction on the shared DatabaseHelper and returns true
 * only when schema creation and setTransactionSuccessful both finish without an exception. Any
 * exception is logged at verbose level and leads to false.
 */
package com.telrorio.bca.util.d.helper;

import android.content.Context;

import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.SchemaManager;

import timber.log.Timber;

public class DatabaseSetup {
    public static boolean initialize(Context context) {
        boolean addData = false;

        DatabaseHelper helper = null;
        try {
            helper = DatabaseHelper.getInstance(context);
            SchemaManager schemaManager = new SchemaManager(helper.getWritableDatabase());
            helper.beginTransaction();
            schemaManager.createSchema();
            helper.setTransactionSuccessful();

            // Set only after setTransactionSuccessful returns, so an exception from createSchema
            // leaves the result false.
            addData = true;
        } catch(Exception e) {
            Timber.v(e.getMessage());
        } finally {
            if(helper != null) {
                // Runs on both success and failure, so the transaction begun above is ended and
                // the helper closed even after an exception.
                helper.endTransaction();
                helper.close();
            }
        }

        return addData;
    }
}
