/*
 * Declares the single injection entry point for AdvancedGuideListActivity.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivity;

public interface AdvancedGuideListActivityComponent {
	void inject(AdvancedGuideListActivity contactListActivity);
}
