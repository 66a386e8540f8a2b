/*
 * Looks up the help activity's pager, five page-indicator images and the previous/next buttons in
 * a view source, stores them in the activity's fields, and routes the two button clicks to
 * onMoveToPrev and onMoveToNext. bind does every lookup at once through the InnerUnbinder
 * constructor. That object's unbind later nulls those fields and detaches the click listeners, and
 * it may run only once per bind.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class AdvancedGuideHelpActivity$$ViewBinder<T extends AdvancedGuideHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound activity and both button views so unbind can clear the fields and remove the
   * listeners. A null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends AdvancedGuideHelpActivity> implements Unbinder {
    protected T target;

    private View prevButtonView;

    private View nextButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is missing from the source or the view has another
      // type, so the layout must define all eight ids.
      target.mViewPage = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager.class);
      target.selectedPage_1 = finder.findRequiredViewAsType(source, R.id.image_page_1, "field 'selectedPage_1'", ImageView.class);
      target.selectedPage_2 = finder.findRequiredViewAsType(source, R.id.image_page_2, "field 'selectedPage_2'", ImageView.class);
      target.selectedPage_3 = finder.findRequiredViewAsType(source, R.id.image_page_3, "field 'selectedPage_3'", ImageView.class);
      target.selectedPage_4 = finder.findRequiredViewAsType(source, R.id.image_page_4, "field 'selectedPage_4'", ImageView.class);
      target.selectedPage_5 = finder.findRequiredViewAsType(source, R.id.image_page_5, "field 'selectedPage_5'", ImageView.class);
      // The prev button is found once as a plain View, cast for the field, and kept in
      // prevButtonView so its listener can be removed in unbind.
      view = finder.findRequiredView(source, R.id.btn_prev, "field 'mPrevBtn' and method 'onMoveToPrev'");
      target.mPrevBtn = (Button) finder.castView(view, R.id.btn_prev, "field 'mPrevBtn'");
      prevButtonView = view;
      // The debouncing listener drops rapid repeat taps. It captures target, so the button keeps a
      // reference to the activity until unbind removes the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoveToPrev();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'onMoveToNext'");
      target.mNextBtn = (Button) finder.castView(view, R.id.btn_next, "field 'mNextBtn'");
      nextButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoveToNext();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here because the first call sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPage = null;
      target.selectedPage_1 = null;
      target.selectedPage_2 = null;
      target.selectedPage_3 = null;
      target.selectedPage_4 = null;
      target.selectedPage_5 = null;
      target.mPrevBtn = null;
      target.mNextBtn = null;

      // Removing the listeners drops the references to the activity held by the anonymous click
      // listeners.
      prevButtonView.setOnClickListener(null);
      prevButtonView = null;
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;

      this.target = null;
    }
  }
}
