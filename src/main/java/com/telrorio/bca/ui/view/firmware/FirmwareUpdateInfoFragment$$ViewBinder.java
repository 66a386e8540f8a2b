/*
 * Binds the update-info page's layout and its three text views to the fragment's fields, then
 * clears them on unbind. The constructor performs all four lookups at once, so a layout missing
 * any of these ids fails when the binding is made, not on first use.
 */
package com.telrorio.bca.ui.view.firmware;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

/**
 * Firmware Update Info Fragment ViewBinder
 */

public class FirmwareUpdateInfoFragment$$ViewBinder<T extends FirmwareUpdateInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirmwareUpdateInfoFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup checks both presence and type. The quoted field name appears in the
      // error if either check fails.
      target.mLayoutUpdateInfo = finder.findRequiredViewAsType(source, R.id.ll_update_info,
              "field 'mLayoutUpdateInfo'", LinearLayout.class);
      target.mTVUpdateInfoDescription = finder.findRequiredViewAsType(source
              , R.id.tv_update_info_desc
              , "field 'mTVUpdateInfoDescription'"
              , TextView.class);
      target.mTVUpdateInfoVersionAndSize = finder.findRequiredViewAsType(source
              , R.id.tv_update_info_version_and_size
              , "field 'mTVUpdateInfoVersionAndSize'"
              , TextView.class);
      target.mTVUpdateInfoSummary = finder.findRequiredViewAsType(source
              , R.id.tv_update_info_summary
              , "field 'mTVUpdateInfoSummary'"
              , TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against unbinding twice: target becomes null after the first successful call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutUpdateInfo = null;
      target.mTVUpdateInfoDescription = null;
      target.mTVUpdateInfoVersionAndSize = null;
      target.mTVUpdateInfoSummary = null;

      // Drops the fragment reference so this unbinder no longer keeps the fragment reachable.
      this.target = null;
    }
  }
}
