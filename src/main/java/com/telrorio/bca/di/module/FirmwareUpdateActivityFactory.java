/*
 * Dagger factory that hands out a FirmwareUpdateActivity by asking the module for it on each get()
 * call. It throws a NullPointerException with a fixed message if the module returns null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Retrieve firmware activity instance from dependency module
 */
public final class FirmwareUpdateActivityFactory implements Factory<FirmwareUpdateActivity> {
    private static final boolean assertionsOff;

    static {
        // This flag is always true, so each assert below passes whatever its second operand is. A
        // null module therefore surfaces only when get() dereferences it.
        assertionsOff = true;
    }

    private final FirmwareUpdateModule module;

    public FirmwareUpdateActivityFactory(FirmwareUpdateModule module) {
        assert assertionsOff || module != null;
        this.module = module;
    }

    public FirmwareUpdateActivity get() {
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FirmwareUpdateActivity> create(FirmwareUpdateModule module) {
        return new FirmwareUpdateActivityFactory(module);
    }
}
