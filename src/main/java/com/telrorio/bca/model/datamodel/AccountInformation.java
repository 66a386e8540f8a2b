/*
 * Builds an immutable account record once, from a user info map and a token bundle. The
 * constructor reads each field from fixed map keys and takes the access token, refresh token and
 * OAuth URL from the bundle. It builds the locale from the device language plus the map's country
 * code, and parses the birth date with a pattern chosen by country. toString masks both tokens so
 * the record can be logged.
 */
package com.telrorio.bca.model.datamodel;

import com.lge.emplibrary.TokensInfo;
import com.telrorio.bca.auth.LoginProvider;

import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AccountInformation {
    private final String userNumber;
    private final String email;
    private final LoginProvider accountType;
    private final String thirdPartyId;
    private final String accessToken;
    private final String refreshToken;
    private final String oauthUrl;
    private final String lastName;
    private final String firstName;
    private final Locale locale;
    private final LocalDate birthDate;

    public String getUserNumber() {
        return userNumber;
    }

    public String getEmail() {
        return email;
    }

    public LoginProvider getAccountType() {
        return accountType;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * KR and every unlisted country use yyyy-MM-dd; only US uses MM-dd-yyyy. For example,
     * "03-15-1990" parses for US and "1990-03-15" for any other country.
     */
    private DateTimeFormatter getDateFormatter(String countryCode) {
        if ("KR".equals(countryCode)) {
            return DateTimeFormat.forPattern("yyyy-MM-dd");
        } else if ("US".equals(countryCode)) {
            return DateTimeFormat.forPattern("MM-dd-yyyy");
        } else {
            return DateTimeFormat.forPattern("yyyy-MM-dd");
        }
    }

    public AccountInformation(Map<String, String> userInfo, TokensInfo emp) {
        // The language comes from the device default, not the account. A device set to Korean with
        // country US therefore gives the locale ko_US.
        final String languageCode = Locale.getDefault().getLanguage();

        userNumber = userInfo.get("userNumber");
        email = userInfo.get("account");
        accountType = LoginProvider.fromCode(userInfo.get("accountType"));
        thirdPartyId = userInfo.get("thirdPartyId");
        accessToken = emp.getToken();
        refreshToken = emp.getRefreshToken();
        oauthUrl = emp.getOauthUrl();
        locale = new Locale(languageCode, userInfo.get("countryCode"));
        // Parsing throws when the text does not fit the country's pattern, so a badly formatted
        // date aborts construction.
        birthDate = LocalDate.parse(userInfo.get("birthDate"), getDateFormatter(userInfo.get("countryCode")));
        lastName = userInfo.get("lastName");
        firstName = userInfo.get("firstName");
    }

    @Override
    public String toString() {
        // Tokens print as *** when present and as null when absent. Email, names and the other
        // fields print in full.
        return "AccountInformation{" +
                "userNumber='" + userNumber + '\'' +
                ", email='" + email + '\'' +
                ", accountType=" + accountType +
                ", thirdPartyId='" + thirdPartyId + '\'' +
                ", accessToken='" + (accessToken == null ? null : "***") + '\'' +
                ", refreshToken='" + (refreshToken == null ? null : "***") + '\'' +
                ", oAuthUrl='" + oauthUrl + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", locale=" + locale +
                ", birthDate=" + birthDate +
                '}';
    }
}
