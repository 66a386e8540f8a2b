/*
 * Detects two run-time conditions from a Context. The debug check reads the debuggable bit from
 * the ApplicationInfo flags, and the emulator check reads three system properties through
 * reflection. The two methods are independent and share only the stored Context.
 */
package com.lge.securitychecker.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnvironmentChecker {
    private static final String TAG = EnvironmentChecker.class.getSimpleName();

    final Context context;

    public EnvironmentChecker(Context context) {
        this.context = context;
    }

    /**
     * Reaches android.os.SystemProperties.get(String) by reflection; the Class object is passed as
     * the receiver, which reflection ignores when invoking a static method.
     */
    private String getSystemProperty(String propName) throws ClassNotFoundException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        Class<?> SystemProp = Class.forName("android.os.SystemProperties");
        Method GETTER = SystemProp.getMethod("get", String.class);
        String propString = (String) GETTER.invoke(SystemProp, propName);
        return propString;
    }

    public boolean isInDebugMode() {
        Log.d(TAG, "isInDebugMode() called");

        // FLAG_DEBUGGABLE is a single bit, so a nonzero AND means the flag is set.
        return (context.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isInEmulator() {
        Log.d(TAG, "isInEmulator() called");

        // Any reflection failure, or a null property value dereferenced below, lands in the catch,
        // and the method then reports false.
        try {
            final String ro_hardware = getSystemProperty("ro.hardware");
            final boolean contains_goldfish = ro_hardware.contains("goldfish");

            final String ro_kernel_qemu = getSystemProperty("ro.kernel.qemu");
            // Any non-empty value counts as a hit, whatever its content.
            final boolean contains_kernel_qemu = ro_kernel_qemu.length() > 0;

            final String ro_product_model = getSystemProperty("ro.product.model");
            final boolean contains_product_model = ro_product_model.equals("sdk");

            if (contains_goldfish || contains_kernel_qemu || contains_product_model) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
