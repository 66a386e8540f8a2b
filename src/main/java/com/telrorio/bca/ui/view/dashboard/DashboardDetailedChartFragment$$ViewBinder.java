/*
 * Binds the detail-chart fragment to its layout in the Butter Knife style. bind creates an
 * InnerUnbinder, whose constructor looks up each of twelve views by id in the given source and
 * assigns it to the matching package-private field of the fragment. unbind nulls the same fields
 * and drops its own reference, so a second unbind throws.
 */
package com.telrorio.bca.ui.view.dashboard;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.chart.HorizontalScrollChangeView;

public class DashboardDetailedChartFragment$$ViewBinder<T extends DashboardDetailedChartFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the fragment only between binding and unbind; a null target marks the bindings as
     * already cleared.
     */
    protected static class InnerUnbinder<T extends DashboardDetailedChartFragment> implements
            Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws when the id is missing or the view is not of the given
            // class, and the quoted field name goes into that error message.
            target.mIntervalDay = finder.findRequiredViewAsType(source,
                    R.id.chart_detailed_set_interval_day, "field 'mIntervalDay'", TextView.class);
            target.mIntervalWeek = finder.findRequiredViewAsType(source,
                    R.id.chart_detailed_set_interval_week, "field 'mIntervalWeek'", TextView.class);
            target.mIntervalMonth = finder.findRequiredViewAsType(source,
                    R.id.chart_detailed_set_interval_month, "field 'mIntervalMonth'", TextView.class);
            target.mLastMeasurement = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_measure_result, "field 'mLastMeasurement'", TextView.class);
            target.mTargetWeight = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_target_result, "field 'mTargetWeight'", TextView.class);
            target.mTargetWeightTitle = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_target_weight, "field 'mTargetWeightTitle'", TextView.class);
            target.mIvTargetWeight = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_target_weight_img, "field 'mIvTargetWeight'", ImageView.class);
            target.mLastMeasurementUnit = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_measure_result_unit, "field 'mLastMeasurementUnit'", TextView.class);
            target.mTargetWeightUnit = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_target_result_unit, "field 'mTargetWeightUnit'", TextView.class);
            target.mLayoutDetailTextView = finder.findRequiredViewAsType(source,
                    R.id.layout_dashboard_chart_detail_TextView, "field 'mLayoutDetailTextView'", LinearLayout.class);
            target.mTvCongrats = finder.findRequiredViewAsType(source,
                    R.id.tv_dashboard_chart_detail_congrats, "field 'mTvCongrats'", TextView.class);
            // The layout view with this id must be a HorizontalScrollChangeView for the cast to
            // succeed.
            target.mDetailChart = finder.findRequiredViewAsType(source,
                    R.id.dashboard_chart_detail_line, "field 'mDetailChart'", HorizontalScrollChangeView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // Drops every reference the fragment holds to the bound views.
            target.mIntervalDay = null;
            target.mIntervalWeek = null;
            target.mIntervalMonth = null;
            target.mLastMeasurement = null;
            target.mTargetWeight = null;
            target.mTargetWeightTitle = null;
            target.mIvTargetWeight = null;
            target.mLastMeasurementUnit = null;
            target.mTargetWeightUnit = null;
            target.mLayoutDetailTextView = null;
            target.mTvCongrats = null;
            target.mDetailChart = null;

            // Done last, so the check above rejects any later call.
            this.target = null;
        }
    }
}
