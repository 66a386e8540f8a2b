package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;

/**
 * Retrieve firmware activity instance from dependency module
 */
public final class FirmwareUpdateActivityFactory implements a.a.c_2 {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final FirmwareUpdateModule module;

    public FirmwareUpdateActivityFactory(FirmwareUpdateModule module) {
        // assertionsOff is always true, so this check never fails and a null module is stored as
        // given; it only surfaces as a NullPointerException when get() calls the module.
        assert assertionsOff || module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        // Only delegates to get(), so every call asks the module again and nothing is cached here.
        return get();
    }

    public FirmwareUpdateActivity get() {
        // The message states the rule that provideActivity must not return null.
        return a.a.e.a(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.c_2<FirmwareUpdateActivity> create(FirmwareUpdateModule module) {
        return new FirmwareUpdateActivityFactory(module);
    }
}
