/*
 * Holds per-app security settings: three check flags set by the constructor, plus a class name and
 * a fingerprint that each subclass assigns in its own constructor. getInstanceCreator passes the
 * class name to InstanceCreatorFactory, so it only gives a useful result once a subclass has set
 * className.
 */
package com.lge.securitychecker.app;

import com.lge.securitychecker.classloader.InstanceCreator;
import com.lge.securitychecker.classloader.InstanceCreatorFactory;

public abstract class AppSettingsContainer {
    public final static String TAG = "AppSettingsContainer";

    protected String className;
    /**
     * Stays null unless a subclass constructor assigns it.
     */
    protected String fingerPrint;

    protected boolean enableRootCheck = false;
    protected boolean enableTamperingCheck = false;
    protected boolean enableEnvironmentCheck= false;

    public AppSettingsContainer(boolean rootFlag, boolean tamperingFlag,
                                boolean environmentFlag) {
        this.enableRootCheck = rootFlag;
        this.enableTamperingCheck = tamperingFlag;
        this.enableEnvironmentCheck = environmentFlag;
    }

    public String getClassName() { return className;}
    public String getFingerPrint() { return fingerPrint;}

    /**
     * Returns null when className matches none of the factory's known names, and throws if
     * className is null, since the factory calls equals on it.
     */
    public InstanceCreator getInstanceCreator() {
        return InstanceCreatorFactory.getInstanceCreator(className);
    }

    public boolean isEnableEnvironmentCheck() { return  enableEnvironmentCheck; }
    public boolean isEnableRootCheck() { return enableRootCheck; }
    public boolean isEnableTamperingCheck() { return enableTamperingCheck; }
}
