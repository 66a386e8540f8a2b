/*
 * Legacy scan callback used below API 21. It builds its own BleScanner bound to this proxy and the
 * given matcher, and hands each onLeScan result to that scanner first and then to the optional
 * delegate.
 */
package com.telrorio.bca.connectivity.proxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.telrorio.bca.connectivity.gatt.BleScanner;
import com.telrorio.bca.connectivity.listener.DeviceMatcher;

/**
 * BluetoothAdapter.LeScanCallback proxy before API Level 21
 */
public class LeScanCallbackProxy implements BluetoothAdapter.LeScanCallback {
    private BleScanner scanHandler = null;
    private BluetoothAdapter.LeScanCallback delegate = null;

    public LeScanCallbackProxy(BluetoothAdapter.LeScanCallback callback, DeviceMatcher checker) {
        scanHandler = new BleScanner(this, checker);
        delegate = callback;
    }

    public BleScanner getScanHandler() {
        return scanHandler;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The raw scan record reaches the scanner unchanged, before the delegate sees it.
        scanHandler.onScanResult(device, rssi, scanRecord);

        if (null != delegate) {
            delegate.onLeScan(device, rssi, scanRecord);
        }
    }
}
