/*
 * Stores and reads a user's basic profile in the local TBL_PROFILE table through the shared
 * WellnessDbHelper, one row per bcaUserNo. The image part of the profile lives in a separate
 * table, so findProfileWithBcaUserNo asks WellnessProfileImageDao for it and merges both into one
 * WellnessProfile. Writes take the profile fields as they are, except gender, which is stored as
 * its lower-case type string and mapped back to the enum on read.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

/**
 * This class manages local DB operation of user informations.
 */
class WellnessProfileDao {

    private final static String TAG = WellnessProfileDao.class.getSimpleName();

    /**
     * Lazily created single instance; getInstance is synchronized so concurrent first calls still
     * build only one.
     */
    private static WellnessProfileDao instance = null;

    private static WellnessDbHelper dbHelper = null;
    private static WellnessProfileImageDao imageDao = null;

    private int mCount = 1;

    /**
     * Fills the static helpers, so they are set only once getInstance has run.
     */
    private WellnessProfileDao() {
        dbHelper = WellnessDbHelper.getInstance();
        imageDao = WellnessProfileImageDao.getInstance();
    }

    static synchronized WellnessProfileDao getInstance() {
        if (instance == null) {
            instance = new WellnessProfileDao();
        }
        return instance;
    }

    void setProfileInDb(String bcaUserNo, WellnessProfile profile) {
        WellnessLog.d(TAG, "profile set " + bcaUserNo);

        // The profile's gender must be set, because getType is called on it; the insert result
        // from the helper is only logged.
        long result = dbHelper.insert("TBL_PROFILE", profileContentValues(bcaUserNo
                , profile.getName(), profile.getGender().getType(), profile.getBirthDay(), profile.getHeight(), profile.getWeight()));

        WellnessLog.d(TAG, "profile set " + result);
    }

    WellnessProfile findProfileWithBcaUserNo(String bcaUserNo) {

        // Doubling each single quote keeps the value inside the SQL literal, for example O'Neil
        // becomes O''Neil; a null id becomes the text "null" through String.valueOf.
        Cursor cursor = dbHelper.select("select * from TBL_PROFILE where bcaUserNo = '" + String.valueOf(bcaUserNo).replace("'", "''") + "'");

        // Never null: with no image row it holds only the id, so the image fields below come
        // through as null.
        WellnessProfile profileImage = imageDao.findProfileImage(bcaUserNo);
        WellnessProfile resultProfile = null;

        // Only the first matching row is used because of the break; with no row the method returns
        // null.
        while (cursor.moveToNext()) {
            WellnessProfile.Gender gender = null;
            String genderString = cursor.getString(cursor.getColumnIndex("gender"));
            // Reverse lookup, for example stored "female" maps to "FEMALE" and valueOf gives
            // FEMALE; a null or empty column leaves gender null.
            if(genderString != null && !"".equalsIgnoreCase(genderString)){
                gender = WellnessProfile.Gender.valueOf(WellnessProfile.Gender.map.get(genderString));
            }
            resultProfile = new WellnessProfile(
                       cursor.getString(cursor.getColumnIndex("name"))
                     , gender
                     , cursor.getString(cursor.getColumnIndex("birthDay"))
                     , cursor.getString(cursor.getColumnIndex("height"))
                     , cursor.getString(cursor.getColumnIndex("weight"))
                     , profileImage.getImageEncodedString()
                     , profileImage.getImageUpdatedAt()
                     , new Date(cursor.getLong(cursor.getColumnIndex("createAt")))
            );

            resultProfile.setBcaUserNo(bcaUserNo);

            break;
        }

        cursor.close();

        return resultProfile;
    }

    void deleteProfileWithBcaUserNo(String bcaUserNo) {
        WellnessLog.i(TAG, "delete profile with bcaUserNo " + bcaUserNo);

        dbHelper.delete("delete from TBL_PROFILE where bcaUserNo = '" + String.valueOf(bcaUserNo).replace("'", "''") + "'");
    }

    private ContentValues profileContentValues(String bcaUserNo, String name, String gender, String birthday, String height, String weight) {
        ContentValues values = new ContentValues();
        values.put("bcaUserNo", bcaUserNo);
        values.put("name", name);
        values.put("gender", gender);
        values.put("birthDay", birthday);
        values.put("height", height);
        values.put("weight", weight);
        // Stamps the row with the current time in milliseconds at insert time.
        values.put("createAt", new Date().getTime());
        return values;
    }
}
