// Stands in for Nordic's DFU library (no.nordicsemi.android.dfu, not served): keeps the registered
// progress listeners, which every running update reports to.
package no.nordicsemi.android.dfu;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DfuServiceListenerHelper {
    private static final List<DfuProgressListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        listeners.remove(listener);
    }

    static List<DfuProgressListener> listeners() {
        return listeners;
    }
}
