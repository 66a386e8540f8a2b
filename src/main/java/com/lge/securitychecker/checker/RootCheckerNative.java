package com.lge.securitychecker.checker;

public class RootCheckerNative {

    static {
        System.loadLibrary("rootchecker-lib");
    }

    /**
     * A native method that is implemented by the 'rootchecker-lib' native
     * library, which is packaged with this application.
     */
    public native int checkForRoot(Object[] pathArray);
}
