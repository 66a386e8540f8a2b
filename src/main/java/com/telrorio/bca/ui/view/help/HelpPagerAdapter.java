/*
 * Supplies the help pager's pages from a fixed list of four fragment classes whose positions match
 * each page's help type: 0 import, 1 simple test, 2 advanced test, 3 precautions.
 */
package com.telrorio.bca.ui.view.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class HelpPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "e";

    private List<Class<? extends HelpFormBaseFragment>> fragmentClasses = new ArrayList<>();
    private HelpCallback listener = null;
    private SimpleOnPageChangeListener pageChangeListener = null;
    private boolean aboutHelp = true;

    public HelpPagerAdapter(FragmentManager fm, boolean aboutHelp, SimpleOnPageChangeListener pageChangeListener, HelpCallback listener) {
        super(fm);
        this.listener = listener;
        this.pageChangeListener = pageChangeListener;
        this.aboutHelp = aboutHelp;

        fragmentClasses = new ArrayList<>();

        fragmentClasses.add(ImportDataFragment.class);
        fragmentClasses.add(SimpleTestFragment.class);
        fragmentClasses.add(AdvancedTestFragment.class);
        fragmentClasses.add(PrecautionsFragment.class);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call, so pages that the state adapter drops and recreates
        // get the same flags again. An out-of-range position throws from the list.
        HelpFormBaseFragment fragment = HelpFormBaseFragment.create(fragmentClasses.get(position), aboutHelp, pageChangeListener, listener);

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default answer, so existing pages are not recreated when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragmentClasses.size();
    }
}
