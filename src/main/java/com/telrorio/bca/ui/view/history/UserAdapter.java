/*
 * Pager adapter over exactly two history pages: index 0 is a HistoryChartFragment and index 1 a
 * HistoryImageViewFragment. Both are created once in the constructor, and getItem returns the same
 * instances each time. The setters and showPage cast by index, so they rely on this order to route
 * report lists and page positions to the matching fragment.
 */
package com.telrorio.bca.ui.view.history;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends FragmentPagerAdapter  {


    /** Interface */
    public interface HistoryPagerCallback {
    }


    /**
     * Holds the two pages for the adapter's lifetime, so getCount returns 2.
     */
    private List<HistoryBaseFragment> fragments = new ArrayList<>();

    public UserAdapter(FragmentManager fm, HistoryPagerCallback callback) {
        super(fm);


        fragments.add(new HistoryChartFragment());
        fragments.add(new HistoryImageViewFragment());
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Hands the reports and callback to the image page at index 1.
     */
    public void setImageData(List<InspectionReport> reportList, WellnessResultCallback<Integer> callback) {
        ((HistoryImageViewFragment)fragments.get(1)).setReportList(reportList, callback);
    }

    public void clearImages() {
        ((HistoryImageViewFragment)fragments.get(1)).clearImages();
    }

    public void setChartData(List<InspectionReport> reports, WellnessResultCallback<Integer> callback) {
        if (fragments != null && fragments.size() > 0) {
            ((HistoryChartFragment) fragments.get(0)).setData(reports, callback);
        }
    }

    /**
     * isImageView picks the target: true scrolls the image page to position, false selects that
     * position on the chart.
     */
    public void showPage(int position, boolean isImageView) {

        if (fragments != null && fragments.size() > 0) {
            if (isImageView) {
                ((HistoryImageViewFragment) fragments.get(1)).scrollTo(position);
            } else {
                ((HistoryChartFragment) fragments.get(0)).selectPosition(position);
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }



}
