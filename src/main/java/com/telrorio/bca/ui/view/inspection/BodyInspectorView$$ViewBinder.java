/*
 * Binds a BodyInspectorView's view fields and two click handlers to views looked up in a layout,
 * and later undoes that binding. bind creates an InnerUnbinder. Its constructor finds each
 * required view through the Finder, stores it on the target, and gives two of the views debounced
 * click listeners that call the target's ttsOnOff and showTestPopupGuide. The unbinder keeps those
 * two views so that unbind can detach their listeners. unbind then nulls every bound field and its
 * own target reference, so it may run only once per binding.
 */
package com.telrorio.bca.ui.view.inspection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class BodyInspectorView$$ViewBinder<T extends BodyInspectorView> implements ViewBinder<T> {
  /**
   * Each call returns a new unbinder that holds its own reference to target; the caller keeps it
   * and calls unbind when the view is torn down.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BodyInspectorView> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here as the sign that the bindings
     * were already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the sound toggle button;
     * viewGuideUnfold plays the same role for the guide unfold view.
     */
    private View viewTtsOnOff;

    private View viewGuideUnfold;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup is keyed by a layout id; the quoted string names the field in the
      // IllegalStateException Finder throws when the view is missing, and a wrong view type also
      // fails the lookup.
      target.mIvGuideImage = finder.findRequiredViewAsType(source, R.id.iv_inspection_guide_image, "field 'mIvGuideImage'", ImageView.class);
      target.mTvGuideText = finder.findRequiredViewAsType(source, R.id.tv_inspection_guide_text, "field 'mTvGuideText'", TextView.class);
      target.mTvStatus = finder.findRequiredViewAsType(source, R.id.tv_connection_status, "field 'mTvStatus'", TextView.class);
      target.mLayoutIndicator = finder.findRequiredViewAsType(source, R.id.layout_inspection_show_step_indicator, "field 'mLayoutIndicator'", LinearLayout.class);
      target.mViewNoIndicator = finder.findRequiredView(source, R.id.view_inspection_no_step_indicator, "field 'mViewNoIndicator'");
      target.mIvIndicatorStep1 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_1, "field 'mIvIndicatorStep1'", ImageView.class);
      target.mIvIndicatorStep2 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_2, "field 'mIvIndicatorStep2'", ImageView.class);
      target.mIvIndicatorStep3 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_3, "field 'mIvIndicatorStep3'", ImageView.class);
      target.mIvIndicatorStep4 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_4, "field 'mIvIndicatorStep4'", ImageView.class);
      target.mIvIndicatorStep5 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_5, "field 'mIvIndicatorStep5'", ImageView.class);
      target.mIvDotStep1 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_dot_1, "field 'mIvDotStep1'", ImageView.class);
      target.mIvDotStep2 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_dot_2, "field 'mIvDotStep2'", ImageView.class);
      target.mIvDotStep3 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_dot_3, "field 'mIvDotStep3'", ImageView.class);
      target.mIvDotStep4 = finder.findRequiredViewAsType(source, R.id.image_inspection_indicator_dot_4, "field 'mIvDotStep4'", ImageView.class);
      target.mIvBattery = finder.findRequiredViewAsType(source, R.id.iv_inspection_battery_image, "field 'mIvBattery'", ImageView.class);
      // The sound toggle is both a field and a click target, so it is first fetched as a plain
      // View, then cast for the field and kept for later listener removal.
      view = finder.findRequiredView(source, R.id.ib_inspection_tts_on_off, "field 'mIbTTSOnOff' and method 'ttsOnOff'");
      target.mIbTTSOnOff = (ImageButton) finder.castView(view, R.id.ib_inspection_tts_on_off, "field 'mIbTTSOnOff'");
      viewTtsOnOff = view;
      // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so a
      // burst of taps calls ttsOnOff once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.ttsOnOff();
        }
      });
      target.mTvArmDesc = finder.findRequiredViewAsType(source, R.id.tv_inspection_arm_desc, "field 'mTvArmDesc'", TextView.class);
      target.mTvLegDesc = finder.findRequiredViewAsType(source, R.id.tv_inspection_leg_desc, "field 'mTvLegDesc'", TextView.class);
      target.mTvGuideCountText = finder.findRequiredViewAsType(source, R.id.tv_inspection_guide_count, "field 'mTvGuideCountText'", TextView.class);
      target.mMeasureTitle = finder.findRequiredViewAsType(source, R.id.measure_title, "field 'mMeasureTitle'", TextView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.pb_connection_progress, "field 'mProgressBar'", ProgressBar.class);
      // This view is bound only for its click; no field on the target holds it.
      view = finder.findRequiredView(source, R.id.ll_test_guide_unfold, "method 'showTestPopupGuide'");
      viewGuideUnfold = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.showTestPopupGuide();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here, before any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvGuideImage = null;
      target.mTvGuideText = null;
      target.mTvStatus = null;
      target.mLayoutIndicator = null;
      target.mViewNoIndicator = null;
      target.mIvIndicatorStep1 = null;
      target.mIvIndicatorStep2 = null;
      target.mIvIndicatorStep3 = null;
      target.mIvIndicatorStep4 = null;
      target.mIvIndicatorStep5 = null;
      target.mIvDotStep1 = null;
      target.mIvDotStep2 = null;
      target.mIvDotStep3 = null;
      target.mIvDotStep4 = null;
      target.mIvBattery = null;
      target.mIbTTSOnOff = null;
      target.mTvArmDesc = null;
      target.mTvLegDesc = null;
      target.mTvGuideCountText = null;
      target.mMeasureTitle = null;
      target.mProgressBar = null;

      // The anonymous listeners capture target, so they are removed from the kept views; otherwise
      // those views would still reach the target after its fields are cleared.
      viewTtsOnOff.setOnClickListener(null);
      viewTtsOnOff = null;
      viewGuideUnfold.setOnClickListener(null);
      viewGuideUnfold = null;

      // Nulling target last makes any later unbind hit the check at the top.
      this.target = null;
    }
  }
}
