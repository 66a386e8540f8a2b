/*
 * Builds the type 1 reply sent after a measurement, carrying the result code and the next posture
 * code; the third data byte stays 0. The constructor is protected, so code in other packages goes
 * through Packet.createResponse.
 */
package com.telrorio.bca.connectivity.module.packet;

import com.telrorio.bca.util.analysis.BodyCompositionCalculator;

public class ResponsePacket extends Packet {

    protected ResponsePacket(Result result, BodyCompositionCalculator.Posture nextPosture) {
        super(3);
        setHeader((byte) 1, (byte) 3);
        bytes[3] = result.getValue();                //Byte3: Measure success, failure or cancel
        bytes[4] = nextPosture.getNextCode();        //Byte4: next posture code
    }

    @Override
    public int getType() {
        return 1;
    }
}
