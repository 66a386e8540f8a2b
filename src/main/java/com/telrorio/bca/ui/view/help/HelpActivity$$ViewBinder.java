/*
 * Binds HelpActivity's annotated view fields: bind looks up the four page dots and the pager in
 * the given source, and the returned unbinder clears them again. It writes the package-private
 * fields directly, so it has to stay in the activity's package.
 */
package com.telrorio.bca.ui.view.help;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelpActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required: a missing view, or one of another type, makes binding fail, and
     * the error carries the quoted field name.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mIvPageIndexFirst = finder.findRequiredViewAsType(source, R.id.iv_page_index_first, "field 'mIvPageIndexFirst'", ImageView.class);
      target.mIvPageIndexSecond = finder.findRequiredViewAsType(source, R.id.iv_page_index_second, "field 'mIvPageIndexSecond'", ImageView.class);
      target.mIvPageIndexThird = finder.findRequiredViewAsType(source, R.id.iv_page_index_third, "field 'mIvPageIndexThird'", ImageView.class);
      target.mIvPageIndexForth = finder.findRequiredViewAsType(source, R.id.iv_page_index_forth, "field 'mIvPageIndexForth'", ImageView.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_help_form, "field 'mViewPager'", ViewPager.class);
    }

    /**
     * Works once: after target is cleared, a second call throws IllegalStateException instead of
     * silently doing nothing.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvPageIndexFirst = null;
      target.mIvPageIndexSecond = null;
      target.mIvPageIndexThird = null;
      target.mIvPageIndexForth = null;
      target.mViewPager = null;

      this.target = null;
    }
  }
}
