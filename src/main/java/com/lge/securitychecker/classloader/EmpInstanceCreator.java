/*
 * Gets the instance from a public no-argument method on the loaded class instead of a constructor,
 * and leaves the Context unused.
 */
package com.lge.securitychecker.classloader;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class EmpInstanceCreator extends InstanceCreator {
    public static final String className = "com.lge.emplibrary.Emp";
    public static final String TAG = EmpInstanceCreator.class.getSimpleName();

    public Object newInstance(Class myClass, Context context) {
        Object userInstance = null;
        try {
            Method method = myClass.getMethod("getInstanceOnlyEmpForSecurityModule");

            // The null receiver works only if that method is static; otherwise invoke throws and
            // null is returned.
            userInstance = method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "newInstance done");
        return userInstance;
    }
}
