/*
 * Supplies the Context binding through SettingsJumpActivityModule.provideContext(), which returns
 * the module's SettingsJumpActivity itself, so the injected Context is that activity instance.
 */
package com.telrorio.bca.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public ProvideContextFactory(SettingsJumpActivityModule module) {
        // With assertionsDisabled always true, a null module passes this check and leads to a
        // NullPointerException in provideContext() instead.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(SettingsJumpActivityModule module) {
        return new ProvideContextFactory(module);
    }
}
