package com.telrorio.bca.util;

import com.lge.wellnesssdk.WellnessDataCallback;
import com.telrorio.bca.AppLog;

/**
 * Reports an exception raised while handling imported data to the caller's callback as an
 * internal error (5000), the code the fetchers answer with local data.
 */
public class CallbackErrorReporter {
    public static void reportError(Exception e, WellnessDataCallback callback, String tag) {
        AppLog.d("reportError: " + e);
        callback.fail(5000, "Server Internal Error : " + e.getMessage(), tag);
    }
}
