/*
 * Produces the ShareContract.Presenter binding: each get() obtains a UnitSettingPresenter from the
 * provider and hands it to AppModule.provideSharePresenter, rejecting a null result with a
 * NullPointerException. No instance is cached, so sharing of the presenter is governed by the
 * provider and the module method.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideNotificationViewFactory implements Factory<ShareContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final AppModule module;
    private final Provider<UnitSettingPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ShareContract.Presenter get() {
        return provideNotificationView();
    }

    public ProvideNotificationViewFactory(AppModule module, Provider<UnitSettingPresenter> provider) {
        // Both checks short-circuit on the always-true flag, so null constructor arguments are
        // stored silently and fail at the first call to provideNotificationView().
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

    public ShareContract.Presenter provideNotificationView() {
        return Preconditions.checkNotNull(this.module.provideSharePresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ShareContract.Presenter> create(AppModule module, Provider<UnitSettingPresenter> provider) {
        return new ProvideNotificationViewFactory(module, provider);
    }
}
