/*
 * Binds the ten view fields of a GeneratePasscodeActivity to views from its layout and later
 * clears them. bind returns an InnerUnbinder whose constructor looks up each view by id, casts it
 * to the field's type and assigns it. unbind sets the same fields to null and drops the target. A
 * missing view or wrong type makes findRequiredViewAsType throw, and the quoted field description
 * goes into its message.
 */
package com.telrorio.bca.ui.view.passcode;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class GeneratePasscodeActivity$$ViewBinder<T extends GeneratePasscodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GeneratePasscodeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Assignments run in this order and stop at the first view that cannot be found or cast,
      // leaving later fields unset.
      target.mLayoutParent = finder.findRequiredViewAsType(source, R.id.activity_set_and_generate_passcode, "field 'mLayoutParent'", LinearLayout.class);
      target.mLayoutEnteredPasscodeParent = finder.findRequiredViewAsType(source, R.id.layout_entered_passcode_parent, "field 'mLayoutEnteredPasscodeParent'", LinearLayout.class);
      target.mETPasscode = finder.findRequiredViewAsType(source, R.id.et_passcode, "field 'mETPasscode'", EditText.class);
      target.mETConfirmPasscode = finder.findRequiredViewAsType(source, R.id.et_confirm_passcode, "field 'mETConfirmPasscode'", EditText.class);
      target.mPasscodeTitle = finder.findRequiredViewAsType(source, R.id.tv_set_new_passcode_title, "field 'mPasscodeTitle'", TextView.class);
      target.mFirstNo = finder.findRequiredViewAsType(source, R.id.view_passcode_first_no, "field 'mFirstNo'", ImageView.class);
      target.mSeconeNo = finder.findRequiredViewAsType(source, R.id.view_passcode_second_no, "field 'mSeconeNo'", ImageView.class);
      target.mThridNo = finder.findRequiredViewAsType(source, R.id.view_passcode_third_no, "field 'mThridNo'", ImageView.class);
      target.mForthNo = finder.findRequiredViewAsType(source, R.id.view_passcode_forth_no, "field 'mForthNo'", ImageView.class);
      target.mTVDifferentPasscodeRequestAlert = finder.findRequiredViewAsType(source, R.id.tv_different_passcode_request_alert, "field 'mTVDifferentPasscodeRequestAlert'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutParent = null;
      target.mLayoutEnteredPasscodeParent = null;
      target.mETPasscode = null;
      target.mETConfirmPasscode = null;
      target.mPasscodeTitle = null;
      target.mFirstNo = null;
      target.mSeconeNo = null;
      target.mThridNo = null;
      target.mForthNo = null;
      target.mTVDifferentPasscodeRequestAlert = null;

      // Marks this unbinder as used, which the check at the top of unbind relies on.
      this.target = null;
    }
  }
}
