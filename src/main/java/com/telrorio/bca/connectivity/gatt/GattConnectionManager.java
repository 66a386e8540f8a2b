/*
 * Manages Bluetooth LE GATT client connections, keyed by device address, together with a
 * per-device PacketManager for each. connect() starts an attempt on the main thread and records it
 * as the one attempt in progress. onConnectionStateChange() checks each event against that
 * attempt, stores successful connections and starts service discovery, and onServicesDiscovered()
 * sets up characteristics and registers the device's PacketManager. Outgoing data goes into a FIFO
 * of PacketQueue entries and is sent one packet per step on a private looper thread, with each
 * write callback driving the next step. Timers report connection and write timeouts through
 * listeners, and stop() tears down every device, queue and timer.
 */
package com.telrorio.bca.connectivity.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrorio.bca.connectivity.connection.BleClient;
import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.characteristic.CharacteristicSettings;
import com.telrorio.bca.connectivity.characteristic.PacketQueue;
import com.telrorio.bca.connectivity.characteristic.ResultPair;
import com.telrorio.bca.connectivity.listener.ConnectionStateListener;
import com.telrorio.bca.connectivity.listener.ServiceDiscoveryHandler;
import com.telrorio.bca.connectivity.listener.WriteResultListener;
import com.telrorio.bca.connectivity.proxy.GattCallbackProxy;
import com.telrorio.bca.connectivity.status.StatusStrings;
import com.telrorio.bca.connectivity.timer.ScanTimeoutTask;
import com.telrorio.bca.connectivity.module.BcaBleModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * State is touched from the main thread, the Bluetooth callback thread, the Timer threads and the
 * private message thread; only the timer methods and stop() are synchronized, and the maps and the
 * send queue use concurrent collections.
 */
public class GattConnectionManager {
    private static final String TAG = "a";
    /**
     * Holds only connections that reached GATT_SUCCESS with STATE_CONNECTED, at most one per
     * address, since putGatt keeps the first entry; presence here is how disconnect handling tells
     * an unexpected drop from a teardown already done locally.
     */
    private ConcurrentHashMap<String, BluetoothGatt> gattMap = new ConcurrentHashMap<>();
    /**
     * An entry is added only while the same address is in gattMap, so a PacketManager never
     * outlives the check that its device was connected when it was registered.
     */
    private ConcurrentHashMap<String, PacketManager> packetManagerMap = new ConcurrentHashMap<>();
    private ServiceDiscoveryHandler discoveryCallback = null;
    private Timer writeTimer = new Timer();
    private ScanTimeoutTask writeTimerTask = null;
    private Timer connectionTimer = new Timer();
    private ScanTimeoutTask connectionTimerTask = null;
    /**
     * Pending transfers in FIFO order; the entry at index 0 is the one being sent, and a transfer
     * is removed only once it reports done.
     */
    CopyOnWriteArrayList<PacketQueue> sendQueue = new CopyOnWriteArrayList<>();
    /**
     * When true, discovery fails unless the peer exposes BleConstants.serviceUuid with
     * BleConstants.characteristicUuid.
     */
    private boolean transmissionServiceEnabled = false;
    private boolean autoConnect = false;
    private Context context = null;
    private GattCallbackProxy gattCallbackHolder = null;    //Gatt Callback Holder
    private BleClient reconnectListener = null;
    /**
     * Reset by startConnectionTimer2 and incremented once per failed state change while the
     * connection timer is running.
     */
    private int retryCount = 0;
    private WriteResultListener writeListener = null;
    private boolean writeTimeoutEnabled = false;
    /**
     * The BluetoothGatt returned by the latest connectGatt call; checkPreConnection closes any
     * callback's gatt that is not this object.
     */
    private BluetoothGatt connectingGatt = null;

    /**
     * Number of retries allowed per connection timer; with 3, failures that bring retryCount to 1,
     * 2 and 3 schedule a reconnect, and the 4th reports REACH_MAX_RETRY_COUNT.
     */
    private int maxRetryCount = BleConstants.maxRetryCount;
    /**
     * Starts false and becomes true whenever endConnectionTimer2 runs, including after a
     * successful connect, so later failed states are reported rather than retried.
     */
    private boolean connectionTimerExpired = false;
    private MessageThread messageThread = null;
    private int defaultValue = 1;
    private ConnectionStateListener connectionListener = null;

