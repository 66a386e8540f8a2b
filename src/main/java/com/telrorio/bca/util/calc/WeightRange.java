package com.telrorio.bca.util.calc;

/**
 * A suggested band of values: getMin() to getMax().
 */
public interface WeightRange {
    float getMin();

    float getMax();
}
