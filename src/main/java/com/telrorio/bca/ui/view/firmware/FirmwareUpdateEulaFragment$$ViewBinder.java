/*
 * Binds the EULA page's layout and text view to its fields and clears them again. bind returns an
 * InnerUnbinder: its constructor performs the lookups, and its unbind nulls the fields.
 */
package com.telrorio.bca.ui.view.firmware;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

/**
 * Firmware Update Eula Fragment View Binder
 */

public class FirmwareUpdateEulaFragment$$ViewBinder<T extends FirmwareUpdateEulaFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirmwareUpdateEulaFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup fails if the view is missing from the layout or has another type. The quoted
      // string names the field in that error message.
      target.mLayoutEulaText = finder.findRequiredViewAsType(source, R.id.ll_eula_text, "field 'mLayoutEulaText'", LinearLayout.class);
      target.mEulaText = finder.findRequiredViewAsType(source, R.id.tv_eula_text, "field 'mEulaText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutEulaText = null;
      target.mEulaText = null;

      this.target = null;
    }
  }
}
