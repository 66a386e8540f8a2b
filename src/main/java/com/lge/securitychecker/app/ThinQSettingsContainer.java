/*
 * Settings for the SMART_THINQ app type; its class name equals ThinQInstanceCreator.className, and
 * its fingerprint string differs from the other two containers'.
 */
package com.lge.securitychecker.app;

public class ThinQSettingsContainer extends AppSettingsContainer {
    public ThinQSettingsContainer(boolean rootFlag, boolean tamperingFlag, boolean environmentFlag) {
        super(rootFlag, tamperingFlag, environmentFlag);
        className = "com.lge.securitycheckertestapp.permissionchecker.PermissionStatusDispatcher";
        fingerPrint = "8AMv44KBYO791wciXpNa9WYJPVw=";
    }
}
