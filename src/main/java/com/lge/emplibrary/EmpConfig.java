/*
 * Holds host templates, response-map keys and web-front paths. EmpFront replaces the %s in a front
 * template with the lowercased country and then appends a path such as /login/signIn. EmpContext
 * reads the access token and expiry from response maps under these key names.
 */
package com.lge.emplibrary;

public class EmpConfig {
    static final String OP_OAUTH_URL = "https://%s.auth-api.example";
    static final String QA_OAUTH_URL = "https://qa-%s.auth-api.example";

    static final String OP_FRONT_UI_URL = "https://%s.m.account-web.example/spx";
    static final String QA_FRONT_UI_URL = "https://qt-%s.m.account-web.example/membership-spx-webapp";

    static final String ACCESS_TOKEN = "access_token";
    static final String REFRESH_TOKEN = "refresh_token";
    static final String EXPIRES_IN = "expires_in";
    static final String ACCOUNT_TYPE = "account_type";
    static final String OAUTH_URL = "oauth2_backend_url";
    static final String USER_NUMBER = "user_number";
    
    static final String FRONT_LOGIN_URL = "/login/signIn";
    static final String FRONT_TERMS_URL = "/common/showTerms";
    static final String FRONT_AOOUNT_INFO_URL = "/member/confirmPw";
}