    public GattConnectionManager(GattCallbackProxy holder, Context context) {
        gattCallbackHolder = holder;
        this.context = context;
        // The thread creates its handlers inside run(), so the constructor waits until
        // getReconnectHandler() and getSendHandler() return them.
        messageThread = new MessageThread();
        messageThread.start();
        try {
            messageThread.handlersReady.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller; in that case the handlers may not yet
            // be assigned when the constructor returns.
            Thread.currentThread().interrupt();
        }
    }

    public void setWriteListener(WriteResultListener listener) {
        writeListener = listener;
    }

    /**
     * Both handlers share the message thread's looper, so quitting it ends that thread; quitSafely
     * delivers messages already due and drops later ones, such as a pending delayed reconnect.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if ((messageThread != null) && (messageThread.getReconnectHandler() != null)) {
            messageThread.getReconnectHandler().getLooper().quitSafely();
        }
    }

    /**
     * Tears down every device, not just one: connections are disconnected and closed, packet
     * managers closed and queued transfers dropped; ending the connection timer also marks it
     * expired, while the write timer is ended only when write timeouts are enabled.
     */
    public synchronized void stop() {
        closeAllGatts();
        closeAllPacketManagers();
        if (sendQueue != null) {
            sendQueue.clear();
        }
        endConnectionTimer2();
        if (true == writeTimeoutEnabled) {
            endWriteTimer2();
        }

    }

    public void setWriteTimeoutEnabled(boolean writeTimeoutEnabled) {
        this.writeTimeoutEnabled = writeTimeoutEnabled;
    }

    /**
     * True only for fully connected devices in gattMap; a device whose connection attempt is still
     * in progress returns false.
     */
    public boolean hasDevice(String addr) {
        if (true == containsGatt(addr)) {
            Timber.v("[onScanResult] device is already exist, address:" + addr);
            return true;
        }
        return false;
    }

    public void setReconnectListener(BleClient listener) {
        reconnectListener = listener;
    }

    public void setConnectionListener(ConnectionStateListener listener) {
        connectionListener = listener;
    }

