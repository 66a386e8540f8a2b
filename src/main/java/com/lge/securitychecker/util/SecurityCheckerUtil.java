/*
 * Runs environment checks on an Android device and loads code from a dex file at runtime. The
 * checks are independent static methods: whether the app is debuggable, whether system properties
 * look like an emulator, whether any package from a given list is installed, and whether a shell
 * command prints output. copyFileFromAsssetsToPrivate copies an asset into an app-private
 * directory and returns its path. That path can be passed to loadClassByPath, which builds an
 * instance of a class from the dex and then deletes the dex and its optimized copy.
 */
package com.lge.securitychecker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SecurityCheckerUtil {
    private static final String DEX_FILE_NAME = "classes.dex";
    private static final String ENCRYPTED_DEX_FILE_NAME = DEX_FILE_NAME + ".enc";
    private static final String DIRECTORY_NAME = "dex";
    /**
     * Name passed to Context.getDir for the directory where DexClassLoader writes optimized
     * output.
     */
    private static final String OPTIMIZED_DEX_DIRECTORY_NAME = "outdex";

    private static final String TAG = SecurityCheckerUtil.class.getSimpleName();
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public static boolean isInDebugMode(Context context)
    {
        Log.i(TAG, "isInDebugMode() called");

        // Tests the debuggable bit of the installed application's flags; any nonzero result of the
        // mask means the bit is set.
        return (context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * SystemProperties is not public API, so its static get(String) is reached by reflection; the
     * receiver passed to invoke is ignored for a static method. The call returns an empty string
     * for an unset property.
     */
    private static String getSystemProperty(String propName) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> c = Class.forName("android.os.SystemProperties");
        Method get = c.getMethod("get", String.class);
        return (String) get.invoke(c, propName);

    }
    public static boolean isInEmulator()
    {
        Log.d(TAG, "isInEmulator() called");

        try {
            boolean goldfish = getSystemProperty("ro.hardware").contains("goldfish");
            // An empty value means the property is unset, so any non-empty value counts.
            boolean emulator = getSystemProperty("ro.kernel.qemu").length() > 0;
            boolean sdk = getSystemProperty("ro.product.model").equals("sdk");

            // Any one of the three signs is enough; a reflection failure below yields false
            // instead.
            if ( emulator || goldfish || sdk ) {
                return true;
            } else {
                return false;
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean checkPackagesFromListInstalled(Context context, String[] botAppPackages) {
        final PackageManager pm = context.getPackageManager();
        boolean result = false;

        Log.d(TAG, "checkPackagesFromListInstalled called");
        // check if any of the candidate packages exist on the device
        for(String packageName: botAppPackages) {
            try {
                // Throws NameNotFoundException when the package is not installed, which the empty
                // catch treats as absent.
                pm.getPackageInfo(packageName, 0);
                Log.e(TAG, packageName + " app detected!");
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    public static String copyFileFromAsssetsToPrivate(Context context, String directryName, String fileName) {
        File directory;
        File file ;

        // Creates the private directory if needed; the asset keeps its own name inside it.
        directory = context.getDir(directryName, Context.MODE_PRIVATE);

        file = new File(directory, fileName);
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open(fileName));

            bos = new BufferedOutputStream(new FileOutputStream(file));
            int read = -1;
            byte[] buffer = new byte[8192];
            while (( read = bis.read(buffer, 0, 8192) ) > 0) {
                bos.write(buffer, 0, read);
            }
            // Closed here so all buffered bytes reach the file before its path is returned; the
            // second close in finally does no harm.
            bos.close();
            return file.getAbsolutePath();
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            close(bis);
            close(bos);
        }
        // An empty string signals that the copy failed.
        return "";
    }

    /**
     * True only when the command can be started and prints at least one line on stdout; only that
     * first line is read. A command that cannot run throws, and the catch turns that into false.
     */
    public static boolean checkRunShellCommand(String[] command) {
        Log.i(TAG, "checkSuExists called");
        Process process = null;
        BufferedReader in = null;
        try {
            // Run the given command
            process = Runtime.getRuntime().exec(command);

            // Attempt to read stdout
            in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line = in.readLine();
            if (line != null)
                return true;
            else
                return false;
        } catch (Throwable t) {

            return false;
        } finally {
            close(in);
            // Ends the child process whether or not output was found.
            if (process != null)
                process.destroy();
        }
    }


    public static Object loadClassByPath(Context context, String dexPath, String className) {

        File cacheDir = context.getDir(OPTIMIZED_DEX_DIRECTORY_NAME, Context.MODE_PRIVATE);
        String optPath = cacheDir.getAbsolutePath();
        Log.d(TAG, "dexPath: " + dexPath);
        Log.d(TAG, "optPath: " + optPath);

        File dexFile = null;
        File outDexFile = null;

        try {
            ClassLoader classLoader = context.getClassLoader();
            // Loads from dexPath with optimized output in optPath, no native library path, and the
            // app's class loader as parent.
            Class<?> loadedClass = new DexClassLoader(dexPath, optPath, null, classLoader).loadClass(className);
            // The class must have a public constructor taking a Context; the app's own context is
            // passed to it.
            Constructor<?> constructor = loadedClass.getConstructor(Class.forName("android.content.Context"));
            Object ret = constructor.newInstance(context);
            // check and clean up the file

            dexFile = new File(dexPath);
            // Only an optimized file named classes.dex is removed from the output directory.
            outDexFile = new File(optPath + '/' + SecurityCheckerUtil.DEX_FILE_NAME);
            if (dexFile != null && dexFile.exists()) {
                Log.d(TAG, "classes.dex exists, try to delete");
                dexFile.delete();
            }

            if (outDexFile != null && outDexFile.exists()) {
                Log.d(TAG, "outdex/classes.dex exists, try to delete");
                outDexFile.delete();
            }

            return ret;
        } catch ( Exception e ) {
            e.printStackTrace();
            if (dexFile != null && dexFile.exists()) {
                Log.d(TAG, "classes.dex exists, try to delete");
                dexFile.delete();
            }
        }
        // Null means the class could not be loaded or constructed.
        return null;
    }



}
