/*
 * Binds the progress page's layout, sending text, progress bar and two progress text views to the
 * fragment's fields, and clears them on unbind. All five lookups happen in the constructor, so the
 * target must already have its inflated view in source.
 */
package com.telrorio.bca.ui.view.firmware;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

/**
 * Firmware Update Progress Fragment View Binder
 */

public class FirmwareUpdateProgressFragment$$ViewBinder<T extends FirmwareUpdateProgressFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FirmwareUpdateProgressFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails on a missing id or a wrong view type; the quoted field name is
      // used in that error.
      target.mLayoutUpdateProgress = finder.findRequiredViewAsType(source, R.id.ll_update_progress,
              "field 'mLayoutUpdateProgress'", LinearLayout.class);
      target.mTVSendingText = finder.findRequiredViewAsType(source, R.id.tv_sending_desc,
              "field 'mTVSendingText'", TextView.class);
      target.mPBSendingUpdate = finder.findRequiredViewAsType(source, R.id.pb_sending_update,
              "field 'mPBSendingUpdate'", ProgressBar.class);
      target.mTVProgressFirst = finder.findRequiredViewAsType(source, R.id.tv_progress_first,
              "field 'mTVProgressFirst'", TextView.class);
      target.mTVProgressSecond = finder.findRequiredViewAsType(source, R.id.tv_progress_second,
              "field 'mTVProgressSecond'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws IllegalStateException, because target was nulled at the end of the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutUpdateProgress = null;
      target.mTVSendingText = null;
      target.mPBSendingUpdate = null;
      target.mTVProgressFirst = null;
      target.mTVProgressSecond = null;

      // Releases the fragment so the unbinder does not keep it alive.
      this.target = null;
    }
  }
}
