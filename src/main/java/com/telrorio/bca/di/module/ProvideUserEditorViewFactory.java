/*
 * Supplies the UserProfileContract.UserProfileView binding by calling
 * UserEditorActivityModule.provideUserEditorView(), which returns the UserEditorActivity itself,
 * so the injected view is that activity instance.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.UserProfileContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserEditorViewFactory implements Factory<UserProfileContract.UserProfileView> {
    private static final boolean assertionsDisabled;
    private final UserEditorActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public UserProfileContract.UserProfileView get() {
        return provideUserEditorView();
    }

    public ProvideUserEditorViewFactory(UserEditorActivityModule module) {
        // With assertionsDisabled always true, a null module passes here and causes a
        // NullPointerException only when provideUserEditorView() is called.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public UserProfileContract.UserProfileView provideUserEditorView() {
        return Preconditions.checkNotNull(this.module.provideUserEditorView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserProfileContract.UserProfileView> create(UserEditorActivityModule module) {
        return new ProvideUserEditorViewFactory(module);
    }
}
