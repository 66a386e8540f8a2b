/*
 * Drives a BLE central when mode is 3. The constructor builds a GattCallbackProxy, takes its
 * GattConnectionManager, and picks a ScanCallbackProxy or LeScanCallbackProxy by API level; both
 * proxies share one BleScanner. connect loads that scanner and manager with the caller's matcher,
 * timeouts, retry count and listeners, arms their timers and starts the scan, after which the
 * proxies feed scan and GATT events into them. write sends data through the manager, reconnect
 * restarts scanning with the stored scan mode, and stop halts both. The inherited running flag
 * gates reconnect, so it only works after a successful connect and before stop.
 */
package com.telrorio.bca.connectivity.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import com.telrorio.bca.connectivity.gatt.BleScanner;
import com.telrorio.bca.connectivity.gatt.GattConnectionManager;
import com.telrorio.bca.connectivity.listener.ConnectionStateListener;
import com.telrorio.bca.connectivity.listener.DeviceMatcher;
import com.telrorio.bca.connectivity.listener.ServiceDiscoveryHandler;
import com.telrorio.bca.connectivity.listener.WriteResultListener;
import com.telrorio.bca.connectivity.proxy.GattCallbackProxy;
import com.telrorio.bca.connectivity.proxy.LeScanCallbackProxy;
import com.telrorio.bca.connectivity.proxy.ScanCallbackProxy;

import java.util.UUID;

import timber.log.Timber;

/**
 * class for BLE client
 */
public class BleClient extends BleServerBase {
    private static final String TAG = "b";

    // connection or proxy
    private ScanCallbackProxy scanCallback = null;        // scan proxy for API Level 21 or later
    /**
     * In mode 3 exactly one of scanCallback and leScanCallback is built, chosen by SDK level, and
     * the other stays null; connect and reconnect pass both to startScan2.
     */
    private LeScanCallbackProxy leScanCallback = null;    // scan proxy before API Level 21
    private GattConnectionManager connectionManager = null;         // manager of connections between me and remote devices
    /**
     * Copy of the constructor's mode. Only 3 (BLE) builds the scanner and connection manager, so
     * any other value leaves them null.
     */
    private int mode = -1;

