/*
 * Supplies the fixed title resource and name for one inspection step, with no image.
 */
package com.telrorio.bca.test.steps;

import android.net.Uri;

import com.telrorio.bca.R;
import com.telrorio.bca.inspection.InspectionSource;

public class SimpleTestStep1 implements InspectionSource
{
	@Override
	public Uri getImageUri()
	{
		// Always null, so callers receive no image URI for this step.
		return null;
	}

	@Override
	public int getTitleResId()
	{
		return R.string.minibca_simple_test_step1_1;
	}

	/**
	 * Returns this literal unchanged on every call.
	 */
	@Override
	public String getName() { return "lhrh"; }
}
