/*
 * Settings for the TEST app type, fixing the class name that InstanceCreatorFactory maps to
 * AppTestInstanceCreator and a stored fingerprint.
 */
package com.lge.securitychecker.app;

public class AppTestSettingsContainer extends AppSettingsContainer {
    public AppTestSettingsContainer(boolean rootFlag, boolean tamperingFlag, boolean environmentFlag) {
        super(rootFlag, tamperingFlag, environmentFlag);
        className = "com.lge.securitycheckertestapp.AppInterfaceTest";
        fingerPrint = "Q2b0zDrU1xyedEbEwzCgDIozLNg=";
    }
}
