/*
 * Supplies the fifth precise-mode page, which FormPagerAdapter adds only when simple mode is off,
 * so it needs no simple variant.
 */
package com.telrorio.bca.ui.view.helptest;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class PreciseGuideFiveFragment extends HelpTestFormBaseFragment {

	@Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected String getHelpDesc() {
		return getActivity().getString(R.string.minibca_help_guide_precise_05);
	}

	/**
	 * Index 4 in the precise list.
	 */
	@Override
	protected int getHelpType() {
		return 4;
	}

	@Override
	protected int getHelpImageRes() {
		return R.drawable.img_guide_advanced_05;
	}
}
