/*
 * Builds the ordered list of guide page classes for one mode and turns each position into a new
 * fragment that carries the mode, the guide flag and both listeners. The list is fixed at
 * construction, so switching mode needs a new adapter. getCount reports 7 pages in simple mode and
 * 9 in precise mode.
 */
package com.telrorio.bca.ui.view.helptest;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FormPagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = "h";

	/**
	 * Sets the page order for the pager; each class's getHelpType returns its index in this list.
	 */
	private List<Class<? extends HelpTestFormBaseFragment>> fragmentClasses = new ArrayList<>();

	private HelpTestFormListener listener = null;
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = null;

	private boolean guideEnabled = false;
	private boolean simpleMode = true;

	public FormPagerAdapter(FragmentManager fm,
							boolean simpleMode,
							boolean guideEnabled,
							ViewPager.SimpleOnPageChangeListener pageChangeListener,
							HelpTestFormListener listener) {
		super(fm);

		this.listener = listener;
		this.pageChangeListener = pageChangeListener;
		this.simpleMode = simpleMode;
		this.guideEnabled = guideEnabled;

		this.fragmentClasses = new ArrayList<>();
		this.fragmentClasses.add(FirstGuideFragment.class);
		this.fragmentClasses.add(SecondGuideFragment.class);
		this.fragmentClasses.add(ThirdGuideFragment.class);
		// the precise mode has two extra pages
		if (!this.simpleMode) {
			this.fragmentClasses.add(PreciseGuideFourFragment.class);
			this.fragmentClasses.add(PreciseGuideFiveFragment.class);
		}
		// These pages come after the optional pair, so in precise mode they shift by two; for
		// example, FourthGuideFragment sits at 3 in simple mode and 5 in precise mode.
		this.fragmentClasses.add(FourthGuideFragment.class);
		this.fragmentClasses.add(FifthGuideFragment.class);
		this.fragmentClasses.add(SixthGuideFragment.class);
		this.fragmentClasses.add(NoneGuideFragment.class);

	}

	/**
	 * Builds a fresh fragment on each call, because the state adapter can destroy off-screen pages
	 * and ask for them again later.
	 */
	@Override
	public Fragment getItem(int position) {
		return HelpTestFormBaseFragment.create(this.fragmentClasses.get(position), simpleMode, guideEnabled, pageChangeListener, listener);

	}

	@Override
	public int getItemPosition(Object object) {
		Timber.v("[getItemPosition]");

		return super.getItemPosition(object);
	}

	@Override
	public int getCount() {
		return this.fragmentClasses.size();
	}
}
