/*
 * ButterKnife view binder for MeasureCautionHelpActivity. bind creates an InnerUnbinder whose
 * constructor finds the pager, the background, three page indicators and the previous/next buttons
 * in source and writes them into the activity's fields. It then attaches debounced click listeners
 * that call onMoveToPrev and onMoveToNext. The unbinder keeps the target and both button views, so
 * unbind can null the fields and detach both listeners; a second unbind throws.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class MeasureCautionHelpActivity$$ViewBinder<T extends MeasureCautionHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MeasureCautionHelpActivity> implements Unbinder {
    protected T target;

    private View prevBtnView;

    private View nextBtnView;

    /**
     * Each required lookup throws if its id is missing from source, so the activity's layout must
     * already be set when binding runs.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mViewPage = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager.class);
      target.mBg = finder.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", ViewGroup.class);
      target.selectedPage_1 = finder.findRequiredViewAsType(source, R.id.image_page_1, "field 'selectedPage_1'", ImageView.class);
      target.selectedPage_2 = finder.findRequiredViewAsType(source, R.id.image_page_2, "field 'selectedPage_2'", ImageView.class);
      target.selectedPage_3 = finder.findRequiredViewAsType(source, R.id.image_page_3, "field 'selectedPage_3'", ImageView.class);
      // One lookup serves both the mPrevBtn field and the click binding, which is why the
      // description string names both.
      View view = finder.findRequiredView(source, R.id.btn_prev, "field 'mPrevBtn' and method 'onMoveToPrev'");
      target.mPrevBtn = finder.castView(view, R.id.btn_prev, "field 'mPrevBtn'");
      // Held here so unbind can still reach the view to detach its listener after the activity's
      // field has been nulled.
      prevBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoveToPrev();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'onMoveToNext'");
      target.mNextBtn = finder.castView(view, R.id.btn_next, "field 'mNextBtn'");
      nextBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoveToNext();
        }
      });
    }

    /**
     * target doubles as the bound-state flag: it is non-null from construction until the first
     * unbind finishes.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Makes unbind one-shot; a second call fails here before touching any field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPage = null;
      target.mBg = null;
      target.selectedPage_1 = null;
      target.selectedPage_2 = null;
      target.selectedPage_3 = null;
      target.mPrevBtn = null;
      target.mNextBtn = null;

      // Detaching the listeners removes the views' references to the anonymous classes, which hold
      // the target.
      prevBtnView.setOnClickListener(null);
      prevBtnView = null;
      nextBtnView.setOnClickListener(null);
      nextBtnView = null;

      // Cleared last, so a failure in any step above leaves the unbinder still marked as bound.
      this.target = null;
    }
  }
}
