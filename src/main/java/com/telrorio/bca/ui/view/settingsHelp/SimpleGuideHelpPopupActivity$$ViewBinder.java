/*
 * ButterKnife binder for SimpleGuideHelpPopupActivity. The constructor finds the pager and five
 * indicators and writes them into the activity, then attaches debounced listeners to the test and
 * close buttons. Those listeners call onStartSimpleMeasure and onCloseActivity. The button views
 * are held only in the unbinder, since the activity has no fields for them, so unbind can detach
 * their listeners after nulling the activity's fields.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class SimpleGuideHelpPopupActivity$$ViewBinder<T extends SimpleGuideHelpPopupActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SimpleGuideHelpPopupActivity> implements Unbinder {
    protected T target;

    private View testBtnView;

    private View closeBtnView;

    /**
     * target is final so the anonymous listeners can capture it; each click calls the method on
     * that same activity instance.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mViewPage = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager.class);
      target.selectedPage_1 = finder.findRequiredViewAsType(source, R.id.image_page_1, "field 'selectedPage_1'", ImageView.class);
      target.selectedPage_2 = finder.findRequiredViewAsType(source, R.id.image_page_2, "field 'selectedPage_2'", ImageView.class);
      target.selectedPage_3 = finder.findRequiredViewAsType(source, R.id.image_page_3, "field 'selectedPage_3'", ImageView.class);
      target.selectedPage_4 = finder.findRequiredViewAsType(source, R.id.image_page_4, "field 'selectedPage_4'", ImageView.class);
      target.selectedPage_5 = finder.findRequiredViewAsType(source, R.id.image_page_5, "field 'selectedPage_5'", ImageView.class);
      View view;
      // The lookup has no cast because only the click is bound; the description names the method
      // so that a missing id reports which binding failed.
      view = finder.findRequiredView(source, R.id.test_btn, "method 'onStartSimpleMeasure'");
      testBtnView = view;
      // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
      // onStartSimpleMeasure only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStartSimpleMeasure();
        }
      });
      view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseActivity'");
      closeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseActivity();
        }
      });
    }

    @Override
    public void unbind() {
      // The null check on target makes unbind one-shot; a second call throws before touching any
      // view.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPage = null;
      target.selectedPage_1 = null;
      target.selectedPage_2 = null;
      target.selectedPage_3 = null;
      target.selectedPage_4 = null;
      target.selectedPage_5 = null;

      // Detaching the listeners drops the views' references to the anonymous classes, which hold
      // the target.
      testBtnView.setOnClickListener(null);
      testBtnView = null;
      closeBtnView.setOnClickListener(null);
      closeBtnView = null;

      this.target = null;
    }
  }
}
