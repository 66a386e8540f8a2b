/*
 * Scan callback for API 21 and later that mirrors LeScanCallbackProxy. It builds its own
 * BleScanner and turns each ScanResult into the device, RSSI and raw record bytes that scanner
 * takes. It then passes the result to an optional delegate. Batch results are not forwarded
 * anywhere, and scan failures reach only the delegate.
 */
package com.telrorio.bca.connectivity.proxy;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.telrorio.bca.connectivity.gatt.BleScanner;
import com.telrorio.bca.connectivity.listener.DeviceMatcher;

import java.util.List;

/**
 * ScanCallback proxy for API Level 21 or later
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanCallbackProxy extends ScanCallback {
    private static final String TAG = "c";

    private BleScanner scanHandler = null;
    private ScanCallback delegate = null;

    public ScanCallbackProxy(ScanCallback callback, DeviceMatcher checker) {
        scanHandler = new BleScanner(this, checker);
        delegate = callback;
    }

    public BleScanner getScanHandler() {
        return scanHandler;
    }

    // BLE 디바이스 감지 시 발생
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // A missing scan record becomes an empty array, so the scanner always gets a non-null
        // record.
        scanHandler.onScanResult(result.getDevice(), result.getRssi(),
                null != result.getScanRecord() ? result.getScanRecord().getBytes() : new byte[0]);
        if (null != delegate) {
            delegate.onScanResult(callbackType, result);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batch results reach neither the scanner nor the delegate.
        super.onBatchScanResults(results);
    }

    // 스캔 실패 시 발생
    @Override
    public void onScanFailed(int errorCode) {
        // The scanner is not told of failures; with no delegate, a failure is dropped.
        super.onScanFailed(errorCode);
        if (null != delegate) {
            delegate.onScanFailed(errorCode);
        }
    }
}
