/*
 * A receiver is registered on the given context in the constructor and stays registered as long as
 * the context keeps it. Each connectivity broadcast reads the active network again and passes the
 * result to whichever listener is set at that moment. Broadcasts that arrive before setListener,
 * or while the listener is null, are dropped.
 */
package com.telrorio.bca.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

/**
 * Watches the connectivity broadcasts and tells its listener whether the device is connected and
 * over which network type (ConnectivityManager.TYPE_*, -1 with no active network).
 */
public class NetworkMonitor {

    public interface Listener {
        void onNetworkChanged(boolean isConnected, int connectionType);
    }

    private Listener listener = null;

    public NetworkMonitor(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A missing active network counts as disconnected, and the type is read only when
                // connected, so -1 is reported otherwise.
                boolean connected = info != null && info.isConnected();
                Timber.d("[NetworkMonitor:onReceive] connected: " + connected);
                if (listener != null) {
                    listener.onNetworkChanged(connected, connected ? info.getType() : -1);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
