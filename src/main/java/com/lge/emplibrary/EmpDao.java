/*
 * Stores the one set of login tokens as an encrypted row of token_data and reads it back. Writes
 * build ContentValues in which each string passes through the shared Crypto, with id fixed at 1
 * and expiresIn kept as a plain integer. Reads take the last row, decrypt each blob and wrap the
 * results in TokensData. Crypto and the database helper live in static fields set up by
 * getInstance, which must therefore run before any other method.
 */
package com.lge.emplibrary;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmpDao {
    private static final String TAG = EmpDao.class.getSimpleName();

    private static Crypto crypto;
    private static EmpDao instance;
    private static EmpDbHelper dbHelper;

    /**
     * Holder of decrypted column values. Any string field can be null when its blob was missing or
     * failed to decrypt.
     */
    static class TokensData {
        String token;
        String userNumber;
        String accountType;
        String refreshToken;
        String lastUpdated;
        int expiresIn;
        String oauthUrl;

        public TokensData(
                String userNumber,
                String accountType,
                String token,
                String refreshToken,
                String lastUpdated,
                int expiresIn,
                String oauthUrl) {
            this.userNumber = userNumber;
            this.accountType = accountType;
            this.token = token;
            this.refreshToken = refreshToken;
            this.lastUpdated = lastUpdated;
            this.expiresIn = expiresIn;
            this.oauthUrl = oauthUrl;
        }
    }

    private EmpDao(Context context) {
        dbHelper = EmpDbHelper.getInstance(context);
    }

    /**
     * Creates the DAO and the Crypto separately, each only when it is absent. The Context from the
     * first call is the one handed to EmpDbHelper.
     */
    static synchronized EmpDao getInstance(Context context) {
        if (instance == null) {
            EmpLog.d(TAG, "getInstance create EmpDao");
            instance = new EmpDao(context);
        }

        if (crypto == null) {
            crypto = new Crypto();
            EmpLog.d(TAG, "scrypto");
        }

        return instance;
    }

    void initDatabase() {
        dbHelper.deleteAll();
    }

    void setTokensInDb(
            String userNumber,
            String accountType,
            String token,
            String refreshToken,
            int expiresIn,
            String oauthUrl) {
        EmpLog.d(TAG, "setTokensInDb "+userNumber + " " + accountType + " " + expiresIn);
        // values is null when any encryption threw. In that case nothing is written and the
        // failure is only logged.
        ContentValues values = tokensContentValues(userNumber, accountType, token, refreshToken, expiresIn, oauthUrl);
        // replace returns the row id. With id 1, a successful insert-or-replace gives 1 and passes
        // the > 0 test, while -1 means it failed.
        if(values == null || !dbHelper.replace(
                "token_data",
                values))
            EmpLog.e(TAG, "setTokensInDb failed");
    }

    /**
     * Rewrites token, lastUpdated and expiresIn on row 1 only. The refresh token, user number,
     * account type and URL keep their stored values.
     */
    void updateAccessToken(String token, int expiresIn) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();

        ContentValues values = new ContentValues();

        // An encryption failure leaves the stored row untouched, expiresIn included.
        try {
            values.put("token", crypto.encrypt(token));
            // The timestamp is stored encrypted, in the same yyyy-MM-dd HH:mm:ss form that
            // EmpContext.isExpired parses.
            values.put("lastUpdated", crypto.encrypt(formatter.format(currentTime)));
        } catch (Exception e) {
            e.printStackTrace();
            EmpLog.e(TAG, "updateAccessToken failed");
            return;
        }

        values.put("expiresIn", expiresIn);
        dbHelper.update("token_data", values, "id = 1");
    }


    /**
     * Builds the full row for replace with id 1, so each save overwrites the existing row instead
     * of adding another.
     */
    private ContentValues tokensContentValues(
            String userNumber,
            String accountType,
            String token,
            String refreshToken,
            int expiresIn,
            String oauthUrl) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();

        ContentValues values = new ContentValues();

        // If any encrypt throws, null is returned and no row is written.
        try {
            Log.i(TAG, String.valueOf(crypto.encrypt(userNumber)));
            values.put("id", 1);
            values.put("userNumber", crypto.encrypt(userNumber));
            values.put("accountType", crypto.encrypt(accountType));
            values.put("token", crypto.encrypt(token));
            values.put("refreshToken", crypto.encrypt(refreshToken));
            values.put("lastUpdated", crypto.encrypt(formatter.format(currentTime)));
            values.put("expiresIn", expiresIn);
            values.put("oauthUrl", crypto.encrypt(oauthUrl));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return values;
    }

    /**
     * Returns null when the query fails or the table has no rows. moveToLast picks the last row of
     * the cursor, and the rows written here always use id 1.
     */
    TokensData getTokensData() {
        Cursor cursor = dbHelper.queryAll("token_data");

        if (cursor == null)
            return null;

        if (!cursor.moveToLast()) {
            cursor.close();
            return null;
        }

        String userNumber = byteToString(cursor.getBlob(cursor.getColumnIndex("userNumber")));
        String accountType = byteToString(cursor.getBlob(cursor.getColumnIndex("accountType")));
        String token = byteToString(cursor.getBlob(cursor.getColumnIndex("token")));
        String refreshToken = byteToString(cursor.getBlob(cursor.getColumnIndex("refreshToken")));
        String oauthUrl = byteToString(cursor.getBlob(cursor.getColumnIndex("oauthUrl")));
        String lastUpdated = byteToString(cursor.getBlob(cursor.getColumnIndex("lastUpdated")));
        // expiresIn was stored unencrypted, so it is read directly as an int.
        int expiresIn = cursor.getInt(cursor.getColumnIndex("expiresIn"));

        EmpLog.d(TAG, "getTokensData " + userNumber + " " + accountType + " " + oauthUrl + " " + lastUpdated + " " + expiresIn);

        TokensData data = new TokensData(userNumber, accountType, token, refreshToken, lastUpdated, expiresIn, oauthUrl);

        cursor.close();

        return data;
    }


    /**
     * Turns a stored blob back into plain text: the bytes become a String in the platform default
     * charset, which is then decrypted. Returns null for a null blob, or when decryption throws or
     * yields null. One bad column therefore gives a null field rather than failing the whole read.
     */
    private String byteToString(byte[] encryptData) {
        if (encryptData == null) {
            EmpLog.d(TAG, "byteToString encryptData is null");
            return null;
        }

        String token = null;
        try {
            token = crypto.decrypt(new String(encryptData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (token == null) {
            EmpLog.d(TAG, "byteToString encryptData is " + new String(encryptData) + " but decrypted Data is null");
            return null;
        }

        return token;
    }
}
