/*
 * Instantiates the loaded class through its no-argument constructor and ignores the Context.
 */
package com.lge.securitychecker.classloader;

import android.content.Context;
import android.util.Log;

public class ThinQInstanceCreator extends InstanceCreator {
    public static final String className = "com.lge.securitycheckertestapp.permissionchecker.PermissionStatusDispatcher";
    private static final String TAG = ThinQInstanceCreator.class.getSimpleName();

    public Object newInstance(Class myClass, Context context) {
        Object userInstance = null;

        try {
            // Class.newInstance needs an accessible no-argument constructor; without one, or if
            // that constructor throws, the catch leaves the result null.
            userInstance = myClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "newInstance done");
        return userInstance;
    }
}
