/*
 * Holds the title and switch of one dashboard row and forwards each checked change, with the row's
 * current layout position, to the VisibilityListener given at creation.
 */
package com.telrorio.bca.list.reorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.telrorio.bca.R;

class DashboardItemViewHolder extends RecyclerView.ViewHolder {

    protected Switch toggle;
    protected TextView title;

    public DashboardItemViewHolder(View itemView, VisibilityListener listener) {
        super(itemView);
        toggle = (Switch) itemView.findViewById(R.id.sw_dashboard_edit_listitem_switch);
        title = (TextView) itemView.findViewById(R.id.tv_dashboard_edit_title);

        // The position is read when the change fires, not at creation, so it follows rows that
        // were moved.
        toggle.setOnCheckedChangeListener((button, checked) -> {
            listener.onToggle(checked, getLayoutPosition());
        });
    }
}
