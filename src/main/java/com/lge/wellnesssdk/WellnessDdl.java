/*
 * Holds the database file name, schema version and the CREATE TABLE IF NOT EXISTS statements for
 * eight tables, which WellnessDbHelper runs both in onCreate and on each open in
 * getInstance(Context); IF NOT EXISTS makes that repeat harmless. Only the buffer index, profile,
 * profile image, goal and BCA user number tables declare a primary key, so the data set, group and
 * point tables accept duplicate rows. Table names here must match the literal names used by
 * deleteAll and the DAOs.
 */
package com.lge.wellnesssdk;

class WellnessDdl {
    /**
     * File name handed to SQLiteOpenHelper, which keeps it in the app's private database
     * directory.
     */
    static final String DATABASE_NAME = "wellness_sdk.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which changes nothing, so schema
     * changes rely on the IF NOT EXISTS statements.
     */
    static final int DATABASE_VERSION = 3;

    /* Buffer index */
    static final String TABLE_CREATE_BUFFER_INDEX = "CREATE TABLE IF NOT EXISTS TBL_WELLNESS_BUFFER_INDEX (indexId TEXT PRIMARY KEY,tableName TEXT NOT NULL);";

    /* DataSet */
    static final String TABLE_CREATE_DATA_SET = "CREATE TABLE IF NOT EXISTS TBL_DATA_SET (dataSetId TEXT NOT NULL,bcaUserNo TEXT NOT NULL,minFrom INTEGER NOT NULL,maxTo INTEGER NOT NULL,groupId TEXT,instrumentId TEXT,dataOrigin TEXT NOT NULL,dataSourceId TEXT NOT NULL,dataInterval TEXT NOT NULL,createAt INTEGER NOT NULL,fromServer INTEGER NOT NULL);";

    /* Group */
    static final String TABLE_CREATE_GROUP = "CREATE TABLE IF NOT EXISTS TBL_GROUP (groupId TEXT NOT NULL,bcaUserNo TEXT NOT NULL,rawData TEXT,dataCount INTEGER NOT NULL,mode TEXT NOT NULL,groupingTime INTEGER NOT NULL,createAt INTEGER NOT NULL,fromServer INTEGER NOT NULL,bookmark INTEGER NOT NULL,snapshot TEXT);";

    /* Point */
    static final String TABLE_CREATE_POINT = "CREATE TABLE IF NOT EXISTS TBL_POINT (dataSetId TEXT NOT NULL,pointFrom INTEGER NOT NULL,pointTo INTEGER NOT NULL,value TEXT NOT NULL);";

    /* Profile */
    static final String TABLE_CREATE_PROFILE = "CREATE TABLE IF NOT EXISTS TBL_PROFILE (bcaUserNo TEXT PRIMARY KEY,name TEXT,gender TEXT,birthDay TEXT,height TEXT,weight TEXT,createAt INTEGER NOT NULL);";

    /* Profile image */
    static final String TABLE_CREATE_PROFILE_IMAGE = "CREATE TABLE IF NOT EXISTS TBL_PROFILE_IMAGE (bcaUserNo TEXT PRIMARY KEY,imageEncodedString TEXT,imageUpdatedAt INTEGER,createAt INTEGER NOT NULL);";

    /* Goal */
    static final String TABLE_CREATE_GOAL = "CREATE TABLE IF NOT EXISTS TBL_GOAL (bcaUserNo TEXT PRIMARY KEY,weight TEXT,bfm TEXT,mm TEXT,goalType TEXT,createAt INTEGER NOT NULL);";

    /* EMP BCA User Number */
    static final String TABLE_CREATE_BCA_USER_NUMBER = "CREATE TABLE IF NOT EXISTS TBL_BCA_USER_NUMBER (empUserNo TEXT PRIMARY KEY,owner TEXT,family TEXT,createAt INTEGER NOT NULL);";

}
