/*
 * Binds the registration activity's pager and its two menu labels. The pager is looked up in the
 * source view tree, while the Done and Next strings are read from the resources of the source's
 * context. Unbinding clears only the pager, since the strings hold no view reference, and a second
 * unbind throws.
 */
package com.telrorio.bca.ui.view.registration;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class UserRegistrationActivity$$ViewBinder<T extends UserRegistrationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Resources are fetched once here so the constructor can resolve both string bindings.
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  /** Simple unbinding class that sets references to null. */
  protected static class InnerUnbinder<T extends UserRegistrationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source, Resources res) {
      this.target = target;

      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_reg_form, "field 'mViewPager'", ViewPager.class);
      target.mStrDone = res.getString(R.string.minibca_done);
      target.mStrNext = res.getString(R.string.minibca_next);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;

      this.target = null;
    }
  }
}
