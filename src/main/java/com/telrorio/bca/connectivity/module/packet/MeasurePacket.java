/*
 * Builds a type 0 measurement request with five data bytes: measure type, frequency request byte
 * and a fixed 1, with the last two data bytes left at 0.
 */
package com.telrorio.bca.connectivity.module.packet;

public class MeasurePacket extends Packet {
    private MeasureType measureType = MeasureType.NONE;

    public MeasurePacket(MeasureType measureType, byte frequencyReq) {
        super(5);
        setHeader((byte) 0, (byte) 5);
        this.measureType = measureType;

        bytes[3] = this.measureType.getValue();     //Byte3: Measurement Type
        bytes[4] = frequencyReq;                    //Byte4: Frequency Value Request
        bytes[5] = 1;                               //Byte5: fixed to 1
    }

    public MeasureType getMeasureType(){
        return measureType;
    }

    @Override
    public int getType() {
        return 0;
    }
}
