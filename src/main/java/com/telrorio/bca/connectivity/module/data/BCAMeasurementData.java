/*
 * Holds one measurement result as a fixed array of six FrequencyData slots, one per frequency
 * read, which callers fill through each slot's setters after getFrequencyDataArray hands out the
 * live array. The constructor fills every slot so setters can be called without null checks.
 * resetData clears the slots in place, while close nulls them. getDataType tags the object as
 * MEASUREMENT so code handling Data can tell it apart from battery or version results.
 */
package com.telrorio.bca.connectivity.module.data;

import com.telrorio.bca.connectivity.module.packet.Packet;

public class BCAMeasurementData extends Data {
    public static final int TOTAL_FREQUENCY_COUNT = 6;          //Total number of frequency reads

    /**
     * The array itself is created once and never replaced; resetData and close act on its
     * elements, not on the array reference.
     */
    FrequencyData[] mFrequencyDataArray = new FrequencyData[TOTAL_FREQUENCY_COUNT];         //Array containing frequency data (1 element for every frequency read)

    public BCAMeasurementData() {
        for (int i = 0; i < TOTAL_FREQUENCY_COUNT; i++) {
            mFrequencyDataArray[i] = new FrequencyData();
        }
    }

    public FrequencyData[] getFrequencyDataArray() {
        return mFrequencyDataArray;
    }

    /**
     * Reuses the existing slot objects, so references taken earlier from getFrequencyDataArray see
     * the cleared values; initialize leaves mRS as it was.
     */
    public void resetData() {
        for (int i = 0; i < TOTAL_FREQUENCY_COUNT; i++) {
            mFrequencyDataArray[i].initialize();
        }
    }

    /**
     * One frequency's reading: the frequency it was taken at, in-phase and quadrature components
     * for object and resistance, each a signed 16-bit short, plus an RS byte set separately.
     */
    public static class FrequencyData {
        private Packet.FrequencyRequest mFrequency = Packet.FrequencyRequest.NONE;  //Frequency at which measurement was done
        private short mObjectInPhase = 0;                       //Object in phase
        private short mObjectQuadrature = 0;                    //Object quadrature
        private short mResistanceInPhase = 0;                   //Resistance in phase
        private short mResistanceQuadrature = 0;                //Resistance quadrature
        private byte mRS;                             //RS value


        public FrequencyData() {
            initialize();
        }

        /**
         * Sets every field except RS, which stays at the byte default of 0.
         */
        public FrequencyData(Packet.FrequencyRequest frequency, short objIp, short objQ, short resIp, short resQ) {
            mFrequency = frequency;
            mObjectInPhase = objIp;
            mObjectQuadrature = objQ;
            mResistanceInPhase = resIp;
            mResistanceQuadrature = resQ;
        }

        /**
         * Private, yet the outer class's resetData can call it because nested-class members are
         * accessible to the enclosing class; it returns the frequency to NONE and all four
         * components to zero.
         */
        private void initialize() {
            mFrequency = Packet.FrequencyRequest.NONE;
            mObjectInPhase = 0;
            mObjectQuadrature = 0;
            mResistanceInPhase = 0;
            mResistanceQuadrature = 0;
        }

        public void setFrequency(Packet.FrequencyRequest frequency) {
            mFrequency = frequency;
        }

        public void setObjectInPhase(short obj_ip) {
            mObjectInPhase = obj_ip;
        }

        public void setObjectQuadrature(short obj_q) {
            mObjectQuadrature = obj_q;
        }

        public void setResistanceInPhase(short res_ip) {
            mResistanceInPhase = res_ip;
        }

        public void setResistanceQuadrature(short res_q) {
            mResistanceQuadrature = res_q;
        }

        public Packet.FrequencyRequest getFrequency() {
            return mFrequency;
        }

        public short getObjectInPhase() {
            return mObjectInPhase;
        }

        public short getObjectQuadrature() {
            return mObjectQuadrature;
        }

        public short getResistanceInPhase() {
            return mResistanceInPhase;
        }

        public short getResistanceQuadrature() {
            return mResistanceQuadrature;
        }

        public void setRS(byte rs) {
            mRS = rs;
        }

        public byte getRS() {
            return mRS;
        }

        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("BCAMeasurementData {");
            stringBuffer.append("mFrequency=");
            stringBuffer.append(mFrequency);
            stringBuffer.append(", mObjectInPhase=");
            stringBuffer.append(mObjectInPhase);
            stringBuffer.append(", mObjectQuadrature=");
            stringBuffer.append(mObjectQuadrature);
            stringBuffer.append(", mResistanceInPhase=");
            stringBuffer.append(mResistanceInPhase);
            stringBuffer.append(", mResistanceQuadrature=");
            stringBuffer.append(mResistanceQuadrature);
            stringBuffer.append(", mRS=");
            stringBuffer.append(mRS);
            stringBuffer.append("}");
            return stringBuffer.toString();
        }
    }

    @Override
    public Data.DataType2 getDataType() {
        return Data.DataType2.MEASUREMENT;
    }

    /**
     * Drops each slot reference but keeps the array, so slots read after close are null.
     */
    @Override
    public void close() {
        if(mFrequencyDataArray != null) {
            for (int i = 0; i < TOTAL_FREQUENCY_COUNT; i++) {
                if (mFrequencyDataArray[i] != null) {
                    mFrequencyDataArray[i] = null;
                }
            }
        }
    }

    /**
     * Produces one FrequencyData line per slot, each followed by a newline, six lines in all.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < TOTAL_FREQUENCY_COUNT; i++) {
            stringBuffer.append(mFrequencyDataArray[i].toString());
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }
}
