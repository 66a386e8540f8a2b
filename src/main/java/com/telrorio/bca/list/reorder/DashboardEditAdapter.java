/*
 * Shows the dashboard items as rows with a title and a visibility switch, and lets the user drag
 * rows to reorder them. The caller's list is kept and changed in place, and handed to the
 * SaveListener when a drag ends and whenever a switch changes.
 */
package com.telrorio.bca.list.reorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.model.settings.DashboardItemInfo;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.unit.MassUnit;

import java.util.Collections;
import java.util.List;

public class DashboardEditAdapter extends RecyclerView.Adapter<DashboardItemViewHolder> implements ReorderTouchHelper.ReorderListener<DashboardItemViewHolder>, VisibilityListener {

    private List<DashboardItemInfo> items;
    SaveListener listener;
    Context context;
    private AppSettings unitPrefs;

    public DashboardEditAdapter(List<DashboardItemInfo> items, SaveListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        // Unit settings are read once here and consulted on every bind to choose the unit label.
        unitPrefs = new AppSettings(context);
    }

    @Override
    public DashboardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_dashboard_edit, parent, false);
        // The adapter is passed as the holder's VisibilityListener, so switch changes come back to
        // onToggle.
        DashboardItemViewHolder holder = new DashboardItemViewHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(DashboardItemViewHolder holder, int position) {
        DashboardItemInfo listItem = items.get(position);
        String title = context.getString(listItem.getType().getNameResId());

        // Titles with a %s placeholder get the unit label: e.g. "Weight (%s)" becomes "Weight
        // (kg)" for kilograms and "Weight (lbs)" for any other unit.
        if(title.contains("%s")){
            if(unitPrefs.getWeightUnit().equals(MassUnit.kilogram())){
                title = String.format(title, "kg");
            }
            else{
                title = String.format(title, "lbs");
            }
        }

        holder.title.setText(title);
        holder.toggle.setChecked(listItem.isVisible());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Swaps the two entries and reports the move so the row on screen follows the list order;
        // saving waits for onDragFinished at the end of the drag.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onDragFinished() {
        listener.onItemsChanged(items);
    }

    @Override
    public void onToggle(boolean checked, int layoutPositon) {
        // The position is the holder's layout position, and the change is saved at once.
        items.get(layoutPositon).setVisiblity(checked);
        listener.onItemsChanged(items);
    }

    public interface SaveListener {
        void onItemsChanged(List<DashboardItemInfo> items);
    }
}
