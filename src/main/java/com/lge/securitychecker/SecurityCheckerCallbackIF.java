/*
 * Base class that receives a security check's outcome as a Result, with an int-based entry point
 * that turns numeric codes into Result values.
 */
package com.lge.securitychecker;

public abstract class SecurityCheckerCallbackIF {
    public enum Result {
        SUCCESS(0),
        INTERNAL_ERROR(1),
        ROOTING_CHECK_FAILED(2),
        SIGNING_CERTIFICATE_CHECK_FAILED(3),
        DEBUG_MODE_CHECK_FAILED(4),
        EMULATOR_CHECK_FAILED(5),
        APP_TYPE_UNKNOWN_ERROR(6),
        TIMEOUT_ERROR(7);

        private int value;

        Result(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static Result fromInt(int value) {
            for (Result result : Result.values()) {
                if (result.getValue() == value) {
                    return result;
                }
            }

            return null;
        }
    }

    abstract public void onVerifyDone(Result result, Object instance);

    /**
     * Converts with Result.fromInt; an unknown number such as 8 reaches onVerifyDone as null.
     */
    void onVerifyDoneNative(int result, Object instance) {
        onVerifyDone(Result.fromInt(result), instance);
    }
}
