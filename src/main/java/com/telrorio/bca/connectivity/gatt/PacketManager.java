/*
 * Holds one GATT connection and writes byte arrays to a characteristic on it, reporting the
 * outcome as an integer code. sendPacket dispatches by connection mode, and only mode 2 reaches
 * writePacket. The receive, release and close hooks do nothing in this class. sendBusy is static,
 * so setting it refuses writes on every instance at once.
 */
package com.telrorio.bca.connectivity.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import java.util.UUID;

import timber.log.Timber;

public class PacketManager {

    /** While set, writes are refused and reported as busy. */
    public static  boolean sendBusy = false;

    private static final String TAG = "d";

    private BluetoothGatt gatt = null;
    private boolean ready = false;
    private boolean closed = false;
    private String deviceAddress = null;
    protected int state = 1;

    public PacketManager(String address, BluetoothGatt gatt) {
        this.gatt = gatt;
        setDeviceAddress(address);
    }

    /**
     * A new address marks the manager as not ready and not closed again, so a reused instance
     * starts fresh.
     */
    public synchronized void setDeviceAddress(String address) {
        this.deviceAddress = address;
        ready = false;
        closed = false;
    }

    public void release() {
    }

    public synchronized void setClosed(boolean close) {
        closed = close;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public boolean isReady() {
        return ready;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void close() {
    }

    public void onDataReceived(int conMode, byte[] pdu, UUID charUuid) {
        Timber.v("[recvData] PacketManager");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int sendPacket(int conMode, UUID service, UUID charct, byte[] pdu, boolean usePiconet) {
        int ret = 0;

        switch (conMode) {
            case 2: {
                ret = writePacket(service, charct, pdu);
                break;
            }
            default:
                Timber.v("[sendPacket] Unhandled Req.");
                break;
        }

        return ret;
    }

    /**
     * Returns 0 on success, 5 without gatt, 3 without the service, 4 without the characteristic,
     * 7 when busy or when the write fails.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int writePacket(UUID service, UUID charct, byte[] pdu) {
        BluetoothGattService _service;
        BluetoothGattCharacteristic _charct;
        int ret = 0;
        if (gatt != null) {
            _service = gatt.getService(service);

            if (_service != null) {
                _charct = _service.getCharacteristic(charct);

                if (_charct != null) {

                    // The hex dump is built before the busy check, so refused writes are logged
                    // too.
                    Timber.v("[sendPacketToWrite] send byte array: " + toHexString(pdu));

                    if (true == sendBusy) {
                        return 7;
                    }
                    else {
                        _charct.setValue(pdu);
                        if (true == gatt.writeCharacteristic(_charct)) {
                            Timber.v("[sendPacketToWrite] " + "WriteCharacteristic Sucess. dev addr: "
                                    + gatt.getDevice().getAddress() + " uuid: " + _charct.getUuid().toString()
                                    + ", writeType: " + _charct.getWriteType() + ", Property: " + _charct.getProperties()
                                    + ", Permission: " + _charct.getPermissions());
                            ret = 0;
                        } else {
                            Timber.v("[sendPacketToWrite] " + "WriteCharacteristic Fail. dev addr: "
                                    + gatt.getDevice().getAddress() + " uuid: " + _charct.getUuid().toString()
                                    + ", writeType: " + _charct.getWriteType() + ", Property: " + _charct.getProperties()
                                    + ", Permission: " + _charct.getPermissions());

                                ret = 7;
                        }
                    }
                } else {
                    ret = 4;
                }
            } else {
                ret = 3;
            }
        } else {
            ret = 5;
        }

        return ret;
    }

    /**
     * Each byte becomes a space followed by two lowercase hex digits, so {0x0A, 0xFF} gives " 0a
     * ff" with a leading space. Null or empty input returns null, not an empty string.
     */
    public static String toHexString(byte[] array)
    {
        if( array == null || array.length == 0 )
        {
            return null;
        }

        final StringBuffer buffer = new StringBuffer(array.length * 2);
        for( int i = 0; i < array.length; ++i )
        {
            // Masking with 0xff keeps negative bytes positive. Prefixing "0" and keeping the last
            // two characters pads single digits: 0x0A becomes "0a", and 0xFF becomes "0ff", which
            // is cut to "ff".
            String sTemp = "0" + Integer.toHexString( 0xff & array[i] );
            buffer.append(" " + sTemp.substring( sTemp.length() - 2 ));
        }
        return buffer.toString();
    }
}
