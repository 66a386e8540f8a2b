/*
 * Chooses an InstanceCreator by exact string match of a class name against each creator's
 * className constant.
 */
package com.lge.securitychecker.classloader;

import android.util.Log;

public class InstanceCreatorFactory {
    public static final String TAG = InstanceCreatorFactory.class.getSimpleName();

    /**
     * Makes a new creator on every call. An unknown name yields null after a log line, and a null
     * name throws at the first equals call.
     */
    public static InstanceCreator getInstanceCreator(String className) {
        InstanceCreator instanceCreator = null;

        if (className.equals(EmpInstanceCreator.className)) {
            Log.d(TAG, "return EmpInstanceCreator instance");
            instanceCreator = new EmpInstanceCreator();
        } else if (className.equals(ThinQInstanceCreator.className)) {
            Log.d(TAG, "return ThinQInstanceCreator instance");
            instanceCreator = new ThinQInstanceCreator();
        } else if (className.equals(AppTestInstanceCreator.className)) {
            Log.d(TAG, "return AppTestInstanceCreator instance");
            instanceCreator = new AppTestInstanceCreator();
        } else {
            Log.d(TAG, "return null, error");
        }

        return instanceCreator ;
    }
}
