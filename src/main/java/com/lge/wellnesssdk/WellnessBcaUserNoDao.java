/*
 * Keeps one row per employee user number in TBL_BCA_USER_NUMBER, holding an owner BCA user number
 * and a family list joined with commas. setUserNumberListInDb writes a row and findBcaUserList
 * reads it back, splitting the family string into a list. deleteUserNumberList drops an employee's
 * rows, and deleteBcaUserNo removes a single number, either as an owner or as a family member.
 * Values are spliced into the SQL text after escapeSql doubles their single quotes.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class WellnessBcaUserNoDao {
    private static final String TAG = "WellnessBcaUserNoDao";

    /**
     * Shared by all calls; it is set when the single instance is first built.
     */
    private static WellnessDbHelper dbHelper;

    private static WellnessBcaUserNoDao instance = null;

    private WellnessBcaUserNoDao() {
        this.dbHelper = WellnessDbHelper.getInstance();
    }

    /**
     * Lazy singleton; the synchronized modifier keeps two concurrent first calls from building two
     * instances.
     */
    static synchronized WellnessBcaUserNoDao getInstance() {
        if(instance == null) {
            instance = new WellnessBcaUserNoDao();
        }
        return instance;
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The family list is stored joined with commas, so ["101","102"] becomes "101,102". A null or
     * empty list stores null, which findBcaUserList reads back as a null family.
     */
    void setUserNumberListInDb(String empUserNo, WellnessBcaUserNoList wellnessBcaUserNoList) {
        WellnessLog.d(TAG, "setUserNumberListInDb");

        String familyList = "";

        if (wellnessBcaUserNoList.getFamily() != null && wellnessBcaUserNoList.getFamily().size() != 0) {
            StringBuilder sb = new StringBuilder("");
            boolean firstUserNo = true;
            for (String bcaUserNo : wellnessBcaUserNoList.getFamily()) {
                if (!firstUserNo) sb.append(",");
                firstUserNo = false;
                sb.append(bcaUserNo);
            }
            familyList = sb.toString();
        } else {
            familyList = null;
        }

        ContentValues values = bcaNumberListContentValues(empUserNo, wellnessBcaUserNoList.getOwner(), familyList);
        dbHelper.insert("TBL_BCA_USER_NUMBER", values);
    }


    /**
     * When no row matches, the returned object keeps every field null. When several rows match,
     * each pass of the loop overwrites the fields, so the last row wins.
     */
    WellnessBcaUserNoList findBcaUserList(String empUserNo) {
        WellnessBcaUserNoList userNoList = new WellnessBcaUserNoList();

        String sql = "select * from TBL_BCA_USER_NUMBER where empUserNo = '" + escapeSql(empUserNo) + "'";
        Cursor cursor = dbHelper.select(sql);

        while (cursor.moveToNext()) {
            userNoList.setCreateAt(new Date(cursor.getLong(cursor.getColumnIndex("createAt"))));
            userNoList.setOwner(cursor.getString(cursor.getColumnIndex("owner")));

            String family = cursor.getString(cursor.getColumnIndex("family"));

            List<String> familyBcaUserNoList = null;

            // A null or empty family column leaves the family as null rather than as an empty
            // list.
            if (!(family == null || family.equalsIgnoreCase(""))) {
                familyBcaUserNoList = new ArrayList<>();
                Collections.addAll(familyBcaUserNoList, family.split(","));
            }

            userNoList.setFamily(familyBcaUserNoList);
        }

        cursor.close();

        return userNoList;
    }

    void deleteUserNumberList(String empUserNo) {
        WellnessLog.i(TAG, "delete user number list " + empUserNo);

        String sql = "delete from TBL_BCA_USER_NUMBER where " +
                "empUserNo = '" + escapeSql(empUserNo) + "'";

        dbHelper.delete(sql);
    }

    /**
     * Returns every BCA number this call took out of the table. The owner case is tried first and
     * returns early, so the family search runs only when the number owns no row.
     */
    ArrayList<String> deleteBcaUserNo(String bcaUserNo) {
        ArrayList<String> deletedBcaUserNos = new ArrayList<>();

        String userNoList = "";
        StringBuilder sb = new StringBuilder("");

        final String sql = "select * from TBL_BCA_USER_NUMBER where " +
                "owner = '" + escapeSql(bcaUserNo) + "'";

        Cursor ownerCursor = dbHelper.select(sql);

        // Only the first owner row is read for its family, but the delete below removes every row
        // with this owner.
        if(ownerCursor.moveToNext()) {
            WellnessLog.i(TAG, "delete Owner bcaUserNo number list " + bcaUserNo);
            deletedBcaUserNos.add(bcaUserNo);

            String family = ownerCursor.getString(ownerCursor.getColumnIndex("family"));
            List<String> familyBcaUserNoList = null;

            ownerCursor.close();

            if (!(family == null || "".equalsIgnoreCase(family))) {
                familyBcaUserNoList = new ArrayList<>();
                Collections.addAll(familyBcaUserNoList, family.split(","));
                deletedBcaUserNos.addAll(familyBcaUserNoList);
            }

            String sqlDelete = "delete from TBL_BCA_USER_NUMBER where " +
                    "owner = '" + escapeSql(bcaUserNo) + "'";

            dbHelper.delete(sqlDelete);

            return deletedBcaUserNos;
        } else {
            ownerCursor.close();
        }

        // Wrapping the family column in commas gives each member a comma on both sides, so "12"
        // matches ",11,12,13," but not ",112,".
        final String sqlFamily = "select rowid as bcaRowId, * from TBL_BCA_USER_NUMBER where " +
                "(',' || family || ',') like '%," + escapeSql(bcaUserNo) + ",%'";

        Cursor familyCursor = dbHelper.select(sqlFamily);

        // Only the first matching row is changed. For example, family "11,12,13" minus "12"
        // becomes "11,13", and the row is rewritten by its rowid. When the last member goes, the
        // column holds an empty string, which findBcaUserList also reads as a null family.
        if(familyCursor.moveToNext()) {
            String family = familyCursor.getString(familyCursor.getColumnIndex("family"));
            String[] familyArray = family.split(",");
            List<String> familyList = new ArrayList<>(Arrays.asList(familyArray));

            familyList.remove(bcaUserNo);

            deletedBcaUserNos.add(bcaUserNo);

            boolean firstNo = true;
            for (String bcaNo : familyList) {
                if (!firstNo) sb.append(",");
                firstNo = false;
                sb.append(bcaNo);
            }

            userNoList = sb.toString();

//            deleted family BCA user no
            ContentValues values = bcaNumberListContentValues(familyCursor.getString(familyCursor.getColumnIndex("empUserNo")),
                    familyCursor.getString(familyCursor.getColumnIndex("owner")), userNoList);

            // Rewriting through bcaNumberListContentValues also resets createAt to the current
            // time.
            dbHelper.update("TBL_BCA_USER_NUMBER", values,
                    "rowid = " + familyCursor.getLong(familyCursor.getColumnIndex("bcaRowId")));
        }

        familyCursor.close();
        // This list is empty when the number is neither an owner nor a family member.
        return deletedBcaUserNos;
    }

    /**
     * Each call stamps createAt with the current time in epoch milliseconds.
     */
    private ContentValues bcaNumberListContentValues(String empUserNo, String owner, String family) {
        ContentValues values = new ContentValues();

        values.put("empUserNo", empUserNo);

        values.put("owner", owner);

        values.put("family", family);

        values.put("createAt", new Date().getTime());

        return values;
    }
}
