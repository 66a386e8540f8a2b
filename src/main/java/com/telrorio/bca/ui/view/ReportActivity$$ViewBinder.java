/*
 * Connects ReportActivity's view fields to the views in its layout, and later releases them,
 * through Butterknife's ViewBinder and Unbinder contracts. bind() creates an InnerUnbinder, and
 * its constructor does all the work. It looks up each view by resource id in the source, checks
 * the view's type, stores it in a field of the activity, and attaches click handlers that call
 * runGotoSetMyGoal and goSnapDetail. The returned Unbinder is the only handle that can undo this.
 * Its unbind() nulls the same 123 fields, detaches both handlers, and then drops the target, so a
 * second call throws. The fields are written directly from this package, so they cannot be
 * private.
 */
package com.telrorio.bca.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.inspection.DrawRelativeLayout;

/**
 * The type parameter lets the same binder serve ReportActivity or any subclass of it, because
 * every assignment goes through fields declared on ReportActivity.
 */
public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ViewBinder<T> {
  /**
   * Binding happens eagerly inside the InnerUnbinder constructor, so by the time this returns,
   * every field is set and both listeners are attached. If any lookup throws, no Unbinder is
   * returned and the caller has nothing to unbind with.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The Finder decides how source is searched, for example an Activity or a View, so the same
    // code works for whichever kind of root the caller passes in.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two views that received click listeners, so unbind() can remove those
   * listeners. Otherwise the listeners would keep the activity reachable from the views.
   */
  protected static class InnerUnbinder<T extends ReportActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind() finishes. unbind() uses null here as its marker
     * that bindings were already cleared.
     */
    protected T target;

    /**
     * Same view object that mBtnSetGoal points to. It is kept here because unbind() nulls the target's
     * field before it removes the listener.
     */
    private View setGoalView;

    /**
     * Holds the same view as mSnapImage, for the reason the setGoalView note gives. It is non-null
     * exactly while the snap click listener is attached.
     */
    private View snapView;

    /**
     * Assigns every bound field on the target. Any field added here also needs a matching null
     * assignment in unbind(), or unbind() will leave it holding its view.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Reused for the only two lookups that need the raw View before the cast, because each of
      // them must also receive a click listener.
      View view;
      // Each findRequiredViewAsType call searches source for the id and returns the view cast to
      // the given class. If the id is missing or the view has another type, it throws, and the
      // quoted description names the field in the message. For example, a layout without
      // tv_report_summary would stop construction with an error naming field 'mTvSummary'.
      target.tvResult = finder.findRequiredViewAsType(source, R.id.tv_report_result_temp, "field 'tvResult'", TextView.class);
      target.mIvUserImage = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_iv_userimage, "field 'mIvUserImage'", ImageView.class);
      target.mIvBooMarkImage = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_ib_button, "field 'mIvBooMarkImage'", ImageView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_name, "field 'mTvName'", TextView.class);
      target.mTvGender = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_gender, "field 'mTvGender'", TextView.class);
      target.mTvAge = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_age_value, "field 'mTvAge'", TextView.class);
      target.mTvHeight = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_height_value, "field 'mTvHeight'", TextView.class);
      target.mTvBodyAge = finder.findRequiredViewAsType(source, R.id.tv_report_result_body_age, "field 'mTvBodyAge'", TextView.class);
      // A plain lookup is used here instead of the typed one, because the same view is needed
      // twice: once as a TextView field and once as a click target. Its description mentions both
      // uses, so an error names the handler too.
      view = finder.findRequiredView(source, R.id.btn_report_set_a_goal, "field 'mBtnSetGoal' and method 'runGotoSetMyGoal'");
      // The cast is to TextView, so any TextView subclass in the layout passes, including Button.
      // A view of an unrelated type makes castView throw with this field named.
      target.mBtnSetGoal = (TextView) finder.castView(view, R.id.btn_report_set_a_goal, "field 'mBtnSetGoal'");
      // Kept in this InnerUnbinder rather than read back from the target later. The target's field
      // is public to the activity, and unbind() clears it first.
      setGoalView = view;
      // The handler uses the constructor parameter target, not this.target. Setting this.target to
      // null in unbind() does not stop it. Only removing the listener there does.
      setGoalView.setOnClickListener(new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores a further click that arrives before its shared enabled
        // flag is reset on the main thread. A fast double tap therefore calls runGotoSetMyGoal
        // once. A tap on the snap image in the same instant can also be swallowed, because the
        // flag is shared.
        @Override public void doClick(View v) {
          // Runs on the main thread like any click callback. It calls the activity method
          // directly, so that method must be accessible from this package.
          target.runGotoSetMyGoal();
        }
      });
      // Only assigned, not given a listener. Any click behaviour for this button has to be set up
      // by the activity itself.
      target.mBtnBodySnap = finder.findRequiredViewAsType(source, R.id.btn_report_body_snap, "field 'mBtnBodySnap'", Button.class);
      target.mTvRecentWeight = finder.findRequiredViewAsType(source, R.id.tv_report_result_recent_weight, "field 'mTvRecentWeight'", TextView.class);
      target.mTvBeforeWeight = finder.findRequiredViewAsType(source, R.id.tv_report_result_before_weight, "field 'mTvBeforeWeight'", TextView.class);
      target.mTvRecentMuscle = finder.findRequiredViewAsType(source, R.id.tv_report_result_recent_muscle, "field 'mTvRecentMuscle'", TextView.class);
      target.mTvBeforeMuscle = finder.findRequiredViewAsType(source, R.id.tv_report_result_before_muscle, "field 'mTvBeforeMuscle'", TextView.class);
      target.mTvRecentBodyFat = finder.findRequiredViewAsType(source, R.id.tv_report_result_recent_body_fat, "field 'mTvRecentBodyFat'", TextView.class);
      target.mTvBeforeBodyFat = finder.findRequiredViewAsType(source, R.id.tv_report_result_before_body_fat, "field 'mTvBeforeBodyFat'", TextView.class);
      target.mTvRecentBmi = finder.findRequiredViewAsType(source, R.id.tv_report_result_recent_bmi, "field 'mTvRecentBmi'", TextView.class);
      target.mTvBeforeBmi = finder.findRequiredViewAsType(source, R.id.tv_report_result_before_bmi, "field 'mTvBeforeBmi'", TextView.class);
      // The layout fields from here on must match the exact container type in the XML. For
      // example, declaring layout_report_result_view as a LinearLayout in the layout would make
      // this FrameLayout lookup throw.
      target.mLayoutResult = finder.findRequiredViewAsType(source, R.id.layout_report_result_view, "field 'mLayoutResult'", FrameLayout.class);
      target.mLayoutResultGraph = finder.findRequiredViewAsType(source, R.id.layout_report_result_graph_view, "field 'mLayoutResultGraph'", RelativeLayout.class);
      // DrawRelativeLayout is a project view class. The lookup succeeds only if the layout
      // declares that class or a subclass of it at this id.
      target.mLayoutResultBalance = finder.findRequiredViewAsType(source, R.id.layout_report_result_balance_view, "field 'mLayoutResultBalance'", DrawRelativeLayout.class);
      target.mLayoutTakePhoto = finder.findRequiredViewAsType(source, R.id.layout_report_take_photo, "field 'mLayoutTakePhoto'", LinearLayout.class);
      // Second and last view that carries both a field and a handler. It follows the same pattern
      // as set-goal, with the raw lookup first and then the cast.
      view = finder.findRequiredView(source, R.id.image_report_snap, "field 'mSnapImage' and method 'goSnapDetail'");
      // ImageView cast: any ImageView subclass in the layout is accepted here.
      target.mSnapImage = (ImageView) finder.castView(view, R.id.image_report_snap, "field 'mSnapImage'");
      // Kept so that unbind() can detach the listener after mSnapImage has already been set to
      // null on the target.
      snapView = view;
      // Like the set-goal handler, this one holds the activity through the constructor parameter
      // until unbind() removes it.
      snapView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // Calls goSnapDetail on the activity captured at bind time, and is subject to the same
          // shared debounce as the set-goal handler.
          target.goSnapDetail();
        }
      });
      // Lookups run strictly in this order. If one throws, every field above it is already
      // assigned and the two listeners stay attached, while every field below stays untouched.
      target.mLayoutSeparate = finder.findRequiredViewAsType(source, R.id.layout_report_separate_result, "field 'mLayoutSeparate'", LinearLayout.class);
      target.mShare_image_1 = finder.findRequiredViewAsType(source, R.id.layout_report_share_1, "field 'mShare_image_1'", LinearLayout.class);
      target.mShare_image_3 = finder.findRequiredViewAsType(source, R.id.layout_report_share_3, "field 'mShare_image_3'", LinearLayout.class);
      target.mShareAppIconTitle = finder.findRequiredViewAsType(source, R.id.layout_report_result_app_icon_title, "field 'mShareAppIconTitle'", LinearLayout.class);
      target.mTvSummary = finder.findRequiredViewAsType(source, R.id.tv_report_summary, "field 'mTvSummary'", TextView.class);
      target.mIvBodySnapEdit = finder.findRequiredViewAsType(source, R.id.iv_report_body_snap_edit, "field 'mIvBodySnapEdit'", ImageView.class);
      target.mLayoutResultSummary = finder.findRequiredViewAsType(source, R.id.layout_report_result_summary, "field 'mLayoutResultSummary'", LinearLayout.class);
      // These three amount fields require the project's NumberView type, while their unit and
      // trend partners are plain TextViews. Swapping the view types in the layout breaks the
      // lookup, not the compile.
      target.mTvReportResultWeight = finder.findRequiredViewAsType(source, R.id.tv_report_result_weight_amount, "field 'mTvReportResultWeight'", NumberView.class);
      target.mTvReportResultWeightUnit = finder.findRequiredViewAsType(source, R.id.tv_report_result_weight_unit, "field 'mTvReportResultWeightUnit'", TextView.class);
      target.mTvReportResultMuscle = finder.findRequiredViewAsType(source, R.id.tv_report_result_muscle_amount, "field 'mTvReportResultMuscle'", NumberView.class);
      target.mTvReportResultMuscleUnit = finder.findRequiredViewAsType(source, R.id.tv_report_result_muscle_unit, "field 'mTvReportResultMuscleUnit'", TextView.class);
      target.mTvReportResultFat = finder.findRequiredViewAsType(source, R.id.tv_report_result_fat_amount, "field 'mTvReportResultFat'", NumberView.class);
      target.mTvReportResultFatUnit = finder.findRequiredViewAsType(source, R.id.tv_report_result_fat_unit, "field 'mTvReportResultFatUnit'", TextView.class);
      target.mTvReportResultWeightUpDown = finder.findRequiredViewAsType(source, R.id.tv_report_result_weight_up_down, "field 'mTvReportResultWeightUpDown'", TextView.class);
      target.mTvReportResultMuscleUpDown = finder.findRequiredViewAsType(source, R.id.tv_report_result_muscle_up_down, "field 'mTvReportResultMuscleUpDown'", TextView.class);
      target.mTvReportResultFatUpDown = finder.findRequiredViewAsType(source, R.id.tv_report_result_fat_up_down, "field 'mTvReportResultFatUpDown'", TextView.class);
      target.mTvReportResultWeightRange = finder.findRequiredViewAsType(source, R.id.tv_report_result_weight_item, "field 'mTvReportResultWeightRange'", TextView.class);
      target.mTvReportResultMuscleRange = finder.findRequiredViewAsType(source, R.id.tv_report_result_muscle_item, "field 'mTvReportResultMuscleRange'", TextView.class);
      target.mTvReportResultFatRange = finder.findRequiredViewAsType(source, R.id.tv_report_result_fat_item, "field 'mTvReportResultFatRange'", TextView.class);
      target.mLayoutGraphWeight = finder.findRequiredViewAsType(source, R.id.layout_report_result_graph_weight, "field 'mLayoutGraphWeight'", LinearLayout.class);
      target.mLayoutGraphMuscle = finder.findRequiredViewAsType(source, R.id.layout_report_result_graph_muscle, "field 'mLayoutGraphMuscle'", LinearLayout.class);
      target.mLayoutGraphBodyFat = finder.findRequiredViewAsType(source, R.id.layout_report_result_graph_body_fat, "field 'mLayoutGraphBodyFat'", LinearLayout.class);
      target.mLayoutGraphBmi = finder.findRequiredViewAsType(source, R.id.layout_report_result_graph_bmi, "field 'mLayoutGraphBmi'", LinearLayout.class);
      target.mTvLastResultDate = finder.findRequiredViewAsType(source, R.id.tv_report_result_date, "field 'mTvLastResultDate'", TextView.class);
      target.mTvTodayDate = finder.findRequiredViewAsType(source, R.id.tv_report_result_date_title, "field 'mTvTodayDate'", TextView.class);
      target.mIvHelpImage = finder.findRequiredViewAsType(source, R.id.iv_help_image_icon, "field 'mIvHelpImage'", ImageView.class);
      target.mTvReportMetabolic = finder.findRequiredViewAsType(source, R.id.tv_report_result_basal_metabolic_rate, "field 'mTvReportMetabolic'", TextView.class);
      target.mTvReportMetabolicUnit = finder.findRequiredViewAsType(source, R.id.tv_report_result_basal_metabolic_rate_unit, "field 'mTvReportMetabolicUnit'", TextView.class);
      // The type has to match the layout exactly: this body-age container must be a RelativeLayout
      // (or subclass), while the goal container two lines below must be a LinearLayout.
      target.mLayoutBodyAge = finder.findRequiredViewAsType(source, R.id.layout_report_result_body_age, "field 'mLayoutBodyAge'", RelativeLayout.class);
      target.mIvGoalUpLine = finder.findRequiredViewAsType(source, R.id.iv_report_goal_up_line, "field 'mIvGoalUpLine'", ImageView.class);
      target.mLayoutGoal = finder.findRequiredViewAsType(source, R.id.layout_report_goal, "field 'mLayoutGoal'", LinearLayout.class);
      target.mTvReportGoalWeight = finder.findRequiredViewAsType(source, R.id.tv_report_goal, "field 'mTvReportGoalWeight'", TextView.class);
      target.mTvReportGoalWeightUnit = finder.findRequiredViewAsType(source, R.id.tv_report_goal_unit, "field 'mTvReportGoalWeightUnit'", TextView.class);
      target.mTvReportGoalFat = finder.findRequiredViewAsType(source, R.id.tv_report_fat_control, "field 'mTvReportGoalFat'", TextView.class);
      target.mTvReportGoalFatUnit = finder.findRequiredViewAsType(source, R.id.tv_report_fat_control_unit, "field 'mTvReportGoalFatUnit'", TextView.class);
      target.mTvReportGoalMuscle = finder.findRequiredViewAsType(source, R.id.tv_report_muscle_control, "field 'mTvReportGoalMuscle'", TextView.class);
      target.mTvGoalWeight = finder.findRequiredViewAsType(source, R.id.tv_report_goal_title, "field 'mTvGoalWeight'", TextView.class);
      target.mLayoutMuscleControlValue = finder.findRequiredViewAsType(source, R.id.layout_report_muscle_control_value, "field 'mLayoutMuscleControlValue'", RelativeLayout.class);
      target.mTvMuscleControlValue = finder.findRequiredViewAsType(source, R.id.tv_report_muscle_control_keep, "field 'mTvMuscleControlValue'", TextView.class);
      target.mLayoutFatControlValue = finder.findRequiredViewAsType(source, R.id.layout_report_fat_control_value, "field 'mLayoutFatControlValue'", RelativeLayout.class);
      target.mTvFatControalValue = finder.findRequiredViewAsType(source, R.id.tv_report_fat_control_keep, "field 'mTvFatControalValue'", TextView.class);
      target.mTvMuscleGainLose = finder.findRequiredViewAsType(source, R.id.tv_report_muscle_control_gain_lose, "field 'mTvMuscleGainLose'", TextView.class);
      target.mTvFatGainLose = finder.findRequiredViewAsType(source, R.id.tv_report_fat_control_gain_lose, "field 'mTvFatGainLose'", TextView.class);
      target.mTvReportGoalMuscleUnit = finder.findRequiredViewAsType(source, R.id.tv_report_muscle_control_unit, "field 'mTvReportGoalMuscleUnit'", TextView.class);
      target.mLayoutSnapTitle = finder.findRequiredViewAsType(source, R.id.layout_report_result_snap_title, "field 'mLayoutSnapTitle'", LinearLayout.class);
      target.mLayoutSnap = finder.findRequiredViewAsType(source, R.id.layout_report_result_snap, "field 'mLayoutSnap'", RelativeLayout.class);
      // Segmental text fields come in two sets of corner labels: five plain ones, then four with
      // the Bal suffix bound to the _balance ids. Each field is tied to its own id, so renaming
      // one requires editing both this line and its null in unbind().
      target.mTvSegmentalUpLeft = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_up_left, "field 'mTvSegmentalUpLeft'", TextView.class);
      target.mTvSegmentalUpRight = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_up_right, "field 'mTvSegmentalUpRight'", TextView.class);
      target.mTvSegmentalDownLeft = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_down_left, "field 'mTvSegmentalDownLeft'", TextView.class);
      target.mTvSegmentalDownRight = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_down_right, "field 'mTvSegmentalDownRight'", TextView.class);
      target.mTvSegmentalCenter = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_center, "field 'mTvSegmentalCenter'", TextView.class);
      target.mTvSegmentalUpLeftBal = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_up_left_balance, "field 'mTvSegmentalUpLeftBal'", TextView.class);
      target.mTvSegmentalUpRightBal = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_up_right_balance, "field 'mTvSegmentalUpRightBal'", TextView.class);
      target.mTvSegmentalDownLeftBal = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_down_left_balance, "field 'mTvSegmentalDownLeftBal'", TextView.class);
      target.mTvSegmentalDownRightBal = finder.findRequiredViewAsType(source, R.id.tv_report_segmental_down_right_balance, "field 'mTvSegmentalDownRightBal'", TextView.class);
      // Image counterparts of the segmental labels. Two sets follow below: five plain images plus
      // a background, then four balance images plus a balance background, and finally four _bg
      // images for the balance corners.
      target.mIvUpLeft = finder.findRequiredViewAsType(source, R.id.image_report_graph_up_left, "field 'mIvUpLeft'", ImageView.class);
      target.mIvUpRight = finder.findRequiredViewAsType(source, R.id.image_report_graph_up_right, "field 'mIvUpRight'", ImageView.class);
      target.mIvCenter = finder.findRequiredViewAsType(source, R.id.image_report_graph_center, "field 'mIvCenter'", ImageView.class);
      target.mIvDownLeft = finder.findRequiredViewAsType(source, R.id.image_report_graph_down_left, "field 'mIvDownLeft'", ImageView.class);
      target.mIvDownRight = finder.findRequiredViewAsType(source, R.id.image_report_graph_down_right, "field 'mIvDownRight'", ImageView.class);
      // The id starts with layout_ but the type check is ImageView. The XML element, not the id
      // prefix, decides whether this lookup passes.
      target.mIvBackground = finder.findRequiredViewAsType(source, R.id.layout_report_muscle_fat_img, "field 'mIvBackground'", ImageView.class);
      target.mIvUpLeftBal = finder.findRequiredViewAsType(source, R.id.image_report_graph_up_left_balance, "field 'mIvUpLeftBal'", ImageView.class);
      target.mIvUpRightBal = finder.findRequiredViewAsType(source, R.id.image_report_graph_up_right_balance, "field 'mIvUpRightBal'", ImageView.class);
      target.mIvDownLeftBal = finder.findRequiredViewAsType(source, R.id.image_report_graph_down_left_balance, "field 'mIvDownLeftBal'", ImageView.class);
      target.mIvDownRightBal = finder.findRequiredViewAsType(source, R.id.image_report_graph_down_right_balance, "field 'mIvDownRightBal'", ImageView.class);
      target.mIvBackgroundBal = finder.findRequiredViewAsType(source, R.id.layout_report_muscle_fat_img_balance, "field 'mIvBackgroundBal'", ImageView.class);
      target.mIvUpLeftBalBg = finder.findRequiredViewAsType(source, R.id.image_report_graph_up_left_balance_bg, "field 'mIvUpLeftBalBg'", ImageView.class);
      target.mIvUpRightBalBg = finder.findRequiredViewAsType(source, R.id.image_report_graph_up_right_balance_bg, "field 'mIvUpRightBalBg'", ImageView.class);
      target.mIvDownLeftBalBg = finder.findRequiredViewAsType(source, R.id.image_report_graph_down_left_balance_bg, "field 'mIvDownLeftBalBg'", ImageView.class);
      target.mIvDownRightBalBg = finder.findRequiredViewAsType(source, R.id.image_report_graph_down_right_balance_bg, "field 'mIvDownRightBalBg'", ImageView.class);
      // These three detailed-chart containers are all LinearLayouts. They sit alongside the graph
      // containers above, but each is bound to a different id.
      target.mLayoutWeightForDetailedChart = finder.findRequiredViewAsType(source, R.id.ll_weight_for_detailed_chart, "field 'mLayoutWeightForDetailedChart'", LinearLayout.class);
      target.mLayoutMuscleForDetailedChart = finder.findRequiredViewAsType(source, R.id.ll_muscle_for_detailed_chart, "field 'mLayoutMuscleForDetailedChart'", LinearLayout.class);
      target.mLayoutBodyFatForDetailedChart = finder.findRequiredViewAsType(source, R.id.ll_body_fat_for_detailed_chart, "field 'mLayoutBodyFatForDetailedChart'", LinearLayout.class);
      target.mTvBodyCompositionUnit = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_unit, "field 'mTvBodyCompositionUnit'", TextView.class);
      // Seven numbered text views here and sixteen numbered image views below. The digit in each
      // field name matches the digit in its id, so the count on each side must agree with the
      // layout.
      target.mTvBodyComposition_1 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_1, "field 'mTvBodyComposition_1'", TextView.class);
      target.mTvBodyComposition_2 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_2, "field 'mTvBodyComposition_2'", TextView.class);
      target.mTvBodyComposition_3 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_3, "field 'mTvBodyComposition_3'", TextView.class);
      target.mTvBodyComposition_4 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_4, "field 'mTvBodyComposition_4'", TextView.class);
      target.mTvBodyComposition_5 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_5, "field 'mTvBodyComposition_5'", TextView.class);
      target.mTvBodyComposition_6 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_6, "field 'mTvBodyComposition_6'", TextView.class);
      target.mTvBodyComposition_7 = finder.findRequiredViewAsType(source, R.id.tv_report_body_composition_7, "field 'mTvBodyComposition_7'", TextView.class);
      target.mIvBodyComposition_1 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_1, "field 'mIvBodyComposition_1'", ImageView.class);
      target.mIvBodyComposition_2 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_2, "field 'mIvBodyComposition_2'", ImageView.class);
      target.mIvBodyComposition_3 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_3, "field 'mIvBodyComposition_3'", ImageView.class);
      target.mIvBodyComposition_4 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_4, "field 'mIvBodyComposition_4'", ImageView.class);
      target.mIvBodyComposition_5 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_5, "field 'mIvBodyComposition_5'", ImageView.class);
      target.mIvBodyComposition_6 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_6, "field 'mIvBodyComposition_6'", ImageView.class);
      target.mIvBodyComposition_7 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_7, "field 'mIvBodyComposition_7'", ImageView.class);
      target.mIvBodyComposition_8 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_8, "field 'mIvBodyComposition_8'", ImageView.class);
      target.mIvBodyComposition_9 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_9, "field 'mIvBodyComposition_9'", ImageView.class);
      target.mIvBodyComposition_10 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_10, "field 'mIvBodyComposition_10'", ImageView.class);
      target.mIvBodyComposition_11 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_11, "field 'mIvBodyComposition_11'", ImageView.class);
      target.mIvBodyComposition_12 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_12, "field 'mIvBodyComposition_12'", ImageView.class);
      target.mIvBodyComposition_13 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_13, "field 'mIvBodyComposition_13'", ImageView.class);
      target.mIvBodyComposition_14 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_14, "field 'mIvBodyComposition_14'", ImageView.class);
      target.mIvBodyComposition_15 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_15, "field 'mIvBodyComposition_15'", ImageView.class);
      target.mIvBodyComposition_16 = finder.findRequiredViewAsType(source, R.id.iv_report_body_composition_16, "field 'mIvBodyComposition_16'", ImageView.class);
      // The id, not the field name, decides which view lands here. This field receives the view at
      // tv_report_result_basal_metabolic_rate_description.
      target.mTvBodyCompositionDesc = finder.findRequiredViewAsType(source, R.id.tv_report_result_basal_metabolic_rate_description, "field 'mTvBodyCompositionDesc'", TextView.class);
      target.mTvReport_Graph_W_Unit = finder.findRequiredViewAsType(source, R.id.tv_report_result_graph_weight_unit, "field 'mTvReport_Graph_W_Unit'", TextView.class);
      // Last lookup. Once it succeeds the constructor returns, and the activity may use every
      // field and expect both handlers to be active.
      target.mTvReport_Graph_M_Unit = finder.findRequiredViewAsType(source, R.id.tv_report_result_graph_muscle_unit, "field 'mTvReport_Graph_M_Unit'", TextView.class);
    }

    /**
     * Must be called at most once, on the main thread, after the views are no longer needed.
     * Afterwards any activity code that reads a bound field gets null.
     */
    @Override public void unbind() {
      // The local copy shadows the field of the same name, so each assignment below goes to the
      // activity and not to this unbinder.
      T target = this.target;
      // A second call finds this.target already null, because the last step below clears it, and
      // fails here before touching any views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls the same 123 fields the constructor set, in the same order. Missing one would leave
      // the activity holding a view of a layout that may be gone.
      target.tvResult = null;
      target.mIvUserImage = null;
      target.mIvBooMarkImage = null;
      target.mTvName = null;
      target.mTvGender = null;
      target.mTvAge = null;
      target.mTvHeight = null;
      target.mTvBodyAge = null;
      // This clears only the activity's reference. The view itself stays reachable through
      // setGoalView until the listener step below.
      target.mBtnSetGoal = null;
      target.mBtnBodySnap = null;
      target.mTvRecentWeight = null;
      target.mTvBeforeWeight = null;
      target.mTvRecentMuscle = null;
      target.mTvBeforeMuscle = null;
      target.mTvRecentBodyFat = null;
      target.mTvBeforeBodyFat = null;
      target.mTvRecentBmi = null;
      target.mTvBeforeBmi = null;
      target.mLayoutResult = null;
      target.mLayoutResultGraph = null;
      target.mLayoutResultBalance = null;
      target.mLayoutTakePhoto = null;
      // Same as the set-goal field: the snap view stays reachable through snapView until its
      // listener is removed below.
      target.mSnapImage = null;
      target.mLayoutSeparate = null;
      target.mShare_image_1 = null;
      target.mShare_image_3 = null;
      target.mShareAppIconTitle = null;
      target.mTvSummary = null;
      target.mIvBodySnapEdit = null;
      target.mLayoutResultSummary = null;
      target.mTvReportResultWeight = null;
      target.mTvReportResultWeightUnit = null;
      target.mTvReportResultMuscle = null;
      target.mTvReportResultMuscleUnit = null;
      target.mTvReportResultFat = null;
      target.mTvReportResultFatUnit = null;
      target.mTvReportResultWeightUpDown = null;
      target.mTvReportResultMuscleUpDown = null;
      target.mTvReportResultFatUpDown = null;
      target.mTvReportResultWeightRange = null;
      target.mTvReportResultMuscleRange = null;
      target.mTvReportResultFatRange = null;
      target.mLayoutGraphWeight = null;
      target.mLayoutGraphMuscle = null;
      target.mLayoutGraphBodyFat = null;
      target.mLayoutGraphBmi = null;
      target.mTvLastResultDate = null;
      target.mTvTodayDate = null;
      target.mIvHelpImage = null;
      target.mTvReportMetabolic = null;
      target.mTvReportMetabolicUnit = null;
      target.mLayoutBodyAge = null;
      target.mIvGoalUpLine = null;
      target.mLayoutGoal = null;
      target.mTvReportGoalWeight = null;
      target.mTvReportGoalWeightUnit = null;
      target.mTvReportGoalFat = null;
      target.mTvReportGoalFatUnit = null;
      target.mTvReportGoalMuscle = null;
      target.mTvGoalWeight = null;
      target.mLayoutMuscleControlValue = null;
      target.mTvMuscleControlValue = null;
      target.mLayoutFatControlValue = null;
      target.mTvFatControalValue = null;
      target.mTvMuscleGainLose = null;
      target.mTvFatGainLose = null;
      target.mTvReportGoalMuscleUnit = null;
      target.mLayoutSnapTitle = null;
      target.mLayoutSnap = null;
      target.mTvSegmentalUpLeft = null;
      target.mTvSegmentalUpRight = null;
      target.mTvSegmentalDownLeft = null;
      target.mTvSegmentalDownRight = null;
      target.mTvSegmentalCenter = null;
      target.mTvSegmentalUpLeftBal = null;
      target.mTvSegmentalUpRightBal = null;
      target.mTvSegmentalDownLeftBal = null;
      target.mTvSegmentalDownRightBal = null;
      target.mIvUpLeft = null;
      target.mIvUpRight = null;
      target.mIvCenter = null;
      target.mIvDownLeft = null;
      target.mIvDownRight = null;
      target.mIvBackground = null;
      target.mIvUpLeftBal = null;
      target.mIvUpRightBal = null;
      target.mIvDownLeftBal = null;
      target.mIvDownRightBal = null;
      target.mIvBackgroundBal = null;
      target.mIvUpLeftBalBg = null;
      target.mIvUpRightBalBg = null;
      target.mIvDownLeftBalBg = null;
      target.mIvDownRightBalBg = null;
      target.mLayoutWeightForDetailedChart = null;
      target.mLayoutMuscleForDetailedChart = null;
      target.mLayoutBodyFatForDetailedChart = null;
      target.mTvBodyCompositionUnit = null;
      target.mTvBodyComposition_1 = null;
      target.mTvBodyComposition_2 = null;
      target.mTvBodyComposition_3 = null;
      target.mTvBodyComposition_4 = null;
      target.mTvBodyComposition_5 = null;
      target.mTvBodyComposition_6 = null;
      target.mTvBodyComposition_7 = null;
      target.mIvBodyComposition_1 = null;
      target.mIvBodyComposition_2 = null;
      target.mIvBodyComposition_3 = null;
      target.mIvBodyComposition_4 = null;
      target.mIvBodyComposition_5 = null;
      target.mIvBodyComposition_6 = null;
      target.mIvBodyComposition_7 = null;
      target.mIvBodyComposition_8 = null;
      target.mIvBodyComposition_9 = null;
      target.mIvBodyComposition_10 = null;
      target.mIvBodyComposition_11 = null;
      target.mIvBodyComposition_12 = null;
      target.mIvBodyComposition_13 = null;
      target.mIvBodyComposition_14 = null;
      target.mIvBodyComposition_15 = null;
      target.mIvBodyComposition_16 = null;
      target.mTvBodyCompositionDesc = null;
      target.mTvReport_Graph_W_Unit = null;
      target.mTvReport_Graph_M_Unit = null;

      // Removing the listener drops the anonymous handler and, with it, the activity reference it
      // captured at bind time. After this, a click on the view does nothing.
      setGoalView.setOnClickListener(null);
      // Cleared so this unbinder no longer keeps the view alive if the unbinder itself outlives
      // the layout.
      setGoalView = null;
      // Same release for the snap image. Both listeners have to be removed because each one
      // captured the activity on its own.
      snapView.setOnClickListener(null);
      snapView = null;

      // Cleared last, so that an exception in an earlier step still leaves target set. This null
      // is what makes a later call fail at the guard above.
      this.target = null;
    }
  }
}
