/*
 * Implements Butter Knife's ViewBinder for HistoryChartFragment. It fills the fragment's
 * package-visible view fields from the inflated layout and clears them again. bind only creates an
 * InnerUnbinder, whose constructor does every lookup through the Finder. The returned Unbinder
 * nulls those fields, and a second unbind call throws.
 */
package com.telrorio.bca.ui.view.history;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.chart.HistoryChartValueView;
import com.telrorio.bca.ui.view.chart.HorizontalScrollChangeView;

public class HistoryChartFragment$$ViewBinder<T extends HistoryChartFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends HistoryChartFragment> implements Unbinder {
        /**
         * Set to null by unbind, and that null is what marks the bindings as already released.
         */
        protected T target;

        /**
         * Each id is looked up as required, and the quoted field name is the text used in the
         * error raised when that view is absent from source.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mHistoryLine = finder.findRequiredViewAsType(source, R.id.history_chart_line, "field 'mHistoryLine'", HorizontalScrollChangeView.class);
            target.mIvHistoryLineCurrent = finder.findRequiredViewAsType(source, R.id.iv_history_chart_line_current, "field 'mIvHistoryLineCurrent'", ImageView.class);
            target.mLayoutChartLine = finder.findRequiredViewAsType(source, R.id.layout_history_chart_line, "field 'mLayoutChartLine'", RelativeLayout.class);
            target.mTvChartLine1_value = finder.findRequiredViewAsType(source, R.id.iv_history_chart_line_1_value, "field 'mTvChartLine1_value'", TextView.class);
            target.mTvChartLine2_value = finder.findRequiredViewAsType(source, R.id.iv_history_chart_line_2_value, "field 'mTvChartLine2_value'", TextView.class);
            target.mTvChartLine3_value = finder.findRequiredViewAsType(source, R.id.iv_history_chart_line_3_value, "field 'mTvChartLine3_value'", TextView.class);
            target.mTvChartLine4_value = finder.findRequiredViewAsType(source, R.id.iv_history_chart_line_4_value, "field 'mTvChartLine4_value'", TextView.class);
            // mWhiteView is bound as a plain View, so no type cast is checked for it.
            target.mWhiteView = finder.findRequiredView(source, R.id.view_history_chart_load, "field 'mWhiteView'");
            target.mValueView = finder.findRequiredViewAsType(source, R.id.view_history_chart_value, "field 'mValueView'", HistoryChartValueView.class);
        }

        /**
         * Nulls every bound field so the fragment keeps no references into the destroyed view
         * hierarchy, then drops target; the check at the start makes a repeated call fail loudly
         * instead of doing nothing.
         */
        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mHistoryLine = null;
            target.mIvHistoryLineCurrent = null;
            target.mLayoutChartLine = null;
            target.mTvChartLine1_value = null;
            target.mTvChartLine2_value = null;
            target.mTvChartLine3_value = null;
            target.mTvChartLine4_value = null;
            target.mWhiteView = null;
            target.mValueView = null;

            this.target = null;
        }
    }
}
