/*
 * Binds and releases the progress bar view for ImportDataRequestActivity: bind looks the view up
 * by id and stores it on the activity, and the returned Unbinder later clears that field.
 */
package com.telrorio.bca.ui;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class ImportDataRequestActivity$$ViewBinder<T extends ImportDataRequestActivity>
        implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target,
                                 Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ImportDataRequestActivity>
          implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails with an exception if the layout has no view with this id or the view is not a
      // ProgressBar.
      target.progressBar = finder.findRequiredViewAsType(source, R.id.main_progressbar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target null and throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }


      target.progressBar = null;

      this.target = null;
    }
  }
}
