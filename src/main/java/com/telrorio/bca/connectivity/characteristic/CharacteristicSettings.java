package com.telrorio.bca.connectivity.characteristic;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import com.telrorio.bca.connectivity.status.StatusStrings;

import java.util.Objects;
import java.util.UUID;

/**
 * Holds the settings of a single Bluetooth GATT characteristic: its UUID, write type and notification flag.
 */
public class CharacteristicSettings {
    // utils
    private static final String TAG = "a";

    // members
    /**
     * The UUID of the characteristic.
     */
    private UUID uuid = null;

    /**
     * The mode used when writing to the characteristic identified by <code>uuid</code>.
     */
    private int writeType = 0;

    /**
     * Whether notification is set for the characteristic.
     */
    private boolean notification = false;

    /**
     * Creates the settings for a characteristic with the default write type and notification turned off.
     *
     * @param uuid The UUID of the characteristic for which we will be setting the settings.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CharacteristicSettings(UUID uuid) {
        // uuid must be non-null, because equals and toString dereference it.
        this.uuid = uuid;
        this.notification = false;
        // WRITE_TYPE_DEFAULT is a write with response; setWriteType can change it later.
        this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    }

    /**
     * Tests for equality between this, and obj.
     *
     * @param obj An object to compare with.
     * @return True if obj is this instance or a CharacteristicSettings with all the same members.
     * False otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof CharacteristicSettings)) {
            return false;
        }

        // The same instance; otherwise the three fields are compared below.
        if (this == obj) {
            return true;
        }

        // The instanceof check above guarantees this cast succeeds; obj's uuid must also be
        // non-null.
        CharacteristicSettings other = (CharacteristicSettings) obj;
        boolean ret =
                ((other.uuid.equals(this.uuid))
                        && (other.notification == this.notification)
                        && (other.writeType == this.writeType));

        return (true == ret);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, writeType, notification);
    }

    public void setNotification(boolean setNotification) {
        this.notification = setNotification;
    }

    public void setWriteType(int writeType) {
        this.writeType = writeType;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getWriteType() {
        return writeType;
    }
    public boolean getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        // writeType appears as its name, such as DEFAULT, or as "?" plus the number when unknown.
        String ret =
                "uuid: " + uuid.toString()
                        + " writeType: " + StatusStrings.describeWriteType("[BluetoothGattCharacteristicSettingsData-toString]", writeType)
                        + " isSetNotification: " + this.notification;
        return ret;
    }
}
