/*
 * Wires the licenses activity's two view fields from its layout and clears them again. bind
 * creates an InnerUnbinder whose constructor does both lookups at once. unbind nulls the fields
 * and the stored target, so a second call to unbind throws.
 */
package com.telrorio.bca.ui.view.settings;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class OpensourceLicensesActivity$$ViewBinder<T extends OpensourceLicensesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OpensourceLicensesActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view is not of the given class,
      // so a layout without both ids stops binding here.
      target.mLayoutProgressbar = finder.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'mLayoutProgressbar'", FrameLayout.class);
      target.mTvOpenSourceLicense = finder.findRequiredViewAsType(source, R.id.opensource_license, "field 'mTvOpenSourceLicense'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mLayoutProgressbar = null;
      target.mTvOpenSourceLicense = null;

      this.target = null;
    }
  }
}
