/*
 * Builds WellnessManagerImpl instances for Dagger. It constructs the manager with the Application
 * from its provider, then has the members injector fill the remaining fields. get and
 * createManager both give a new instance on each call.
 */
package com.telrorio.bca.util.async;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.app.Application;

/**
 * Factory class that assists in creating WellnessManagerImpl instances.
 */
public final class WellnessManagerFactory implements Factory<WellnessManagerImpl> {
    private final MembersInjector<WellnessManagerImpl> managerProvider;

    private final javax.inject.Provider<Application> applicationProvider;

    @Override
    public WellnessManagerImpl get() {
        return createManager();
    }

    public WellnessManagerFactory(MembersInjector<WellnessManagerImpl> managerProvider,
                                       javax.inject.Provider<Application> applicationProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails when first used.
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public WellnessManagerImpl createManager() {
        // Construction comes first and injection second, so the constructor cannot use the
        // injected fields; they are set only after it returns.
        return MembersInjectors.injectMembers(
                managerProvider, new WellnessManagerImpl(applicationProvider.get()));
    }

    public static Factory<WellnessManagerImpl> create(MembersInjector<WellnessManagerImpl> managerProvider,
                                                       javax.inject.Provider<Application> applicationProvider) {
        return new WellnessManagerFactory(managerProvider, applicationProvider);
    }
}
