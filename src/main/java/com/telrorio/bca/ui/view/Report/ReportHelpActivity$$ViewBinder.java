/*
 * ButterKnife view binder for ReportHelpActivity. bind creates an InnerUnbinder, whose constructor
 * looks up the four page-indicator ImageViews and the ViewPager in source and stores them in the
 * activity's fields. unbind clears the same five fields and drops the activity reference, so it
 * can run only once per bind.
 */
package com.telrorio.bca.ui.view.Report;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class ReportHelpActivity$$ViewBinder<T extends ReportHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReportHelpActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with the quoted field description if an id is missing or the
      // view has another type. The ids must match the @BindView annotations in ReportHelpActivity.
      target.mIvPageIndexFirst = finder.findRequiredViewAsType(source, R.id.iv_page_index_first, "field 'mIvPageIndexFirst'", ImageView.class);
      target.mIvPageIndexSecond = finder.findRequiredViewAsType(source, R.id.iv_page_index_second, "field 'mIvPageIndexSecond'", ImageView.class);
      target.mIvPageIndexThird = finder.findRequiredViewAsType(source, R.id.iv_page_index_third, "field 'mIvPageIndexThird'", ImageView.class);
      target.mIvPageIndexForth = finder.findRequiredViewAsType(source, R.id.iv_page_index_forth, "field 'mIvPageIndexForth'", ImageView.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_report_help_form, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target becomes null at the end of the first unbind, so a second call throws here instead
      // of clearing fields twice.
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
