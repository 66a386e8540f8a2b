/*
 * Supplies the Context binding via UserEditorActivityModule.provideContext(), which returns the
 * UserEditorActivity itself, so consumers receive that activity as their Context.
 */
package com.telrorio.bca.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserEditorContextFactory implements Factory<Context> {
    private static final boolean assertionsDisabled;
    private final UserEditorActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public ProvideUserEditorContextFactory(UserEditorActivityModule module) {
        // assertionsDisabled is always true, so a null module is accepted here and the
        // NullPointerException surfaces only when provideContext() dereferences it.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(UserEditorActivityModule module) {
        return new ProvideUserEditorContextFactory(module);
    }
}
