/*
 * Holds the table name and column names for a token_data table as string constants in a nested
 * class. The class also implements BaseColumns, so it inherits the standard _ID and _COUNT names
 * alongside its own "id" column.
 */
package com.lge.emplibrary;

import android.provider.BaseColumns;

public class EmpInfo {
    static class TokensDataTable implements BaseColumns {
        final static String TABLE_NAME = "token_data";
        final static String ROWID = "id";
        final static String USER_NUMBER = "userNumber";
        final static String REFRESH_TOKEN = "refreshToken";
        final static String TOKEN = "token";
        final static String EXPIRES_IN = "expiresIn";
        final static String OAUTH_URL = "oauthUrl";
        final static String ACCOUNT_TYPE = "accountType";
        final static String LAST_UPDATED = "lastUpdated";
    }
}
