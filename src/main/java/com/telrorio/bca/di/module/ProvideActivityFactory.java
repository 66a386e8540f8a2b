/*
 * Supplies the Activity binding by forwarding every get() call to
 * SettingsJumpActivityModule.provideActivity(), which returns the module's stored activity, and
 * turns a null result into a NullPointerException.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideActivityFactory implements Factory<Activity> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public ProvideActivityFactory(SettingsJumpActivityModule module) {
        // assertionsDisabled is fixed at true, so the || short-circuits and a null module is
        // accepted here; it only fails later, when provideActivity() dereferences it.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public Activity provideActivity() {
        return Preconditions.checkNotNull(this.module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(SettingsJumpActivityModule module) {
        return new ProvideActivityFactory(module);
    }
}
