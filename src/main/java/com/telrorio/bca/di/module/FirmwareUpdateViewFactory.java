package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;

/**
 * Retrieve firmware adapter instance from dependency module
 */
public final class FirmwareUpdateViewFactory implements a.a.c_2 {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final FirmwareUpdateModule module;

    public FirmwareUpdateViewFactory(FirmwareUpdateModule module) {
        assert assertionsOff || module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        // Only delegates to get(), so each call reaches the module again and no adapter is held by
        // this factory.
        return get();
    }

    public FirmwarePagerAdapter get() {
        // The message states the rule that provideFirmwareAdapter must not return null.
        return a.a.e.a(module.provideFirmwareAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.c_2<FirmwarePagerAdapter> create(FirmwareUpdateModule module) {
        return new FirmwareUpdateViewFactory(module);
    }
}
