package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;

/**
 * Component for injecting dependencies in {@link UserRegistrationActivity}
 *
 */
public interface UserRegistrationActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(UserRegistrationActivity activity);
}
