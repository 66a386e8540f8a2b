/*
 * Connects a StatisticsFragment to the views of its layout. bind creates an InnerUnbinder whose
 * constructor looks up each required view, stores it into the fragment's fields, and attaches
 * debouncing click listeners that call the fragment's two network-error handlers. unbind later
 * nulls those fields, detaches the listeners and clears the target, so each binding can be
 * released only once.
 */
package com.telrorio.bca.ui.view.stats;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.chart.RankChartGraphView;

public class StatisticsFragment$$ViewBinder<T extends StatisticsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StatisticsFragment> implements Unbinder {
    protected T target;

    /**
     * Held here so unbind can still remove the click listener after it has nulled the fragment's
     * own field for this view.
     */
    private View networkErrorView;

    private View networkErrorRefreshView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails with an exception naming the field if the id is missing or of
      // another type, so a layout mismatch surfaces at bind time.
      target.mLineChar_1 = finder.findRequiredViewAsType(source, R.id.rank_chart_line_1, "field 'mLineChar_1'", RankChartGraphView.class);
      target.mLineChar_2 = finder.findRequiredViewAsType(source, R.id.rank_chart_line_2, "field 'mLineChar_2'", RankChartGraphView.class);
      target.mRegionSpin = finder.findRequiredViewAsType(source, R.id.user_rank_region_spin, "field 'mRegionSpin'", Spinner.class);
      target.mAgeSpin = finder.findRequiredViewAsType(source, R.id.user_rank_age_spin, "field 'mAgeSpin'", Spinner.class);
      target.mLayoutRefresh = finder.findRequiredViewAsType(source, R.id.layout_rank_main_refresh, "field 'mLayoutRefresh'", SwipeRefreshLayout.class);
      target.mRankResult = finder.findRequiredViewAsType(source, R.id.user_rank_text, "field 'mRankResult'", TextView.class);
      // This view is both a field and a click target, so it is found once, cast separately for the
      // field, and the raw reference kept for its listener.
      view = finder.findRequiredView(source, R.id.layout_rank_network_error, "field 'mLayoutNetworkError' and method 'networkErrorNoClick'");
      target.mLayoutNetworkError = (LinearLayout) finder.castView(view, R.id.layout_rank_network_error, "field 'mLayoutNetworkError'");
      networkErrorView = view;
      // DebouncingOnClickListener drops repeated clicks posted in quick succession, so a rapid
      // double tap reaches the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v) {
          target.networkErrorNoClick();
        }
      });
      view = finder.findRequiredView(source, R.id.rank_network_error_refresh, "method 'networkErrorRefresh'");
      networkErrorRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v) {
          target.networkErrorRefresh();
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind throws, because target is cleared at the end of the first.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.mLineChar_1 = null;
      this.target.mLineChar_2 = null;
      this.target.mRegionSpin = null;
      this.target.mAgeSpin = null;
      this.target.mLayoutRefresh = null;
      this.target.mRankResult = null;
      this.target.mLayoutNetworkError = null;

      networkErrorView.setOnClickListener(null);
      networkErrorView = null;
      networkErrorRefreshView.setOnClickListener(null);
      networkErrorRefreshView = null;

      this.target = null;
    }
  }
}
