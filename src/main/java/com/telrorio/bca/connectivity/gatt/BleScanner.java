/*
 * Filters BLE advertisements and starts a GATT connection to the first device the matcher accepts,
 * while a one-shot timer can end the scan. startScan2 clears the stopped flag and starts either
 * the BluetoothLeScanner or the adapter's legacy scan, depending on the API level. onScanResult
 * then reads the service UUIDs from each advertisement with parseUuids and hands a match to the
 * connector. stopScan2 sets the flag, cancels the timer and stops the platform scan, and the
 * timeout listener calls it before reporting SCAN_TIME_OUT. The stopped flag is read and written
 * under the object's lock, since the timeout path runs on the Timer's own thread.
 */
package com.telrorio.bca.connectivity.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Build;
import android.os.ParcelUuid;

import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.listener.ConnectionStateListener;
import com.telrorio.bca.connectivity.listener.DeviceMatcher;
import com.telrorio.bca.connectivity.proxy.LeScanCallbackProxy;
import com.telrorio.bca.connectivity.proxy.ScanCallbackProxy;
import com.telrorio.bca.connectivity.timer.ScanTimeoutTask;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import timber.log.Timber;

public class BleScanner {
    public static final String TAG = "e";
    /**
     * Decides from the name, the address and one advertised UUID whether to connect; it must be
     * set before results arrive, since onScanResult calls it without a null check.
     */
    private DeviceMatcher scanListener = null;
    private BluetoothLeScanner leScanner = null;
    private BluetoothAdapter.LeScanCallback leScanCallback = null;


    private BluetoothManager bluetoothManager = null;
    /**
     * Must be set before the first result or timeout. onScanResult asks it whether an address is
     * already known and connects through it, and the timeout listener calls endConnectionTimer2 on
     * it.
     */
    private GattConnectionManager connector = null;

    /**
     * Receives SCAN_TIME_OUT from the timeout listener with a null first argument; it is called
     * without a null check.
     */
    private ConnectionStateListener scanResultListener = null;

    /**
     * One Timer serves the scanner's whole life, and each scan timeout is a new task on it,
     * because a TimerTask can be scheduled only once.
     */
    private Timer timer = new Timer();
    private ScanTimeoutTask timeoutTask = null;

    private int scanMode = BleConstants.connectTimeout;
    /**
     * True once a stop was requested; onScanResult drops results while it is set, and only
     * startScan2 clears it.
     */
    private boolean stopped = false;

    public BleScanner(ScanCallback scanCallback, DeviceMatcher matcher) {
        this.scanListener = matcher;
        this.scanCallback = scanCallback;
    }

    public BleScanner(BluetoothAdapter.LeScanCallback leScanCallback, DeviceMatcher matcher) {
        this.scanListener = matcher;
        this.leScanCallback = leScanCallback;
    }

    public void setScanListener(DeviceMatcher scanListener) {
        this.scanListener = scanListener;
    }

    public void setScanResultListener(ConnectionStateListener scanResult)
    {
        this.scanResultListener = scanResult;
    }

    public void setLeScanner(BluetoothLeScanner leScanner) {
        this.leScanner = leScanner;
    }

