/*
 * Shows advanced guide entries as rows, each with a title, a step label and a background image,
 * and passes row taps to the guide list screen. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which delegate to createGuideViewHolder and bindGuideViewHolder. Binding reads
 * the entry at the row's position from the constructor's list, which is kept by reference. Changes
 * to that list therefore appear only after the adapter is notified.
 */
package com.telrorio.bca.model;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.model.guide.AdvancedGuideItem;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivity;

import java.util.List;

public class GuideListAdapter extends RecyclerView.Adapter {
    private List<AdvancedGuideItem> guides;
    private AdvancedGuideListActivity activity;
    Context context;

    public GuideListAdapter(List<AdvancedGuideItem> guides, Context context, Activity activity) {
        this.guides = guides;
        this.context = context;
        // The cast throws ClassCastException unless the activity passed in is an
        // AdvancedGuideListActivity. That activity is the one row taps are reported to.
        this.activity = (AdvancedGuideListActivity)activity;
    }

    public GuideListAdapter.GuideViewHolder createGuideViewHolder(ViewGroup parent, int viewType) {
        AppLog.log("");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_advanced_guide, parent, false);
        return new GuideListAdapter.GuideViewHolder(view);
    }

    public void bindGuideViewHolder(GuideListAdapter.GuideViewHolder viewHolder, int position) {
        AppLog.log("position = " + position);
        AdvancedGuideItem item = guides.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.step.setText(item.getStep());
        viewHolder.image.setBackgroundResource(item.getBackgroundResId());
        // The listener captures the position at bind time and passes it to selectPosition. It
        // stays accurate as long as rows are rebound whenever they move.
        viewHolder.itemView.setOnClickListener(view -> {
            AppLog.logEvent("position = " + position);
            activity.selectPosition(position);
        });
    }

    @Override
    public int getItemCount() {
        // The count matches the list size, so every bound position indexes an existing entry.
        return guides.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGuideViewHolder((GuideListAdapter.GuideViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGuideViewHolder(parent, viewType);
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected TextView title;
        protected TextView step;

        public GuideViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.advanced_guide_img);
            this.title = (TextView) view.findViewById(R.id.advanced_guide_title);
            this.step = (TextView) view.findViewById(R.id.advanced_guide_title_step);
        }
    }
}
