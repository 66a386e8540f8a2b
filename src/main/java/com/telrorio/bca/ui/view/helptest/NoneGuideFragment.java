/*
 * Supplies the final guide page, with a fixed description and an image and number that depend on
 * the mode.
 */
package com.telrorio.bca.ui.view.helptest;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class NoneGuideFragment extends HelpTestFormBaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The last index in FormPagerAdapter's list: 6 of 7 simple pages, or 8 of 9 precise pages.
	 */
	@Override
	protected int getHelpType() {
		if (true == simpleMode) {
			return 6;
		} else {
			return 8;
		}
	}

	@Override
	protected String getHelpDesc() {
		return getActivity().getString(R.string.minibca_none);
	}

	@Override
	protected int getHelpImageRes() {
		return simpleMode ? R.drawable.img_guide_simple_07 : R.drawable.img_guide_advanced_09;
	}
}
