/*
 * Turns a card view type into a dashboard ViewHolder: it picks the layout and holder class for
 * that type, inflates the layout against the parent and calls the class's View constructor by
 * reflection. It returns null for an unknown type or a failed construction.
 */
package com.telrorio.bca.list.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;

public class ViewHolderFactory {

    static DashboardListAdapter.ViewHolder createHolder(ViewGroup parent,
                                                        CardBinder.CardViewType viewType) {
        Class clazz = null;
        // Select Dashboard Card Layout
        int layout = -1;
        if (viewType == CardBinder.CardViewType.PROFILE) {
            layout = R.layout.listitem_dashboard_profile;
            clazz = ProfileDataBinder.ViewHolder.class;
        } else if (viewType == CardBinder.CardViewType.SUMMARY) {
            layout = R.layout.listitem_dashboard_summary;
            clazz = SummaryDataBinder.ViewHolder.class;
        } else if (viewType == CardBinder.CardViewType.DOUBLE_CHART) {
            layout = R.layout.listitem_dashboard_double_chart;
            clazz = DoubleChartDataBinder.ViewHolder.class;
        } else if (viewType == CardBinder.CardViewType.CHART) {
            layout = R.layout.listitem_dashboard_chart;
            clazz = ChartDataBinder.ViewHolder.class;
        }

        if (layout > 0) {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent
            // only supplies layout parameters.
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            try {
                // Each holder class needs a constructor taking exactly one View; any exception
                // here is printed and turned into null.
                return (DashboardListAdapter.ViewHolder)clazz.getDeclaredConstructor(View.class).newInstance(v);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }
}
