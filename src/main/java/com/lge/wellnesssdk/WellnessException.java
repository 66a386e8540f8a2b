/*
 * Checked exception carrying one of the SDK's numeric error codes, with its message looked up from
 * WellnessErrorCode.
 */
package com.lge.wellnesssdk;

import java.util.Locale;

public class WellnessException extends Exception {

    private final int mErrorCode;

    public WellnessException(int errorCode) {
        // The message is null when the code has no entry in the map.
        super(WellnessErrorCode.getErrorMessage(errorCode));
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return super.getMessage();
    }

    @Override
    public String toString() {
        // Uses the default locale for the %d number formatting.
        return String.format(Locale.getDefault(), "{errorCode: %d, errorMessage:%s}", mErrorCode, super.getMessage());
    }
}
