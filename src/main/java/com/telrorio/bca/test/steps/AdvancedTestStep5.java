/*
 * Supplies the fixed title resource and name for one inspection step, with no image.
 */
package com.telrorio.bca.test.steps;

import android.net.Uri;

import com.telrorio.bca.R;
import com.telrorio.bca.inspection.InspectionSource;

public class AdvancedTestStep5 implements InspectionSource
{
	/**
	 * Always returns null, so callers receive no image URI for this step.
	 */
	@Override
	public Uri getImageUri() { return null; }

	@Override
	public int getTitleResId()
	{
		return R.string.minibca_advanced_test_step5_1;
	}

	/**
	 * Returns this literal unchanged on every call.
	 */
	@Override
	public String getName() { return "lhrk"; }
}
