package com.telrorio.bca;

import timber.log.Timber;

/**
 * The app's log facade over Timber. Debug levels print only while {@link #enabled} is true
 * (HiddenActivity switches it); warnings and errors always print.
 */
public class AppLog {

    public static boolean enabled = false;

    public static void d(String msg) {
        if (enabled) Timber.d(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void print(String msg) {
        d(msg);
    }

    public static void logEvent(String msg) {
        d(msg);
    }

    public static void verbose(String msg) {
        if (enabled) Timber.v(msg);
    }

    public static void info(String msg) {
        if (enabled) Timber.i(msg);
    }

    public static void warn(String msg) {
        Timber.w(msg);
    }

    public static void dump(Object value) {
        d(String.valueOf(value));
    }

    /** Logs the calling method's name. */
    public static void trace() {
        if (enabled) Timber.d(caller());
    }

    /** Logs the calling method's name as an error. */
    public static void onError() {
        Timber.e("error in " + caller());
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
        return e.getClassName() + "." + e.getMethodName();
    }
}
