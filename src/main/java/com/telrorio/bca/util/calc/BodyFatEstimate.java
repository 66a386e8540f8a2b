package com.telrorio.bca.util.calc;

/**
 * A standard value with its reference bands: low to lowMid is under, lowMid to highMid is
 * standard, highMid to high is over. The standard band is the suggested range.
 */
public class BodyFatEstimate implements WeightRange {
    private float low;
    private float lowMid;
    private float standard;
    private float highMid;
    private float high;

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getLowMid() {
        return lowMid;
    }

    public void setLowMid(float lowMid) {
        this.lowMid = lowMid;
    }

    public float getStandard() {
        return standard;
    }

    /** The standard value, which the estimate stands for. */
    public float getValue() {
        return standard;
    }

    public void setStandard(float standard) {
        this.standard = standard;
    }

    public float getHighMid() {
        return highMid;
    }

    public void setHighMid(float highMid) {
        this.highMid = highMid;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    @Override
    public float getMin() {
        return lowMid;
    }

    @Override
    public float getMax() {
        return highMid;
    }
}
