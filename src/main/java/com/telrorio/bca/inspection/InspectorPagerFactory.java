/*
 * Supplies InspectorPager objects; the pager's factory, feedback and connectivity fields are
 * filled by the injected MembersInjector, not by this class.
 */
package com.telrorio.bca.inspection;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

/**
 * Each provide() call builds a new InspectorPager and passes it, with the provider, to
 * MembersInjectors.injectMembers.
 */
public final class InspectorPagerFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final MembersInjector<InspectorPager> provider;

    /**
     * Delegates to provide, so every call returns a new pager.
     */
    @Override
    public Object get() {
        return provide();
    }

    public InspectorPagerFactory(MembersInjector<InspectorPager> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public InspectorPager provide() {
        return MembersInjectors.injectMembers(provider, new InspectorPager());
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<InspectorPager> create(MembersInjector<InspectorPager> provider) {
        return new InspectorPagerFactory(provider);
    }
}
