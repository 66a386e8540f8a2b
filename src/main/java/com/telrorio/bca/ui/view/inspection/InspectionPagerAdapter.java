/*
 * Supplies the inspection pager's pages by handing the page count and the fragment for each
 * position to an InspectorPager, which member injection sets after construction.
 */
package com.telrorio.bca.ui.view.inspection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telrorio.bca.inspection.InspectorPager;

public class InspectionPagerAdapter extends FragmentStatePagerAdapter {

  private static final String TAG = "r";

  InspectorPager inspectionPager;

  public InspectionPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
  }

  @Override public Fragment getItem(int position) {
    return inspectionPager.getFragment(position);
  }

  @Override public int getCount() {
    return inspectionPager.getCount();
  }
}
