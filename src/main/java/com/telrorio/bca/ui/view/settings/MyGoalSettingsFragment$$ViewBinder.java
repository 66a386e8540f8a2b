/*
 * Binds fourteen views of the My Goal layout into MyGoalSettingsFragment fields and wires a click
 * on the weight row to moveWeightInput. Each bind call creates one unbinder, whose constructor
 * does all lookups at once. The unbinder keeps the fragment and the clicked row so that unbind can
 * clear the fields, remove the listener and then refuse a second call. The fields are usable only
 * between bind and unbind.
 */
package com.telrorio.bca.ui.view.settings;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.ruler.RulerView;

final public class MyGoalSettingsFragment$$ViewBinder implements ViewBinder<MyGoalSettingsFragment>
{
    @Override
    public Unbinder bind(Finder finder, MyGoalSettingsFragment target, Object source)
    {
        return new MyGoalSettingsFragment$$ViewBinder.MyGoalSettingsUnbinder(target, finder, source);
    }

    /**
     * Holds the references that must outlive the constructor: the fragment whose fields it clears
     * and the row whose listener it removes on unbind.
     */
    private static final class MyGoalSettingsUnbinder implements Unbinder
    {
        private MyGoalSettingsFragment target;

        private View weightLayout;

        /**
         * Here the Finder arrives as source and the root object as view; every lookup passes view
         * as the place to search.
         */
        MyGoalSettingsUnbinder(MyGoalSettingsFragment target, Finder source, Object view)
        {
            this.target = target;

            // Each lookup throws if the id is absent or the view is not of the given class, so a
            // layout change fails at bind time with the quoted field name.
            target.mWeightRuler = source.findRequiredViewAsType(view, R.id.my_goal_weight_ruler, "field 'mWeightRuler'", RulerView.class);
            target.mTvWeightValue = source.findRequiredViewAsType(view, R.id.tv_my_goal_weight_value, "field 'mTvWeightValue'", TextView.class);
            target.mTvBfmValue = source.findRequiredViewAsType(view, R.id.my_goal_body_fat_mass_amount, "field 'mTvBfmValue'", TextView.class);
            target.mTvSmmValue = source.findRequiredViewAsType(view, R.id.my_goal_muscle_mass_amount, "field 'mTvSmmValue'", TextView.class);
            target.mTvCurrentWeight = source.findRequiredViewAsType(view, R.id.tv_my_goal_current_weight, "field 'mTvCurrentWeight'",
                    TextView.class);
            target.mTvGoalWeightUnit = source.findRequiredViewAsType(view, R.id.tv_my_goal_weight_unit, "field 'mTvGoalWeightUnit'", TextView.class);
            target.mTvGoalBFMUnit = source.findRequiredViewAsType(view, R.id.my_goal_body_fat_mass_amount_unit, "field 'mTvGoalBFMUnit'", TextView.class);
            target.mTvGoalSMMUnit = source.findRequiredViewAsType(view, R.id.my_goal_muscle_mass_amount_unit, "field 'mTvGoalSMMUnit'", TextView.class);
            target.mTvBfmValueGap = source.findRequiredViewAsType(view, R.id.my_goal_body_fat_mass_amount_gap, "field 'mTvBfmValueGap'",
                    TextView.class);
            target.mTvSmmValueGap = source.findRequiredViewAsType(view, R.id.my_goal_muscle_mass_amount_gap, "field 'mTvSmmValueGap'", TextView.class);
            target.mTvBfmValueGapUnit = source.findRequiredViewAsType(view, R.id.my_goal_body_fat_mass_amount_gap_unit, "field 'mTvBfmValueGapUnit'",
                    TextView.class);
            target.mTvSmmValueGapUnit = source.findRequiredViewAsType(view, R.id.my_goal_muscle_mass_amount_gap_unit, "field 'mTvSmmValueGapUnit'",
                    TextView.class);
            target.mTvGoalSuggestedWeightRange = source.findRequiredViewAsType(view, R.id.tv_my_goal_suggested_weight,
                            "field 'mTvGoalSuggestedWeightRange'", TextView.class);
            target.mSeekBar = source.findRequiredViewAsType(view, R.id.my_goal_seek_bar, "field 'mSeekBar'", SeekBar.class);
            // Any View type is accepted here because only a click listener is needed; the
            // description names the method the click triggers.
            View view1 = source.findRequiredView(view, R.id.layout_my_goal_weight, "method 'moveWeightInput'");
            weightLayout = view1;
            // The debouncing listener ignores clicks that arrive before its posted re-enable runs,
            // so a quick double tap calls moveWeightInput once.
            view1.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.moveWeightInput();
                }
            });
        }

        @Override
        public void unbind()
        {
            MyGoalSettingsFragment target = this.target;
            // Checking target first means a repeated unbind fails before any field is touched.
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mWeightRuler = null;
            target.mTvWeightValue = null;
            target.mTvBfmValue = null;
            target.mTvSmmValue = null;
            target.mTvCurrentWeight = null;
            target.mTvGoalWeightUnit = null;
            target.mTvGoalBFMUnit = null;
            target.mTvGoalSMMUnit = null;
            target.mTvBfmValueGap = null;
            target.mTvSmmValueGap = null;
            target.mTvBfmValueGapUnit = null;
            target.mTvSmmValueGapUnit = null;
            target.mTvGoalSuggestedWeightRange = null;
            target.mSeekBar = null;

            // Removing the listener stops a late click from calling into the fragment after its
            // fields have been set to null.
            this.weightLayout.setOnClickListener(null);
            this.weightLayout = null;

            this.target = null;
        }
    }
}
