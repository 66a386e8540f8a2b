package com.telrorio.bca.util.update.firmware;

/**
 * The state of a FirmwareUpdater.
 */
public class FirmwareUpdateStatus {

    public enum State {
        READY,      // built, not started
        RUNNING,    // started or resumed
        PAUSE,      // paused, resume() goes on
        ABORT       // aborted; the updater is not restarted
    }
}
