/*
 * Binds the registration form's views into a RegFormBaseFragment and clears them again. bind hands
 * all the work to InnerUnbinder. Its constructor looks up each view by resource id in the given
 * source and assigns it to the matching field of the target. Its unbind sets those same fields
 * back to null. The returned Unbinder is meant to be called once, when the fragment's view goes
 * away; a second call throws.
 */
package com.telrorio.bca.ui.view.registration;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class RegFormBaseFragment$$ViewBinder<T extends RegFormBaseFragment> implements ViewBinder<T> {
  /**
   * All view lookups happen eagerly in the InnerUnbinder constructor, so a required view that is
   * absent or of another type fails during bind rather than on first use.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** Simple unbinding class that sets references to null. */
  protected static class InnerUnbinder<T extends RegFormBaseFragment> implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mLayoutImageviewRegform =
          finder.findRequiredViewAsType(source, R.id.layout_imageview_regform, "field 'mLayoutImageviewRegform'",
              FrameLayout.class);
      target.mLayoutParent =
          finder.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_regform_title, "field 'mTvTitle'", TextView.class);
      target.mTvDesc =
          finder.findRequiredViewAsType(source, R.id.tv_regform_description, "field 'mTvDesc'", TextView.class);
      target.mIvUserImage = finder.findRequiredViewAsType(source, R.id.imageview_regform_userimage,
          "field 'mIvUserImage'", ImageView.class);
      target.mEtUsername = finder.findRequiredViewAsType(source, R.id.et_regform_username, "field 'mEtUsername'",
          EditText.class);
      target.mEtHeightValue = finder.findRequiredViewAsType(source, R.id.et_regform_height_value, "field 'mEtHeightValue'", EditText.class);
      target.mEtHeightFtValue = finder.findRequiredViewAsType(source, R.id.et_regform_height_ft_value, "field 'mEtHeightFtValue'", EditText.class);
      target.mEtHeightInValue = finder.findRequiredViewAsType(source, R.id.et_regform_height_in_value, "field 'mEtHeightInValue'", EditText.class);
      target.mSpinnerHeightUnit = finder.findRequiredViewAsType(source, R.id.spinner_regform_height_unit, "field 'mSpinnerHeightUnit'", Spinner.class);
      target.mEtWeightValue = finder.findRequiredViewAsType(source, R.id.et_regform_weight_value, "field 'mEtWeightValue'", EditText.class);
      target.mSpinnerWeightUnit = finder.findRequiredViewAsType(source, R.id.spinner_regform_weight_unit, "field 'mSpinnerWeightUnit'", Spinner.class);
      // The birth date view is looked up as an EditText even though its id names a button, so the
      // layout element must be an EditText or a subclass.
      target.mBtnBirthDate = finder.findRequiredViewAsType(source, R.id.btn_regform_birthdate, "field 'mBtnBirthDate'", EditText.class);
      target.mRgGender = finder.findRequiredViewAsType(source, R.id.group_regform_gender, "field 'mRgGender'", RadioGroup.class);
      target.mRgGenderMale = finder.findRequiredViewAsType(source, R.id.btn_regform_gender_male, "field 'mRgGenderMale'", RadioButton.class);
      target.mRgGenderFemale = finder.findRequiredViewAsType(source, R.id.btn_regform_gender_female, "field 'mRgGenderFemale'", RadioButton.class);
      target.mTvAddPhotoDesc = finder.findRequiredViewAsType(source, R.id.tv_add_photo_desc, "field 'mTvAddPhotoDesc'", TextView.class);
      target.mLayoutFtIn = finder.findRequiredViewAsType(source, R.id.layout_regform_height_ft_in, "field 'mLayoutFtIn'", LinearLayout.class);
      target.mLayoutEditUserName = finder.findRequiredViewAsType(source, R.id.layout_regform_username, "field 'mLayoutEditUserName'", RelativeLayout.class);
      target.mIbUserNameClear = finder.findRequiredViewAsType(source, R.id.ib_regform_username_clear, "field 'mIbUserNameClear'", ImageButton.class);
    }

    /**
     * Nulls every field the constructor set, so the fragment holds no view references once its
     * view is destroyed.
     */
    @Override public void unbind() {
      T target = this.target;
      // Guards against a double unbind, since the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLayoutImageviewRegform = null;
      target.mLayoutParent = null;
      target.mTvTitle = null;
      target.mTvDesc = null;
      target.mIvUserImage = null;
      target.mEtUsername = null;
      target.mEtHeightValue = null;
      target.mEtHeightFtValue = null;
      target.mEtHeightInValue = null;
      target.mSpinnerHeightUnit = null;
      target.mEtWeightValue = null;
      target.mSpinnerWeightUnit = null;
      target.mBtnBirthDate = null;
      target.mRgGender = null;
      target.mRgGenderMale = null;
      target.mRgGenderFemale = null;
      target.mTvAddPhotoDesc = null;
      target.mLayoutFtIn = null;
      target.mLayoutEditUserName = null;
      target.mIbUserNameClear = null;

      // Clearing the target is what makes a later unbind call throw.
      this.target = null;
    }
  }
}