    public ConnectionStateListener getConnectionListener() {
        return connectionListener;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setDiscoveryCallback(ServiceDiscoveryHandler callback) {
        this.discoveryCallback = callback;
    }

    public void setTransmissionServiceEnabled(boolean enabled) {
        transmissionServiceEnabled = enabled;
    }

    public void setAutoConnect(boolean mode) {
        autoConnect = mode;
    }

    /**
     * After this, every connection callback fails checkPreConnection and has its gatt closed.
     */
    public void clearConnectingGatt() {
        connectingGatt = null;
    }

    private boolean containsGatt(String addr) {
        BluetoothGatt gatt = gattMap.get(addr);
        if (null != gatt) {
            return true;
        }
        return false;
    }

    /**
     * putIfAbsent is atomic, so of two concurrent connections to one address only the first is
     * stored and false is returned for the second; a null address or gatt makes the map throw
     * NullPointerException, which is logged and also yields false.
     */
    private boolean putGatt(String addr, BluetoothGatt gt) {
        boolean rtnVal = false;
        try {
            BluetoothGatt rtGatt = gattMap.putIfAbsent(addr, gt);
            if (null != rtGatt) {
                Timber.v("[putGatt] fail. rtGatt is already exist.");
            } else {
                Timber.v(String.format("[putGatt] key : %s, map size : %d", addr, gattMap.size()));

                rtnVal = true;
            }
        } catch (NullPointerException e) {
            Timber.d(String.format("[putGatt] NullPointerException : %s", e.toString()));
        } catch (Exception e) {
            Timber.d(String.format("[putGatt] Exception : %s", e.toString()));
        }

        return rtnVal;
    }

    /**
     * Closes without calling disconnect first, unlike closeGatt and closeAllGatts.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void removeGatt(String addr) {
        BluetoothGatt rtGatt = gattMap.remove(addr);
        if (null != rtGatt) {
            rtGatt.close();
        }
    }

    /**
     * Fails when the address has no stored connection or already has a manager; the rejected
     * manager is not closed here and stays with the caller.
     */
    private boolean putPacketManager(String addr, PacketManager pm) {
        if (null == gattMap.get(addr)) {
            Timber.v("[putPacketManager]  BluetoothGatt is null, key : " + addr);
            return false;
        }
        boolean rtnVal = false;
        try {
            PacketManager rtPM = packetManagerMap.putIfAbsent(addr, pm);
            if (null == rtPM) {
                Timber.v(String.format("[putPacketManager] put, success, key : %s, map size : %d", addr, packetManagerMap.size()));
                rtnVal = true;
            } else {
                Timber.v("[putPacketManager] fail. rtPM is already exist.");
            }
        } catch (NullPointerException e) {
            Timber.d(String.format("[putPacketManager] NullPointerException : %s", e.toString()));
        } catch (Exception e) {
            Timber.d(String.format("[putGatt] Exception : %s", e.toString()));
        }
        return rtnVal;
    }

    private void removePacketManager(String addr) {
        PacketManager pm = packetManagerMap.remove(addr);
        if (null != pm) {
            pm.close();
        }
    }

    /**
     * Removing the gatt first means a later disconnect callback for this address finds no entry
     * and does not notify DISCONNECTED.
     */
    public void removeDevice(String addr) {
        removeGatt(addr);
        removePacketManager(addr);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void closeAllGatts() {
        // The key-set iterator of a ConcurrentHashMap is weakly consistent, so removing through it
        // while other threads change the map throws no ConcurrentModificationException.
        Iterator<String> iterator = gattMap.keySet().iterator();
        Timber.v("[closeGatt] before map size : " + gattMap.size());

        while (iterator.hasNext()) {
            String key = iterator.next();
            BluetoothGatt rtGatt = gattMap.get(key);
            // The entry is removed before disconnect so that the resulting STATE_DISCONNECTED
            // callback sees no entry and takes the disconnected-by-application path instead of
            // notifying the listener.
            iterator.remove();
            if (null != rtGatt) {
                Timber.v("[closeGatt] device addr : " + rtGatt.getDevice().getAddress());
                refreshDeviceCache(rtGatt);
                // disconnect and close are guarded separately so a throw from disconnect still
                // lets close run.
                try {
                    Timber.v("[closeGatt] call disconnect");
                    rtGatt.disconnect();
                } catch (Throwable e) {
                    Timber.v("[closeGatt:disconnect] Throwable: " + e.getMessage());
                }
                try {
                    Timber.v("[closeGatt] call close");
                    rtGatt.close();
                } catch (Throwable e) {
                    Timber.v("[closeGatt:close] Throwable: " + e.getMessage());
                }

            }
        }
        Timber.v("[closeGatt] after map size : " + gattMap.size());

    }

    /**
     * Acts only on unbonded devices: it looks up a public no-argument method named refresh on the
     * gatt object by reflection and invokes it, and its boolean result is only logged.
     */
    private void refreshDeviceCache(BluetoothGatt gatt) {
        if (BluetoothDevice.BOND_NONE == gatt.getDevice().getBondState()) {
            Timber.d("refreshDeviceCache::");
            try {
                Method localMethod = gatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    boolean bool = ((Boolean) localMethod.invoke(gatt)).booleanValue();
                    Timber.d("refreshDeviceCache::" + bool);

                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes each manager, then removes its entry through the weakly consistent iterator, leaving
     * the map empty.
     */
    private void closeAllPacketManagers() {
        Iterator<String> iterator = packetManagerMap.keySet().iterator();
        Timber.v("[closePacketManager] before map size : " + packetManagerMap.size());
        while (iterator.hasNext()) {
            String key = iterator.next();
            PacketManager pm = packetManagerMap.get(key);
            if (null != pm) {
                Timber.v("[closePacketManager] PacketManager addr : " + pm.toString());
                pm.close();
            }
            iterator.remove();
        }
        Timber.v("[closePacketManager] after map size : " + packetManagerMap.size());
    }

    /**
     * Hands incoming data to the device's manager; returns false when none is registered, such as
     * before discovery has finished or after removal.
     */
    public boolean receivePacket(String addr, int receivedLength, byte[] receivedData, UUID charUuid) {
        PacketManager pm = packetManagerMap.get(addr);
        if (null != pm) {
            pm.onDataReceived(receivedLength, receivedData, charUuid);
        } else {
            Timber.v("[recvPacket]  PacketManager is null.");
            return false;
        }
        return true;
    }

    /**
     * Returns 1 when the address has no manager and otherwise the manager's own code;
     * trySendPacket treats only values of zero or less as success.
     */
    private int sendPacket(int maxPacketSize, String addr, UUID svcUuid, UUID charUuid, byte[] data) {
        int rtnVal = 1;
        PacketManager pm = packetManagerMap.get(addr);
        if (null != pm) {
            if (true == writeTimeoutEnabled) {
                // Armed before the write so that, if no onCharacteristicWrite arrives within 5000
                // ms, the timer reports WRITE_CALLBACK_TIMEOUT.
                startWriteTimer2(addr);
            }
            rtnVal = pm.sendPacket(maxPacketSize, svcUuid, charUuid, data, false);
        } else {
            Timber.v("[sendPacket]  PacketManager is null.");
        }
        return rtnVal;
    }

    /**
     * Used by onCharacteristicWrite once the manager reports ready after a write to the
     * transmission characteristic.
     */
    public void finishPacketManager(String addr) {
        PacketManager pm = packetManagerMap.get(addr);
        if (null != pm) {
            pm.release();
        } else {
            Timber.v("[sendPacket]  PacketManager is null.");
        }
    }

    public boolean isPacketManagerReady(String addr) {
        PacketManager pm = packetManagerMap.get(addr);
        if (null != pm) {
            return pm.isReady();
        } else {
            Timber.v("[sendPacket]  PacketManager is null.");
            return false;
        }
    }

    /**
     * endConnectionTimer2 sets the expired flag to true, so the flag is reset to false only
     * afterwards; the delay is in milliseconds and Timer.schedule rejects a negative one.
     */
    public synchronized void startConnectionTimer2(String addr, int timeout) {
        endConnectionTimer2();
        retryCount = 0;
        connectionTimerExpired = false;
        connectionTimerTask = new ScanTimeoutTask(addr, 10);
        if (null != connectionTimerTask) {
            Timber.tag(ScanTimeoutTask.TAG).v("[startConnectionTimer()] TimerTask: " + connectionTimerTask.toString());
        }
        connectionTimerTask.setListener(timeoutCallback);
        connectionTimer.schedule(connectionTimerTask, timeout);
    }

    /**
     * Sets the expired flag before cancelling so callbacks arriving meanwhile already see the
     * timer as ended; purge drops cancelled tasks from the timer queue and returns how many were
     * removed.
     */
    public synchronized void endConnectionTimer2() {
        connectionTimerExpired = true;
        if (null != connectionTimerTask) {
            Timber.tag(ScanTimeoutTask.TAG).v("[endConnectionTimer()] TimerTask: " + connectionTimerTask.toString());
            try {
                connectionTimerTask.cancel();
                connectionTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != connectionTimer) {
            int rtnVal = connectionTimer.purge();
            Timber.tag(ScanTimeoutTask.TAG).v("[endConnectionTimer()] Timer Purge Result:" + rtnVal);
        }
    }

    /**
     * connectGatt runs on the main thread; the duplicate check only looks at stored connections,
     * and each call replaces connectingGatt, so only the latest attempt's callbacks pass
     * checkPreConnection; a null device is ignored.
     */
    public void connect(final BluetoothDevice device) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if(device != null) {
                    if (true == containsGatt(device.getAddress())) {
                        Timber.v("[connectGatt] device is already exist, address:" + device.getAddress());
                        return;
                    }
                    connectingGatt = device.connectGatt(context, autoConnect, gattCallbackHolder);
                    Timber.v("[connectGatt] devName: " + device.getName() +
                            ", devAddress: " + device.getAddress() +
                            ", mAutoConnect: " + autoConnect + "Gatt: " + connectingGatt);
                }
            }
        });
    }

    /**
     * Closes one connection without touching either map, swallowing anything disconnect or close
     * throw.
     */
    private void closeGatt(BluetoothGatt gatt) {
        if (null != gatt) {
            refreshDeviceCache(gatt);
            try {
                Timber.d("[closeGatt:OnlyOne:disconnect]");
                gatt.disconnect();
            } catch (Throwable tbl) {
            }
            try {
                Timber.d("[closeGatt:OnlyOne:close]");
                gatt.close();
            } catch (Throwable tbl) {
            }
        }
    }

    /**
     * Every event first passes checkPreConnection; then a successful connect is stored and
     * discovery starts, a disconnect notifies the listener if the device was stored and tears
     * everything down, and any other state is retried or reported depending on the connection
     * timer.
     */
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Timber.v("[onConnectionStateChange] / " + gatt.getDevice().getName() +
                " / " + gatt.getDevice().getAddress() +
                " / " + StatusStrings.describeGattStatus(gatt.getDevice().getAddress(), 8, "[BluetoothGattCallback-onConnectionStateChange] ", status) +
                " / " + StatusStrings.describeConnectionState(gatt.getDevice().getAddress(), 9, "[BluetoothGattCallback-onConnectionStateChange] ", newState));
        Timber.v("[onConnectionStateChange:gatt] / " + gatt);

        if (false == checkPreConnection(gatt, newState)) {
            return;
        }

        // 133: GATT_ERROR
        if (133 == status) {
            Timber.v("[onConnectionStateChange:GATT_ERROR]");
            // The event continues into the state branches below, so the listener can receive a
            // second event for the same callback.
            connectionListener.onStateChanged(gatt, BleConstants.ConnectionState.GATT_ERROR);
        }

        if ((status == BluetoothGatt.GATT_SUCCESS) && (BluetoothProfile.STATE_CONNECTED == newState)) {
            // successfully connected to the GATT Server
            endConnectionTimer2();
            if (false == putGatt(gatt.getDevice().getAddress(), gatt)) {
                // A second connection to an address that is already stored is closed, and the
                // stored one is kept.
                closeGatt(gatt);
                Timber.v("[onConnectionStateChange] duplicated connection call.");
                return;
            }
            Timber.v("[onConnectionStateChange:GATT_SUCCESS] putGatt: " + gatt);
            // Discovery results arrive later through onServicesDiscovered, which registers the
            // packet manager; CONNECTED is reported before that has happened.
            gatt.discoverServices();
            connectionListener.onStateChanged(gatt, BleConstants.ConnectionState.CONNECTED);

        } else if (BluetoothProfile.STATE_DISCONNECTED == newState) {
            // disconnected from the GATT Server
            if (true == containsGatt(gatt.getDevice().getAddress())) {
                Timber.v("[onConnectionStateChange:STATE_DISCONNECTED] call callback for disconnection.");
                connectionListener.onStateChanged(gatt, BleConstants.ConnectionState.DISCONNECTED);
            } else {
                Timber.v("[onConnectionStateChange:STATE_DISCONNECTED] diconnected by application.");
            }
            // stop() then closes every stored device, not only this one, and ends all timers.
            closeGatt(gatt);
            stop();

        } else {
            // Reached for a non-success status with STATE_CONNECTED and for connecting or
            // disconnecting states; the failed gatt is always closed before any retry.
            closeGatt(gatt);
            if (false == connectionTimerExpired) {
                // Example with maxRetryCount 2: the first and second failures post a reconnect
                // 1000 ms later, and the third ends the timer and reports REACH_MAX_RETRY_COUNT;
                // with no reconnect listener the count still rises but nothing is posted.
                retryCount++;
                if (maxRetryCount >= retryCount) {
                    if (null != reconnectListener) {
                        Timber.v("[onConnectionStateChange] retry to connect.");
                        messageThread.getReconnectHandler().sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    endConnectionTimer2();
                    Timber.v("[onConnectionStateChange] GATT_ERROR, Reach Max Retry Count.");
                    connectionListener.onStateChanged(gatt, BleConstants.ConnectionState.REACH_MAX_RETRY_COUNT);
                }
            } else {
                // After the timer has ended, failures are reported and everything stopped only
                // when this address is among the stored connections; otherwise the gatt is just
                // closed.
                Timber.v("[onConnectionStateChange:INTERNAL_ERROR]");
                if (true == containsGatt(gatt.getDevice().getAddress())) {
                    Timber.v("[onConnectionStateChange:INTERNAL_ERROR] call application callback.");
                    connectionListener.onStateChanged(gatt, BleConstants.ConnectionState.GATT_ERROR);
                    stop();
                }
            }
        }
    }

    /**
     * The first check drops late non-disconnect events that arrive after the timer ended while
     * nothing is connected, while disconnect events pass so cleanup still runs; the next two admit
     * only the attempt started by the latest connect().
     */
    private boolean checkPreConnection(BluetoothGatt gatt, int newState) {
        if ((true == connectionTimerExpired) && (true == gattMap.isEmpty()) && (newState != BluetoothProfile.STATE_DISCONNECTED)) {
            Timber.d("[checkPreConnection] mIsConnectionTimerExpired == true && true == mGattClientMap.isEmpty()");
            closeGatt(gatt);
            return false;
        }
        if (null == connectingGatt) {
            Timber.d("[checkPreConnection] null == mGattInConnecting");
            closeGatt(gatt);
            return false;
        }
        if (false == connectingGatt.equals(gatt)) {
            Timber.d("[checkPreConnection] false == mGattInConnecting.equals(gatt), mGattInConnecting: " + connectingGatt + ", gatt: " + gatt);
            closeGatt(gatt);
            return false;
        }
        return true;
    }

    /**
     * Offers each discovered service to discoveryCallback, which must be a
     * BcaBleModule.ServicesListener because of the cast below, and for each service it claims
     * applies the characteristic settings, enables notifications and registers the returned
     * PacketManager.
     */
    private boolean processServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            return false;
        }
        Timber.v("[processServicesDiscovered] Connecting to GattServer.");
        if (true == transmissionServiceEnabled) {
            BluetoothGattService gattservice = gatt.getService(BleConstants.serviceUuid);
            if (null == gattservice) {
                Timber.v("[processServicesDiscovered] Faild to discover TRANSMISSION Service");
                return false;
            }

            BluetoothGattCharacteristic gattCharacteristic = gattservice.getCharacteristic(BleConstants.characteristicUuid);
            if (null == gattCharacteristic) {
                Timber.v("[processServicesDiscovered] Faild to discover TRANSMISSION chracteristic");
                return false;
            }
            // The transmission characteristic is set to write without response here; a claimed
            // service's settings below can still set its write type again.
            gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }

        List<BluetoothGattService> gattServices = gatt.getServices();
        Iterator<BluetoothGattService> iterator = gattServices.iterator();
        boolean ret = false;
        boolean isService = false;

        int serviceNum = gattServices.size();
        int count = 0;
        // Collected per service and passed to the handler; the loop below reads each entry's write
        // type and notification flag after the handler has seen the list, then clears it for the
        // next service.
        List<CharacteristicSettings> charList = new ArrayList<>();
        BluetoothGattService gattService;
        ((BcaBleModule.ServicesListener) discoveryCallback).resetServiceDiscovery();
        while (iterator.hasNext()) {
            // count rises even for null entries, so the last-service flag still matches the list
            // size: with 3 services, only the third call gets true.
            ++count;
            gattService = iterator.next();
            if (null == gattService) {
                Timber.v("[processServicesDiscovered] service list is null.");
                continue;
            }
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                charList.add(new CharacteristicSettings(characteristic.getUuid()));
                Timber.v("[processServicesDiscovered] add char: " + characteristic.getUuid());
            }
            boolean isLastService = !(serviceNum != count);
            ResultPair result = discoveryCallback.discoverService(gatt, gattService.getUuid(), charList, isLastService);
            // Success means the handler claimed this service, and its payload is the PacketManager
            // to register for the device.
            isService = result.getSuccess();
            if (true == isService) {
                Timber.v("[processServicesDiscovered] Connected to GattServer. service uuid: " + gattService.getUuid());
                Timber.v("[processServicesDiscovered] Connected to GattServer. char list uuid: " + charList.toString());
                String key = gatt.getDevice().getAddress();
                for (CharacteristicSettings ch : charList) {
                    BluetoothGattCharacteristic gc = gattService.getCharacteristic(ch.getUuid());
                    if (null != gc) {
                        gc.setWriteType(ch.getWriteType());
                        Timber.v("[processServicesDiscovered] setWriteType. char uuid: " + gc.getUuid() +
                                " writeType: " +
                                StatusStrings.describeWriteType("[BluetoothGattCallback-processServicesDiscovered] ", gc.getWriteType()));
                        if (true == ch.getNotification()) {
                            // Enabling notifications takes both the local registration and a write
                            // of ENABLE_NOTIFICATION_VALUE to the client configuration descriptor,
                            // which tells the peer to send them; the descriptor is written only if
                            // the characteristic has one.
                            if (false == gatt.setCharacteristicNotification(gc, true)) {
                                Timber.v("[processServicesDiscovered] setCharacteristicNotification fail.");
                            } else {
                                Timber.v("[processServicesDiscovered] setCharacteristicNotification sucess." + " dev Addr:" + key + " ch uuid: " + gc.getUuid());
                                BluetoothGattDescriptor bgd = gc.getDescriptor(BcaBleModule.CLIENT_CONFIG_UUID);
                                if (null != bgd) {
                                    bgd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(bgd);
                                }
                            }
                        }
                        // ret is shared across services: once any claimed service has a
                        // characteristic found, it stays true and is also the method's result.
                        ret = true;
                    } else {
                        Timber.v("[processServicesDiscovered] characteristic is null.");
                        continue;
                    }
                }
                if (true == ret) {
                    // putPacketManager rejects a second manager for the same address, so when
                    // several services are claimed only the first payload is stored and later ones
                    // report false.
                    boolean rtnVal = putPacketManager(key, result.getPayload());
                    discoveryCallback.onDiscoveryFinished(gatt, rtnVal, result.getPayload());
                } else {
                    discoveryCallback.onDiscoveryFinished(gatt, false, null);
                }
            } // if (isService)
            try {
                charList.clear();
            } catch (UnsupportedOperationException e) {
                Timber.v("[processServicesDiscovered] " + e.getMessage());
            } finally {
                // If clearing fails the list may still hold entries, so a fresh list replaces it
                // before the next service.
                if (0 != charList.size()) {
                    charList = new ArrayList<>();
                }
            }
        } // while (iterator.hasNext())
        return ret;
    } // processServicesDiscovered

    /**
     * On failure both map entries are dropped and the connection closed; the state listener is not
     * notified from here.
     */
    public boolean onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (false == processServicesDiscovered(gatt, status)) {
            removeDevice(gatt.getDevice().getAddress());
            gatt.close();
            return false;
        }
        return true;
    }

    /**
     * Performs one send step: a finished head transfer is rewound and removed, and the next one is
     * started through the send handler; otherwise the head's next packet is written. It runs from
     * the send handler and from every onCharacteristicWrite.
     */
    public void processSend2() {
        int rtnVal;
        if (sendQueue.size() > 0) {
            PacketQueue pq = sendQueue.get(0);
            if (true == pq.isDone()) {
                pq.rewind();
                Timber.v("[onCharacteristicWrite] isSendFinished() == true");
                // Locking here and in enqueueSendData means exactly one side posts for a new
                // entry: with [A] finishing, A is removed and size 0 posts nothing, and an enqueue
                // of B then sees an empty queue and posts itself.
                synchronized (sendQueue) {
                    sendQueue.remove(0);
                    if (sendQueue.size() > 0) {
                        messageThread.getSendHandler().sendEmptyMessage(1);
                    }
                }

            } else {
                Timber.v("[onCharacteristicWrite] isSendFinished() == false");
                rtnVal = sendPacket(2, pq.getNextDeviceAddress(), pq.getServiceUuid(), pq.getCharacteristicUuid(), pq.getNextPacket());
                // A result of 7 is only logged; nothing here re-posts the step.
                if (7 == rtnVal) {
                    Timber.v("[onCharacteristicWrite] SEND_PACKET_BLE_WRITE_FAIL 2");
                }
            }
        } else {
            Timber.v("[onCharacteristicWrite] Nothing to send.");
        }
    }

    /**
     * The write status is only logged: the listener hears that the callback came, the write timer
     * stops, and the queue advances by one step.
     */
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Timber.v("[onCharacteristicWrite] " + gatt.getDevice().getAddress() +
                " / " + StatusStrings.describeGattStatus(gatt.getDevice().getAddress(), 9, "[BluetoothGattCallback-onCharacteristicWrite] ", status) +
                " / " + gatt.getDevice().getName());
        if (null != writeListener) {
            writeListener.onWriteResult(BleConstants.WriteResult.WRITE_CALLBACK_CALLED);
        }
        if (true == writeTimeoutEnabled) {
            endWriteTimer2();
        }
        processSend2();
        // Runs after the queue step, and only for writes to the transmission characteristic whose
        // device's manager reports ready.
        if ((true == isPacketManagerReady(gatt.getDevice().getAddress())) && (true == BleConstants.characteristicUuid.equals(characteristic.getUuid()))) {
            finishPacketManager(gatt.getDevice().getAddress());
        }
    }

    /**
     * Called from sendPacket only when write timeouts are enabled; it replaces any pending write
     * timer with a 5000 ms task of type 7.
     */
    private synchronized void startWriteTimer2(String addr) {
        if (true == writeTimeoutEnabled) {
            endWriteTimer2();
        }

        writeTimerTask = new ScanTimeoutTask(addr, 7);
        if (null != writeTimerTask) {
            Timber.tag(ScanTimeoutTask.TAG).v("[startWriteTimer()] TimerTask: " + writeTimerTask.toString());
        }
        writeTimerTask.setListener(timeoutCallback);
        writeTimer.schedule(writeTimerTask, 5000L);
    }

    /**
     * Cancels the pending write task and purges the timer queue; the timer itself stays usable for
     * the next write.
     */
    private synchronized void endWriteTimer2() {
        if (null != writeTimerTask) {
            Timber.tag(ScanTimeoutTask.TAG).v("[endWriteTimer()] TimerTask: " + writeTimerTask.toString());
            try {
                writeTimerTask.cancel();
                writeTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (null != writeTimer) {
            int rtnVal = writeTimer.purge();
            Timber.tag(ScanTimeoutTask.TAG).v("[endWriteTimer()] Timer Purge Result:" + rtnVal);
        }
    }

    // timeout types: 7 = write callback, 2 = write response, 10 = connection
    ScanTimeoutTask.TimeoutListener timeoutCallback = new ScanTimeoutTask.TimeoutListener() {
        @Override
        public void onTimeout(String address, int type) {
            // Runs on the Timer's background thread, not the main or message thread; a connection
            // timeout passes a null gatt to the listener, and type 2 is accepted but does nothing.
            if (7 == type) {
                if (null != writeListener) {
                    writeListener.onWriteResult(BleConstants.WriteResult.WRITE_CALLBACK_TIMEOUT);
                }
            } else if (2 == type) {
            } else if (10 == type) {
                // After this, failed states stop being retried, and checkPreConnection drops
                // non-disconnect events while no device is connected.
                connectionTimerExpired = true;
                connectionListener.onStateChanged(null, BleConstants.ConnectionState.CONNECTION_TIMEOUT);
            }

        }
    };

    /**
     * The bytes are copied into a new buffer, so the caller may reuse its array; the buffer is
     * handed over with its position at the end, as put leaves it.
     */
    private boolean enqueueSendData(List<String> devAddrs, UUID svcUuid, UUID charUuid, byte[] data) {
        if ((null == devAddrs) || (null == svcUuid) || (null == charUuid) || (null == data)) {
            return false;
        }
        PacketQueue pq;
        ByteBuffer buffer = ByteBuffer.allocate(data.length);
        buffer.put(data);
        pq = new PacketQueue(devAddrs, 0, svcUuid, charUuid, buffer);
        synchronized (sendQueue) {
            // Only an empty queue needs a post: a non-empty one is already being drained, one step
            // per write callback.
            if (sendQueue.size() > 0) {
                sendQueue.add(pq);
            } else {
                sendQueue.add(pq);
                messageThread.getSendHandler().sendEmptyMessage(1);
            }
        }
        return true;
    }

    /**
     * Wraps the single address in a list, as the queue entries take a list of device addresses.
     */
    public boolean sendData(String devAddr, UUID svcUuid, UUID charUuid, byte[] data) {
        ArrayList<String> addrs = new ArrayList<>();
        addrs.add(devAddr);
        return enqueueSendData(addrs, svcUuid, charUuid, data);
    }

    /**
     * Bypasses the queue and writes one packet directly; a missing manager yields 1 and so false.
     */
    public boolean trySendPacket(String addr, UUID svcUuid, UUID charUuid, byte[] data) {
        int rtnVal = sendPacket(2, addr, svcUuid, charUuid, data);
        return (rtnVal <= 0) ? true : false;
    }

    /**
     * Both handlers run on this one looper thread, so reconnect requests and send steps are
     * handled one at a time in posting order.
     */
    class MessageThread extends Thread {
        private Handler reconnectHandler;
        private Handler sendHandler;
        private final CountDownLatch handlersReady = new CountDownLatch(1);

        public Handler getReconnectHandler() {
            return reconnectHandler;
        }

        public Handler getSendHandler() {
            return sendHandler;
        }

        @Override
        public void run() {
            // Looper.prepare must come first: each no-argument Handler binds to the looper of the
            // thread that creates it.
            Looper.prepare();
            reconnectHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A what of 0 is the reconnect request posted from onConnectionStateChange
                    // after a failed attempt.
                    if ((0 == msg.what) && (null != reconnectListener)) {
                        Timber.v("[handleMessage] call reConnect()");
                        reconnectListener.reconnect();
                    }
                }
            };

            sendHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // A what of 1 runs one send step, posted when a transfer is first queued or
                    // the previous one finishes.
                    if (1 == msg.what) {
                        if (sendQueue.size() > 0) {
                            Timber.v("[handleMessage] call processSend()");
                            processSend2();
                        } else {
                            Timber.v("[handleMessage] mSendDataInfoList.size() <= 0");
                        }
                    }
                }
            };
            // Counted down only after both handlers are assigned, which releases the waiting
            // constructor; Looper.loop then blocks until the looper is quit.
            handlersReady.countDown();
            Looper.loop();

        }

    }
}
