/*
 * A Dagger factory that builds a new SecurityModuleManager from the injected Application on every
 * get call.
 */
package com.telrorio.bca.util.security;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecurityModuleManagerProvider implements Factory {
    private static final boolean assertionsOff;

    private final Provider<Application> applicationProvider;

    static {
        assertionsOff = true;
    }

    public SecurityModuleManagerProvider(Provider<Application> applicationProvider) {
        // assertionsOff is always true, so this null check on the provider never throws.
        if (!assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        return createManager();
    }

    public SecurityModuleManager createManager() {
        return new SecurityModuleManager(applicationProvider.get());
    }

    public static Factory<SecurityModuleManager> createFactory(Provider<Application> applicationProvider) {
        return new SecurityModuleManagerProvider(applicationProvider);
    }
}
