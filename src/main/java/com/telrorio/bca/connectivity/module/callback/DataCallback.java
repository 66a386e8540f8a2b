/*
 * Callback receiving each connection state change as a DeviceInfo.
 */
package com.telrorio.bca.connectivity.module.callback;

import com.telrorio.bca.connectivity.module.data.DeviceInfo;

public interface DataCallback {
    void onConnectionEvent(DeviceInfo info);
}
