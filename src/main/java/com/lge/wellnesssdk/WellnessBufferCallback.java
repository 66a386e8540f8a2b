/*
 * Reports a string map of results or an error, each with a haveFamily flag.
 */
package com.lge.wellnesssdk;

import java.util.Map;

public interface WellnessBufferCallback {
    void success(Map<String, String> results, boolean haveFamily, String requestTag);
    void fail(int errorCode, String errorMessage, boolean haveFamily, String requestTag);
}
