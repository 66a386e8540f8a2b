/*
 * Pairs a dashboard card type with a mutable visibility flag; equality and hashing compare both
 * fields, so two entries for the same card with different visibility are unequal.
 */
package com.telrorio.bca.model.settings;

public class DashboardItemInfo {

    public DashboardCardViewType getType() {
        return type;
    }

    final DashboardCardViewType type;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisiblity(boolean visiblity) {
        isVisible = visiblity;
    }

    private boolean isVisible;

    public DashboardItemInfo(DashboardCardViewType type, boolean isVisible) {
        this.isVisible = isVisible;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DashboardItemInfo)) return false;

        DashboardItemInfo that = (DashboardItemInfo) o;

        if (isVisible != that.isVisible) return false;
        return type == that.type;

    }

    /**
     * Type must be non-null here. Because setVisiblity changes the hash, an instance must not be
     * changed while it is a key in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + (isVisible ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DashboardItemInfo{" +
                "type=" + type +
                ", isVisible=" + isVisible +
                '}';
    }
}
