/*
 * Dagger factory that exposes a FirmwareUpdatePresenter as a PagerContract.Presenter. Each get()
 * first pulls a presenter from the injected provider, then passes it to the module's
 * bindPresenter(). It returns that result after a null check that throws a NullPointerException.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.PagerContract;
import com.telrorio.bca.ui.presenter.firmware.FirmwareUpdatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Retrieve firmware presenter instance from dependency module
 */
public final class UserPresenterFactory implements Factory<PagerContract.Presenter> {
    private static final boolean assertionsOff;

    static {
        // With this flag always true, neither assert in the constructor checks its argument for
        // null.
        assertionsOff = true;
    }

    private final FirmwareUpdateModule module;

    private final Provider<FirmwareUpdatePresenter> presenterProvider;

    public UserPresenterFactory(FirmwareUpdateModule module,
            Provider<FirmwareUpdatePresenter> presenterProvider) {
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public PagerContract.Presenter get() {
        // The provider is queried on every get(), so any reuse of one presenter instance comes
        // from that provider's own scoping, not from this factory.
        return Preconditions.checkNotNull(module.bindPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PagerContract.Presenter> create(FirmwareUpdateModule module,
            Provider<FirmwareUpdatePresenter> presenterProvider) {
        return new UserPresenterFactory(module, presenterProvider);
    }
}
