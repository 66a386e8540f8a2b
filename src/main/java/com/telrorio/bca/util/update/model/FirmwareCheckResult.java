package com.telrorio.bca.util.update.model;

/**
 * State of an app update check.
 */
public enum FirmwareCheckResult {
    CHECKING,
    UPDATE_NEEDED,
    LATEST,
    FAIL
}
