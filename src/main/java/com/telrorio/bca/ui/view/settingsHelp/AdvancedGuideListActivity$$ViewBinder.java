/*
 * Stores the RecyclerView with id advanced_guide_list into the activity's listView on bind and
 * clears it on unbind. The target is nulled afterwards, so a second unbind throws
 * IllegalStateException.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.telrorio.bca.R;

public class AdvancedGuideListActivity$$ViewBinder<T extends AdvancedGuideListActivity>
  implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, final Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
  
  protected static class InnerUnbinder<T extends AdvancedGuideListActivity> implements Unbinder {
    protected T target;


    protected InnerUnbinder(T target, butterknife.internal.Finder finder, Object source) {
      this.target = target;

      // A required lookup: binding fails if the layout lacks this id or the view isn't a
      // RecyclerView.
      target.listView = finder.findRequiredViewAsType(source, R.id.advanced_guide_list, "field 'listView'", RecyclerView.class);
    }

    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;

      this.target = null;
    }
  }
}
