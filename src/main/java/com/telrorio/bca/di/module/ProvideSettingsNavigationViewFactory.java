/*
 * Supplies the FragmentNavigator binding through
 * SettingsJumpActivityModule.provideNavigationView(), which returns the SettingsJumpActivity
 * itself, so navigation requests go to that activity and every get() yields the same object while
 * the module's field is unchanged.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.FragmentNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsNavigationViewFactory implements Factory<FragmentNavigator> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public FragmentNavigator get() {
        return provideNavigationView();
    }

    public ProvideSettingsNavigationViewFactory(SettingsJumpActivityModule module) {
        // The always-true flag lets a null module through here, and it fails only when get() calls
        // into it.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public FragmentNavigator provideNavigationView() {
        return Preconditions.checkNotNull(this.module.provideNavigationView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FragmentNavigator> create(SettingsJumpActivityModule module) {
        return new ProvideSettingsNavigationViewFactory(module);
    }
}
