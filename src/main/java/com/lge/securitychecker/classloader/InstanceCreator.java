/*
 * Base type for strategies that turn a loaded Class and a Context into an object.
 */
package com.lge.securitychecker.classloader;

import android.content.Context;

public abstract class InstanceCreator {
    public static final String TAG = InstanceCreator.class.getSimpleName();

    public abstract Object newInstance(Class myclass, Context context) ;
}
