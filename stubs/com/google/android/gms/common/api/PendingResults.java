// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Builds results that are already done; the stand-in host answers every call at once. */
public final class PendingResults {
    private PendingResults() {
    }

    public static <R extends Result> OptionalPendingResult<R> immediatePendingResult(final R result) {
        return new OptionalPendingResult<R>() {
            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public R get() {
                return result;
            }

            @Override
            public void setResultCallback(ResultCallback<? super R> callback) {
                // Play services delivers callbacks on the main thread, also to calls made off it
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onResult(result);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
                }
            }
        };
    }
}
