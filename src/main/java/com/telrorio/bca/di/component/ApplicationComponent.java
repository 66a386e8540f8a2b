/*
 * Lists the application-wide objects that BcaApplication and other components read;
 * ApplicationComponentImpl backs each getter with a provider.
 */
package com.telrorio.bca.di.component;

import android.app.Application;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.reminder.AlarmScheduler;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

/**
 * Contains our essential dependencies that need to be accessible from the entire object graph.
 *
 */
public interface ApplicationComponent
{
	AppSettings getSharedPrefs();
	AppUpdateChecker getUpdateManager();
	AlarmScheduler getReminderManager();
	Application getApplication();
	WellnessManager2 getNetworkManager();
	/**
	 * The return types differ from the method names: getEventBus yields a NetworkErrorHandler,
	 * getPreferences a GoogleFitManager, and getDatabase a FitbitClient.
	 */
	NetworkErrorHandler getEventBus();
	GoogleFitManager getPreferences();
	FitbitClient getDatabase();
	BcaBleModule getConnectivityModule();
	PasscodeLockMonitor getActivityCallbacks();
}
