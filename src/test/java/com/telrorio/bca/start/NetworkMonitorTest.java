/*
 * Checks that NetworkMonitor passes each connectivity broadcast to its listener as a connected
 * flag and a network type. The test sets the shadow ConnectivityManager's active network, sends
 * the system connectivity broadcast, then drains the main looper, and does this twice. The
 * listener turns each call into "connected:type" text, so the whole sequence is checked by one
 * string comparison at the end.
 */
package com.telrorio.bca.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrorio.bca.util.NetworkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The connectivity changes that BcaApplication listens to, as NetworkMonitor reports them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void reportsLossAndReturnOfTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> changes = new ArrayList<>();
        // The monitor is built but never kept in a variable. The test only sees it through the
        // lambda, which records every change in order.
        new NetworkMonitor(app).setListener((connected, type) -> changes.add(connected + ":" + type));

        // A null active network stands for no connection at all. The monitor is expected to report
        // this case with type -1 rather than with a real network type.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Draining the looper delivers the broadcast before the next state change. The receiver
        // therefore reads the "no network" state and not the Wi-Fi state that is set right after.
        ShadowLooper.idleMainLooper();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        // Exactly two entries are expected, in broadcast order. A missing or extra callback
        // changes the list text and fails the test.
        assertEquals("[false:-1, true:" + ConnectivityManager.TYPE_WIFI + "]", changes.toString());
    }
}
