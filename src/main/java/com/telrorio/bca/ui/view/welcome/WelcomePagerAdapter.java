/*
 * Supplies the three welcome pages, which the constructor builds once: a welcome page that gets
 * the version string in its arguments under WelcomeActivity.TITLE_KEY, a tips page and an
 * import-data page. getItem hands back those stored instances by index, and destroyItem does
 * nothing, so pages are never torn down.
 */
package com.telrorio.bca.ui.view.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class WelcomePagerAdapter extends FragmentPagerAdapter {
    /**
     * The order is fixed: index 0 is the welcome page, 1 the tips page, 2 the import page, and
     * getCount reports this length.
     */
    private BindingFragment[] fragments;
    private static final String TAG = "d";

    public WelcomePagerAdapter(FragmentManager fm, String version) {
        super(fm);
        Bundle arguments = new Bundle();

        WelcomeFragment welcomeFragment = new WelcomeFragment();
        arguments.putString(WelcomeActivity.TITLE_KEY, version);
        welcomeFragment.setArguments(arguments);

        fragments = new BindingFragment[]{
                welcomeFragment,
                new WelcomeTipsFragment(),
                new WelcomeImportDataFragment()
        };
    }

    @Override
    public Fragment getItem(final int position) {
        // The position is used directly as an array index, so any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        Fragment fragment = fragments[position];
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // pages are kept alive, nothing is destroyed
    }

}
