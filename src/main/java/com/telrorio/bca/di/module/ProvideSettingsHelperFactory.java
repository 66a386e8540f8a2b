/*
 * Supplies an ActivityNavigator via SettingsJumpActivityModule.provideSettingsHelper(), which
 * wraps the module's activity in a new ActivityNavigator on each call, so every get() returns a
 * distinct navigator bound to the same activity.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsHelperFactory implements Factory<ActivityNavigator> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ActivityNavigator get() {
        return provideSettingsHelper();
    }

    public ProvideSettingsHelperFactory(SettingsJumpActivityModule module) {
        // assertionsDisabled is always true, so this check accepts null and defers the failure to
        // provideSettingsHelper().
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ActivityNavigator provideSettingsHelper() {
        return Preconditions.checkNotNull(this.module.provideSettingsHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityNavigator> create(SettingsJumpActivityModule module) {
        return new ProvideSettingsHelperFactory(module);
    }
}
