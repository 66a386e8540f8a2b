/*
 * Builds the info request, type code 2, with one data byte that stays 0.
 */
package com.telrorio.bca.connectivity.module.packet;

public class InfoPacket extends Packet {
    
    public InfoPacket() {
        super(1);
        setHeader((byte) 2, (byte) 1);
    }

    @Override
    public int getType() {
        return 2;
    }

}
