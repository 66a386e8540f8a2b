package com.telrorio.bca.util.analysis;

import com.telrorio.bca.util.calc.BodyFatEstimate;

/**
 * One measured value of a report set against its reference bands: low to lowMid is under, lowMid
 * to highMid is standard, highMid to high is over.
 */
public class Estimate {
    private final float low;
    private final float lowMid;
    private final float standard;
    private final float highMid;
    private final float high;
    private float measured;

    public Estimate(BodyFatEstimate range) {
        this.low = range.getLow();
        this.lowMid = range.getLowMid();
        this.standard = range.getStandard();
        this.highMid = range.getHighMid();
        this.high = range.getHigh();
    }

    public float getStandard() {
        return standard;
    }

    public float getMeasured() {
        return measured;
    }

    public void setMeasured(float measured) {
        this.measured = measured;
    }

    /**
     * The measured value as a percent of the standard, e.g. 70 kg against 63.6 kg gives 110.
     */
    public float getPercent() {
        return standard == 0 ? 0 : measured / standard * 100f;
    }

    /**
     * 0 under, 1 standard, 2 over.
     */
    public int getLevel() {
        if (measured < lowMid) return 0;
        if (measured <= highMid) return 1;
        return 2;
    }

    /**
     * Where the value lies in its band, from 0 at the band's upper bound to 1 at its lower bound,
     * so that (2 - level) + ratio runs on without a jump from high (0) to low (3), as the gauges
     * read it.
     */
    public float getRatio() {
        float top;
        float bottom;
        if (getLevel() == 0) {
            top = lowMid;
            bottom = low;
        } else if (getLevel() == 1) {
            top = highMid;
            bottom = lowMid;
        } else {
            top = high;
            bottom = highMid;
        }
        if (top <= bottom) return 0;
        return Math.max(0f, Math.min(1f, (top - measured) / (top - bottom)));
    }
}
