/*
 * Stores, reads and deletes goals in the TBL_GOAL table through the shared WellnessDbHelper, one
 * row per user number. Writes stamp createAt with the current time in milliseconds, and reads turn
 * it back into a Date. The helper is fetched once when the singleton is built, so
 * WellnessDbHelper.getInstance(Context) must have run before the first getInstance call here.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.Date;

class WellnessGoalDao {
    private static final String TAG = WellnessGoalDao.class.getSimpleName();
    private int mCount = 1;
    private static WellnessGoalDao instance;
    /**
     * Captured in the constructor from the no-arg getInstance, which returns null if no helper has
     * been built yet.
     */
    private static WellnessDbHelper dbHelper;

    private WellnessGoalDao() {
        dbHelper = WellnessDbHelper.getInstance();
    }

    static synchronized WellnessGoalDao getInstance() {
        if (instance == null) {
            instance = new WellnessGoalDao();
        }
        return instance;
    }

    /**
     * The row uses the bcaUserNo argument, not the goal's own field; because bcaUserNo is the
     * primary key, a second insert for the same user fails and the existing row stays, so
     * replacing a goal needs deleteGoalWithBcaUserNo first.
     */
    void setGoalInDb(String bcaUserNo, WellnessGoal goal){
        WellnessLog.d(TAG, "setDataSetInDb " + bcaUserNo + " " + goal.getWeight() + " " + goal.getBfm() + " " + goal.getMm());
        dbHelper.insert("TBL_GOAL"
                , goalContentValues(bcaUserNo, goal.getWeight(), goal.getBfm(), goal.getMm(), goal.getGoalType()));
    }

    WellnessGoal findGoalWithBcaUserNo(String bcaUserNo){
        // The user number is quoted and escaped as an SQL string literal
        String selectQuery = "select * from TBL_GOAL where bcaUserNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(bcaUserNo));
        Cursor goalCursor = dbHelper.select(selectQuery);
        WellnessGoal goal = null;
        // Reads only the first matching row; with none, the method returns null.
        if(goalCursor.moveToNext()){
            String weight = goalCursor.getString(goalCursor.getColumnIndex("weight"));
            String bfm = goalCursor.getString(goalCursor.getColumnIndex("bfm"));
            String mm = goalCursor.getString(goalCursor.getColumnIndex("mm"));
            String goalType = goalCursor.getString(goalCursor.getColumnIndex("goalType"));
            // Stored as epoch milliseconds by goalContentValues, so new Date restores the same
            // instant.
            long longCreateAt = goalCursor.getLong(goalCursor.getColumnIndex("createAt"));

            goal = new WellnessGoal(bcaUserNo, weight, bfm, mm, goalType,new Date(longCreateAt));
        }
        // Closed here because the caller of select owns the cursor.
        goalCursor.close();
        return goal;
    }

    void deleteGoalWithBcaUserNo(String bcaUserNo){
        WellnessLog.i(TAG, "delete goal with bcaUserNo " + bcaUserNo);
        // Built the same way as the lookup query, so it removes the same row findGoalWithBcaUserNo
        // would return.
        String deleteQuary = "delete from TBL_GOAL where bcaUserNo = " + DatabaseUtils.sqlEscapeString(String.valueOf(bcaUserNo));
        dbHelper.delete(deleteQuary);
    }


    private ContentValues goalContentValues(String bcaUserNo, String weight, String bfm, String mm, String goalType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("bcaUserNo", bcaUserNo);
        contentValues.put("weight", weight);
        contentValues.put("bfm", bfm);
        contentValues.put("mm", mm);
        contentValues.put("goalType", goalType);
        // createAt is always the insert time, never a value taken from the goal.
        contentValues.put("createAt", new Date().getTime());
        return contentValues;
    }

}
