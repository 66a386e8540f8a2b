/*
 * Binds HelpTestPopupActivity's page indicators, mode radio controls and pager to views found
 * through a Finder, and routes clicks on the fold label to testPopupGuideFold. bind does all the
 * work by constructing an InnerUnbinder. That object keeps the target, so unbind can later null
 * every field it set and detach the click listener. Every lookup is required, so a layout that
 * lacks any of these ids fails during binding rather than later.
 */
package com.telrorio.bca.ui.view.helptest;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class HelpTestPopupActivity$$ViewBinder<T extends HelpTestPopupActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	/**
	 * Holds the target and the fold view between binding and unbinding; a null target marks the
	 * bindings as cleared.
	 */
	protected static class InnerUnbinder<T extends HelpTestPopupActivity> implements Unbinder {
		protected T target;

		private View guideFoldView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			// The quoted text names the field in the error raised when the id is missing or the
			// view has a different type.
			target.mIvPageIndexFirst = finder.findRequiredViewAsType(source, R.id.iv_page_index_first, "field 'mIvPageIndexFirst'", ImageView.class);
			target.mIvPageIndexSecond = finder.findRequiredViewAsType(source, R.id.iv_page_index_second, "field 'mIvPageIndexSecond'", ImageView.class);
			target.mIvPageIndexThird = finder.findRequiredViewAsType(source, R.id.iv_page_index_third, "field 'mIvPageIndexThird'", ImageView.class);
			target.mIvPageIndexFourth = finder.findRequiredViewAsType(source, R.id.iv_page_index_fourth, "field 'mIvPageIndexFourth'", ImageView.class);
			target.mIvPageIndexFifth = finder.findRequiredViewAsType(source, R.id.iv_page_index_fifth, "field 'mIvPageIndexFifth'", ImageView.class);
			target.mIvPageIndexSixth = finder.findRequiredViewAsType(source, R.id.iv_page_index_sixth, "field 'mIvPageIndexSixth'", ImageView.class);
			target.mIvPageIndexSeventh = finder.findRequiredViewAsType(source, R.id.iv_page_index_seventh, "field 'mIvPageIndexSeventh'", ImageView.class);
			target.mIvPageIndexEighth = finder.findRequiredViewAsType(source, R.id.iv_page_index_eighth, "field 'mIvPageIndexEighth'", ImageView.class);
			target.mIvPageIndexNinth = finder.findRequiredViewAsType(source, R.id.iv_page_index_ninth, "field 'mIvPageIndexNinth'", ImageView.class);

			target.rgMode = finder.findRequiredViewAsType(source, R.id.group_insprep_mode, "field 'rgMode'", RadioGroup.class);
			target.rgSimpleMode = finder.findRequiredViewAsType(source, R.id.btn_insprep_mode_simple, "field 'rgSimpleMode'", RadioButton.class);
			target.rgCompleteMode = finder.findRequiredViewAsType(source, R.id.btn_insprep_mode_complete, "field 'rgCompleteMode'", RadioButton.class);

			target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_help_form, "field 'mViewPager'", ViewPager.class);

			// The fold view is kept in a field only so that unbind can remove its click listener.
			this.guideFoldView = finder.findRequiredView(
					source, R.id.tv_help_guide_fold, "method 'testPopupGuideFold'");

			// DebouncingOnClickListener ignores taps that repeat before the pending one is
			// handled, so rapid taps do not call testPopupGuideFold several times.
			this.guideFoldView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.testPopupGuideFold();
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind call throws here, because the first call nulled target.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.mIvPageIndexFirst = null;
			target.mIvPageIndexSecond = null;
			target.mIvPageIndexThird = null;
			target.mIvPageIndexFourth = null;
			target.mIvPageIndexFifth = null;
			target.mIvPageIndexSixth = null;
			target.mIvPageIndexSeventh = null;
			target.mIvPageIndexEighth = null;
			target.mIvPageIndexNinth = null;

			target.rgMode = null;
			target.rgSimpleMode = null;
			target.rgCompleteMode = null;
			target.mViewPager = null;

			// Removing the listener before dropping the view stops the view from calling back into
			// the destroyed activity.
			this.guideFoldView.setOnClickListener(null);
			this.guideFoldView = null;

			this.target = null;
		}
	}
}
