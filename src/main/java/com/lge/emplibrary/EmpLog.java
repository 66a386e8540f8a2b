package com.lge.emplibrary;

import android.util.Log;

/**
 * Wrapper whose levels print only while sEnableLog is true, which it is not by default. Emp sets
 * it from the logOutput argument of getInitializeEmpInstance.
 */
class EmpLog {

    static boolean sEnableLog;

    static void i(String tag, String msg) {
        if(sEnableLog)
            Log.i(tag, msg);
    }

    /**
     * Errors always print, whatever sEnableLog says.
     */
    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void d(String tag, String msg) {
        if(sEnableLog)
            Log.d(tag, msg);
    }

    static void v(String tag, String msg) {
        if(sEnableLog)
            Log.v(tag, msg);
    }

    static void w(String tag, String msg) {
        if(sEnableLog)
            Log.w(tag, msg);
    }
}
