/*
 * Turns numeric Bluetooth codes into short labels: GATT operation statuses, profile connection
 * states, characteristic write types and a set of integer error codes. Each method is a stateless
 * switch that returns a fixed string for a known code. For any other value it returns a question
 * mark followed by the number, so none of them returns null. CharacteristicSettings.toString uses
 * describeWriteType to print its write type.
 */
package com.telrorio.bca.connectivity.status;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

public class StatusStrings {
    /**
     * Maps a BluetoothGatt status constant to a label; for example, GATT_SUCCESS gives "ok" and
     * GATT_FAILURE gives "fail".
     */
    public static String describeGattStatus(String TAG, int line, String method, int gattStatusCode) {
        String gattStatus = null;

        switch (gattStatusCode) {
            // for reading
            case BluetoothGatt.GATT_SUCCESS:
                // The reading and writing groups only shape the layout; every case ends in break,
                // so a status matches the same way whichever operation produced it.
                gattStatus = "ok";
                break;
            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                gattStatus = "can't read";
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                gattStatus = "auth fail";
                break;
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                gattStatus = "can't req";
                break;
            case BluetoothGatt.GATT_INVALID_OFFSET:
                gattStatus = "invalid offset";
                break;

            // for writing
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                gattStatus = "can't write";
                break;
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                gattStatus = "invalid len";
                break;
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                gattStatus = "enc fail";
                break;
            // Congestion is listed with the write statuses, but the switch matches it for any
            // operation.
            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                gattStatus = "congested";
                break;
            case BluetoothGatt.GATT_FAILURE:
                gattStatus = "fail";
                break;
            default:
                // An unmatched status such as 200 yields "?200", which keeps the raw number
                // visible instead of returning null.
                gattStatus = "?" + gattStatusCode;
        }

        return gattStatus;
    }

    /**
     * Maps the four BluetoothProfile connection states to lowercase words; any other value, for
     * example 9, yields "?9".
     */
    public static String describeConnectionState(String TAG, int line, String method, int stateCode) {
        String stateString = null;

        switch (stateCode) {
            case BluetoothProfile.STATE_DISCONNECTED:
                stateString = "disconnected";
                break;
            case BluetoothProfile.STATE_CONNECTING:
                stateString = "connecting";
                break;
            case BluetoothProfile.STATE_CONNECTED:
                stateString = "connected";
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                stateString = "disconnecting";
                break;
            default:
                stateString = "?" + stateCode;
        }

        return stateString;
    }

    /**
     * Write types print as the upper-case tail of their constant names; for example,
     * WRITE_TYPE_NO_RESPONSE gives "NO_RESPONSE".
     */
    public static String describeWriteType(String TAG, int writeType) {
        String strWriteType = null;

        switch (writeType) {
            case BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT:
                strWriteType = "DEFAULT";
                break;
            case BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE:
                strWriteType = "NO_RESPONSE";
                break;
            case BluetoothGattCharacteristic.WRITE_TYPE_SIGNED:
                strWriteType = "SIGNED";
                break;
            default:
                strWriteType = "?" + writeType;
        }
        return strWriteType;
    }

    /**
     * The error codes are plain integer literals rather than platform constants, so only 2, 6, 7,
     * 10, 11, 12 and 13 get names. The order of the cases does not affect matching, and any other
     * code, for example 3, gives "?3".
     */
    public static String describeErrorCode(int errorCode) {
        String ret = null;
        switch (errorCode) {
            case 10:
                ret = "CONNECTION_TIMEOUT";
                break;
            case 11:
                ret = "SCAN_TIMEOUT";
                break;
            case 6:
                ret = "ON_SERVICE_DISCOVERED_CALLBACK_NOT_CALLED";
                break;
            case 2:
                ret = "NOTIFY_CALLBACK_NOT_CALLED";
                break;
            case 7:
                ret = "WRITE_CALLBACK_NOT_CALLED";
                break;
            case 12:
                ret = "CLIENT_ERROR_TYPE_WRITE_TIMEOUT";
                break;
            case 13:
                ret = "CLIENT_ERROR_TYPE_RECV_TIMEOUT";
                break;
            default:
                ret = "?" + errorCode;
                break;
        }
        return ret;
    }
}
