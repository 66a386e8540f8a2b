package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.terms.UserTermsActivity;

/**
 * Component for injecting dependencies in {@link UserTermsActivity}
 *
 */
public interface UserTermsActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(UserTermsActivity activity);
}
