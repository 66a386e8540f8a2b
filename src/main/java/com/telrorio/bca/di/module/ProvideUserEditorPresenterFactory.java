/*
 * Produces the UserProfileContract.Presenter binding: get() takes a UserInfoPresenter from the
 * provider and passes it to UserEditorActivityModule.provideUserEditorPresenter(), which returns
 * it unchanged. The bound presenter is therefore exactly the provider's instance, and a null from
 * the provider becomes a NullPointerException here rather than an injected null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.presenter.UserInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUserEditorPresenterFactory implements Factory<UserProfileContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final UserEditorActivityModule module;
    private final Provider<UserInfoPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public UserProfileContract.Presenter get() {
        return provideUserEditorPresenter();
    }

    public ProvideUserEditorPresenterFactory(UserEditorActivityModule module, Provider<UserInfoPresenter> provider) {
        // The always-true assertionsDisabled flag short-circuits both checks, so a null module or
        // provider is kept and fails only on the first get().
        if (assertionsDisabled || module != null) {
            this.module = module;
            if (assertionsDisabled || provider != null) {
                this.provider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public UserProfileContract.Presenter provideUserEditorPresenter() {
        return Preconditions.checkNotNull(this.module.provideUserEditorPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserProfileContract.Presenter> create(UserEditorActivityModule module, Provider<UserInfoPresenter> provider) {
        return new ProvideUserEditorPresenterFactory(module, provider);
    }
}
