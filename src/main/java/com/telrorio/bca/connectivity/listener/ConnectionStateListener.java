/*
 * Receives connection and scan state changes; gatt may be null, as BleClient passes null with
 * BLUETOOTH_NOT_SET_UP.
 */
package com.telrorio.bca.connectivity.listener;

import android.bluetooth.BluetoothGatt;

import com.telrorio.bca.connectivity.connection.BleConstants;

public interface ConnectionStateListener {
    void onStateChanged(BluetoothGatt gatt, BleConstants.ConnectionState state);
}
