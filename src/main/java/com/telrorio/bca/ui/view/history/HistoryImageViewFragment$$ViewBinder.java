/*
 * Binds the image list view of a HistoryImageViewFragment, or a subtype through T, and returns an
 * Unbinder that clears it. The constructor looks the view up, and unbind sets it to null and then
 * drops the target, so a second unbind throws. Protected members leave room for subclass binders.
 */
package com.telrorio.bca.ui.view.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.list.history.HistoryMainListRecyclerView;

public class HistoryImageViewFragment$$ViewBinder<T extends HistoryImageViewFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HistoryImageViewFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imageListView = finder.findRequiredViewAsType(source, R.id.rvlist_history_image, "field 'imageListView'", HistoryMainListRecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imageListView = null;

      this.target = null;
    }
  }
}
