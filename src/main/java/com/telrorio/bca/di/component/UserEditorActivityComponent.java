package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.settings.UserEditorActivity;

/**
 * Component for injecting dependencies in {@link UserEditorActivity}
 *
 */
public interface UserEditorActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(UserEditorActivity animalEditDetailActivity);
}
