/*
 * Drives the dashboard RecyclerView from a list of card binders, one per row. Row 0 is always the
 * profile card, followed by one binder per visible item in the item list. loadItems builds these
 * binders through a factory and gives each a callback that refreshes its row when data arrives and
 * reports profile and summary results to the LoadingListener. Once every visible card has
 * reported, it may refresh all rows. Rows are created by ViewHolderFactory from the binder's view
 * type and filled by the binder, while drags swap binders together with the matching entries in
 * the full item list. setLoadingListener is called before loadItems, since loadItems and its
 * callbacks call that listener directly.
 */
package com.telrorio.bca.list.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class DashboardListAdapter extends RecyclerView.Adapter<DashboardListAdapter.ViewHolder> implements DashboardTouchHelper.ItemMoveListener<DashboardListAdapter.ViewHolder> {
    /**
     * One binder per row, indexed by adapter position: slot 0 is the profile card and each later
     * slot is a visible item in list order. getItemCount, getItemViewType and bindHolder all read
     * this list.
     */
    private List<CardBinder> binders = new ArrayList<>();
    /**
     * Full item list, hidden items included, in the user's order; onItemMoved swaps entries here
     * in step with binders, and onDragFinished passes this list on.
     */
    private List<DashboardItemInfo> items = new ArrayList<>();
    private ItemsListener itemsListener = null;
    private LoadingListener loadingListener = null;

    /**
     * Number of visible items, set in loadItems; loadedCount counts card callbacks toward it, and
     * reaching it may trigger a full refresh.
     */
    private int visibleCount = 0;
    private int loadedCount = 0;

    /**
     * Base holder for every card; its defaults (no animation, empty title, not movable) apply to
     * any card whose holder does not override them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(final View v) {
            super(v);
        }

        public void animateView() {
        }

        public String getTitle() {
            return "";
        }

        public boolean isMovable() {
            return false;
        }
    }

    public interface ItemsListener {
        void onItemsChanged(List<DashboardItemInfo> items);
    }

    public interface LoadingListener {
        void onLoadingChanged(boolean isError);
    }

    public DashboardListAdapter() {
    }

    /**
     * Keeps the given list as items and adds only the profile binder, with no load callback;
     * visible cards get rows only after loadItems.
     */
    public DashboardListAdapter(List<DashboardItemInfo> items, DashboardBinderFactory factory) {
        binders = new ArrayList<>();
        this.items = items;
        if (factory == null) return;
        binders.add(factory.createBinder(DashboardCardViewType.PROFILE, null));
    }

    /**
     * Replaces the profile binder in slot 0 when one exists; with no binders it does nothing. Only
     * the stored binder changes, so the row shows it on its next bind.
     */
    public void setProfileBinder(CardBinder binder) {
        if (binders.size() > 0) {
            binders.set(0, binder);
        }
    }

    /**
     * Rebuilds every row from allItems. The profile callback refreshes row 0, and each card
     * callback refreshes the card's current row and counts toward loadedCount; only profile and
     * SUMMARY results reach the LoadingListener, false on success and true otherwise.
     */
    public void loadItems(List<DashboardItemInfo> allItems, DashboardBinderFactory binderFactory, AppSettings settings) {
        loadedCount = 0;
        binders = new ArrayList<>();
        this.items = allItems;
        if (binderFactory == null) return;
        // First item is always profile
        binders.add(binderFactory.createBinder(DashboardCardViewType.PROFILE, (resultCode, errorCode, binder) -> {
            // Report whether loading the card data succeeded
            if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                notifyItemChanged(0);
                loadingListener.onLoadingChanged(false);
            } else {
                loadingListener.onLoadingChanged(true);
            }
        }));
        // Visible card count
        visibleCount = countVisibleItems();

        for (int i = 0; i < allItems.size(); i++) {
            final DashboardItemInfo itemInfo = allItems.get(i);
            if (itemInfo.isVisible()) {
                Timber.v("TYPE : " + i + "//" + itemInfo.getType().toString());
                // Reserving the slot first fixes binderIndex, the slot the binder is stored in; the
                // callback looks up the binder's current position, since drags can move it. For
                // example, the third visible item gets index 3, after the profile card.
                binders.add(null);
                final int binderIndex = binders.size() - 1;
                // A one-element array is used because the lambda is built before the binder exists
                // and may capture only effectively final locals; it is filled right after
                // createBinder returns, so indexOf finds the binder wherever drags have moved it.
                final CardBinder[] cardRef = new CardBinder[1];

                CardBinder cardBinder = binderFactory.createBinder(itemInfo.getType(), (resultCode, errorCode, binder) -> {
                    // Report whether loading the card data succeeded
                    if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                        int position = binders.indexOf(cardRef[0]);
                        if (position >= 0)
                            notifyItemChanged(position);
                        if (itemInfo.getType() == DashboardCardViewType.SUMMARY)
                            loadingListener.onLoadingChanged(false);
                    } else if (itemInfo.getType() == DashboardCardViewType.SUMMARY) {
                        loadingListener.onLoadingChanged(true);
                    }
                    // Counted for every result, success or failure. With 3 visible items the third
                    // callback makes loadedCount equal 3; if the first-time flag is set the
                    // callback returns early, otherwise it clears the data-loaded flag and
                    // refreshes all rows, which makes SummaryDataBinder hide and replay its
                    // numbers.
                    loadedCount++;
                    if (loadedCount == visibleCount) {
                        if (settings.isDashboardFirstTimeLoaded()) {
                            return;
                        }
                        settings.setDashboardDataLoaded(false);
                        notifyDataSetChanged();
                    }
                    AppLog.debug("DataBinder result : " + String.format("dataLoadIndex : %d, mVisibleViewCount : %d", loadedCount, visibleCount));
                });
                cardRef[0] = cardBinder;
                binders.set(binderIndex, cardBinder);
            }
        }

        // Without a visible summary card, report no loading error
        if (!hasVisibleSummary() && binders.size() >= 2) {
            loadingListener.onLoadingChanged(false);
        }
    }

    public void setItemsListener(ItemsListener listener) {
        itemsListener = listener;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    private int countVisibleItems() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVisible())
                count++;
        }
        return count;
    }

    private boolean hasVisibleSummary() {
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == DashboardCardViewType.SUMMARY && items.get(i).isVisible()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Profile plus one per visible item; 0 for an adapter built with the no-argument
        // constructor before loadItems.
        return binders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is what onCreateViewHolder receives, so ViewHolderFactory picks the layout
        // and holder class that match the binder later bound at this position.
        return (binders.get(position)).getViewType();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(ViewHolder holder, int pos) {
        CardBinder binder = binders.get(pos);
        binder.bindViewHolder(holder);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.createHolder(parent, CardBinder.CardViewType.fromValue(viewType));
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Nothing moves onto the profile card or when only one card is visible
        if (toPosition == 0 || countVisibleItems() == 1) {
            return;
        }
        Collections.swap(binders, fromPosition, toPosition);

        // Positions count visible items from 1 because row 0 is profile, so position p maps to the
        // index of the p-th visible item. With items [A visible, B hidden, C visible], moving row
        // 1 to row 2 maps to indices 0 and 2 and swaps A and C, leaving B in place.
        int fromIndexInAllView = 0;
        int toIndexInAllView = 0;
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            DashboardItemInfo item = items.get(i);
            if (item.isVisible()) {
                count++;
                if (count == fromPosition)
                    fromIndexInAllView = i;
                else if (count == toPosition) {
                    toIndexInAllView = i;
                }
            }
        }
        //make index changes with dashboard items
        Collections.swap(items, fromIndexInAllView, toIndexInAllView);
        countVisibleItems();
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onDragFinished() {
        // Runs once a drag ends; the listener, if set, receives the whole reordered list with
        // hidden items included.
        if (itemsListener != null) {
            itemsListener.onItemsChanged(items);
        }
    }

    @Override
    public boolean canMove(ViewHolder holder) {
        // Profile holders return false and summary holders true, so only summary rows can be
        // dragged among these two.
        return holder.isMovable();
    }
}
