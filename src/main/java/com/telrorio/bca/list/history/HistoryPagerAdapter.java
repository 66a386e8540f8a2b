/*
 * Pages through inspection reports, one SnapDetailFragment per page, passing each its report, its
 * position, its selected flag and the PageListener. items and selectedFlags are parallel lists
 * indexed by page, so selectedFlags needs at least as many entries as items. getItemPosition
 * always answers POSITION_NONE, so updateData's notifyDataSetChanged recreates every page
 * fragment.
 */
package com.telrorio.bca.list.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.ui.view.history.SnapDetailFragment;

import java.util.List;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    private PageListener pageListener = null;
    /**
     * Both lists are held by reference, not copied.
     */
    private List<InspectionReport> items;
    private List<Boolean> selectedFlags;

    public interface PageListener {
        void onPageSelected(int position);
        void onPageChecked(int position, boolean isChecked);
    }

    public HistoryPagerAdapter(FragmentManager fm, List<InspectionReport> items, List<Boolean> selectedFlags, PageListener listener) {
        super(fm);
        this.items = items;
        this.selectedFlags = selectedFlags;
        this.pageListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        SnapDetailFragment fragment = SnapDetailFragment.newInstance(items.get(position), position, selectedFlags.get(position), pageListener);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void updateData(List<InspectionReport> items, List<Boolean> selectedFlags) {
        this.items = items;
        this.selectedFlags = selectedFlags;
        notifyDataSetChanged();
    }

    /**
     * Replaces the flags without notifying, so only fragments created afterwards receive them.
     */
    public void setSelectedFlags(List<Boolean> selectedFlags) {
        this.selectedFlags = selectedFlags;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
