/*
 * Declares injection into SettingsJumpActivity and exposes its Context, Activity and
 * WellnessManager2 to any component built on top of it.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.async.WellnessManager2;

/**
 * Component for injecting dependencies in {@link SettingsJumpActivity}
 *
 */
public interface SettingsJumpActivityComponent
{
	Context getContext();

	void inject(SettingsJumpActivity target);

	Activity getActivity();
	WellnessManager2 getNetworkManager();
}
