/*
 * Connects an editor activity's fields to views from its layout, wires two click handlers, and
 * later undoes that wiring. bind hands the work to InnerUnbinder. Its constructor looks up each
 * view by resource id in source, casts it to the field's type and assigns it on the target. Its
 * unbind nulls the same fields. The two clickable views are also kept in the unbinder so their
 * listeners can be detached; unbind works once per bind, because a second call finds target
 * cleared and throws.
 */
package com.telrorio.bca.ui.view.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class UserEditorActivity$$ViewBinder<T extends UserEditorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call returns a fresh unbinder that holds target until its unbind runs; the caller keeps
    // it to release the views later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserEditorActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set below; the target's own field for this
     * view is nulled separately.
     */
    private View usernameClearView;

    /**
     * Same role for the reset/delete label, whose listener is removed through this reference.
     */
    private View resetDeleteView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Every lookup here is required: an id absent from source makes the finder fail, and the
      // quoted text names the field in that failure.
      target.mLayoutParent = finder.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
      target.etUsername = finder.findRequiredViewAsType(source, R.id.et_editform_username, "field 'etUsername'", EditText.class);
      target.tvGender = finder.findRequiredViewAsType(source, R.id.tv_editform_gender_value, "field 'tvGender'", TextView.class);
      target.tvBirthdate = finder.findRequiredViewAsType(source, R.id.tv_editform_birthdate_value, "field 'tvBirthdate'", TextView.class);
      target.ivUserImage = finder.findRequiredViewAsType(source, R.id.imageview_regform_userimage, "field 'ivUserImage'", ImageView.class);
      target.etHeightCm = finder.findRequiredViewAsType(source, R.id.et_editform_height_cm_value, "field 'etHeightCm'", EditText.class);
      target.etHeightFt = finder.findRequiredViewAsType(source, R.id.et_editform_height_ft_value, "field 'etHeightFt'", EditText.class);
      target.etHeightIn = finder.findRequiredViewAsType(source, R.id.et_editform_height_in_value, "field 'etHeightIn'", EditText.class);
      target.layoutHeightCm = finder.findRequiredViewAsType(source, R.id.layout_editform_height_cm, "field 'layoutHeightCm'", LinearLayout.class);
      target.layoutHeightFtIn = finder.findRequiredViewAsType(source, R.id.layout_editform_height_ft_in, "field 'layoutHeightFtIn'", RelativeLayout.class);
      target.etWeight = finder.findRequiredViewAsType(source, R.id.et_editform_weight_value, "field 'etWeight'", EditText.class);
      target.tvWeightUnit = finder.findRequiredViewAsType(source, R.id.tv_editform_weight_unit, "field 'tvWeightUnit'", TextView.class);
      // This view both fills a field and gets a click handler, so it is fetched untyped once, cast
      // for the field, and reused for the listener.
      view = finder.findRequiredView(source, R.id.ib_editform_username_clear, "field 'mIbUsernameClear' and method 'userNameClear'");
      target.mIbUsernameClear = (ImageButton) finder.castView(view, R.id.ib_editform_username_clear, "field 'mIbUsernameClear'");
      usernameClearView = view;
      // The debouncing listener suppresses rapid repeat clicks before calling the activity's clear
      // method.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.userNameClear();
        }
      });
      view = finder.findRequiredView(source, R.id.layout_editform_reset_delete, "field 'mTvResetDelete' and method 'userResetDelete'");
      target.mTvResetDelete = (TextView) finder.castView(view, R.id.layout_editform_reset_delete, "field 'mTvResetDelete'");
      resetDeleteView = view;
      // Clicks here go to userResetDelete, which picks the reset or delete dialog from the
      // activity's mode at click time.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.userResetDelete();
        }
      });
      target.mLayoutEditImageName = finder.findRequiredViewAsType(source, R.id.layout_editform_image_name, "field 'mLayoutEditImageName'", RelativeLayout.class);
      target.mLayoutEditform = finder.findRequiredViewAsType(source, R.id.layout_editform, "field 'mLayoutEditform'", RelativeLayout.class);
      target.mTvAddPhotoDesc = finder.findRequiredViewAsType(source, R.id.tv_add_photo_desc, "field 'mTvAddPhotoDesc'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: null means unbind already ran for this unbinder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutParent = null;
      target.etUsername = null;
      target.tvGender = null;
      target.tvBirthdate = null;
      target.ivUserImage = null;
      target.etHeightCm = null;
      target.etHeightFt = null;
      target.etHeightIn = null;
      target.layoutHeightCm = null;
      target.layoutHeightFtIn = null;
      target.etWeight = null;
      target.tvWeightUnit = null;
      target.mIbUsernameClear = null;
      target.mTvResetDelete = null;
      target.mLayoutEditImageName = null;
      target.mLayoutEditform = null;
      target.mTvAddPhotoDesc = null;

      // Listeners are cleared before the references are dropped, so the views no longer call into
      // a released target.
      usernameClearView.setOnClickListener(null);
      usernameClearView = null;
      resetDeleteView.setOnClickListener(null);
      resetDeleteView = null;

      this.target = null;
    }
  }
}
