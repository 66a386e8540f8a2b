/*
 * Sits between Android's GATT stack and the app. It owns the GattConnectionManager it builds in
 * its constructor, and passes each GATT event to that manager first and then to an optional
 * delegate set by BleClient.connect. Connection changes, service discovery, notifications and
 * write results go through the manager; reads, descriptor events, reliable writes, RSSI and MTU
 * changes only reach the delegate. A failed discovery is reported to the manager's connection
 * listener as INTERNAL_ERROR_SERVICE_DISCOVERED and goes no further. A successful one reaches the
 * delegate only if the manager accepts it.
 */
package com.telrorio.bca.connectivity.proxy;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Build;

import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.gatt.GattConnectionManager;
import com.telrorio.bca.connectivity.gatt.PacketManager;
import com.telrorio.bca.connectivity.listener.ConnectionStateListener;
import com.telrorio.bca.connectivity.status.StatusStrings;

import timber.log.Timber;

/**
 * BluetoothGattCallback for Client
 * BLE (GATT) 이벤트 핸들러
 * connectionManager와 delegate에게 전달
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class GattCallbackProxy extends BluetoothGattCallback {
    private static final String TAG = "a";

    /**
     * Null until setDelegate is called; every forward checks for null, so events are still handled
     * without a delegate.
     */
    private BluetoothGattCallback delegate = null;
    private GattConnectionManager connectionManager = null;

    public GattCallbackProxy(Context context) {
        // The manager holds a reference to this proxy, so each proxy owns exactly one manager,
        // created together with it.
        connectionManager = new GattConnectionManager(this, context);
    }

    public GattConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void setDelegate(BluetoothGattCallback delegate) {
        this.delegate = delegate;
    }

    // 연결 상태 변화 이벤트 처리
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // The manager sees the state change before the delegate, so its state is already updated
        // when the app's callback runs.
        connectionManager.onConnectionStateChange(gatt, status, newState);
        if (null != delegate) {
            delegate.onConnectionStateChange(gatt, status, newState);
        }
    }

    // 연결 이후 서비스 발견 시 호출
    // status 오류 시 INTERNAL_ERROR_SERVICE_DISCOVERED 전달
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        Timber.v("[onServiceDiscovered] " + gatt.getDevice().getAddress() + " / " + StatusStrings.describeGattStatus(gatt.getDevice().getAddress(), 8, "[BluetoothGattCallback-onServicesDiscovered] ", status) + " / " + gatt.getDevice().getName());

        // On a failed status neither the manager's onServicesDiscovered nor the delegate is
        // called.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            ConnectionStateListener listener = connectionManager.getConnectionListener();
            if (null != listener) {
                listener.onStateChanged(gatt, BleConstants.ConnectionState.INTERNAL_ERROR_SERVICE_DISCOVERED);
            }
            return;
        }

        // A false return from the manager keeps the discovery from the delegate.
        if (true == connectionManager.onServicesDiscovered(gatt, status)) {
            if (null != delegate) {
                delegate.onServicesDiscovered(gatt, status);
            }
        }
    }

    // Characteristic 값을 읽은 경우 발생
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Plain pass-through: the manager never sees characteristic reads.
        super.onCharacteristicRead(gatt, characteristic, status);

        if (null != delegate) {
            delegate.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    // Descriptor Value를 읽은 경우 발생
    @Override
    public void onDescriptorRead(BluetoothGatt gatt,
                                 BluetoothGattDescriptor descriptor,
                                 int status) {
        super.onDescriptorRead(gatt, descriptor, status);

        if (null != delegate) {
            delegate.onDescriptorRead(gatt, descriptor, status);
        }
    }

    // Descriptor 값을 쓴 경우 발생
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt,
                                  BluetoothGattDescriptor descriptor,
                                  int status) {
        super.onDescriptorWrite(gatt, descriptor, status);

        if (null != delegate) {
            delegate.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    // executeReliableWrite() 함수를 실행한 후 발생
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);

        if (null != delegate) {
            delegate.onReliableWriteCompleted(gatt, status);
        }
    }

    // BluetoothGatt.readRemoteRssi() 함수를 사용한 RSSI 읽기 결과 발생
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);

        if (null != delegate) {
            delegate.onReadRemoteRssi(gatt, rssi, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);

        Timber.v("[onMtuChanged] " + "mtu: " + mtu + " status: " + StatusStrings.describeGattStatus(gatt.getDevice().getAddress(), 8, "[BluetoothGattCallback-onMtuChanged] ", status));

        if (null != delegate) {
            // Below API 21 the delegate is not told of MTU changes, though the change is still
            // logged above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                delegate.onMtuChanged(gatt, mtu, status);
            }
        }
    }

    // Remote에서 보낸 notify 데이터 수신 시 발생
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);

        Timber.d("[onCharacteristicChanged] " + "getValue(): " + characteristic.hashCode());

        // The cloned array gives the manager its own copy of the bytes, separate from the
        // characteristic's value. The delegate is called whether or not receivePacket succeeds.
        if (true == connectionManager.receivePacket(gatt.getDevice().getAddress(), 10, characteristic.getValue().clone(), characteristic.getUuid())) {
            Timber.d("[onCharacteristicChanged] recvPacket sucess. Dev Addr: " + gatt.getDevice().getAddress() + " Thread ID: " + Thread.currentThread().getId());
        } else {
            Timber.d("[onCharacteristicChanged] recvPacket fail.");
        }

        if (null != delegate) {
            delegate.onCharacteristicChanged(gatt, characteristic);
        }
    }

    // Characteristic 쓰기 결과 발생
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        Timber.v("[onCharacteristicWrite] : " + PacketManager.toHexString(characteristic.getValue()));

        // The manager handles the write result before the delegate is told.
        connectionManager.onCharacteristicWrite(gatt, characteristic, status);

        if (null != delegate) {
            delegate.onCharacteristicWrite(gatt, characteristic, status);
        }
    }
}
