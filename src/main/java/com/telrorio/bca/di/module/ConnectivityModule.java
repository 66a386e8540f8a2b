/*
 * Dagger module with one provider that wraps the Application in a new BcaBleModule, passing false
 * as the second constructor argument on every call.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.connectivity.module.BcaBleModule;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the connectivity module instance.
 */

@Module
public class ConnectivityModule {

    @Provides
    public BcaBleModule provideConnectivityMonitor(Application application) {
        return new BcaBleModule(application, false);
    }
}
