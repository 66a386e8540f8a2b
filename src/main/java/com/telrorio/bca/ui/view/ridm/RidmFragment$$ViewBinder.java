/*
 * Binds and clears the view fields of RidmFragment. bind looks up every view at once through the
 * Finder, and the returned Unbinder later nulls the same fields.
 */
package com.telrorio.bca.ui.view.ridm;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class RidmFragment$$ViewBinder<T extends RidmFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the unbinder's constructor, so every view is bound by the time bind
    // returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RidmFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. The quoted field name is used in the error that is raised when a
     * view is missing or has the wrong type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rlRidmTab = finder.findRequiredViewAsType(source, R.id.inclayout_ridmtab, "field 'rlRidmTab'", RelativeLayout.class);
      target.rgMode = finder.findRequiredViewAsType(source, R.id.group_ridm_mode, "field 'rgMode'", RadioGroup.class);
      target.rgBodyFatMode = finder.findRequiredViewAsType(source, R.id.btn_ridm_mode_bodyfat, "field 'rgBodyFatMode'", RadioButton.class);
      target.rgMuscleMode = finder.findRequiredViewAsType(source, R.id.btn_ridm_mode_muscle, "field 'rgMuscleMode'", RadioButton.class);
      target.tvGuide1Title = finder.findRequiredViewAsType(source, R.id.ridm_guide1_title, "field 'tvGuide1Title'", TextView.class);
      target.tvGuide2Title = finder.findRequiredViewAsType(source, R.id.ridm_guide2_title, "field 'tvGuide2Title'", TextView.class);
      target.mIvGuide1Btn = finder.findRequiredViewAsType(source, R.id.ridm_guide1_ib_button, "field 'mIvGuide1Btn'", ImageView.class);
      target.mIvGuide2Btn = finder.findRequiredViewAsType(source, R.id.ridm_guide2_ib_button, "field 'mIvGuide2Btn'", ImageView.class);
      target.mGuide1RecyclerView = finder.findRequiredViewAsType(source, R.id.ridm_guide1_list, "field 'mGuide1RecyclerView'", RecyclerView.class);
      target.mGuide2RecyclerView = finder.findRequiredViewAsType(source, R.id.ridm_guide2_list, "field 'mGuide2RecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because the first call clears target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlRidmTab = null;
      target.rgMode = null;
      target.rgBodyFatMode = null;
      target.rgMuscleMode = null;
      target.tvGuide1Title = null;
      target.tvGuide2Title = null;
      target.mIvGuide1Btn = null;
      target.mIvGuide2Btn = null;
      target.mGuide1RecyclerView = null;
      target.mGuide2RecyclerView = null;

      // Dropping target lets the fragment be collected and marks the bindings as cleared.
      this.target = null;
    }
  }
}
