/*
 * Settings for the BCA app type, naming the class that InstanceCreatorFactory maps to
 * EmpInstanceCreator, with the same fingerprint string as the test container.
 */
package com.lge.securitychecker.app;

public class BCASettingsContainer extends AppSettingsContainer {
    public BCASettingsContainer(boolean rootFlag, boolean tamperingFlag, boolean environmentFlag) {
        super(rootFlag, tamperingFlag, environmentFlag);
        className = "com.lge.emplibrary.Emp";
        fingerPrint = "Q2b0zDrU1xyedEbEwzCgDIozLNg=";
    }
}
