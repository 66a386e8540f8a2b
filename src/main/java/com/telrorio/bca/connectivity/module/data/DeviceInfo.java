/*
 * Pairs a device name and address with its current connection state. setState updates the state in
 * place, while the name and address stay as given to the constructor. toString renders all three,
 * using stateToString to turn the state into text.
 */
package com.telrorio.bca.connectivity.module.data;

import com.telrorio.bca.connectivity.connection.BleConstants.ConnectionState;

public class DeviceInfo {

    String deviceName = null;
    String deviceAddress = null;
    /**
     * Starts as DISCONNECTED, but the constructor always overwrites it with its argument.
     */
    ConnectionState state = ConnectionState.DISCONNECTED;

    public DeviceInfo(String deviceName, String deviceAddress, ConnectionState state) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.state = state;
    }

    public void setState(ConnectionState connectionState) {
        state = connectionState;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Returns the constant's own name for the seven listed states and "Unhandled Status" for any
     * other constant; a null argument throws NullPointerException from the enum switch.
     */
    public String stateToString(ConnectionState connectionState) {
        String mess = null;
        switch (connectionState) {
            case CONNECTED:
                mess = "CONNECTED";
                break;
            case DISCONNECTED:
                mess = "DISCONNECTED";
                break;
            case CONNECTION_TIMEOUT:
                mess = "CONNECTION_TIMEOUT";
                break;
            case SCAN_TIME_OUT:
                mess = "SCAN_TIME_OUT";
                break;
            case CONNECTED_N_SERVICE_DISCOVERED:
                mess = "CONNECTED_N_SERVICE_DISCOVERED";
                break;
            case CONNECTED_N_SERVICE_NOT_DISCOVERED:
                mess = "CONNECTED_N_SERVICE_NOT_DISCOVERED";
                break;
            case CONNECTED_N_CHAR_NOT_DISCOVERED:
                mess = "CONNECTED_N_CHAR_NOT_DISCOVERED";
                break;
            default:
                mess = "Unhandled Status";
                break;
        }
        return mess;

    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("DeviceName: ").append(this.deviceName).append(", DeviceAddress: ").append(this.deviceAddress)
                .append(", mState: ").append(stateToString(state));
        return stringBuffer.toString();
    }

}
