// Stands in for Nordic's DFU library (no.nordicsemi.android.dfu, not served): the base of the app's
// DFU service. A subclass names the activity that the update's notification opens; the stand-in's
// update itself runs in DfuServiceController on the main looper.
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DfuBaseService extends Service {
    /** onError code when the firmware file can't be read, with errorType ERROR_TYPE_OTHER. */
    public static final int ERROR_FILE_NOT_FOUND = 0x1001;
    public static final int ERROR_TYPE_OTHER = 0;

    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
