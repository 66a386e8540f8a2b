/*
 * Supplies the simple guide's fourth page or the precise guide's sixth, choosing its description,
 * image and number by the inherited simpleMode flag.
 */
package com.telrorio.bca.ui.view.helptest;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class FourthGuideFragment extends HelpTestFormBaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Returns this page's index in FormPagerAdapter's list: 3 in simple mode, or 5 in precise
	 * mode, where two extra pages come before it.
	 */
	@Override
	protected int getHelpType() {
		if (true == simpleMode) {
			return 3;
		} else {
			return 5;
		}
	}

	@Override
	protected String getHelpDesc() {
		if (true == simpleMode) {
			return getActivity().getString(R.string.minibca_help_guide_simple_04);
		} else {
			return getActivity().getString(R.string.minibca_help_guide_precise_06);
		}
	}

	@Override
	protected int getHelpImageRes() {
		return simpleMode ? R.drawable.img_guide_simple_04 : R.drawable.img_guide_advanced_06;
	}
}
