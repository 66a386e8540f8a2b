package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.inspection.InspectionActivity;

/**
 * Component for injecting dependencies in {@link InspectionActivity}
 *
 */
public interface InspectionActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(InspectionActivity activity);
}
