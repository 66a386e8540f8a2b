/*
 * Turns request failures into a call to the fail method of a WellnessBaseCallback, with a numeric
 * code and a message. A Volley error that has an HTTP response passes on the server's status code
 * and its body decoded as UTF-8. An error caused by UnknownHostException gives 5001 and "Network
 * error". Other Volley errors, and any Exception passed to callInternalError, give 5000.
 */
package com.lge.wellnesssdk;

import android.util.Log;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

class ProxyUtil {
    private static final String TAG = "ProxyUtil";
    private static final String REQEST_ID = "x-amzn-requestid";

//  call WellnessCallback fail
    static void errorCheckAndCallback(VolleyError error, WellnessBaseCallback wellnessCallback, String requestTag) {
        if (error.getMessage() != null) {
            Log.i(TAG, " " +error.getMessage());
        }
        String errorMessage;
        int statusCode = 5000;
        // The response's status replaces the 5000 default. For example, a 404 response whose body
        // reads not found becomes fail(404, "not found", requestTag).
        if (error.networkResponse != null) {
            WellnessLog.e(TAG, error.networkResponse.headers.get(REQEST_ID));
            try {
                errorMessage = new String(error.networkResponse.data, "utf-8");
                statusCode = error.networkResponse.statusCode;
            } catch (UnsupportedEncodingException e) {
                errorMessage = "Server Internal Error : " + error.getCause().getMessage();
            }
        } else if (error.getCause() instanceof UnknownHostException) {
            statusCode = 5001;
            errorMessage = "Network error";
        } else {
            errorMessage = "Server Internal Error : ";
        }
        wellnessCallback.fail(statusCode, errorMessage, requestTag);
    }

//  call WellnessCallback fail
    static void callInternalError(Exception e, WellnessBaseCallback wellnessCallback, String requestTag) {
        e.printStackTrace();
        wellnessCallback.fail(5000, "Server Internal Error : " + e.getMessage(), requestTag);
    }

}
