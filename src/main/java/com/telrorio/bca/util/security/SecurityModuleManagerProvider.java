package com.telrorio.bca.util.security;

import android.app.Application;

/**
 * Supplies a new SecurityModuleManager built from the given Application provider.
 */
public final class SecurityModuleManagerProvider implements a.a.c_2 {
    private static final boolean assertionsOff;

    private final javax.a.a_2<Application> applicationProvider;

    static {
        // Because this is always true, the null check in the constructor never throws.
        assertionsOff = true;
    }

    public SecurityModuleManagerProvider(javax.a.a_2<Application> applicationProvider) {
        if (!assertionsOff && applicationProvider == null) {
            throw new AssertionError();
        }
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object b() {
        return createManager();
    }

    public SecurityModuleManager createManager() {
        // Each call builds a new manager, and with it a new native checker.
        return new SecurityModuleManager(applicationProvider.b());
    }

    public static a.a.c_2<SecurityModuleManager> createFactory(javax.a.a_2<Application> applicationProvider) {
        return new SecurityModuleManagerProvider(applicationProvider);
    }
}
