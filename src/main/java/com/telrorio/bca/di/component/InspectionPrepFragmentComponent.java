package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;

/**
 * Component for injecting dependencies in {@link InspectionPrepFragment}
 *
 */
public interface InspectionPrepFragmentComponent
{
	/**
	 * Populates the fragment's injected fields; call before the fragment uses them.
	 */
	void inject(InspectionPrepFragment target);
}
