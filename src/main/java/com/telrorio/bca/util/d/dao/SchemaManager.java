/*
 * Defines the local database's five tables with CREATE TABLE IF NOT EXISTS statements, run on the
 * database handed to the constructor. DatabaseHelper calls createSchema from both onCreate and
 * onUpgrade. Running it again leaves existing tables and their columns as they are and only adds
 * tables that are missing.
 */
package com.telrorio.bca.util.d.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables the DAOs read and write. TB_REPORT keeps its columns in the order of the CSV
 * slots of ReportDao.readRowStrings.
 */
public class SchemaManager {
    private final SQLiteDatabase database;

    public SchemaManager(SQLiteDatabase database) {
        this.database = database;
    }

    public void createSchema() {
        // IDX is AUTOINCREMENT, so SQLite fills it when an insert leaves it out. Each unit sits in
        // a TEXT column beside its value, such as WEIGHT with WEIGHT_UNIT, and the report times
        // are INTEGER columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS TB_REPORT ("
                + "IDX INTEGER PRIMARY KEY AUTOINCREMENT, USERNUMBER TEXT, REPORTNUMBER TEXT,"
                + " REPORTDATETIME INTEGER, FROMDATE INTEGER, TODATE INTEGER,"
                + " WEIGHT REAL, WEIGHT_UNIT TEXT, HEIGHT REAL, HEIGHT_UNIT TEXT, MODE INTEGER,"
                + " MUSCLE_MASS REAL, BODYFAT_MASS REAL, ISBOOKMARKED INTEGER,"
                + " ECF REAL, TBF REAL, ICF REAL, FFM REAL, MINERALOSSEOUS REAL, SLM REAL,"
                + " PROTEIN REAL, MINERAL REAL, BFM REAL, SMM REAL, BMI REAL, PBF REAL,"
                + " SLM_RA REAL, SLM_LA REAL, SLM_T REAL, SLM_RL REAL, SLM_LL REAL,"
                + " GOAL_WEIGHT REAL, GOAL_BFM REAL, GOAL_SMM REAL, BIOLOGICAL_AGE REAL,"
                + " BASALMETABOLIC_RATE REAL, BASALMETABOLIC_RATE_UNIT TEXT, VISCERALFAT_LEVEL INTEGER,"
                + " SNAPIMAGE_URL TEXT, TCF REAL, RAW_DATA TEXT, SCORE INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS TB_USER_INFO ("
                + "IDX INTEGER PRIMARY KEY AUTOINCREMENT, USERNUMBER TEXT, GENDER TEXT, NAME TEXT,"
                + " BIRTHDATE TEXT, WEIGHT REAL, WEIGHT_UNIT TEXT, HEIGHT REAL, HEIGHT_UNIT TEXT,"
                + " DECODE64IMAGE TEXT, IMAGEUPDATEDDATE INTEGER, ISMASTER INTEGER)");
        // TB_USER_GOAL has no key column, so nothing here stops two goal rows for one USERNUMBER.
        database.execSQL("CREATE TABLE IF NOT EXISTS TB_USER_GOAL ("
                + "USERNUMBER TEXT, WEIGHT REAL, WEIGHT_UNIT TEXT, BODYFATMASS REAL, BODYFATMASS_UNIT TEXT,"
                + " MUSCLEMASS REAL, MUSCLEMASS_UNIT TEXT, GOALTYPE INTEGER)");
        // TBL_DATA_SET holds its times as epoch-millisecond INTEGERs and fromServer as 0 or 1, the
        // form WellnessDao writes and filters on. dataSetId is not declared unique.
        database.execSQL("CREATE TABLE IF NOT EXISTS TBL_DATA_SET (dataSetId TEXT NOT NULL, bcaUserNo TEXT NOT NULL,"
                + " minFrom INTEGER NOT NULL, maxTo INTEGER NOT NULL, groupId TEXT, instrumentId TEXT, dataOrigin TEXT NOT NULL,"
                + " dataSourceId TEXT NOT NULL, dataInterval TEXT NOT NULL, createAt INTEGER NOT NULL, fromServer INTEGER NOT NULL)");
        // TBL_POINT rows refer to their set only through dataSetId, with no foreign key, so
        // WellnessDao deletes the points itself before it deletes their sets.
        database.execSQL("CREATE TABLE IF NOT EXISTS TBL_POINT (dataSetId TEXT NOT NULL, pointFrom INTEGER NOT NULL,"
                + " pointTo INTEGER NOT NULL, value TEXT NOT NULL)");
    }
}