    public void setBluetoothManager(BluetoothManager bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    public void setConnector(GattConnectionManager connector) {
        this.connector = connector;
    }

    synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    synchronized boolean isStopped() {
        return this.stopped;
    }

    public void stop() {
        stopScan2();
    }

    /**
     * Set only by the ScanCallback constructor and used by stopScan2 on API 21 and up; the legacy
     * path uses leScanCallback instead.
     */
    private ScanCallback scanCallback = null;

    /**
     * Called for each advertisement and connects to at most one device per call: the first whose
     * name is non-null and for which the matcher accepts one of the parsed UUIDs, taken in
     * advertisement order.
     */
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecordData) {
        /** stop scanning process immediately */
        if (true == isStopped()) {
            Timber.v("[onScanResult] mIsStopScan: true ");
            return;
        }

        Timber.v("[onScanResult] Thread Id: " + Thread.currentThread().toString());

        if (device != null) {
            /** devices already known to the connector are skipped */
            if (true == connector.hasDevice(device.getAddress())) {
                return;
            }

            Timber.v("[onScanResult] device name: " + device.getName() + ", device address:" + device.getAddress());

            // Devices without a name are only logged, since the matcher takes the name as its
            // first argument.
            if (device.getName() != null) {
                if (scanRecordData != null) {
                    List<ParcelUuid> uuidList = parseUuids(scanRecordData);
                    if (uuidList != null) {
                        for (ParcelUuid puuid : uuidList) {
                            if (puuid != null) {
                                // The stopped flag is checked again for each UUID, so a stop
                                // requested on another thread while this loop runs prevents a
                                // connect for the remaining UUIDs.
                                if (!isStopped() && true == scanListener.matches(device.getName(), device.getAddress(), puuid.getUuid())) {
                                    try {
                                        // An IllegalArgumentException from connect is logged and
                                        // the method still returns, so no later UUID of the same
                                        // advertisement is tried.
                                        connector.connect(device);
                                        Timber.v("[onScanResult] connectGatt to " + device.getAddress());
                                    } catch (IllegalArgumentException e) {
                                        Timber.v("[onScanResult] " + e.getMessage());
                                    }
                                    return;
                                }
                            } else {
                                Timber.v("puuid is null.");
                            }
                        }
                    } else {
                        Timber.v("uuidList is null. deviceName : " + device.getName());
                    }
                } else {
                    Timber.v("But scan record is null..");
                }
            } else {
                Timber.v("onScanResult / " + device.getAddress() + " / " + device.getName());
            }
        }
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public int getScanMode() {
        return this.scanMode;
    }

    /**
     * Runs on the Timer thread when a task fires, and ignores tasks of any other type. It ends the
     * connector's connection timer and stops the scan before it reports the timeout, so the
     * listener sees a scanner that has already stopped.
     */
    ScanTimeoutTask.TimeoutListener timeoutListener = (payload, type) -> {
        // 11 is the scan timeout type
        if (type == 11) {
            connector.endConnectionTimer2();
            stopScan2();
            // Notify the listener that scanning timed out.
            scanResultListener.onStateChanged(null, BleConstants.ConnectionState.SCAN_TIME_OUT);
        }
    };

    /**
     * Replaces any pending scan timeout by cancelling the old task first, so at most one is
     * pending. timeout is a delay in milliseconds, as Timer.schedule takes it; for example, 10000
     * fires the listener about ten seconds later unless stopScan2 runs first. gatt only travels as
     * the task's payload.
     */
    public synchronized void startScanTimer2(String gatt, int timeout) {
        endScanTimer2();

        timeoutTask = new ScanTimeoutTask(gatt, 11);
        if (timeoutTask != null) {
            Timber.tag(ScanTimeoutTask.TAG).v("[startScanTimer()] TimerTask: " + timeoutTask.toString());
        }

        timeoutTask.setListener(timeoutListener);

        timer.schedule(timeoutTask, timeout);
    }

    /**
     * Cancelling a task that has not fired keeps it from ever running. purge then drops cancelled
     * tasks from the Timer's queue so they are not held until their due time, and its count is
     * only logged.
     */
    private synchronized void endScanTimer2() {
        if (timeoutTask != null) {
            Timber.tag(ScanTimeoutTask.TAG).v("[endScanTimer()] TimerTask: " + timeoutTask.toString());

            try {
                timeoutTask.cancel();
                timeoutTask = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if (timer != null) {
            int purged = timer.purge();
            Timber.tag(ScanTimeoutTask.TAG).v("[endScanTimer()] Timer Purge Result:" + purged);
        }
    }

    /**
     * Returns false without starting anything when the scanner or the proxy needed for this API
     * level is missing. A true result only means the start call was issued, not that results will
     * come; retry only appears in the log.
     */
    public boolean startScan2(ScanCallbackProxy scanCallbackProxy, LeScanCallbackProxy leScanCallbackProxy, BluetoothAdapter adapter, boolean retry) {
        // Cleared before starting so that onScanResult does not drop results from the new scan.
        setStopped(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (leScanner != null && scanCallbackProxy != null) {
                Timber.v(TAG, "startScan(): success");
                leScanner.startScan(scanCallbackProxy);
            } else {
                return false;
            }
        } else {
            if (leScanCallbackProxy != null) {
                Timber.v(TAG, "startLeScan(): " + leScanCallbackProxy.toString() + ", state: " + adapter.getState() + ", retry: " + retry);
                adapter.startLeScan(leScanCallbackProxy);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Sets the flag before anything else so that results still arriving during teardown are
     * dropped. When the adapter is off, the platform scan is not stopped, only logged.
     * bluetoothManager must be set, since the first test reads its adapter without a null check.
     */
    public void stopScan2() {
        setStopped(true);
        endScanTimer2();

        if (false == bluetoothManager.getAdapter().isEnabled()) {
            Timber.v("[onScanResult] BT STATE_OFF().");
        } else {
            Timber.v("[onScanResult] BT STATE_ON().");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (leScanner != null) {
                    leScanner.stopScan(scanCallback);
                    Timber.v("[onScanResult] stopScan().");
                } else {
                    Timber.v("[onScanResult] mBLEScanner is null.");
                }
            } else {
                if (bluetoothManager.getAdapter() != null) {
                    bluetoothManager.getAdapter().stopLeScan(leScanCallback);
                    Timber.v("[onScanResult] stopLeScan(). : " + leScanCallback.toString());
                } else {
                    Timber.v("[onScanResult] mBLEManager.getAdapter() is null.");
                }
            }
        }
    }

    /**
     * Walks the advertisement as a sequence of length-type-data structures, where the length byte
     * counts the type byte plus the data. Only lists of 16-bit and 128-bit service UUIDs are read,
     * and other types are skipped. A zero length ends the walk, as does reaching the last two
     * bytes. The ByteBuffer wraps a copy, not the caller's array.
     */
    private List<ParcelUuid> parseUuids(byte[] advData) {
        List<ParcelUuid> uuids = new ArrayList<ParcelUuid>();

        byte[] data = Arrays.copyOf(advData, advData.length);

        int offset = 0;
        while (offset < (data.length - 2)) {
            int len = data[offset++] & 0xFF;
            if (len == 0)
                break;

            // The type byte is read without masking, so values from 0x80 up turn negative and fall
            // to the default case.
            int type = data[offset++];
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    // len still counts the type byte here, so len > 1 means at least two data
                    // bytes remain; with len 5 the loop reads two UUIDs and leaves len at 1.
                    while (len > 1 && offset + 1 < data.length) {
                        int uuid16 = data[offset++] & 0xFF;
                        uuid16 |= ((data[offset++] & 0xFF) << 8);
                        len -= 2;
                        // The two bytes are little-endian and fill the base UUID's first field:
                        // bytes 0x0D 0x18 give 0x180D and 0000180d-0000-1000-8000-00805f9b34fb.
                        uuids.add(ParcelUuid.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                    }
                    break;

                case 0x06://Partial list of 128-bit UUIDs
                case 0x07://Complete list of 128-bit UUIDs
                    // Loop through the advertised 128-bit UUID's.
                    while (len >= 16) {
                        try {
                            // Wrap the advData bytes to a java.nio.ByteBuffer to easily get numbers out
                            // of their bytes.
                            ByteBuffer buff = ByteBuffer.wrap(data, offset++, 16)
                                    .order(ByteOrder.LITTLE_ENDIAN);

                                    // Extract the 128-bit uuid as two 64-bit longs.
                            long mostSignificantBit = buff.getLong();
                            long leastSignificantBit = buff .getLong();
                            // In little-endian order the first long read is the low half, so it is
                            // passed as the UUID's least significant bits despite its variable
                            // name, and the second long as the most significant bits.
                            uuids.add(new ParcelUuid(new UUID (leastSignificantBit,
                                    mostSignificantBit)));

                        } catch (IndexOutOfBoundsException e) {
                            // wrap throws when fewer than 16 bytes remain in the array; the
                            // finally block still moves the offset past them.
                            Timber.w(e.toString());
                            // a partial UUID is in the packet which will be skipped.
                        } finally {
                            // Move the offset to read the next uuid.
                            offset += 15;
                            // The offset++ inside wrap plus the 15 here moves 16 bytes per UUID;
                            // len 17 (the type byte plus one UUID) yields one read and leaves len
                            // at 1.
                            len -= 16;
                        }
                    }
                    break;
                default:
                    // Skips the data of an unhandled structure; for the flags structure 02 01 06,
                    // len is 2, so one byte is skipped.
                    offset += (len - 1);
                    break;
            }
        }

        return uuids;
    }
}
