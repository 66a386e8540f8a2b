package com.telrorio.bca.util.update.firmware;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The DFU service; its notification opens the activity given to the FirmwareUpdater.
 */
public class DfuService extends DfuBaseService {

    static Class<? extends Activity> notificationTarget = null;

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return notificationTarget;
    }
}
