// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook;

/** Why a Graph request failed. */
public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
