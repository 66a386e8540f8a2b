/*
 * Runs several independent root indicators, and isRooted ORs them. It checks for installed
 * root-management packages, su or busybox files under the known su directories, a which su lookup,
 * and a native check over the same directory list. Every probe runs in full with no short-circuit,
 * and each logs what it finds. The directory and package lists come from RootCheckerConst.
 */
package com.lge.securitychecker.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RootChecker {
    private static final String TAG = RootChecker.class.getSimpleName();

    final Context context;

    public RootChecker(Context context) {
        this.context = context;
    }

    /**
     * Asks PackageManager for each name, where a NameNotFoundException means not installed; the
     * loop keeps going after a hit so every installed package gets logged.
     */
    private boolean isAnyPackageFromListInstalled(List<String> appPackageList) {
        boolean foundpackage = false;
        PackageManager pm = context.getPackageManager();

        Log.d(TAG, "isAnyPackageFromListInstalled called");

        for (String packageName : appPackageList) {
            try {
                pm.getPackageInfo(packageName, 0);
                Log.e(TAG, packageName + " ROOT management app detected!");
                foundpackage = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return foundpackage;
    }

    /**
     * Builds each candidate by plain concatenation, so the suPaths entries must end with a
     * separator; an entry such as "/system/bin/" plus "su" gives "/system/bin/su".
     */
    public boolean checkBinary(String filename) {
        String[] paths = RootCheckerConst.suPaths;
        boolean result = false;

        Log.d(TAG, "checkBinary called, filename: " + filename);

        for (String path : paths) {
            String completePath = path + filename;
            File f = new File(completePath);
            boolean fileExists = f.exists();
            if (fileExists) {
                Log.v(TAG, completePath + " binary detected!");
                result = true;
            }
        }
        return result;
    }

    public boolean checkRootManagementApps() {
        return checkRootManagementApps(null);
    }

    /**
     * Built-in package names come first, then any extra names; a null or empty extra list adds
     * nothing, and duplicates are simply checked twice.
     */
    public boolean checkRootManagementApps(String[] externalList) {
        ArrayList<String> packages = new ArrayList<>();

        Log.d(TAG, "checkRootManagementApps called");

        packages.addAll(Arrays.asList(RootCheckerConst.knownRootAppsPackages));
        if (externalList != null && externalList.length > 0) {
            packages.addAll(Arrays.asList(externalList));
        }

        return isAnyPackageFromListInstalled(packages);
    }

    public boolean checkRootNative() {
        // Uses the same directory list as checkBinary with "su" appended to each entry, and hands
        // it to the native library.
        String[] paths = new String[ RootCheckerConst.suPaths.length];
        boolean result = false;

        Log.d(TAG, "checkRootNative called");

        for (int i = 0; i < paths.length; i++) {
            paths[i] = RootCheckerConst.suPaths[i] + "su";
        }
        RootCheckerNative rootCheckerNative = new RootCheckerNative();
        // Only a positive native result counts as rooted; zero or a negative value does not.
        if (rootCheckerNative.checkForRoot(paths) > 0)
            result = true;

        return result;
    }

    public boolean checkSuExists() {
        Log.d(TAG, "checkSuExists called");

        Process process = null;
        try {
            // Runs which from a fixed path; any line of output means su was found, while a missing
            // binary or any error returns false.
            process = Runtime.getRuntime().exec(new String[]
                    { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return (in.readLine() != null);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        } finally {
            // destroy runs on every exit path, so the child process is never left running.
            if (process != null)
                process.destroy();
        }
    }

    public boolean isRooted() {
        boolean knownPackageExists = checkRootManagementApps();
        boolean suBinaryExists = checkBinary("su");
        boolean busyboxBinaryExists = checkBinary("busybox");
        boolean suExistsCheck = checkSuExists();
        boolean rootNativeCheck = checkRootNative();

        return (knownPackageExists || suBinaryExists || busyboxBinaryExists || suExistsCheck
                || rootNativeCheck);
    }
}
