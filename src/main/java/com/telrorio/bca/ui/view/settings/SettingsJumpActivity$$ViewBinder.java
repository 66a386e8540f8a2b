/*
 * Binds the settings host activity's fragment container and loading overlay, and routes overlay
 * clicks to LodingBarClick through a debouncing listener, which ignores rapid repeated clicks. The
 * constructor looks up the views immediately. unbind clears both fields, detaches the listener and
 * forgets the target, after which a second unbind throws.
 */
package com.telrorio.bca.ui.view.settings;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class SettingsJumpActivity$$ViewBinder<T extends SettingsJumpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new SettingsJumpActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingsJumpActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener even after the target's field has been
     * nulled.
     */
    private View loadingView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mFragmentContainer = finder.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
      // Looked up untyped first so the same view can serve both the field cast and the click
      // listener; the description names both uses in any missing-view error.
      View view = finder.findRequiredView(source, R.id.ll_progressbar, "field 'mLayoutLoading' and method 'LodingBarClick'");
      target.mLayoutLoading = (FrameLayout) finder.castView(view, R.id.ll_progressbar, "field 'mLayoutLoading'");
      loadingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.LodingBarClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mFragmentContainer = null;
      target.mLayoutLoading = null;

      loadingView.setOnClickListener(null);
      loadingView = null;

      this.target = null;
    }
  }
}
