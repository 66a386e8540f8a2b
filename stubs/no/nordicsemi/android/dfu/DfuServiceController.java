// Stands in for Nordic's DFU library (no.nordicsemi.android.dfu, not served): one running update.
// It walks the registered listeners through connecting, starting, the transfer of the firmware zip
// in 4 kB parts up to 100 % and completion, one step per main-looper message; pause, resume and
// abort act between steps. A firmware file that can't be read ends in onError.
package no.nordicsemi.android.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.function.Consumer;

public class DfuServiceController {
    private static final int PART = 4096;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final DfuServiceInitiator initiator;
    private int stage;
    private int size;
    private int sent;
    private boolean paused, aborted, finished, waiting;

    DfuServiceController(Context context, DfuServiceInitiator initiator) {
        this.context = context;
        this.initiator = initiator;
    }

    void begin() {
        handler.post(this::run);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        wake();
    }

    public void abort() {
        aborted = true;
        wake();
    }

    private void wake() {
        if (waiting) {
            waiting = false;
            handler.post(this::run);
        }
    }

    /**
     * No Bluetooth link is made. The library runs the transfer in its DFU service against the
     * device, while each step here only posts the next callback on the main looper.
     */
    private void run() {
        String address = initiator.deviceAddress;
        if (finished) {
            return;
        }
        if (aborted) {
            finished = true;
            report(l -> l.onDfuAborted(address));
            return;
        }
        if (paused) {
            waiting = true;
            return;
        }
        switch (stage++) {
            case 0: report(l -> l.onDeviceConnecting(address)); break;
            case 1: report(l -> l.onDeviceConnected(address)); break;
            case 2: report(l -> l.onDfuProcessStarting(address)); break;
            case 3:
                size = firmwareSize();
                if (size < 0) {
                    finished = true;
                    report(l -> l.onError(address, DfuBaseService.ERROR_FILE_NOT_FOUND,
                            DfuBaseService.ERROR_TYPE_OTHER, "Firmware file not found"));
                    return;
                }
                report(l -> l.onDfuProcessStarted(address));
                break;
            case 4:
                sent = Math.min(size, sent + PART);
                int percent = size == 0 ? 100 : (int) (100L * sent / size);
                // Speed and average speed are always the fixed part size here, where the library
                // reports measured bytes per millisecond.
                report(l -> l.onProgressChanged(address, percent, PART, PART, 1, 1));
                if (sent < size) {
                    stage = 4;
                }
                break;
            case 5: report(l -> l.onFirmwareValidating(address)); break;
            case 6: report(l -> l.onDeviceDisconnecting(address)); break;
            case 7: report(l -> l.onDeviceDisconnected(address)); break;
            default:
                finished = true;
                report(l -> l.onDfuCompleted(address));
                return;
        }
        handler.post(this::run);
    }

    private int firmwareSize() {
        try (InputStream in = context.getResources().openRawResource(initiator.zipResId)) {
            int total = 0;
            byte[] buffer = new byte[PART];
            for (int n; (n = in.read(buffer)) > 0; ) {
                total += n;
            }
            return total;
        } catch (Exception e) {
            return -1;
        }
    }

    private static void report(Consumer<DfuProgressListener> event) {
        for (DfuProgressListener listener : DfuServiceListenerHelper.listeners()) {
            event.accept(listener);
        }
    }
}
