/*
 * Supplies an ActivityNavigator through UserEditorActivityModule.provideUserEditorHelper(), which
 * constructs a new ActivityNavigator around the editor activity on every call, so each get()
 * returns its own navigator.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserEditorHelperFactory implements Factory<ActivityNavigator> {
    private static final boolean assertionsDisabled;
    private final UserEditorActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ActivityNavigator get() {
        return provideUserEditorHelper();
    }

    public ProvideUserEditorHelperFactory(UserEditorActivityModule module) {
        // Since the flag is always true, a null module passes this guard and only fails once
        // provideUserEditorHelper() runs.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ActivityNavigator provideUserEditorHelper() {
        return Preconditions.checkNotNull(this.module.provideUserEditorHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityNavigator> create(UserEditorActivityModule module) {
        return new ProvideUserEditorHelperFactory(module);
    }
}
