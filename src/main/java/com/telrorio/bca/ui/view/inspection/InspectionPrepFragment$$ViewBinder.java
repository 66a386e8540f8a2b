/*
 * Binds InspectionPrepFragment's view fields to the views with matching ids in the inflated
 * layout, and routes clicks on three of those views to handlers on the fragment. bind does no work
 * itself: it builds a ViewUnbinder, whose constructor performs every lookup, cast and listener
 * setup in sequence. The returned Unbinder reverses all of this by nulling the fields and
 * detaching the listeners. unbind can run only once per bind; a second call throws.
 */
package com.telrorio.bca.ui.view.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.ruler.RulerView;

public final class InspectionPrepFragment$$ViewBinder implements ViewBinder<InspectionPrepFragment> {
  /**
   * The source is the object the Finder searches for ids. The target receives the field values,
   * and the returned Unbinder is the only way to release them.
   */
  @Override public Unbinder bind(Finder finder, final InspectionPrepFragment target, Object source) {
    return new ViewUnbinder(target, finder, source);
  }

  /**
   * Holds the target and the three views that got click listeners, because unbind needs all of
   * them to undo the binding.
   */
  private static final class ViewUnbinder implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as cleared; a second unbind then fails the
     * guard at the top of unbind.
     */
    private InspectionPrepFragment target;

    /**
     * The button behind mBtSimpleStart is kept here as a plain View so unbind can remove its
     * listener without going through the fragment field, which unbind nulls first.
     */
    private View viewSimpleStart;

    private View viewPreciseStart;

    private View viewGuideUnfold;

