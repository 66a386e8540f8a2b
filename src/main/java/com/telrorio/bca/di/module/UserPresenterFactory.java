package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.PagerContract;
import com.telrorio.bca.ui.presenter.firmware.FirmwareUpdatePresenter;

/**
 * Retrieve firmware presenter instance from dependency module
 */
public final class UserPresenterFactory implements a.a.c_2 {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final FirmwareUpdateModule module;

    private final javax.a.a_2<FirmwareUpdatePresenter> presenterProvider;

    public UserPresenterFactory(FirmwareUpdateModule module,
            javax.a.a_2<FirmwareUpdatePresenter> presenterProvider) {
        // assertionsOff is always true, so neither check can fail; a null module or
        // presenterProvider is stored and only fails later inside get().
        assert assertionsOff || module != null;
        this.module = module;
        assert assertionsOff || presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public Object b() {
        return get();
    }

    /**
     * Each call fetches a presenter from presenterProvider and passes it through bindPresenter, so
     * this factory keeps no presenter of its own.
     */
    public PagerContract.Presenter get() {
        // The message states the rule that bindPresenter must not return null.
        return a.a.e.a(module.bindPresenter(presenterProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.c_2<PagerContract.Presenter> create(FirmwareUpdateModule module,
            javax.a.a_2<FirmwareUpdatePresenter> presenterProvider) {
        return new UserPresenterFactory(module, presenterProvider);
    }
}
