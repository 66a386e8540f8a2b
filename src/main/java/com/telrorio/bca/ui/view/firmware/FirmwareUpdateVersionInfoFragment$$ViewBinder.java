/*
 * Binds the version-info page's layout, two text views and OK button to the fragment's fields, and
 * wires the button's click to runFirmwareUpdateOK. unbind clears the fields and removes the
 * listener, so clicks no longer reach a fragment whose view is gone.
 */
package com.telrorio.bca.ui.view.firmware;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

/**
 * Firmware Update Version Info Fragment ViewBinder
 */

public class FirmwareUpdateVersionInfoFragment$$ViewBinder<T extends FirmwareUpdateVersionInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirmwareUpdateVersionInfoFragment> implements Unbinder {
    protected T target;

    private View buttonView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups fail if the id is absent or the view has another type; the quoted name
      // identifies the field in the error.
      target.mLayoutVersionInfo = finder.findRequiredViewAsType(source, R.id.ll_version_info, "field 'mLayoutVersionInfo'", LinearLayout.class);
      target.mTVFirmwareVersion = finder.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'mTVFirmwareVersion'", TextView.class);
      target.mTVFirmwareVersionDescription = finder.findRequiredViewAsType(source, R.id.tv_firmware_version_desc, "field 'mTVFirmwareVersionDescription'", TextView.class);
      // One lookup serves both the button field and its click handler, which is why the
      // description names both.
      View view = finder.findRequiredView(source, R.id.btn_firmware_update_ok, "field 'mBtnFirmwareUpdateOk' and method 'runFirmwareUpdateOK'");
      target.mBtnFirmwareUpdateOk = finder.castView(view, R.id.btn_firmware_update_ok, "field 'mBtnFirmwareUpdateOk'");
      // Kept so unbind can remove the click listener from this same view.
      buttonView = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap does not run the
      // handler twice in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.runFirmwareUpdateOK();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, because target was nulled by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutVersionInfo = null;
      target.mTVFirmwareVersion = null;
      target.mTVFirmwareVersionDescription = null;
      target.mBtnFirmwareUpdateOk = null;

      // Detaching the listener stops a later click from calling runFirmwareUpdateOK on the
      // released fragment.
      buttonView.setOnClickListener(null);
      buttonView = null;
      this.target = null;
    }
  }
}
