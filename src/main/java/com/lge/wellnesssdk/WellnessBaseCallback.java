package com.lge.wellnesssdk;

/**
 * Interface that receives callback from WellnessSDK.
 */
public interface WellnessBaseCallback {
    /**
     * Notifies failure of a request.
     * @param errorCode is the error code.
     * @param errorMessage is the error message.
     * @param requestTag is tag that developer put for to distinguish requests.
     */
    void fail(int errorCode, String errorMessage, String requestTag);
}
