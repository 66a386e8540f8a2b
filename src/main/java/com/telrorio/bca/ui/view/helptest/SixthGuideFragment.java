/*
 * Supplies the simple guide's sixth page or the precise guide's eighth, choosing its description,
 * image and number by the inherited simpleMode flag.
 */
package com.telrorio.bca.ui.view.helptest;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class SixthGuideFragment extends HelpTestFormBaseFragment{

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Returns this page's index in FormPagerAdapter's list: 5 in simple mode, or 7 in precise
	 * mode, where two extra pages come before it.
	 */
	@Override
	protected int getHelpType() {
		if (true == simpleMode) {
			return 5;
		} else {
			return 7;
		}
	}

	@Override
	protected String getHelpDesc() {
		if (true == simpleMode) {
			return getActivity().getString(R.string.minibca_help_guide_simple_06);
		} else {
			return getActivity().getString(R.string.minibca_help_guide_precise_08);
		}
	}

	@Override
	protected int getHelpImageRes() {
		return simpleMode ? R.drawable.img_guide_simple_06 : R.drawable.img_guide_advanced_08;
	}
}
