/*
 * Declares injection into MainActivity, plus the objects that child components can pull from it:
 * the network manager, Context, Activity, BLE module, update checker, Fitbit and Google Fit
 * clients, and error handler.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

/**
 * Component for injecting dependencies in {@link MainActivity}
 *
 */
public interface MainActivityComponent
{
	void inject(MainActivity activity);

	MainActivity getMainActivity();
	BcaBleModule getConnectivityModule();
	AppUpdateChecker getUpdateManager();
	/**
	 * DashboardDetailedChartComponentImpl reads this, getContext and getActivity through adapters
	 * that reject a null return.
	 */
	WellnessManager2 getNetworkManager();
	Context getContext();
	GoogleFitManager getPreferences();
	FitbitClient getDatabase();
	Activity getActivity();
	NetworkErrorHandler getEventBus();
}
