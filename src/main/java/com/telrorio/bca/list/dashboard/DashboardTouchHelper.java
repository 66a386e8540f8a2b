/*
 * Lets dashboard cards be reordered by long-press dragging up or down, with swiping turned off.
 * DragCallback asks an ItemMoveListener whether a holder may move, reports the adapter positions
 * of each move, and tells the listener when the drag ends.
 */
package com.telrorio.bca.list.dashboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.telrorio.bca.AppLog;

import timber.log.Timber;

public class DashboardTouchHelper extends ItemTouchHelper {


    public DashboardTouchHelper(DragCallback callback) {
        super(callback);
    }


    public static class DragCallback extends ItemTouchHelper.Callback {
        protected ItemMoveListener listener;

        public DragCallback(ItemMoveListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Cards that the listener rejects get no drag flags, so they cannot be picked up.
                int dragFlags = listener.canMove(viewHolder) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
                int swipeFlags = 0;
                AppLog.log("getMovementFlags : " + dragFlags + "," + swipeFlags);
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Called for each position crossed during one drag. Returning true tells the
                // helper the move was applied, so the listener must reorder its data to match.
                listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder source, int direction) {
            Timber.d(this.getClass().getName(), "OnSwiped");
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
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs once the dropped view has been reset, at the end of each drag, so the listener
            // can act on the final order.
            listener.onDragFinished();
        }

    }

    public interface ItemMoveListener<VH extends RecyclerView.ViewHolder> {

        boolean canMove(VH holder);
        void onItemMoved(int from, int to);
        void onDragFinished();

    }
}
