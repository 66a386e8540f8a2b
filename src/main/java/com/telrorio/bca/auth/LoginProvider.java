/*
 * Maps each sign-in provider to the short code exchanged in login headers, and maps a code back to
 * its provider.
 */
package com.telrorio.bca.auth;

public enum LoginProvider {
    GOOGLE("GGL"),
    FACEBOOK("FBK"),
    KAKAO("KKO"),
    LG("LGE"),
    UNKNOWN("");

    private final String code;

    LoginProvider(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static LoginProvider fromCode(String code) {
        // Matching is exact and case-sensitive, so "fbk" and any unlisted code give UNKNOWN; a
        // null code throws NullPointerException, because a switch on a String calls hashCode.
        switch (code) {
            case "GGL":
                return GOOGLE;
            case "FBK":
                return FACEBOOK;
            case "KKO":
                return KAKAO;
            case "LGE":
                return LG;
            default:
                return UNKNOWN;
        }
    }
}
