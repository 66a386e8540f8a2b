/*
 * Binds the inspection activity's view pager from the layout into its mViewPager field and clears
 * it again on unbind. bind returns an InnerUnbinder that does the lookup in its constructor and
 * holds the target until unbind.
 */
package com.telrorio.bca.ui.view.inspection;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class InspectionActivity$$ViewBinder<T extends InspectionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InspectionActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }


  protected static class InnerUnbinder<T extends InspectionActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_inspection, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one nulls the stored target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;

      this.target = null;
    }
  }
}
