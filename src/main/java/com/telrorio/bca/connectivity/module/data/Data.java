/*
 * Common base for decoded device results, tagged by getDataType so receivers can choose the
 * subclass.
 */
package com.telrorio.bca.connectivity.module.data;

public abstract class Data {
    public enum DataType2{
        MEASUREMENT,
        BATTERY,
        VERSION,
        STATUS,
        TUNING,
        
    }

    public abstract DataType2 getDataType();

    public abstract void close();
}