    /**
     * Shared scanner taken from whichever scan proxy was built; that proxy feeds scan results into
     * it.
     */
    private BleScanner scanHandler = null;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public BleClient(Context context, int mode, boolean timeoutMode) {
        super(context, null, mode);
        this.mode = mode;
        // Any mode other than 3 skips all setup, leaving gattCallbackProxy, connectionManager and
        // scanHandler null; write and connect check the mode before touching them.
        if (3 == mode) {
            // connection handler
            gattCallbackProxy = new GattCallbackProxy(context);
            connectionManager = gattCallbackProxy.getConnectionManager();
            // The manager is given this client as its reconnect listener, so it can call back into
            // this object.
            connectionManager.setReconnectListener(this);
            connectionManager.setWriteTimeoutEnabled(timeoutMode);

            // scan handler
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Proxies are built with no delegate and no matcher; connect later gives the
                // scanner its matcher through setScanListener.
                scanCallback = new ScanCallbackProxy(null, null);
                scanHandler = scanCallback.getScanHandler();
            } else {
                leScanCallback = new LeScanCallbackProxy(null, null);
                scanHandler = leScanCallback.getScanHandler();
            }

            // set bluetooth adapter and manager
            initialize(false);
            // Copies whatever initialize(false) just stored. connect and reconnect run initialize
            // again and set these again, since the adapter state may change in between.
            scanHandler.setLeScanner(leScanner);
            scanHandler.setBluetoothManager(bluetoothManager);
            scanHandler.setConnector(connectionManager);
        }
    }

    @Override
    public synchronized void stop() {
        // Clears running first, so a later reconnect returns false until connect succeeds again.
        super.stop();
        if (3 == mode) {
            if (null != connectionManager) {
                connectionManager.stop();
            }

            if (null != scanHandler) {
                scanHandler.stop();
            }
        }
    }

    // 서비스의 특정 캐릭터리스틱에 데이터 쓰기
    // 연결된 상태에서만 동작
    // Response : onCharacteristicWrite()
    public boolean write(String address, UUID serviceUuid, UUID characteristicUuid, byte[] value, ConnectMode mode, WriteResultListener listener) {
        // Mode 0 returns here, and any other mode that is not 3 reaches the final return false.
        if (0 == this.mode) return false;

        if (3 == this.mode) {      // BLE
            // An empty or null address fails before the manager is touched.
            if (true == "".equals(address) || null == address) {
                return false;
            }

            // The listener is set on the shared manager on every call and replaces the one from
            // the previous write.
            connectionManager.setWriteListener(listener);

            // The parameter mode shadows the field, and this.mode is the client mode. MULTI uses
            // sendData and SINGLE uses trySendPacket; a null mode falls through to return false.
            if (mode == BleServerBase.ConnectMode.MULTI) {
                return connectionManager.sendData(address, serviceUuid, characteristicUuid, value);
            } else if (mode == BleServerBase.ConnectMode.SINGLE) {
                return connectionManager.trySendPacket(address, serviceUuid, characteristicUuid, value);
            }
        }

        return false;
    }

    public boolean connect(DeviceMatcher checker, ServiceDiscoveryHandler handler, BluetoothGattCallback callback,
                           int scanMode, int connectionTimeout, int maxRetryCount,
                           boolean autoGattConnection, boolean transMode, ConnectionStateListener connectionStateListener) {
        // The listener must be non-null. Failures are reported to it as BLUETOOTH_NOT_SET_UP as
        // well as returned. Only mode 3 (BLE) builds the handlers used below, so any other mode
        // returns false at once, as write does.
        if (3 != this.mode) return false;
        // Takes the adapter from the system manager (reuse false). On failure the listener gets
        // BLUETOOTH_NOT_SET_UP with a null gatt.
        if (false == initialize(false)) {
            connectionStateListener.onStateChanged(null, BleConstants.ConnectionState.BLUETOOTH_NOT_SET_UP);
            return false;
        }

        // The scanner gets the fresh scanner and manager, then the caller's delegate, listener,
        // scan mode and matcher, all before any scan starts.
        scanHandler.setLeScanner(leScanner);
        scanHandler.setBluetoothManager(bluetoothManager);
        gattCallbackProxy.setDelegate(callback);
        scanHandler.setScanResultListener(connectionStateListener);
        scanHandler.setScanMode(scanMode);
        // Scan and connection timers are armed before startScan2 runs.
        scanHandler.startScanTimer2(null, scanMode);
        scanHandler.setScanListener(checker);

        // Clears any gatt left from an earlier attempt before the new connection settings are
        // applied.
        connectionManager.clearConnectingGatt();
        connectionManager.setAutoConnect(autoGattConnection);
        connectionManager.setTransmissionServiceEnabled(transMode);
        connectionManager.setMaxRetryCount(maxRetryCount);
        connectionManager.setDiscoveryCallback(handler);
        connectionManager.setConnectionListener(connectionStateListener);
        connectionManager.startConnectionTimer2((String) null, connectionTimeout);

        // 스캔 동작 시작
        if (false == scanHandler.startScan2(scanCallback, leScanCallback, bluetoothAdapter, false)) {
            Timber.v("[connect] startScan fail");
            connectionStateListener.onStateChanged(null, BleConstants.ConnectionState.BLUETOOTH_NOT_SET_UP);
            return false;
        }

        // 서버 동작 변수 변경
        running = true;

        return true;
    }

    // Bluetooth OFF 이후 재연결 시도
    public synchronized boolean reconnect() {
        // Returns false unless connect succeeded and stop has not been called since.
        if (false == running) return false;

        if (null != connectionManager) {
            ConnectionStateListener listener = connectionManager.getConnectionListener();

            // reuse true takes the adapter from BluetoothAdapter.getDefaultAdapter instead of the
            // manager.
            if (false == initialize(true)) {
                if (null != listener) {
                    listener.onStateChanged(null, BleConstants.ConnectionState.BLUETOOTH_NOT_SET_UP);
                }
                return false;
            }
            scanHandler.setLeScanner(leScanner);
            scanHandler.setBluetoothManager(bluetoothManager);

            // Restarts with the scan mode that connect stored, and passes true to startScan2 where
            // connect passes false.
            scanHandler.startScanTimer2(null, scanHandler.getScanMode());
            if (false == scanHandler.startScan2(scanCallback, leScanCallback, bluetoothAdapter, true)) {
                Timber.v("[reConnect] startScan fail");
                if (null != listener) {
                    listener.onStateChanged(null, BleConstants.ConnectionState.BLUETOOTH_NOT_SET_UP);
                    return false;
                }
            }

            running = true;
            return true;
        }

        return false;
    }

    public void stopScan() {
        if (scanHandler != null) {
            // Stops only the scan; connections and the running flag are left as they are.
            scanHandler.stopScan2();
        }
    }
}
