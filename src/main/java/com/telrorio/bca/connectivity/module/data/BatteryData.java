/*
 * Holds the single battery level byte reported by the device, tagged BATTERY so code handling Data
 * can dispatch on it.
 */
package com.telrorio.bca.connectivity.module.data;

public class BatteryData extends Data {
    byte batteryLevel = 0;

    public byte getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(byte bater) {
        batteryLevel = bater;
    }

    @Override
    public DataType2 getDataType() {
        return Data.DataType2.BATTERY;
    }

    /**
     * Holds no object references, so there is nothing to release.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("BCABatteryData {");
        stringBuffer.append("mBatteryLevel=");
        stringBuffer.append(batteryLevel);
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