    /**
     * Each findRequiredView or findRequiredViewAsType throws if the id is absent from the source
     * or the view has the wrong type, and the quoted field text goes into that error message.
     * Lookups run one after another, so a failure partway leaves the fields assigned before it set
     * on the target.
     */
    ViewUnbinder(final InspectionPrepFragment target, Finder finder, Object source) {
      this.target = target;

      // Reused for the three views that need both a field and a click listener, and for the guide
      // view that needs only a listener.
      View view;
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
      target.mLayoutRoot = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'mLayoutRoot'", LinearLayout.class);
      target.mBtnChangeUser = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_ib_button, "field 'mBtnChangeUser'", ImageView.class);
      target.mIvUserImage = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_iv_userimage, "field 'mIvUserImage'", ImageView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_name, "field 'mTvName'", TextView.class);
      target.mTvGender = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_gender, "field 'mTvGender'", TextView.class);
      target.mTvAge = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_age_value, "field 'mTvAge'", TextView.class);
      target.mTvHeight = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_height_value, "field 'mTvHeight'", TextView.class);
      target.mRulerHeight = finder.findRequiredViewAsType(source, R.id.insprep_height_ruler, "field 'mRulerHeight'", RulerView.class);
      target.mRulerWeight = finder.findRequiredViewAsType(source, R.id.insprep_weight_ruler, "field 'mRulerWeight'", RulerView.class);
      target.mTvRullerWeightUnit = finder.findRequiredViewAsType(source, R.id.tv_insprep_weight_unit, "field 'mTvRullerWeightUnit'", TextView.class);
      target.mLayoutHeightCm = finder.findRequiredViewAsType(source, R.id.layout_insprep_height, "field 'mLayoutHeightCm'", LinearLayout.class);
      target.mLayoutHeightFtIn = finder.findRequiredViewAsType(source, R.id.layout_insprep_height_ft_in, "field 'mLayoutHeightFtIn'", LinearLayout.class);
      target.mLayoutWeight = finder.findRequiredViewAsType(source, R.id.layout_insprep_weight, "field 'mLayoutWeight'", LinearLayout.class);
      target.mLayoutUserDetail = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo, "field 'mLayoutUserDetail'", RelativeLayout.class);
      target.mLayoutUserChange = finder.findRequiredViewAsType(source, R.id.layout_insprep_user_list, "field 'mLayoutUserChange'", FrameLayout.class);
      target.mLayoutNoTouch = finder.findRequiredViewAsType(source, R.id.layout_insprep_notouch, "field 'mLayoutNoTouch'", LinearLayout.class);
      target.mUserListView = finder.findRequiredViewAsType(source, R.id.insprep_list_user_profile, "field 'mUserListView'", RecyclerView.class);
      target.mLayoutUserTest = finder.findRequiredViewAsType(source, R.id.layout_insprep_user_test, "field 'mLayoutUserTest'", LinearLayout.class);
      target.mLayoutGuestTest = finder.findRequiredViewAsType(source, R.id.layout_insprep_guest_test, "field 'mLayoutGuestTest'", LinearLayout.class);
      target.mGuestGender = finder.findRequiredViewAsType(source, R.id.txt_insprep_guest_gender, "field 'mGuestGender'", TextView.class);
      target.mGuestBirthday = finder.findRequiredViewAsType(source, R.id.txt_insprep_guest_birthday, "field 'mGuestBirthday'", TextView.class);
      target.mGuestHeightCm = finder.findRequiredViewAsType(source, R.id.et_insprep_guest_height_cm_value, "field 'mGuestHeightCm'", EditText.class);
      target.mGuestHeightFt = finder.findRequiredViewAsType(source, R.id.et_insprep_guest_height_ft_value, "field 'mGuestHeightFt'", EditText.class);
      target.mGuestHeightIn = finder.findRequiredViewAsType(source, R.id.et_insprep_guest_height_in_value, "field 'mGuestHeightIn'", EditText.class);
      target.mGuestWeight = finder.findRequiredViewAsType(source, R.id.txt_insprep_guest_weight, "field 'mGuestWeight'", EditText.class);
      target.mTVGuestWeightUnit = finder.findRequiredViewAsType(source, R.id.tv_editform_weight_unit, "field 'mTVGuestWeightUnit'", TextView.class);
      target.mLayoutGuestCm = finder.findRequiredViewAsType(source, R.id.layout_insprep_guest_height_cm, "field 'mLayoutGuestCm'", LinearLayout.class);
      target.mLayoutGuestFtIn = finder.findRequiredViewAsType(source, R.id.layout_insprep_guest_height_ft_in, "field 'mLayoutGuestFtIn'", RelativeLayout.class);
      // Both buttons are found once as a plain View, so the same object can be cast for the field
      // and also kept for the listener. The combined description names the field and the handler
      // because a missing id breaks both.
      view = finder.findRequiredView(source, R.id.btn_insprep_mode_simple, "field 'mBtSimpleStart' and method 'simpleStartButtonClick'");
      target.mBtSimpleStart = (Button) finder.castView(view, R.id.btn_insprep_mode_simple, "field 'mBtSimpleStart'");
      viewSimpleStart = view;
      // The debouncing listener drops repeat clicks that arrive while an earlier click on any
      // debounced view is still being handled. The anonymous class captures the final target, so
      // this listener holds a reference to the fragment until unbind removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
              View v) {
          target.simpleStartButtonClick();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_insprep_mode_complete, "field 'mBtPreciseStart' and method 'preciseStartButtonClick'");
      target.mBtPreciseStart = (Button) finder.castView(view, R.id.btn_insprep_mode_complete, "field 'mBtPreciseStart'");
      viewPreciseStart = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
              View v) {
          target.preciseStartButtonClick();
        }
      });
      target.mLayoutUserInfo = finder.findRequiredViewAsType(source, R.id.layout_inclayout_userinfo, "field 'mLayoutUserInfo'", LinearLayout.class);
      target.mTvGuestName = finder.findRequiredViewAsType(source, R.id.txt_inclayout_userinfo_guest_name, "field 'mTvGuestName'", TextView.class);
      target.mHight = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_height_desc, "field 'mHight'", TextView.class);
      // The divider is bound as a plain View with no type check because the fragment only changes
      // its visibility.
      target.mDivider = finder.findRequiredView(source, R.id.inclayout_userinfo_divider, "field 'mDivider'");
      target.mTvImportDataHeight = finder.findRequiredViewAsType(source, R.id.inspection_resource_date_height, "field 'mTvImportDataHeight'", TextView.class);
      target.mTvImportDataWeight = finder.findRequiredViewAsType(source, R.id.inspection_resource_date_weight, "field 'mTvImportDataWeight'", TextView.class);
      target.mEtInsprepHeightValue = finder.findRequiredViewAsType(source, R.id.et_insprep_height_value, "field 'mEtInsprepHeightValue'", EditText.class);
      target.mEtInsprepHeightValueFt = finder.findRequiredViewAsType(source, R.id.et_insprep_height_value_ft, "field 'mEtInsprepHeightValueFt'", EditText.class);
      target.mEtInsprepHeightValueIn = finder.findRequiredViewAsType(source, R.id.et_insprep_height_value_in, "field 'mEtInsprepHeightValueIn'", EditText.class);
      target.mEtInsprepWeightValue = finder.findRequiredViewAsType(source, R.id.et_insprep_weight_value, "field 'mEtInsprepWeightValue'", EditText.class);
      target.mLayoutGuestName = finder.findRequiredViewAsType(source, R.id.ll_test_guest_name, "field 'mLayoutGuestName'", LinearLayout.class);
      target.mEtInsprepGuestName = finder.findRequiredViewAsType(source, R.id.txt_insprep_guest_name, "field 'mEtInsprepGuestName'", EditText.class);
      // This view has no field on the fragment; it is looked up only to attach the click that
      // opens the guide.
      view = finder.findRequiredView(source, R.id.ll_test_guide_unfold, "method 'showTestPopupGuide'");
      viewGuideUnfold = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
              View v) {
          target.showTestPopupGuide();
        }
      });
    }

    /**
     * Releases the binding in reverse. The fields are nulled so the fragment keeps no reference to
     * views that may be destroyed, and the listeners are removed because each one captures the
     * fragment.
     */
    @Override
    public void unbind() {
      InspectionPrepFragment target = this.target;
      // Guards against a second call, and against calls after the final line below has cleared the
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mScrollView = null;
      target.mLayoutRoot = null;
      target.mBtnChangeUser = null;
      target.mIvUserImage = null;
      target.mTvName = null;
      target.mTvGender = null;
      target.mTvAge = null;
      target.mTvHeight = null;
      target.mRulerHeight = null;
      target.mRulerWeight = null;
      target.mTvRullerWeightUnit = null;
      target.mLayoutHeightCm = null;
      target.mLayoutHeightFtIn = null;
      target.mLayoutWeight = null;
      target.mLayoutUserDetail = null;
      target.mLayoutUserChange = null;
      target.mLayoutNoTouch = null;
      target.mUserListView = null;
      target.mLayoutUserTest = null;
      target.mLayoutGuestTest = null;
      target.mGuestGender = null;
      target.mGuestBirthday = null;
      target.mGuestHeightCm = null;
      target.mGuestHeightFt = null;
      target.mGuestHeightIn = null;
      target.mGuestWeight = null;
      target.mTVGuestWeightUnit = null;
      target.mLayoutGuestCm = null;
      target.mLayoutGuestFtIn = null;
      target.mBtSimpleStart = null;
      target.mBtPreciseStart = null;
      target.mLayoutUserInfo = null;
      target.mTvGuestName = null;
      target.mHight = null;
      target.mDivider = null;
      target.mTvImportDataHeight = null;
      target.mTvImportDataWeight = null;
      target.mEtInsprepHeightValue = null;
      target.mEtInsprepHeightValueFt = null;
      target.mEtInsprepHeightValueIn = null;
      target.mEtInsprepWeightValue = null;
      target.mLayoutGuestName = null;
      target.mEtInsprepGuestName = null;

      // The saved views are used here instead of the fragment fields because the fields were
      // already set to null above.
      viewSimpleStart.setOnClickListener(null);
      viewSimpleStart = null;
      viewPreciseStart.setOnClickListener(null);
      viewPreciseStart = null;
      viewGuideUnfold.setOnClickListener(null);
      viewGuideUnfold = null;

      // Clearing the target last makes any later unbind call hit the guard instead of touching
      // views again.
      this.target = null;
    }
  }
}
