/*
 * Builds the web-front URLs and request header maps for the login, withdrawal, account-editing and
 * terms pages. The constructor picks the base URL from the service's development mode and country,
 * and generates the random state sent in the login URL. Each get...Url method appends a path and a
 * query string to that base. The header maps that need a session read the stored tokens through
 * EmpContext and throw NO_ACCOUNT when none are stored.
 */
package com.lge.emplibrary;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class EmpFront {
    private static final String TAG = "EMP2Front";
    private String empFrontUrl;
    /**
     * A 32-character hex value from a UUID with its dashes removed, fixed for the life of this
     * object.
     */
    private String state = null;
    private ServiceInfo serviceInfo;
    private EmpContext empContext;

    public EmpFront(ServiceInfo serviceInfo, EmpContext empContext) throws
            EmpException {

        this.serviceInfo = serviceInfo;
        this.empContext = empContext;
        // serviceInfo is checked only after it is assigned. A null value, or a mode other than OP
        // or QA, throws NO_SERVICE_INFO before any URL is built.
        if (serviceInfo == null) throw new EmpException(ErrorCode.NO_SERVICE_INFO);
        switch (serviceInfo.getDevelopmentMode()) {
            case "OP":
                // String.replace puts the lowercased country in place of every %s, so country "US"
                // gives a host starting with "us" ("qa-us" for QA). The query strings below still
                // send getCountry() unchanged, as US.
                empFrontUrl = EmpConfig.OP_FRONT_UI_URL.replace("%s", serviceInfo.getCountry()
                        .toLowerCase(Locale.ROOT));
                break;
            case "QA":
                empFrontUrl = EmpConfig.QA_FRONT_UI_URL.replace("%s", serviceInfo.getCountry()
                        .toLowerCase(Locale.ROOT));
                break;
            default:
                throw new EmpException(ErrorCode.NO_SERVICE_INFO);
        }

        // A local stand-in of the web front, when one is set, replaces the host.
        empFrontUrl = System.getProperty("bca.server.url", empFrontUrl);

        state = createRandomString();

    }

    private String createRandomString(){
        String result = UUID.randomUUID().toString();
        result = result.replaceAll("-", "");
        return result;
    }

    public String getState() {
        return state;
    }

    /**
     * Parameters are concatenated as given, with no URL encoding, so callbackUrl and the other
     * values must already be fit for a query string.
     */
    public String getLoginUrl(String callbackUrl) {
        return empFrontUrl
                + EmpConfig.FRONT_LOGIN_URL
                + "?callback_url=" + callbackUrl
                + "&client_id=" + serviceInfo.getApplicationKey()
                + "&country=" + serviceInfo.getCountry()
                + "&division=" + serviceInfo.getDivision()
                + "&language=" + serviceInfo.getLanguage()
                + "&os=android"
                + "&redirect_uri=" + serviceInfo.getRedirectUri()
                + "&show_add_service=N"
                + "&show_select_country=N"
                + "&show_thirdparty_login=Y"
                + "&state=" + state
                + "&svc_list=" + serviceInfo.getServiceCode();
    }

    /**
     * Needs no session. Blank or null arguments are left out, so the map can be empty. The second
     * argument is sent under user_id_type, and only the key names are logged.
     */
    public Map<String, String> getLoginHeaderMap(String userId, String thirdpartyUserId, String thirdPartyToken){
        Map<String, String> map = new HashMap<>();

        if(!EmpUtil.isBlankOrNull(userId))          map.put("user_id", userId);
        if(!EmpUtil.isBlankOrNull(thirdpartyUserId)) map.put("user_id_type", thirdpartyUserId);
        if(!EmpUtil.isBlankOrNull(thirdPartyToken)) map.put("user_thirdparty_token", thirdPartyToken);

        EmpLog.d(TAG, map.keySet().toString());
        return map;
    }

    /**
     * Uses the same account-info path as getEditInfoUrl; confirm_password_type is 1 here and 0
     * there.
     */
    public String getWithdrawalUrl(String user_display_name, String callbackUrl) {
        return empFrontUrl
                + EmpConfig.FRONT_AOOUNT_INFO_URL
                + "?callback_url=" + callbackUrl
                + "&confirm_password_type=1"
                + "&country=" + serviceInfo.getCountry()
                + "&division=" + serviceInfo.getDivision()
                + "&language=" + serviceInfo.getLanguage()
                + "&os=android"
                + "&svc_list=" + serviceInfo.getServiceCode()
                + "&user_display_name=" + user_display_name;
    }

    /**
     * Throws NO_ACCOUNT before building anything when no tokens are stored. Unlike the login map,
     * user_id_type comes from the stored account type, and the session header carries the stored
     * access token.
     */
    public Map<String, String> getWithdrawalHeaderMap(String userId, String thirdPartyToken) throws EmpException {
        Map<String, String> map = new HashMap<>();

        TokensInfo tokensInfo = checkTokenSetting();

        map.put("X-Login-session", tokensInfo.getToken());
        map.put("user_id_type", tokensInfo.getAccountType());
        if(!EmpUtil.isBlankOrNull(userId))          map.put("user_id", userId);
        if(!EmpUtil.isBlankOrNull(thirdPartyToken)) map.put("user_thirdparty_token", thirdPartyToken);

        EmpLog.d(TAG, map.keySet().toString());
        return map;
    }

    /**
     * Uses the same terms path as getUpdateTermsUrl; terms_display_type is 1 here and 3 there.
     */
    public String getShowTermsUrl(String callbackUrl) {
        return empFrontUrl
                + EmpConfig.FRONT_TERMS_URL
                + "?callback_url=" + callbackUrl
                + "&country=" + serviceInfo.getCountry()
                + "&division=" + serviceInfo.getDivision()
                + "&language=" + serviceInfo.getLanguage()
                + "&os=android"
                + "&svc_list=" + serviceInfo.getServiceCode()
                + "&terms_display_type=1";
    }

    /**
     * Sends only the stored access token, under X-Login-session; its expiry is not checked here.
     */
    public Map<String, String> getShowTermsHeaderMap() throws EmpException {
        Map<String, String> map = new HashMap<>();

        TokensInfo tokensInfo = checkTokenSetting();
        map.put("X-Login-session", tokensInfo.getToken());

        EmpLog.d(TAG, map.keySet().toString());
        return map;
    }

    public String getEditInfoUrl(String user_display_name, String callbackUrl) {
        return empFrontUrl
                + EmpConfig.FRONT_AOOUNT_INFO_URL
                + "?callback_url=" + callbackUrl
                + "&confirm_password_type=0"
                + "&country=" + serviceInfo.getCountry()
                + "&division=" + serviceInfo.getDivision()
                + "&language=" + serviceInfo.getLanguage()
                + "&os=android"
                + "&svc_list=" + serviceInfo.getServiceCode()
                + "&user_display_name=" + user_display_name;
    }

    public Map<String, String> getEditInfoHeaderMap(String userId, String thirdPartyToken) throws EmpException{
        Map<String, String> map = new HashMap<>();
        TokensInfo tokensInfo = checkTokenSetting();

        map.put("X-Login-session", tokensInfo.getToken());
        map.put("user_id_type", tokensInfo.getAccountType());
        if(!EmpUtil.isBlankOrNull(userId))          map.put("user_id", userId);
        if(!EmpUtil.isBlankOrNull(thirdPartyToken)) map.put("user_thirdparty_token", thirdPartyToken);

        EmpLog.d(TAG, map.keySet().toString());
        return map;
    }

    public String getUpdateTermsUrl(String callbackUrl) {
        return empFrontUrl
                + EmpConfig.FRONT_TERMS_URL
                + "?callback_url=" + callbackUrl
                + "&country=" + serviceInfo.getCountry()
                + "&division=" + serviceInfo.getDivision()
                + "&language=" + serviceInfo.getLanguage()
                + "&os=android"
                + "&svc_list=" + serviceInfo.getServiceCode()
                + "&terms_display_type=3";
    }

    public Map<String, String> getUpdateTermsHeaderMap() throws EmpException {
        Map<String, String> map = new HashMap<>();

        TokensInfo tokensInfo = checkTokenSetting();
        map.put("X-Login-session", tokensInfo.getToken());

        EmpLog.d(TAG, map.keySet().toString());
        return map;
    }


    /**
     * Each session-based header map calls this check, so all of them fail the same way when
     * EmpContext has no tokens.
     */
    private TokensInfo checkTokenSetting() throws EmpException {
        TokensInfo tokensInfo = empContext.getTokensInfo();
        if (tokensInfo == null) {
            throw new EmpException(ErrorCode.NO_ACCOUNT);
        }
        return tokensInfo;
    }

}
