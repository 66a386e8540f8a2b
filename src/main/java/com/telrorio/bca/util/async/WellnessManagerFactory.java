package com.telrorio.bca.util.async;

import a.a.c_2;
import a.a.d_2;
import a.b_2;

import android.app.Application;

/**
 * Factory class that assists in creating WellnessManagerImpl instances.
 */
public final class WellnessManagerFactory implements c_2 {
    private final b_2<WellnessManagerImpl> managerProvider;

    private final javax.a.a_2<Application> applicationProvider;

    @Override
    public Object b() {
        return createManager();
    }

    public WellnessManagerFactory(b_2<WellnessManagerImpl> managerProvider,
                                       javax.a.a_2<Application> applicationProvider) {
        // Assertions run only when enabled, so otherwise a null provider is accepted here.
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Each call constructs a new manager. The constructor alone leaves its dependency fields null.
     */
    public WellnessManagerImpl createManager() {
        return d_2.a(
                managerProvider, new WellnessManagerImpl(applicationProvider.b()));
    }

    public static c_2<WellnessManagerImpl> create(b_2<WellnessManagerImpl> managerProvider,
                                                       javax.a.a_2<Application> applicationProvider) {
        return new WellnessManagerFactory(managerProvider, applicationProvider);
    }
}
