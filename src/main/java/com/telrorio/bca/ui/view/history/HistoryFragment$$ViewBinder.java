/*
 * Binds the views of a HistoryFragment and returns an Unbinder that releases them again. bind only
 * creates the unbinder, and its constructor does the work: it looks up each view in the source by
 * resource id and stores it in the matching fragment field. unbind sets the same fields to null
 * and then drops its own target reference, so a second unbind throws. The fields set in the
 * constructor and the fields cleared in unbind must stay the same set, so adding or removing a
 * bound view means editing both places.
 */
package com.telrorio.bca.ui.view.history;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telrorio.bca.R;
import com.telrorio.bca.list.history.HistoryMainListRecyclerView;

/**
 * The fragment gets its views through this entry point, given a Finder and the view source. The
 * returned unbinder is what later clears the fields.
 */
public final class HistoryFragment$$ViewBinder implements ViewBinder<HistoryFragment> {
  @Override public Unbinder bind(Finder finder, HistoryFragment target, Object source) {
    return new HistoryFragmentUnbinder(target, finder, source);
  }

  private static final class HistoryFragmentUnbinder implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value means the bindings have
     * already been cleared.
     */
    private HistoryFragment target;

    HistoryFragmentUnbinder(HistoryFragment target, Finder finder, Object source) {
      this.target = target;

      // Each findRequiredViewAsType call looks up the id in the source and casts the view to the
      // given class. The quoted field name is the text Finder reports when the view is missing, so
      // a layout without one of these ids fails at bind time rather than leaving a null field.
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_history, "field 'mViewPager'", ViewPager.class);
      target.mHistoryListView = finder.findRequiredViewAsType(source, R.id.rvlist_history, "field 'mHistoryListView'", HistoryMainListRecyclerView.class);
      target.mUserListView = finder.findRequiredViewAsType(source, R.id.rvlist_history_profile, "field 'mUserListView'", RecyclerView.class);
      target.mCheckboxEnableSnapshot = finder.findRequiredViewAsType(source, R.id.checkbox_enable_snapshot_view, "field 'mCheckboxEnableSnapshot'", CheckBox.class);
      target.mCheckboxLayout = finder.findRequiredViewAsType(source, R.id.layout_history_convertview_checkbox, "field 'mCheckboxLayout'", RelativeLayout.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.layout_history_main_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mLayoutNoData = finder.findRequiredViewAsType(source, R.id.layout_history_no_data, "field 'mLayoutNoData'", LinearLayout.class);
      target.mLayoutUserDetail = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo, "field 'mLayoutUserDetail'", RelativeLayout.class);
      target.mUserName = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_name, "field 'mUserName'", TextView.class);
      target.mTvAge = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_age_value, "field 'mTvAge'", TextView.class);
      target.mTvGender = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_gender, "field 'mTvGender'", TextView.class);
      target.mBtnChangeUser = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_ib_button, "field 'mBtnChangeUser'", ImageView.class);
      target.mIvUserImage = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_iv_userimage, "field 'mIvUserImage'", ImageView.class);
      target.mHight = finder.findRequiredViewAsType(source, R.id.inclayout_userinfo_tv_height_desc, "field 'mHight'", TextView.class);
      // The divider field is typed only as View, so the untyped findRequiredView is enough and no
      // cast is checked.
      target.mDivider = finder.findRequiredView(source, R.id.inclayout_userinfo_divider, "field 'mDivider'");
      target.mLayoutHistoryUserChange = finder.findRequiredViewAsType(source, R.id.layout_history_user_list, "field 'mLayoutHistoryUserChange'", FrameLayout.class);
      target.mLayoutNoTouch = finder.findRequiredViewAsType(source, R.id.layout_history_notouch, "field 'mLayoutNoTouch'", LinearLayout.class);
    }

    @Override public void unbind() {
      HistoryFragment target = this.target;
      // The constructor sets the target and the end of the first unbind clears it. A repeated call
      // therefore ends up here and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the view fields stops the fragment from holding views that have been destroyed.
      // HistoryFragment's null checks in stopRefreshing, setNoDataVisible and disableUserChange
      // depend on these fields being null after unbind.
      target.mViewPager = null;
      target.mHistoryListView = null;
      target.mUserListView = null;
      target.mCheckboxEnableSnapshot = null;
      target.mCheckboxLayout = null;
      target.mRefreshLayout = null;
      target.mLayoutNoData = null;
      target.mLayoutUserDetail = null;
      target.mUserName = null;
      target.mTvAge = null;
      target.mTvGender = null;
      target.mBtnChangeUser = null;
      target.mIvUserImage = null;
      target.mHight = null;
      target.mDivider = null;
      target.mLayoutHistoryUserChange = null;
      target.mLayoutNoTouch = null;

      // Clearing the target last marks this unbinder as spent, which the check above relies on.
      this.target = null;
    }
  }
}
