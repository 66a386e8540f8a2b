/*
 * Builds the type 3 version request with one zero data byte.
 */
package com.telrorio.bca.connectivity.module.packet;

public class VersionPacket extends Packet {

    VersionPacket() {
        super(1);
        setHeader((byte) 3, (byte) 1);
    }

    @Override
    public int getType() {
        return 3;
    }
}
