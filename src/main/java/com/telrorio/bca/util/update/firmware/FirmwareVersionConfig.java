package com.telrorio.bca.util.update.firmware;

/**
 * The firmware version a scale needs to be used for measuring.
 */
public class FirmwareVersionConfig {

    /**
     * The version of the firmware bundled with the app: an older scale is offered the update.
     */
    public static float getRequiredVersion() {
        return FirmwareUpdater.getFirmwareVersionNumber();
    }
}
