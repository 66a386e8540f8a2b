/*
 * Attaches the fragment's list view from the inflated layout and returns an unbinder that detaches
 * it again. bind has to run before the fragment reads listView.
 */
package com.telrorio.bca.ui.view.settings;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class DashboardEditFragment$$ViewBinder<T extends DashboardEditFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new DashboardEditFragment$$ViewBinder.InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DashboardEditFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup throws if the id is missing or the view is not a RecyclerView, and the quoted
      // field name appears in the message.
      target.listView = finder.findRequiredViewAsType(source, R.id.rvlist_dashboard_edit, "field 'listView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;

      this.target = null;
    }
  }
}
