/*
 * Supplies InspectorFactory objects by building one and having the injected MembersInjector fill
 * its fields.
 */
package com.telrorio.bca.inspection;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

/**
 * Each provide() call builds a new InspectorFactory and passes it, with the provider, to
 * MembersInjectors.injectMembers.
 * $assertionsOff is always true.
 */
public final class InspectorFactoryProvider implements Factory {
    private static final boolean $assertionsOff = true;
    private final MembersInjector<InspectorFactory> provider;

    /**
     * Delegates to provide, so each call returns a new factory.
     */
    @Override
    public Object get() {
        return provide();
    }

    public InspectorFactoryProvider(MembersInjector<InspectorFactory> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public InspectorFactory provide() {
        return MembersInjectors.injectMembers(provider, new InspectorFactory());
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<InspectorFactory> create(MembersInjector<InspectorFactory> provider) {
        return new InspectorFactoryProvider(provider);
    }
}
