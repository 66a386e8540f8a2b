/*
 * Hands one buffered packet out once for each device address while cycling through an address
 * list. getNextDeviceAddress records the address it serves and moves the cursor on, wrapping at
 * the list end. getNextPacket reads the packet and steps the buffer back unless that address was
 * the last in the list. The position therefore advances only after a full round, when isDone can
 * become true; rewind allows another pass.
 */
package com.telrorio.bca.connectivity.characteristic;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class PacketQueue {
    private static final String TAG = "c";

    // members
    private List<String> addresses = null;
    private int index = 0;
    /**
     * Index of the address served most recently, or -1 before any address has been served;
     * getNextPacket reads it to decide whether to step back.
     */
    private int lastIndex = -1;

    private UUID serviceUuid = null;
    private UUID characteristicUuid = null;
    private ByteBuffer data = null;

    public PacketQueue(List<String> addresses, int initialIndex, UUID serviceUuid,
                         UUID characteristicUuid, ByteBuffer byteBuffer) {
        this.addresses = addresses;
        index = initialIndex;
        lastIndex = -1;

        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;

        data = byteBuffer;
        if (data.position() > 0) {
            ((Buffer) data).clear();
        }
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public String getNextDeviceAddress() {
        int i = advanceIndex();
        String address = addresses.get(i);
        Timber.v("[getSendDeviceAddress] mSendData Device Address: " + address);
        return address;
    }

    /**
     * With three addresses, the calls after serving indices 0 and 1 step back, while the call
     * after index 2 leaves the position advanced.
     */
    public byte[] getNextPacket() {
        Timber.v("[getSendPacket] mSendData position get() : " + data.position());
        byte[] ret = new byte[data.array().length];
        data.get(ret);
        // step back so the same packet is sent again unless the last address was served
        if (lastIndex+1 != addresses.size())
            ((Buffer) data).position(data.position() - ret.length);
        return ret;
    }

    public boolean isDone() {
        return data.limit() == data.position();
    }

    private int advanceIndex() {
        lastIndex = index;
        index++;
        if (addresses.size() == index) {
            index = 0;
        }
        return lastIndex;
    }

    public void rewind() {
        ((Buffer) data).position(0);
    }
}
