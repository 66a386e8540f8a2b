package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivity;

/**
 * Component for injecting dependencies in {@link UserLocationPermissionActivity}
 *
 */
public interface UserLocationPermissionActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(UserLocationPermissionActivity activity);
}
