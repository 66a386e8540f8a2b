/*
 * Base for outgoing command packets. Each subclass sizes the buffer for its data length, writes
 * type and length with setHeader, then fills data bytes from index 3. Static factories build the
 * concrete packets, and static helpers check the markers of a received raw array and read its type
 * and length. The enums supply the wire byte values for measure type, frequency request and
 * result.
 */
package com.telrorio.bca.connectivity.module.packet;

import com.telrorio.bca.util.analysis.BodyCompositionCalculator;

/**
 * Packet layout: start marker (STX), packet type, data length,
 * data bytes and end marker (ETX), one byte each except the data.
 */

public abstract class Packet {
    public byte[] bytes;

    public enum ResponseType {
        NO_RESPONSE,
        DATA,
        ACK,
    }

    public enum MeasureType {
        SIMPLE((byte) 0x00),
        PRECISE((byte) 0x01),
        VALIDATION((byte) 0x02),
        SIMPLE_VALIDATION((byte) 0x03),
        NONE((byte) 0xFF);

        private byte value = 0;

        MeasureType(byte mValue) {
            value = mValue;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * size is the data length; e.g. 5 gives a 9-byte array whose end marker sits at index 8.
     */
    protected Packet(int size) {
        // start marker, type and length (3 bytes), data, end marker (1 byte)
        bytes = new byte[size + 3 + 1];
    }

    private void writeMarkers(byte size) {
        bytes[0] = 0x02;            //start of the package (STX)
        bytes[size + 3] = 0x03;     //end of the package (ETX)
    }

    /**
     * length must equal the size given to the constructor, or the end marker lands inside the data
     * or past the end of the array.
     */
    protected void setHeader(byte type, byte length) {
        bytes[1] = type;
        bytes[2] = length;
        writeMarkers(length);
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Asks for every frequency by passing ALL's value, 0xFF.
     */
    public static Packet createMeasure(MeasureType mtype) {
        return new MeasurePacket(mtype,
                FrequencyRequest.ALL.getFrequencyReqValue());
    }

    public static Packet createMeasure(MeasureType mtype, byte freq) {
        return new MeasurePacket(mtype, freq);
    }

    public static Packet createResponse(Result result,
                                        BodyCompositionCalculator.Posture nextPosture) {
        return new ResponsePacket(result, nextPosture);
    }

    public static Packet createInfo() {
        return new InfoPacket();
    }

    public static Packet createVersion(){return new VersionPacket();}

    /**
     * size is the data length, not the array length; an array shorter than size + 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isValid(byte[] bytes, int size) {
        return bytes[0] == 0x02 && bytes[size + 3] == 0x03;
    }

    /**
     * Masking with 0xFF reads the byte as unsigned, so 0xFF gives 255 instead of -1.
     */
    public static int getType(byte[] data) {
        return data[1] & 0xFF;
    }

    public static int getLength(byte[] data) {
        return data[2] & 0xFF;
    }

    public abstract int getType();

    /**
     * Each single frequency is a distinct bit, from 0x01 to 0x20, and ALL sets every bit.
     */
    public enum FrequencyRequest {
        NONE((byte) 0x00),
        FREQ_8((byte) 0x01),
        FREQ_16((byte) 0x02),
        FREQ_32((byte) 0x04),
        FREQ_64((byte) 0x08),
        FREQ_128((byte) 0x10),
        FREQ_256((byte) 0x20),
        ALL((byte) 0xFF);

        private byte mValue = 0;

        FrequencyRequest(byte value) {
            mValue = value;
        }

        public byte getFrequencyReqValue() {
            return mValue;
        }
    }


    public enum Result {
        SUCCESS((byte) 0x00),
        FAIL((byte) 0x01),
        CANCEL((byte) 0x02);

        private byte value = 0;

        Result(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }
}
