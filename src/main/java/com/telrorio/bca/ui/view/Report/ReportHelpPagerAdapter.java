/*
 * Serves the report help pages from one fixed array, in order: general help, skeletal muscle, body
 * fat and BMI. The fragments are created once, when the adapter is constructed. getItem and
 * getCount read that same array, so the page count always equals its length.
 */
package com.telrorio.bca.ui.view.Report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class ReportHelpPagerAdapter extends FragmentPagerAdapter {
    private final static String TAG = "d";

    /**
     * Order here sets the page index that ReportHelpActivity's position extra and indicator dots
     * refer to.
     */
    private Fragment[] fragments = new Fragment[] { new HelpFragment(), new SkeletalMuscleHelpFragment(), new BodyFatHelpFragment(), new BmiHelpFragment() };

    public ReportHelpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object fragmentObject) {
        // Pages are kept; nothing is destroyed.
    }
}
