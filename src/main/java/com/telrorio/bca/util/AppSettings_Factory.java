/*
 * Dagger factory that builds a new AppSettings from the context provider on each get call, keeping
 * no instance; create is the static entry point that wraps a provider in a new factory.
 */
package com.telrorio.bca.util;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppSettings_Factory implements Factory<AppSettings> {
    private final Provider<Context> contextProvider;

    public AppSettings_Factory(Provider<Context> contextProvider) {

        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppSettings get() {
        return new AppSettings(contextProvider.get());
    }

    public static Factory<AppSettings> create(Provider<Context> contextProvider) {
        return new AppSettings_Factory(contextProvider);
    }
}
