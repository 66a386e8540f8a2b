/*
 * Defines what each dashboard card binder supplies: an integer view type and a routine that fills
 * a DashboardListAdapter.ViewHolder. CardViewType pairs each card kind with an integer and turns
 * an integer back into a kind through a table built once, when the enum loads.
 */
package com.telrorio.bca.list.dashboard;

import android.util.SparseArray;

public interface CardBinder {

    int getViewType();

    void bindViewHolder(DashboardListAdapter.ViewHolder viewHolder);

    public enum CardViewType {
        PROFILE(0),
        CHART(1),
        DOUBLE_CHART(3),
        SUMMARY(2);

        private final int value;

        private CardViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private static final SparseArray<CardViewType> valueMap = new SparseArray<CardViewType>();

        static {
            for (CardViewType type : CardViewType.values()) {
                valueMap.put(type.getValue(), type);
            }
        }

        /**
         * Returns null for an integer that no kind uses, such as 4.
         */
        public static CardViewType fromValue(int value) {
            return valueMap.get(value);
        }
    }
}
