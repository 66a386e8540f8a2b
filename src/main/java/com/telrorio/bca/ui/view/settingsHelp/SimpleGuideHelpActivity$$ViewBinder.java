/*
 * ButterKnife binder for SimpleGuideHelpActivity. Its InnerUnbinder constructor finds the pager
 * and five page indicator images in source and assigns them to the activity's fields; there are no
 * click bindings. unbind nulls those fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class SimpleGuideHelpActivity$$ViewBinder<T extends SimpleGuideHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SimpleGuideHelpActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if its id is missing from source, so the activity must set its content
     * view before binding.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The fields are assigned directly, so they must stay non-private in the activity.
      target.mViewPage = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPage'", ViewPager.class);
      target.selectedPage_1 = finder.findRequiredViewAsType(source, R.id.image_page_1, "field 'selectedPage_1'", ImageView.class);
      target.selectedPage_2 = finder.findRequiredViewAsType(source, R.id.image_page_2, "field 'selectedPage_2'", ImageView.class);
      target.selectedPage_3 = finder.findRequiredViewAsType(source, R.id.image_page_3, "field 'selectedPage_3'", ImageView.class);
      target.selectedPage_4 = finder.findRequiredViewAsType(source, R.id.image_page_4, "field 'selectedPage_4'", ImageView.class);
      target.selectedPage_5 = finder.findRequiredViewAsType(source, R.id.image_page_5, "field 'selectedPage_5'", ImageView.class);
    }

    @Override
    public void unbind() {
      // Reading target into a local and checking it for null makes unbind one-shot.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPage = null;
      target.selectedPage_1 = null;
      target.selectedPage_2 = null;
      target.selectedPage_3 = null;
      target.selectedPage_4 = null;
      target.selectedPage_5 = null;

      // Clearing target last marks the bindings as released for the check above.
      this.target = null;
    }
  }
}
