/*
 * Supplies the first guide page; its description and image follow the inherited simpleMode flag,
 * while its number stays the same in both modes.
 */
package com.telrorio.bca.ui.view.helptest;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class FirstGuideFragment extends HelpTestFormBaseFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected String getHelpDesc() {
		if (true == simpleMode) {
			return getActivity().getString(R.string.minibca_help_guide_simple_01);
		} else {
			return getActivity().getString(R.string.minibca_help_guide_precise_01);
		}
	}

	@Override
	protected int getHelpImageRes() {
		return simpleMode ? R.drawable.img_guide_simple_01 : R.drawable.img_guide_advanced_01;
	}

	/**
	 * Index 0 in FormPagerAdapter's list in both modes, because the precise-only pages are
	 * inserted later.
	 */
	@Override
	protected int getHelpType() {
		return 0;
	}
}
