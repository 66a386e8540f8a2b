/*
 * Keeps the loaded inspection reports for the history lists, together with a sorted set of
 * selected positions; the adapters show null entries as loading rows. Each change to items,
 * selection or bookmark state is broadcast to the registered StorageListeners as position events.
 * Selection changes also report the new count to the SelectionCountListener held in adapter.
 * Mutators and selection reads are synchronized on the instance; getItems, getItem, getItemCount
 * and setItemChecked are not.
 */
package com.telrorio.bca.list.history;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Lists;
import com.google.common.collect.Range;
import com.telrorio.bca.model.datamodel.InspectionReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class HistoryStorage {
    private static final String TAG = "d";
    private boolean selectionMode = false;

    private List<InspectionReport> items = new ArrayList<>();
    private List<StorageListener> listeners = new ArrayList<>();
    /**
     * The TreeSet keeps positions ascending, which deleteSelected and getSelectedItems rely on.
     */
    private Set<Integer> selectedPositions = new TreeSet<>();
    public SelectionCountListener adapter;

    private void notifyItemChanged(int position) {
        for (StorageListener l : listeners) {
            l.onItemChanged(position);
        }
    }

    private void notifyItemsDeleted(List<Integer> positions) {
        for (StorageListener l : listeners) {
            l.onItemsDeleted(positions);
        }
    }

    private void notifyRangeChanged(int start, int count) {
        for (StorageListener l : listeners) {
            l.onRangeChanged(start, count);
        }
    }

    private void notifyItemsAdded(List<Integer> positions) {
        for (StorageListener l : listeners) {
            l.onItemsAdded(positions);
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<InspectionReport> getItems() {
        return items;
    }

    public InspectionReport getItem(int position) {
        return items.get(position)!=null ? items.get(position) : null;
    }


    public synchronized boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * animate true adds the position and false removes it; either way the count listener gets the
     * new size and the row is refreshed. Adding an already selected position leaves the set
     * unchanged.
     */
    public synchronized void setSelected(int position, boolean animate) {
        if (animate) {
            selectedPositions.add(position);
            if (adapter != null)
                adapter.onSelectionCountChanged(selectedPositions.size());
            notifyItemChanged(position);
        } else {
            selectedPositions.remove(position);
            if (adapter != null)
                adapter.onSelectionCountChanged(selectedPositions.size());
            notifyItemChanged(position);
        }
    }

    interface StorageListener {
        void onItemChanged(int position);

        void onRangeChanged(int start, int end);

        void onItemsDeleted(List<Integer> positions);

        void onItemsAdded(List<Integer> positions);
    }

    public int getItemCount() {
        return items.size();
    }

    void addListener(StorageListener l) {
        listeners.add(l);
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public synchronized void addItems(List<InspectionReport> newItems) {
        int fromPosition = items.size();
        items.addAll(newItems);
        int toPosition = items.size();

        // The range event is sent even when nothing was added, with count 0 and no add event after
        // it. With 5 items and 3 new ones, listeners get range (5, 3) and then positions [5, 6,
        // 7].
        notifyRangeChanged(fromPosition, toPosition - fromPosition);
        if (fromPosition >= toPosition) {
            return;
        }

        List<Integer> addedItems = Lists.newArrayList(ContiguousSet.create(Range.closedOpen(fromPosition, toPosition), DiscreteDomain.integers()));
        notifyItemsAdded(addedItems);
    }

    public synchronized void removeItem(int position) {
        items.remove(position);

        // iterate over a copy, the set is modified inside the loop
        for (Integer p : new ArrayList<>(selectedPositions)) {
            // Drops the removed row's selection and moves each later selection down by one:
            // selected {2, 5, 7} with position 5 removed becomes {2, 6}.
            if (p >= position) {
                selectedPositions.remove(p);
            }
            if (p > position) {
                selectedPositions.add(p - 1);
            }
        }

        notifyItemsDeleted(Lists.newArrayList(new Integer[]{position}));
    }

    public synchronized void deleteSelected() {
        List<Integer> deletionList = Lists.newArrayList(selectedPositions);
        // Removes from the highest position down so earlier removals don't shift later indices:
        // {1, 3} removes 3, then 1. The int loop variable makes remove work by index.
        for (int position : Lists.reverse(deletionList)) {
            items.remove(position);
        }
        clearSelection();
        // Listeners receive the removed positions in ascending order.
        notifyItemsDeleted(deletionList);
    }

    public synchronized void clearSelection() {
        selectedPositions.clear();
    }

    public synchronized List<InspectionReport> getSelectedItems() {
        // Reports come out in ascending position order.
        return Lists.newArrayList(Collections2.transform(selectedPositions,
                (Function<Integer, InspectionReport>) integer -> items.get(integer)));
    }

    public interface SelectionCountListener {
        void onSelectionCountChanged(int count);
    }

    /**
     * Changes the report's bookmark flag, not the selection.
     */
    public void setItemChecked(int position, boolean isChecked) {
        items.get(position).setBookmarked(isChecked);
        notifyItemChanged(position);
    }

    public synchronized void setAdapter(SelectionCountListener adapter) {
        this.adapter = adapter;
    }

    /**
     * No listener is notified, and selected positions are kept.
     */
    public synchronized void clearItems() {
        items.clear();
    }
}
