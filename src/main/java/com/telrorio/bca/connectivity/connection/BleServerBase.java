/*
 * Base for the BLE classes. It holds the Context, the Bluetooth handles and a running flag shared
 * with subclasses, and builds one primary GATT service with a single write-only characteristic
 * from BleConstants. initialize fetches the BluetoothManager and adapter, renames the adapter if a
 * device name was given, and on API 21 or later fetches the LE scanner; it returns false at the
 * first missing piece. Subclasses call initialize before scanning. stop only clears running, so
 * subclasses extend it to release their own resources.
 */
package com.telrorio.bca.connectivity.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Build;

import com.telrorio.bca.connectivity.proxy.GattCallbackProxy;

import timber.log.Timber;

public abstract class BleServerBase {
    private static final String TAG = "a";

    /**
     * Routing choice for BleClient.write: MULTI goes to sendData and SINGLE goes to trySendPacket.
     */
    public enum ConnectMode {
        MULTI,
        SINGLE
    }

    /**
     * Set true by BleClient once a scan starts and cleared by stop; reconnect refuses to run while
     * it is false.
     */
    protected boolean running = false;     // 서버 동작 상태
    protected BluetoothGattServer gattServer = null;    // GATT 서버
    protected int connectionMode = -1;                  // 서버 모드
    protected BluetoothGattService service = null;      // 서비스

    protected Context context = null;                   // 어플리케이션이 전달하는 context
    protected String deviceName = null;                 // 추가되는 디바이스 이름
    protected BluetoothManager bluetoothManager = null; // BT 매니저
    protected BluetoothAdapter bluetoothAdapter = null; // BT 어댑터
    protected BluetoothLeScanner leScanner = null;      // scanner for BLE devices
    protected GattCallbackProxy gattCallbackProxy = null;    // for BT callback

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected BleServerBase(Context context, String name, int mode) {
        this.context = context;
        this.deviceName = name;
        this.connectionMode = mode;

        // 서비스 생성 / SERVICE_TYPE_PRIMARY 설정
        this.service = new BluetoothGattService(BleConstants.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);

        // 캐릭터리스틱 생성
        // 퍼미션 : PERMISSION_WRITE
        // 프로퍼티 : PROPERTY_WRITE
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                BleConstants.characteristicUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);

        this.service.addCharacteristic(characteristic);
    }

    public void stop() {
        running = false;
    }

    /**
     * Re-run on each connect and reconnect, so every field it sets is overwritten each time,
     * leScanner included.
     */
    protected boolean initialize(boolean reuse) {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == bluetoothManager) {
            Timber.v("BT manager를 가져올 수 없습니다.");
            return false;
        }

        // reuse true takes the process default adapter; false takes the one held by the system
        // manager.
        if (true == reuse) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (null == bluetoothAdapter) {
            Timber.v("BT adapter를 가져올 수 없습니다.");
            return false;
        }

        // A disabled adapter fails here even though the manager and adapter were both found.
        if (false == bluetoothAdapter.isEnabled()) {
            Timber.v("BT가 활성화되지 않았습니다.");
            return false;
        }

        // check device name
        if (deviceName != null && true != "".equals(deviceName)) {  // 디바이스 이름이 지정된 경우, 블루투스 어댑터의 이름을 변경
            // A rejected name is only logged, and initialize carries on.
            if (true == bluetoothAdapter.setName(deviceName)) {
                Timber.v("Valid Device Name: " + deviceName);
            } else {
                Timber.v("Invalid Device Name: " + deviceName);
            }
        }

        // get BLE scanner on API Level 21 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 leScanner is never set here; BleClient uses the LeScanCallback proxy
            // instead.
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (null == leScanner) {
                Timber.v("BLE Scanner를 가져올 수 없습니다.");
                return false;
            }
        }

        return true;
    }
}
