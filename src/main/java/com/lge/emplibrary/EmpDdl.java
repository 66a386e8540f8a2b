/*
 * Defines the database file name, the schema version and the token_data table. Each string column
 * is a non-null BLOB holding encrypted text, expiresIn is a plain integer and id is the primary
 * key.
 */
package com.lge.emplibrary;

public class EmpDdl {
    static final String DATABASE_NAME = "emp2.db";
    static final int DATABASE_VERSION = 1;

    static final String TABLE_CREATE_TOKENS = "CREATE TABLE "
            + "token_data" + " ("
            + "id" + " INTEGER PRIMARY KEY,"
            + "userNumber" + " BLOB NOT NULL,"
            + "accountType" + " BLOB NOT NULL,"
            + "token" + " BLOB NOT NULL,"
            + "refreshToken" + " BLOB NOT NULL, "
            + "oauthUrl" + " BLOB NOT NULL,"
            + "expiresIn" + " INTEGER NOT NULL,"
            + "lastUpdated" + " BLOB NOT NULL);";
}
