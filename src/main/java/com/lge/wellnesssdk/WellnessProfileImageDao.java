/*
 * Keeps the profile image in its own table, TBL_PROFILE_IMAGE, keyed by bcaUserNo, beside the
 * profile row that WellnessProfileDao manages. The image is held as an encoded string with its
 * update time as epoch milliseconds, written by insert or updated in place, and read back into a
 * WellnessProfile that carries only the id and the image fields. WellnessProfileDao calls
 * findProfileImage to fill those fields when it loads a full profile.
 */
package com.lge.wellnesssdk;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

/**
 * This class manages db operation of user profile image.
 */
public class WellnessProfileImageDao {

    private final static String TAG = WellnessProfileDao.class.getSimpleName();

    private static WellnessProfileImageDao instance = null;

    private static WellnessDbHelper dbHelper = null;

    private WellnessProfileImageDao() {
        dbHelper = WellnessDbHelper.getInstance();
    }

    static synchronized WellnessProfileImageDao getInstance() {
        if (instance == null) {
            instance = new WellnessProfileImageDao();
        }
        return instance;
    }

    void setProfileImageInDb(String bcaUserNo, String imageEncodedString, Date imageUpdatedAt) {
        WellnessLog.d(TAG, "profile set " + bcaUserNo);

        dbHelper.insert("TBL_PROFILE_IMAGE", profileImageContentValues(bcaUserNo
                , imageEncodedString, imageUpdatedAt));
    }

    /**
     * Updates every row for this id in place; unlike the insert path it takes the time as epoch
     * milliseconds rather than a Date.
     */
    void updateImageEncodedString(String bcaUserNo, String imageEncodedString, long imageUpdatedAt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("imageEncodedString", imageEncodedString);
        contentValues.put("imageUpdatedAt", imageUpdatedAt);

        dbHelper.update("TBL_PROFILE_IMAGE", contentValues
                , "bcaUserNo = '" + String.valueOf(bcaUserNo).replace("'", "''") + "'");
    }

    /**
     * Always returns a profile object, even with no matching row, so callers can read the image
     * fields without a null check on the result.
     */
    WellnessProfile findProfileImage(String bcaUserNo) {

        Cursor cursor = dbHelper.select("select * from TBL_PROFILE_IMAGE where bcaUserNo = '" + String.valueOf(bcaUserNo).replace("'", "''") + "'");

        WellnessProfile profileImage = new WellnessProfile(bcaUserNo);

        // Only the first matching row is read; further rows are ignored because of the break.
        while (cursor.moveToNext()) {
            profileImage.setImageEncodedString(cursor.getString(cursor.getColumnIndex("imageEncodedString")));
            profileImage.setImageUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex("imageUpdatedAt"))));
            break;
        }

        cursor.close();

        return profileImage;
    }

    void deleteProfileImageWithBcaUserNo(String bcaUserNo) {
        WellnessLog.i(TAG, "delete profile with bcaUserNo " + bcaUserNo);

        dbHelper.delete("delete from TBL_PROFILE_IMAGE where bcaUserNo = '" + String.valueOf(bcaUserNo).replace("'", "''") + "'");
    }

    private ContentValues profileImageContentValues(String bcaUserNo, String imageEncodedString, Date imageUpdatedAt) {
        ContentValues values = new ContentValues();
        values.put("bcaUserNo", bcaUserNo);
        values.put("imageEncodedString", imageEncodedString);

        // When no update time is given the column is left out of the insert rather than written as
        // a value.
        if (imageUpdatedAt != null) {
            values.put("imageUpdatedAt", imageUpdatedAt.getTime());
        }

        // Row creation time in epoch milliseconds, set at insert and not touched by
        // updateImageEncodedString.
        values.put("createAt", new Date().getTime());
        return values;
    }
}
