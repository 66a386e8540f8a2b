/*
 * ButterKnife binder for the popup caution activity. It runs the parent binder for all the shared
 * views, then finds btn_next again and installs its own debounced listener. Because a view holds
 * only one click listener, this replaces the parent's. The call still goes to onMoveToNext, which
 * dispatches to the popup's override. unbind lets the parent clear the fields and listeners first,
 * then detaches this listener.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telrorio.bca.R;

public class MeasureCautionHelpPopupActivity$$ViewBinder<T extends MeasureCautionHelpPopupActivity> extends MeasureCautionHelpActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MeasureCautionHelpPopupActivity> extends MeasureCautionHelpActivity$$ViewBinder.InnerUnbinder<T> {
    private View popupNextBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The lookup has no cast and no field, because only the click binding is needed here.
      view = finder.findRequiredView(source, R.id.btn_next, "method 'onMoveToNext'");
      popupNextBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoveToNext();
        }
      });
    }

    @Override
    public void unbind() {
      // super.unbind throws if the bindings were already cleared, so a second unbind never reaches
      // the lines below.
      super.unbind();

      popupNextBtnView.setOnClickListener(null);
      popupNextBtnView = null;
    }
  }
}
