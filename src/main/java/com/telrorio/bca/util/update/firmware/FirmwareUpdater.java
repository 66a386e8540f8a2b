/*
 * Runs one Nordic DFU transfer of a firmware package from res/raw to the device at deviceAddress.
 * start builds the transfer with DfuServiceInitiator and keeps the returned controller, which
 * resume and abort act through. state records the last of these calls. The constructor sets
 * DfuService's notification target in a static field, so the updater constructed last decides it
 * for the service.
 */
package com.telrorio.bca.util.update.firmware;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.R;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import timber.log.Timber;

/**
 * Sends the firmware bundled in res/raw to the scale over Nordic DFU. Progress is reported to the
 * listeners added with addProgressListener.
 */
public class FirmwareUpdater {

    /**
     * The version of R.raw.ridm_firmware, as the scale reports it ("major.minor").
     */
    private static final String FIRMWARE_VERSION = "1.00";

    private final Context context;
    private final String deviceAddress;
    /**
     * In the code shown, version is only used in the start log line.
     */
    private final String version;
    private final int firmwareResId;
    private final boolean keepBond;

    private DfuServiceController controller = null;
    private FirmwareUpdateStatus.State state = FirmwareUpdateStatus.State.READY;

    public FirmwareUpdater(Context context, String deviceAddress, String version, int firmwareResId, boolean keepBond, Class<? extends Activity> notificationTarget) {
        this.context = context;
        this.deviceAddress = deviceAddress;
        this.version = version;
        this.firmwareResId = firmwareResId;
        this.keepBond = keepBond;

        DfuService.notificationTarget = notificationTarget;
    }

    public static int getFirmwareResourceId() {
        return R.raw.ridm_firmware;
    }

    public static String getFirmwareVersion() {
        return FIRMWARE_VERSION;
    }

    public static float getFirmwareVersionNumber() {
        // The version string is parsed as a float, so "1.00" gives 1.0.
        return Float.valueOf(getFirmwareVersion());
    }

    public void start() {
        Timber.v("[FirmwareUpdater:start] " + deviceAddress + ", version: " + version);

        // setZip takes the raw resource id, and the returned controller is kept for resume and
        // abort.
        controller = new DfuServiceInitiator(deviceAddress)
                .setZip(firmwareResId)
                .setKeepBond(keepBond)
                .start(context, DfuService.class);
        state = FirmwareUpdateStatus.State.RUNNING;
    }

    public void resume() {
        // The null check covers an updater that was never started or has been released; state
        // becomes RUNNING in both cases.
        if (controller != null) {
            controller.resume();
        }
        state = FirmwareUpdateStatus.State.RUNNING;
    }

    public void abort() {
        // With the same null check, ABORT is recorded even when no transfer was started.
        if (controller != null) {
            controller.abort();
        }
        state = FirmwareUpdateStatus.State.ABORT;
    }

    /**
     * Drops the running update; the state stays as it is.
     */
    public void release() {
        controller = null;
    }

    public FirmwareUpdateStatus.State getState() {
        return state;
    }

    public void addProgressListener(DfuProgressListener listener) {
        // Listeners are registered through the context, so each one has to be removed with
        // removeProgressListener using the same listener object.
        DfuServiceListenerHelper.registerProgressListener(context, listener);
    }

    public void removeProgressListener(DfuProgressListener listener) {
        DfuServiceListenerHelper.unregisterProgressListener(context, listener);
    }
}
