/*
 * Assigns the list fragment's description label and recycler view from source by resource id, and
 * clears both again on unbind. The returned unbinder holds the target until unbind, which nulls
 * the fields and throws if called a second time.
 */
package com.telrorio.bca.ui.view.settings;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;

public class UserListFragment$$ViewBinder<T extends UserListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserListFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups are required, so a layout missing either id makes binding fail.
      target.mTvUserListDesc = finder.findRequiredViewAsType(source, R.id.tv_user_list_desc, "field 'mTvUserListDesc'", TextView.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rvlist_user_profiles, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings already released by an earlier call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvUserListDesc = null;
      target.mRecyclerView = null;

      this.target = null;
    }
  }
}
