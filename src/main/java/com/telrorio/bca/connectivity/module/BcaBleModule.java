/*
 * Connects to a device named RIDM that advertises the NUS service, then exchanges command packets
 * over that service's RX and TX characteristics. connect hands a scan filter, a service discovery
 * listener and a state callback to a BleClient. DeviceFilter picks the device, and
 * ServicesListener checks its services and builds the PacketModule that becomes gattConnection.
 * Each state change is posted to the handler as a what-2 message carrying a DeviceInfo.
 * sendCommandWithRetry needs gattConnection and the inherited connectedDiscovered flag, starts a
 * response timer, writes through the client and posts write results as what-3 messages.
 */
package com.telrorio.bca.connectivity.module;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Message;

import com.telrorio.bca.connectivity.connection.BleClient;
import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.connection.BleServerBase;
import com.telrorio.bca.connectivity.characteristic.CharacteristicSettings;
import com.telrorio.bca.connectivity.characteristic.ResultPair;
import com.telrorio.bca.connectivity.gatt.PacketManager;
import com.telrorio.bca.connectivity.listener.DeviceMatcher;
import com.telrorio.bca.connectivity.listener.ServiceDiscoveryHandler;
import com.telrorio.bca.connectivity.listener.WriteResultListener;
import com.telrorio.bca.connectivity.module.callback.DataCallback;
import com.telrorio.bca.connectivity.module.data.DeviceInfo;
import com.telrorio.bca.connectivity.module.manager.PacketModule;
import com.telrorio.bca.connectivity.module.packet.MeasurePacket;
import com.telrorio.bca.connectivity.module.packet.Packet;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class BcaBleModule extends ConnectionModule {
    /** TAG */
    private static final String TAG3 = "a";

    /** Timeout and max attempts for data and retry*/
    public static int dataTimeout = 40000;
    /**
     * dataTimeout and responseTimeout are passed to startDataRecvTimer by sendCommandWithRetry;
     * they are static and mutable, so a change applies to every instance.
     */
    public static int responseTimeout = 20000;
    public static int maxRetries = 3;
    public static int retryLimit = 5;

    /** UUIDs */
    public static final UUID BCA_SERVICE_UUID = UUID.fromString("8EC90001-F315-4F60-9FB8-838830DAEA50");
    public static final UUID NUS_SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * Commands are written to NUS_RX_UUID, and discovery enables notifications on NUS_TX_UUID.
     */
    public static final UUID NUS_RX_UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID NUS_TX_UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * The standard Client Characteristic Configuration descriptor, which a client writes to turn
     * notifications on.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Scan settings */
    public static int defaultScanMode = BleConstants.connectTimeout;
    public static int defaultScanPeriod = BleConstants.scanTimeout;
    /**
     * Twice the default retry count from BleConstants.
     */
    public static int defaultScanWindow = BleConstants.maxRetryCount * 2;

    /**
     * Built once in initComponents with 3 as its second argument; scanning, connecting, writing
     * and stopping all go through it.
     */
    private BleClient connector = null;
    /**
     * These hold only a UUID. discoverService finds the discovered characteristics by indexOf
     * against them, so the lookup depends on how CharacteristicSettings defines equality.
     */
    CharacteristicSettings txCharacteristic = null;
    CharacteristicSettings rxCharacteristic = null;
    /**
     * Set from the gatt in the connect state callback and used as the write target; disconnect
     * sets it to the empty string.
     */
    private String deviceAddress = null;
    private String deviceName = null;
    /**
     * Set only by onDiscoveryFinished on success and cleared on failure or disconnect;
     * sendCommandWithRetry refuses to send while it is null.
     */
    private PacketModule gattConnection = null;
    private boolean initialized = false;

    public BcaBleModule(Context context, boolean checkForBond) {
        super(checkForBond);

        initComponents(context, false);
    }

    /**
     * Must run before connect, since connect uses the deviceFilter, servicesListener and connector
     * built here.
     */
    private void initComponents(final Context context, boolean checkForBond) {
        this.context = context;
        deviceFilter = new DeviceFilter();
        servicesListener = new ServicesListener();
        this.txCharacteristic = new CharacteristicSettings(NUS_TX_UUID);
        this.rxCharacteristic = new CharacteristicSettings(NUS_RX_UUID);

        connector = new BleClient(this.context, 3, checkForBond);
    }

    @Override
    public void onConnected() {
        Timber.v("[BCABleModule] onConnected");
    }

    public boolean isConnected() {
        return connectedDiscovered;
    }

    DeviceFilter deviceFilter = null;

    public class DeviceFilter implements DeviceMatcher {
        @Override
        public boolean matches(String deviceName, String deviceAddr, UUID uuid) {
            // The name is compared first, so a null name returns false; for a RIDM device the UUID
            // must not be null. The client's scan is stopped before true is returned, so scanning
            // ends as soon as a match is reported.
            if ("RIDM".equals(deviceName)) {
                if(uuid.equals(NUS_SERVICE_UUID)) {
                    connector.stopScan();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    ServicesListener servicesListener = null;

    public class ServicesListener implements ServiceDiscoveryHandler {
        /**
         * Stays true until the NUS service is seen, which lets discoverService tell on the last
         * service whether NUS appeared at all. Only resetServiceDiscovery sets it back, so a
         * reused listener needs that call before a new discovery.
         */
        private boolean firstDiscovery = true;

        public void resetServiceDiscovery() {
            firstDiscovery = true;
        }

        /**
         * Called once per service, with last set on the final one. Only a device named RIDM is
         * examined, and getName must not be null here. The returned pair holds true and a new
         * PacketModule only for the NUS service with both characteristics present; all other cases
         * return false with null.
         */
        @Override
        public ResultPair discoverService(BluetoothGatt gatt, UUID serviceUuid,
                                          List<CharacteristicSettings> characteristic, boolean last) {
            Timber.v("[mClientServicesDiscoveredListener] isLast: " + last + ", serviceUuid: " + serviceUuid);

            BluetoothDevice connectedDevice = gatt.getDevice();

            if(connectedDevice.getName().equals("RIDM")) {
                DeviceInfo info = new DeviceInfo(connectedDevice.getName(),
                        connectedDevice.getAddress(), BleConstants.ConnectionState.CONNECTED_N_SERVICE_DISCOVERED);

                // The message holds a reference to info, so the setState calls below still change
                // what the handler receives.
                Message msg = Message.obtain(handler, 2, info);

                if(true == serviceUuid.equals(NUS_SERVICE_UUID)) {
                    /** Checking if service is discovered */
                    firstDiscovery = false;

                    List<CharacteristicSettings> discoveredChars = characteristic;

                    int rxIdx = discoveredChars.indexOf(rxCharacteristic);
                    int txIdx = discoveredChars.indexOf(txCharacteristic);

                    if(-1 != rxIdx && -1 != txIdx) {
                        /** reuse discovered ones */
                        CharacteristicSettings rx = discoveredChars.get(rxIdx);
                        CharacteristicSettings tx = discoveredChars.get(txIdx);

                        // RX, the characteristic that receives commands, gets write type 1 and TX
                        // gets notifications before the PacketModule for this gatt is built.
                        rx.setWriteType(1);
                        tx.setNotification(true);

                        PacketModule packet = new PacketModule(connectedDevice.getAddress(), gatt, handler);

                        return new ResultPair(true, packet);
                    } else {
                        info.setState(BleConstants.ConnectionState.CONNECTED_N_CHAR_NOT_DISCOVERED);
                        handler.sendMessage(msg);
                        Timber.v("[mClientServicesDiscoveredListener] characteristic not exist. " + characteristic.toString());
                        return new ResultPair(false, null);
                    }
                }

                /** The last service arrived without the NUS service being found. */
                if (true == last && true == firstDiscovery) {
                    info.setState(BleConstants.ConnectionState.CONNECTED_N_SERVICE_NOT_DISCOVERED);
                    handler.sendMessage(msg);
                    Timber.v("[mClientServicesDiscoveredListener] service not exist. serviceUuid: " + serviceUuid);
                }
            }
            return new ResultPair(false, null);
        }

        @Override
        public void onDiscoveryFinished(BluetoothGatt gatt, boolean result, PacketManager pm) {
            BluetoothDevice connectedDevice = gatt.getDevice();
            DeviceInfo info = new DeviceInfo(connectedDevice.getName(),
                    connectedDevice.getAddress(), BleConstants.ConnectionState.CONNECTED_N_SERVICE_DISCOVERED);
            Message msg = Message.obtain(handler, 2, info);

            if (true == result) {
                Timber.v("[onServicesDiscoveredResult] SUCCESS");

                if(pm instanceof PacketModule) {
                    /** if pm is type of PacketModule, everything goes fine. */
                    gattConnection = (PacketModule) pm;

                    if (null != dataListener) {
                        handler.sendMessageDelayed(msg, 1000);
                    } else {
                        disconnect();
                    }
                } else {
                    info.setState(BleConstants.ConnectionState.DISCONNECTED);
                    handler.sendMessage(msg);
                }
            } else {
                Timber.v("[onServicesDiscoveredResult] FAIL");

                gattConnection = null;

                info.setState(BleConstants.ConnectionState.CONNECTED_N_CHAR_NOT_DISCOVERED);
                if(null != dataListener) {
                    handler.sendMessage(msg);
                } else {
                    disconnect();
                }
            }
        }
    }

    /**
     * The data listener given here decides in onDiscoveryFinished whether a finished discovery is
     * reported; passing null leads to disconnect after discovery.
     */
    public void connect(DataCallback dataListener) {
        /** take the handler from the looper thread unless one is already in use */
        if (false == handlerEnabled) {
            this.handler = looperThread.getHandler();
        }

        this.dataListener = dataListener;

        // Scan mode, period and window are read from the static defaults at call time, so changing
        // them affects only later connects.
        connector.connect(deviceFilter, servicesListener, null,
                defaultScanMode, defaultScanPeriod, defaultScanWindow, false, false,
                (gatt, state) -> {

                    DeviceInfo info;

                    // A null gatt yields a DeviceInfo with an empty name and address and leaves
                    // the stored address and name untouched.
                    if (null != gatt) {
                        info = new DeviceInfo(gatt.getDevice().getName(),
                                gatt.getDevice().getAddress(), state);

                        deviceAddress = gatt.getDevice().getAddress();
                        deviceName = gatt.getDevice().getName();
                    } else {
                        info = new DeviceInfo("", "", state);
                    }

                    // Each state, CONNECTED or not, is posted unchanged as a what-2 message on the
                    // handler chosen above.
                    if (state == BleConstants.ConnectionState.CONNECTED) {
                        Message msg = Message.obtain(handler, 2, info);

                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain(handler, 2, info);

                        handler.sendMessage(msg);
                    }
                }
        );
    }

    /**
     * Both wrappers send with retry 1; only the second supplies a listener, and that listener
     * decides whether write results are posted.
     */
    public boolean sendCommand(Packet command, Packet.ResponseType rspType) {
        return (sendCommandWithRetry(command, rspType, 1, null));
    }

    public boolean sendCommandWithListener(Packet command, Packet.ResponseType rspType, WriteResultListener listener) {
        return (sendCommandWithRetry(command, rspType, 1, listener));
    }

    /**
     * Returns false at once, with no timer started, unless discovery produced a PacketModule and
     * connectedDiscovered is set; otherwise it returns what connector.write returns. A command of
     * type 0 must be a MeasurePacket, since it is cast to one. The timer and the reset of the
     * response state come before the write, so both are in place when the write is issued.
     */
    public boolean sendCommandWithRetry(Packet command, Packet.ResponseType rspType, int retry, WriteResultListener listener) {
        if (null != gattConnection && true == connectedDiscovered) {
            // Replaces the listener of any earlier command. The write callback reads this field
            // when it runs, so only the latest listener decides whether a result is posted, and
            // none is posted after disconnect clears it.
            writeListener = listener;
            gattConnection.setState(retry);

            /**
             * The timer bounds the wait between the request and the device's response.
             * A measurement request (type 0) waits dataTimeout, other commands responseTimeout.
             * NO_RESPONSE commands start no timer.
             */
            if (command.getType() == 0) {
                gattConnection.setRequest(command.getType(), ((MeasurePacket)command).getMeasureType());

                if (Packet.ResponseType.NO_RESPONSE != rspType) {
                    Timber.v("***** CMD_REQUEST_MEASUREMENT_START : startDataRecvTimer...");
                    gattConnection.startDataRecvTimer(null, dataTimeout, ResultCode.TIME_OUT.getCode());
                }
            } else {
                gattConnection.setRequest(command.getType(), Packet.MeasureType.NONE);

                if (Packet.ResponseType.NO_RESPONSE != rspType) {
                    gattConnection.startDataRecvTimer(null, responseTimeout, ResultCode.TIME_OUT.getCode());
                }
            }

            gattConnection.resetData(command.getType());

            // The result code goes in arg1 of a what-3 message; the listener itself is not called
            // here.
            return (connector.write(deviceAddress, NUS_SERVICE_UUID, NUS_RX_UUID, command.getBytes(), BleServerBase.ConnectMode.SINGLE, result -> {
                if(null != writeListener) {
                    Message msg = Message.obtain(handler, 3,
                            result.getCode(), 0);
                    handler.sendMessage(msg);
                }
            }));
        }
        return false;
    }

    @Override
    public void disconnect() {
        // Cleared first so sendCommandWithRetry and getConnectedAddress refuse at once. The address becomes
        // empty, not null.
        connectedDiscovered = false;
        Timber.v("[BCABleModule] disconnect");

        if (dataListener != null) {
            dataListener = null;
        }

        deviceAddress = "";
        deviceName = "";

        if (resultListener != null) {
            resultListener = null;
        }

        if (writeListener != null) {
            writeListener = null;
        }

        // The packet module is closed after the listeners are cleared and before the client is
        // stopped.
        if (null != gattConnection) {
            gattConnection.close();
            gattConnection = null;
        }

        if (null != connector) {
            connector.stop();
        }
    }

    public String getConnectedAddress() {
        if(connectedDiscovered) {
            return deviceAddress;
        } else {
            return null;
        }
    }
}
