/*
 * Bundles a user number, account type, access token, refresh token and OAuth URL. The user number
 * and account type are set only in the constructor. The token, refresh token and OAuth URL have
 * setters, so they can be replaced in place without building a new object.
 */
package com.lge.emplibrary;

public class TokensInfo {
    private String userNumber;
    private String accountType;
    private String token;
    private String refreshToken;
    private String oauthUrl;

    public TokensInfo(String userNumber, String accountType, String token, String refreshToken, String oauthUrl){
        this.userNumber = userNumber;
        this.accountType = accountType;
        this.token = token;
        this.refreshToken = refreshToken;
        this.oauthUrl = oauthUrl;
    }

    public String getUserNumber(){
        return userNumber;
    }

    public String getAccountType(){
        return accountType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOauthUrl() {
        return oauthUrl;
    }

    public void setOauthUrl(String oauthUrl) {
        this.oauthUrl = oauthUrl;
    }
}
