/*
 * Builds app-wide helpers from the Application. AppSettings wraps the application context, and
 * FitbitClient, EmpManager and AlarmScheduler take that AppSettings as a second dependency, so the
 * injector resolves AppSettings before building them. WellnessManager2 is bound to a
 * WellnessManagerImpl supplied by the injector.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.EmpManager;
import com.telrorio.bca.util.async.WellnessManager;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessManagerImpl;
import com.telrorio.bca.util.reminder.AlarmScheduler;

public class ServiceModule {

    /**
     * Takes no dependencies and builds a new instance on every call.
     */
    GoogleFitManager provideGoogleFitManager(){
        return new GoogleFitManager();
    }

    FitbitClient provideFitbitClient(Application application, AppSettings settings){
        return new FitbitClient(application, settings);
    }

    EmpManager provideEmpManager(Application application, AppSettings settings){
        return new EmpManager(application, settings);
    }

    WellnessManager provideWellnessManager(Application application){
        return new WellnessManager(application);
    }

    /**
     * Passes getApplicationContext() rather than the Application itself, as provideAlarmScheduler
     * also does; the other providers receive the Application directly.
     */
    AppSettings provideAppSettings(Application application){
        return new AppSettings(application.getApplicationContext());
    }

    AlarmScheduler provideAlarmScheduler(Application application, AppSettings settings){
        return new AlarmScheduler(application.getApplicationContext(), settings);
    }

    WellnessManager2 provideWellnessManager2(WellnessManagerImpl managerImpl){
        return managerImpl;
    }

}
