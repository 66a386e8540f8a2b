/*
 * Dagger factory that supplies a FirmwarePagerAdapter by calling the module's
 * provideFirmwareAdapter() on each get(). It throws a NullPointerException if that returns null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Retrieve firmware adapter instance from dependency module
 */
public final class FirmwareUpdateViewFactory implements Factory<FirmwarePagerAdapter> {
    private static final boolean assertionsOff;

    static {
        // Always true, so the constructor's assert never rejects a null module; a null module
        // fails only inside get().
        assertionsOff = true;
    }

    private final FirmwareUpdateModule module;

    public FirmwareUpdateViewFactory(FirmwareUpdateModule module) {
        assert assertionsOff || module != null;
        this.module = module;
    }

    public FirmwarePagerAdapter get() {
        return Preconditions.checkNotNull(module.provideFirmwareAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirmwarePagerAdapter> create(FirmwareUpdateModule module) {
        return new FirmwareUpdateViewFactory(module);
    }
}
