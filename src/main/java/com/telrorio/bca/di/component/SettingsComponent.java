package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.settings.MainSettingsFragment;

/**
 * Component for injecting dependencies in {@link MainSettingsFragment}
 *
 */
public interface SettingsComponent
{
	/**
	 * Populates the fragment's injected fields; call before the fragment uses them.
	 */
	void inject(MainSettingsFragment fragment);
}
