/*
 * Supplies context menus for long-pressed list rows. When a child asks for a menu, the view
 * records that child's adapter position and item id in a RecyclerContextMenuInfo.
 * getContextMenuInfo then returns it, so menu handlers can tell which row was pressed.
 */
package com.telrorio.bca.list.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

public class HistoryMainListRecyclerView extends RecyclerView {
    private RecyclerContextMenuInfo menuInfo;

    public HistoryMainListRecyclerView(Context context) {
        super(context);
    }

    public HistoryMainListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryMainListRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return menuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getChildAdapterPosition(originalView);
        // A child with no adapter position, such as one being removed, gives -1 and gets no menu;
        // menuInfo then keeps the previous press.
        if (longPressPosition >= 0) {
            final long itemId = getAdapter().getItemId(longPressPosition);
            menuInfo = new RecyclerContextMenuInfo(longPressPosition, itemId);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }

    /**
     * Holds the position and id of the last long-pressed row; only the position has a getter.
     */
    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
        private final int position;
        private final long itemId;


        public int getPosition() {
            return position;
        }

        public RecyclerContextMenuInfo(int position, long itemId) {
            this.position = position;
            this.itemId = itemId;
        }
    }
}
