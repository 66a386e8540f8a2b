/*
 * Handler that BleClient.connect hands to the connection manager for service discovery. It reports
 * finished discovery with a PacketManager and looks up a service's characteristics as a
 * ResultPair.
 */
package com.telrorio.bca.connectivity.listener;

import android.bluetooth.BluetoothGatt;

import com.telrorio.bca.connectivity.characteristic.CharacteristicSettings;
import com.telrorio.bca.connectivity.characteristic.ResultPair;
import com.telrorio.bca.connectivity.gatt.PacketManager;

import java.util.List;
import java.util.UUID;

/**
 * 연결된 디바이스의 서비스 탐색 처리
 */
public interface ServiceDiscoveryHandler {
    /**
     * isSucess tells whether discovery completed for this gatt.
     */
    void onDiscoveryFinished(BluetoothGatt gatt, boolean isSucess, PacketManager packetManager);
    ResultPair discoverService(BluetoothGatt gatt, UUID serviceUuid, List<CharacteristicSettings> characteristicSettingsList, boolean useIndicate);
}
