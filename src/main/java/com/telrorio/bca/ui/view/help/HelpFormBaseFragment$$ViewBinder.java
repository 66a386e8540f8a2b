/*
 * Binds the eleven annotated view fields of HelpFormBaseFragment to a fragment's inflated view:
 * the InnerUnbinder constructor assigns each field from the source, and unbind nulls them and
 * drops the target. Page subclasses such as ImportDataFragment rely on these fields, for example
 * mTvGotoSetting, being set before their own onViewCreated code runs after the base call.
 */
package com.telrorio.bca.ui.view.help;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class HelpFormBaseFragment$$ViewBinder<T extends HelpFormBaseFragment> implements ViewBinder<T> {
  /**
   * Returns a fresh unbinder that holds the target until unbind is called.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelpFormBaseFragment> implements Unbinder {
    protected T target;

    /**
     * Each view must exist in the source with the listed type, or binding fails and names the
     * field. This means the layout has to keep both the fitness section and the help section, even
     * though only one of them is shown.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_help_title, "field 'mTvTitle'", TextView.class);
      target.mTvSecondTitle = finder.findRequiredViewAsType(source, R.id.tv_help_title_second, "field 'mTvSecondTitle'", TextView.class);
      target.mLayoutFitnessInfo = finder.findRequiredViewAsType(source, R.id.ll_fitness_info, "field 'mLayoutFitnessInfo'", LinearLayout.class);
      target.mIvGoogleFitIcon = finder.findRequiredViewAsType(source, R.id.iv_google_fit_icon, "field 'mIvGoogleFitIcon'", ImageView.class);
      target.mIvFitbitIcon = finder.findRequiredViewAsType(source, R.id.iv_fitbit_icon, "field 'mIvFitbitIcon'", ImageView.class);
      target.mTvGoogleFitName = finder.findRequiredViewAsType(source, R.id.tv_google_fit_name, "field 'mTvGoogleFitName'", TextView.class);
      target.mTvFitbitName = finder.findRequiredViewAsType(source, R.id.tv_fitbit_name, "field 'mTvFitbitName'", TextView.class);
      target.mTvGotoSetting = finder.findRequiredViewAsType(source, R.id.tv_goto_setting, "field 'mTvGotoSetting'", TextView.class);
      target.mLayoutHelpInfo = finder.findRequiredViewAsType(source, R.id.ll_help_info, "field 'mLayoutHelpInfo'", LinearLayout.class);
      target.mIvHelpImage = finder.findRequiredViewAsType(source, R.id.iv_help_image, "field 'mIvHelpImage'", ImageView.class);
      target.mTvHelpDesc = finder.findRequiredViewAsType(source, R.id.tv_help_desc, "field 'mTvHelpDesc'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException because target is already null, so the fragment
     * must unbind exactly once per bind.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvTitle = null;
      target.mTvSecondTitle = null;
      target.mLayoutFitnessInfo = null;
      target.mIvGoogleFitIcon = null;
      target.mIvFitbitIcon = null;
      target.mTvGoogleFitName = null;
      target.mTvFitbitName = null;
      target.mTvGotoSetting = null;
      target.mLayoutHelpInfo = null;
      target.mIvHelpImage = null;
      target.mTvHelpDesc = null;

      this.target = null;
    }
  }
}
