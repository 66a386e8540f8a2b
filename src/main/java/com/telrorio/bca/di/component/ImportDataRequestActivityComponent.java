package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.ImportDataRequestActivity;

/**
 * Component for injecting dependencies in {@link ImportDataRequestActivity}
 *
 */
public interface ImportDataRequestActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(ImportDataRequestActivity activity);
}
