package com.telrorio.bca.util.unit.base;

/**
 * An ordered pair of units, the key of a conversion rate.
 */
public class UnitPair<T> {

    private final T from;
    private final T to;

    public UnitPair(T from, T to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnitPair)) return false;
        UnitPair<?> other = (UnitPair<?>) o;
        return from.equals(other.from) && to.equals(other.to);
    }

    @Override
    public int hashCode() {
        return 31 * from.hashCode() + to.hashCode();
    }
}
