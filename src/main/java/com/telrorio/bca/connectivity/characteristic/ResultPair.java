/*
 * Bundles a success flag with a PacketManager payload, both set in the constructor and read back
 * through the getters.
 */
package com.telrorio.bca.connectivity.characteristic;

import com.telrorio.bca.connectivity.gatt.PacketManager;

public class ResultPair {
    boolean success;
    PacketManager payload;

    public ResultPair(boolean success, PacketManager payload) {
        this.success = success;
        this.payload = payload;
    }

    public boolean getSuccess() {
        return success;
    }

    public PacketManager getPayload() {
        return payload;
    }
}
