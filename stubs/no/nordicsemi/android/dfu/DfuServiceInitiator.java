// Stands in for Nordic's DFU library (no.nordicsemi.android.dfu, not served): describes an update
// (target address, firmware zip, bond) and starts it.
package no.nordicsemi.android.dfu;

import android.content.Context;

public class DfuServiceInitiator {
    final String deviceAddress;
    int zipResId;
    boolean keepBond;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setZip(int rawResId) {
        this.zipResId = rawResId;
        return this;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        this.keepBond = keepBond;
        return this;
    }

    /** Starts the update; it reports to the registered listeners on the main looper. */
    public DfuServiceController start(Context context, Class<? extends DfuBaseService> service) {
        DfuServiceController controller = new DfuServiceController(context, this);
        controller.begin();
        return controller;
    }
}
