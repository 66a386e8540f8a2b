/*
 * Holds the process-wide token state: one instance owns the EmpDao and a cached TokensData copy of
 * the stored row. Each write goes to the database first and then reloads the cache from it, so the
 * getters reflect what was stored and decrypted. clear() nulls the cache and empties the table.
 * refreshToken calls EmpProxy and saves the new access token before it passes the result on.
 */
package com.lge.emplibrary;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EmpContext {
    private final String TAG = EmpContext.class.getSimpleName();

    private static EmpContext instance;

    private EmpDao empDao;
    private EmpDao.TokensData tokensData = null;

    private EmpContext(Context context) {
        EmpLog.d(TAG, "create EmpDao");
        empDao = EmpDao.getInstance(context);
        // May be null when the table is empty. Then getTokensInfo returns null and isExpired
        // returns true.
        tokensData = empDao.getTokensData();
    }

    /**
     * The context passed on the first call is the one used; later calls ignore their argument.
     */
    public static synchronized EmpContext getInstance(Context context) {
        if (instance == null)
            instance = new EmpContext(context);

        return instance;
    }

    EmpDao.TokensData getTokensData() {
        return tokensData;
    }

    EmpDao getEmpDao() {
        return empDao;
    }

    /**
     * Needs stored tokens, because tokensData is dereferenced at once.
     */
    public void refreshToken(final EmpCallback callback) {
        EmpProxy.getTokenWithRefreshToken(tokensData.refreshToken, new EmpCallback() {
            @Override
            public void success(Map<String, String> responseData) {
                // expires_in arrives as a string and is parsed to an int before it is stored. The
                // caller's callback runs only after the database and the cache are updated.
                updateAccessToken(responseData.get(EmpConfig.ACCESS_TOKEN), Integer.valueOf(responseData.get(EmpConfig.EXPIRES_IN)));
                callback.success(responseData);
            }

            @Override
            public void fail(int errorCode, String errorMessage) {
                callback.fail(errorCode, errorMessage);
            }
        });
    }

    public TokensInfo getTokensInfo() {
        if (tokensData == null)
            return null;
        return new TokensInfo(
                tokensData.userNumber,
                tokensData.accountType,
                tokensData.token,
                tokensData.refreshToken,
                tokensData.oauthUrl);
    }

    /**
     * Expiry is lastUpdated plus expiresIn seconds. With expiresIn 3600, the token counts as
     * expired once the time now is more than 3,600,000 ms past lastUpdated. A lastUpdated that
     * fails to parse is reported as not expired.
     */
    public boolean isExpired() {
        if (tokensData == null)
            return true;
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date last_date = formatter.parse(tokensData.lastUpdated);
            Date expire_date;
            expire_date = new Date();
            expire_date.setTime(last_date.getTime() + tokensData.expiresIn * 1000);

            Date current_date = new Date();

            if (current_date.after(expire_date)) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    void updateAccessToken(String token, int expiresIn) {
        EmpLog.i(TAG, "updateAccessToken");
        empDao.updateAccessToken(token, expiresIn);
        // Reloads so that the cached lastUpdated matches the timestamp the DAO just wrote.
        tokensData = empDao.getTokensData();
    }

    public void setTokensInDb(
            String userNumber,
            String accountType,
            String token,
            String refreshToken,
            int expiresIn,
            String oauthUrl) {
        empDao.setTokensInDb(userNumber, accountType, token, refreshToken, expiresIn, oauthUrl);
        tokensData = empDao.getTokensData();
    }

    public void clear() {
        EmpLog.d(TAG, "clear()");
        tokensData = null;
        empDao.initDatabase();
    }

}
