/*
 * Puts the help screen's views into the fields of a HelpTestActivity and later clears them again.
 * bind hands the work to an InnerUnbinder, whose constructor finds each view by resource id in
 * source, checks it against the widget type the field expects, and stores it on the target. unbind
 * sets every one of those fields back to null and then drops the target. The unbinder keeps the
 * target between the two calls, so a second unbind is rejected.
 */
package com.telrorio.bca.ui.view.helptest;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class HelpTestActivity$$ViewBinder<T extends HelpTestActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen right away in the constructor. The returned Unbinder is the only handle
    // that can release them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelpTestActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. Null means the bindings were already cleared, which
     * the check in unbind relies on.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is missing from source or the view is not of the requested
      // class. The quoted field description appears in that error message.
      target.mIvPageIndexFirst = finder.findRequiredViewAsType(source, R.id.iv_page_index_first, "field 'mIvPageIndexFirst'", ImageView.class);
      target.mIvPageIndexSecond = finder.findRequiredViewAsType(source, R.id.iv_page_index_second, "field 'mIvPageIndexSecond'", ImageView.class);
      target.mIvPageIndexThird = finder.findRequiredViewAsType(source, R.id.iv_page_index_third, "field 'mIvPageIndexThird'", ImageView.class);
      target.mIvPageIndexFourth = finder.findRequiredViewAsType(source, R.id.iv_page_index_fourth, "field 'mIvPageIndexFourth'", ImageView.class);
      target.mIvPageIndexFifth = finder.findRequiredViewAsType(source, R.id.iv_page_index_fifth, "field 'mIvPageIndexFifth'", ImageView.class);
      target.mIvPageIndexSixth = finder.findRequiredViewAsType(source, R.id.iv_page_index_sixth, "field 'mIvPageIndexSixth'", ImageView.class);
      target.mIvPageIndexSeventh = finder.findRequiredViewAsType(source, R.id.iv_page_index_seventh, "field 'mIvPageIndexSeventh'", ImageView.class);
      target.mIvPageIndexEighth = finder.findRequiredViewAsType(source, R.id.iv_page_index_eighth, "field 'mIvPageIndexEighth'", ImageView.class);
      target.mIvPageIndexNinth = finder.findRequiredViewAsType(source, R.id.iv_page_index_ninth, "field 'mIvPageIndexNinth'", ImageView.class);
      // The group and its two buttons are the ids the activity's checked-change listener compares
      // against.
      target.rgMode = finder.findRequiredViewAsType(source, R.id.group_insprep_mode, "field 'rgMode'", RadioGroup.class);
      target.rgSimpleMode = finder.findRequiredViewAsType(source, R.id.btn_insprep_mode_simple, "field 'rgSimpleMode'", RadioButton.class);
      target.rgCompleteMode = finder.findRequiredViewAsType(source, R.id.btn_insprep_mode_complete, "field 'rgCompleteMode'", RadioButton.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_help_form, "field 'mViewPager'", ViewPager.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, so the owner must call it at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvPageIndexFirst = null;
      target.mIvPageIndexSecond = null;
      target.mIvPageIndexThird = null;
      target.mIvPageIndexFourth = null;
      target.mIvPageIndexFifth = null;
      target.mIvPageIndexSixth = null;
      target.mIvPageIndexSeventh = null;
      target.mIvPageIndexEighth = null;
      target.mIvPageIndexNinth = null;
      target.rgMode = null;
      target.rgSimpleMode = null;
      target.rgCompleteMode = null;
      target.mViewPager = null;

      // Dropping the target ends this unbinder's hold on the activity and makes the check above
      // fail on a repeat call.
      this.target = null;
    }
  }
}
