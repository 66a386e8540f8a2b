/*
 * A one-shot TimerTask that, when the Timer fires it, logs its type and passes its payload and
 * type to the listener on the Timer's thread.
 */
package com.telrorio.bca.connectivity.timer;

import com.telrorio.bca.connectivity.status.StatusStrings;

import java.util.TimerTask;

import timber.log.Timber;

public class ScanTimeoutTask extends TimerTask {

    public static final String TAG = "a";
    private String payload = null;
    private int type = -1;
    /**
     * Must be set before the task runs, because run calls it without a null check.
     */
    private TimeoutListener listener = null;

    public interface TimeoutListener {
        void onTimeout(String payload, int type);
    }

    public ScanTimeoutTask(String payload, int type) {
        this.payload = payload;
        this.type = type;
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Hand the timeout to the listener.
        Timber.v("[TimeoutTimerTask:run] TimerTask is invoked, type : " + StatusStrings.describeErrorCode(type));
        listener.onTimeout(payload, type);
    }
}
