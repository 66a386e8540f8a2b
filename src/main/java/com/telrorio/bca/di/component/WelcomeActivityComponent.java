package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.welcome.WelcomeActivity;

/**
 * Component for injecting dependencies in {@link WelcomeActivity}
 *
 */
public interface WelcomeActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(WelcomeActivity activity);
}
