/*
 * Builds a device identifier from the hardware model, serial number and package name, plus a
 * null-or-empty string test for this package.
 */
package com.lge.emplibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class EmpUtil {

    static boolean isBlankOrNull(String s) {
        return s == null || s.isEmpty();
    }

    @SuppressLint("DefaultLocale")
    static String getDeviceId(Context context) {
        return getDeviceIDV2(context.getPackageName());
    }

    /**
     * Example: model "Pixel 5", serial "ab1", package hash -42 gives "PIXEL-5-AB1--42"; a negative
     * hash yields a double hyphen.
     */
    private static String getDeviceIDV2(String packageName) {
        StringBuilder deviceId = new StringBuilder();

        //build model and serial
        deviceId.append(Build.MODEL).append("-").append(Build.SERIAL);

        //upper case, 공백을 -로 변경
        String idString = deviceId.append("-").append(packageName.hashCode()).toString().toUpperCase().replace(" ", "-");

        return idString;
    }

}
