/*
 * Connects DashboardFragment's view fields to the views found in source by id, and sends clicks on
 * the no-items layout to noItemLayout. bind creates a ViewUnbinder whose constructor does every
 * lookup. The returned unbind undoes them once, nulling the fields and removing the click
 * listener.
 */
package com.telrorio.bca.ui.view.dashboard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public final class DashboardFragment$$ViewBinder implements ViewBinder<DashboardFragment> {
  @Override public Unbinder bind(Finder finder, DashboardFragment target, Object source) {
    return new ViewUnbinder(target, finder, source);
  }

  /**
   * Holds the fragment and the clicked view between bind and unbind; a null target marks the
   * bindings as already cleared.
   */
  private static final class ViewUnbinder implements Unbinder {
    private DashboardFragment target;

    /**
     * Kept only so unbind can detach the listener from the same view that received it.
     */
    private View noItemView;

    ViewUnbinder(final DashboardFragment target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mDashboardListView = finder.findRequiredViewAsType(source, R.id.rvlist_dashboard, "field 'mDashboardListView'", RecyclerView.class);
      // findRequiredView throws, naming the description string, when source has no view with this
      // id, so a layout missing any of these ids cannot be bound.
      view = finder.findRequiredView(source, R.id.dashboard_no_item_layout, "field 'mNoItemLayout' and method 'noItemLayout'");
      target.mNoItemLayout = finder.castView(view, R.id.dashboard_no_item_layout, "field 'mNoItemLayout'");
      noItemView = view;
      // The debouncing listener forwards a click to noItemLayout and suppresses rapid repeat
      // clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.noItemLayout();
        }
      });
      target.mNoRecordLayout = finder.findRequiredViewAsType(source, R.id.dashboard_no_record_layout, "field 'mNoRecordLayout'", LinearLayout.class);
      target.mNoItemAddBtn = finder.findRequiredViewAsType(source, R.id.dashboard_no_item_add_btn, "field 'mNoItemAddBtn'", Button.class);
      target.mRecordStartBtn = finder.findRequiredViewAsType(source, R.id.dashboard_no_record_start_btn, "field 'mRecordStartBtn'", Button.class);
      target.mTvNoRecordSubTitle = finder.findRequiredViewAsType(source, R.id.dashboard_no_record_subtitle, "field 'mTvNoRecordSubTitle'", TextView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.layout_dashboard_main_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      DashboardFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clearing target before the fields makes a second unbind call throw instead of clearing
      // them again.
      this.target = null;

      target.mDashboardListView = null;
      target.mNoItemLayout = null;
      target.mNoRecordLayout = null;
      target.mNoItemAddBtn = null;
      target.mRecordStartBtn = null;
      target.mTvNoRecordSubTitle = null;
      target.mRefreshLayout = null;

      // Removing the listener drops the view's reference to the anonymous listener, which holds
      // the fragment.
      noItemView.setOnClickListener(null);
      noItemView = null;
    }
  }
}
