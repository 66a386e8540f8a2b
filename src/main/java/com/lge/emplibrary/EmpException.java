/*
 * Carries an integer error code, and looks up its message from ErrorCode once, at construction.
 * toString prints both, e.g. {errorCode: 5, errorMessage:<message>}.
 */
package com.lge.emplibrary;

import java.util.Locale;

public class EmpException
extends Exception {

    private final int mErrorCode;

    public EmpException(int errorCode) {
        super(ErrorCode.getErrorMessage(errorCode));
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
        return String.format(Locale.getDefault(),
                "{errorCode: %d, errorMessage:%s}",
                mErrorCode, super.getMessage());
    }
}
