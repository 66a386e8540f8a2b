/*
 * Supplies BluetoothInspectionFlow objects for the intro page, with their fields filled by the
 * injected MembersInjector.
 */
package com.telrorio.bca.inspection;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

/**
 * Each provide() call builds a new BluetoothInspectionFlow and passes it, with the provider, to
 * MembersInjectors.injectMembers.
 */
public final class IntroPageFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final MembersInjector<BluetoothInspectionFlow> provider;

    /**
     * Delegates to provide, so every call returns a new flow rather than a shared one.
     */
    @Override
    public Object get() {
        return provide();
    }

    public IntroPageFactory(MembersInjector<BluetoothInspectionFlow> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public BluetoothInspectionFlow provide() {
        return MembersInjectors.injectMembers(provider, new BluetoothInspectionFlow());
    }

    /**
     * Static form of the constructor.
     */
    public static Factory<BluetoothInspectionFlow> create(MembersInjector<BluetoothInspectionFlow> provider) {
        return new IntroPageFactory(provider);
    }
}
