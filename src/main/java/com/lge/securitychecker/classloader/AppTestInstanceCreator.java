/*
 * Creates the test class's instance by calling its public constructor that takes a Context,
 * passing in the caller's Context.
 */
package com.lge.securitychecker.classloader;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

public class AppTestInstanceCreator extends InstanceCreator {
    public static final String className = "com.lge.securitycheckertestapp.AppInterfaceTest";
    public static final String TAG = AppTestInstanceCreator.class.getSimpleName();

    public Object newInstance(Class myClass, Context context) {
        Object userInstance = null;
        try {
            // getConstructor finds only a public constructor whose single parameter type is
            // exactly Context. Without one it throws, and the method logs the error and returns
            // null.
            Class<?> paramTypes[] = new Class[]{Class.forName("android.content.Context") };

            Constructor<?> cons = myClass.getConstructor(paramTypes);
            Object values[] = new Object[] { context };

            userInstance = cons.newInstance(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "newInstance done");
        return userInstance;
    }
}
