/*
 * Result callback for asynchronous wellness requests. onResult gets a ResultCode, data of type T
 * and a numeric error code; two enums hold the codes for outcomes and error kinds.
 */
package com.telrorio.bca.util.async;

/**
 * Callback for the result of an asynchronous wellness request.
 */
public interface WellnessResultCallback<T>{

    enum ResultCode {
        SUCCEEDED(0),
        FAILED(-1);

        /**
         * The -1 start value is always replaced by the constructor.
         */
        private int code = -1;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    enum ErrorCode {
        NOT_DEFINED(9001),
        NONE(9002),
        RESOURCE_NOT_PREPARED(9003),
        CANCELED_OPERATION(9004),
        USER_NOT_VALID(9005);

        private int code = -1;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    void onResult (ResultCode resultCode, T data, int errorCode);
}
