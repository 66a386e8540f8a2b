/*
 * Runs a device security check on a background thread, guarded by a timer that can retry.
 * verifyAsync starts a Worker thread that calls the subclass's verify, and a CountDownTimer that
 * polls the worker's isDone flag. If the worker finishes, the timer stops. Otherwise, when time
 * runs out, the timer either reports TIMEOUT_ERROR or starts a new native checker with one fewer
 * retry.
 */
package com.lge.securitychecker;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

public abstract class SecurityChecker {
    private static final String TAG = "SecurityChecker";

    public enum AppType {
        UNKNOWN(0),
        BCA(1),
        SMART_THINQ(2),
        TEST(99);

        private int value;
        AppType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search; an unmatched value such as 3 returns null, not UNKNOWN.
         */
        public static AppType fromInt(int value) {
            for (AppType type : AppType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            return null;
        }
    }

    private int TIMEOUT = 2000;  // msec
    private int RETRY_COUNT = 1;
    private int INTERVAL = 500;  // msec

    protected Context context;
    protected SecurityCheckerCallbackIF callback = null;
    protected AppType appType;

    public SecurityChecker (SecurityCheckerCallbackIF callback, AppType appType) {
        this.callback = callback;
        this.appType = appType;
    }

    public SecurityChecker (SecurityCheckerCallbackIF callback, AppType appType, Context context) {
        this.callback = callback;
        this.appType = appType;
        this.context = context;
    }

    public abstract void verify();

    /**
     * CountDownTimer delivers ticks through a Handler on the calling thread, so this needs a
     * thread with a Looper. With the defaults, a check that never finishes gets 2000 ms, then a
     * retry with another 2000 ms, then TIMEOUT_ERROR.
     */
    public void verifyAsync() {
        Worker worker = new Worker(this);
        new AsyncTaskCancelTimerTask(worker, TIMEOUT, RETRY_COUNT, INTERVAL).start();
        worker.start();
    }

    /**
     * retryCount is how many fresh attempts may follow a timeout; 0 reports TIMEOUT_ERROR at the
     * first timeout.
     */
    public void verifyAsync(int retryCount) {
        Worker worker = new Worker(this);
        new AsyncTaskCancelTimerTask(worker, TIMEOUT, retryCount, INTERVAL).start();
        worker.start();
    }

    public String getVersion() {
        return "1.2.159 (414)";
    }

    public String getBuildType() {
        return "release";
    }

    /**
     * isDone is volatile so the timer thread sees the write made after verify returns; if verify
     * throws, isDone stays false and the run counts as timed out.
     */
    static class Worker extends Thread {
        SecurityChecker checker = null;
        public volatile boolean isDone = false;

        public Worker(SecurityChecker checker) {
            this.checker = checker;
        }

        @Override
        public void run() {
            checker.verify();
            isDone = true;
        }
    }

    static class AsyncTaskCancelTimerTask extends CountDownTimer {
        private Worker worker = null;
        private long timeout = 0;
        private int retryCount;
        private boolean isLast = false;

        private AsyncTaskCancelTimerTask(Worker worker, long timeout, int retryCount, long interval) {
            super(timeout, interval);
            this.timeout = timeout;
            this.retryCount = retryCount;
            this.worker = worker;
            if (retryCount == 0) {
                isLast = true;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "onThick(), " + millisUntilFinished);
            if (worker == null) {
                Log.d(TAG, "asyncTask == null");
                cancel();
            } else if (worker.isDone) {
                Log.d(TAG, "worker.isDone");
                cancel();
            }
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "onFinish() " + worker.isDone);

            if (worker == null) {
                return;
            } else if (worker.isDone) {
                return;
            } else if (retryCount == 0) {
                Log.d(TAG, "try to call onVerifyDone(TIMEOUT_ERROR)");
                worker.checker.callback.onVerifyDone(SecurityCheckerCallbackIF.Result.TIMEOUT_ERROR, null);
            } else if (retryCount > 0) {
                retryCount--;
                SecurityCheckerNative securityCheckerNative = new SecurityCheckerNative(worker.checker.context, worker.checker.callback, worker.checker.appType);
                securityCheckerNative.verifyAsync(retryCount);
            }
        }
    }
}
