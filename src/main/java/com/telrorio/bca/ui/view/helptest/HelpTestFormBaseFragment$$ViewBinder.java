/*
 * Puts the views of one help page into the fields of a HelpTestFormBaseFragment and later clears
 * them. bind creates an InnerUnbinder whose constructor finds each view by id in source, checks
 * its type and stores it on the target. unbind nulls those fields and drops the target, and
 * rejects a second call.
 */
package com.telrorio.bca.ui.view.helptest;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class HelpTestFormBaseFragment$$ViewBinder<T extends HelpTestFormBaseFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The lookups run at once; the caller must keep the returned Unbinder in order to release
    // them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelpTestFormBaseFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing or the view has a different class, naming the
      // field in the message.
      target.mLayoutHelpInfo = finder.findRequiredViewAsType(source, R.id.ll_help_info, "field 'mLayoutHelpInfo'", LinearLayout.class);
      target.mIvHelpImage = finder.findRequiredViewAsType(source, R.id.iv_help_image, "field 'mIvHelpImage'", ImageView.class);
      target.mTvHelpDesc = finder.findRequiredViewAsType(source, R.id.tv_help_desc, "field 'mTvHelpDesc'", TextView.class);
      target.mLayoutLastHelpDesc = finder.findRequiredViewAsType(source, R.id.ll_last_help_desc, "field 'mLayoutLastHelpDesc'", LinearLayout.class);
      target.mLayoutHelpTop = finder.findRequiredViewAsType(source, R.id.layout_guide_txt_top, "field 'mLayoutHelpTop'", RelativeLayout.class);
      target.mLayoutHelpBottom = finder.findRequiredViewAsType(source, R.id.layout_guide_txt_bottom, "field 'mLayoutHelpBottom'", RelativeLayout.class);
      // The field names are used exactly as the fragment declares them, so renaming one there
      // means changing both the assignment and the null-out below.
      target.getmHelpMsg1 = finder.findRequiredViewAsType(source, R.id.textview_help_center_msg, "field 'getmHelpMsg1'", TextView.class);
      target.mHelpMsg2 = finder.findRequiredViewAsType(source, R.id.tv_help_msg_1, "field 'mHelpMsg2'", TextView.class);
      target.mHelpMsg3 = finder.findRequiredViewAsType(source, R.id.tv_help_msg_2, "field 'mHelpMsg3'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws because the target was already dropped.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutHelpInfo = null;
      target.mIvHelpImage = null;
      target.mTvHelpDesc = null;
      target.mLayoutLastHelpDesc = null;
      target.mLayoutHelpTop = null;
      target.mLayoutHelpBottom = null;
      target.getmHelpMsg1 = null;
      target.mHelpMsg2 = null;
      target.mHelpMsg3 = null;

      // Clearing the target ends this unbinder's reference to the fragment and arms the check
      // above.
      this.target = null;
    }
  }
}
