/*
 * Wraps ItemTouchHelper with a callback that allows long-press vertical dragging and no swiping.
 * Each drag step is reported to a ReorderListener as a pair of adapter positions, and the end of
 * the interaction is reported once through onDragFinished.
 */
package com.telrorio.bca.list.reorder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ReorderTouchHelper extends ItemTouchHelper {

    public ReorderTouchHelper(ReorderCallback cb) {
        super(cb);
    }

    public static class ReorderCallback extends Callback {

        protected ReorderListener listener;

        public ReorderCallback(ReorderListener listener) {
            this.listener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only up and down drags are allowed; a swipe flag of zero allows no swipe direction.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returning true tells ItemTouchHelper the move was applied, so dragging continues
            // from the new position.
            listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when the interaction with a row ends; super restores the view first, then the
            // listener is told to save.
            super.clearView(recyclerView, viewHolder);
            listener.onDragFinished();
        }
    }

    public interface ReorderListener<VH extends RecyclerView.ViewHolder> {
        public void onItemMoved(int fromPosition, int toPosition);
        public void onDragFinished();
    }
}
