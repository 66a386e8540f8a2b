package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.passcode.EnterPasscodeActivity;

/**
 * Component for injecting dependencies in {@link EnterPasscodeActivity}
 *
 */
public interface EnterPasscodeActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(EnterPasscodeActivity target);
}
