/*
 * Creates a UnitSettingPresenter for each get call. A new presenter is built with its default
 * constructor, and the stored members injector sets its context before it is returned. The view,
 * keys and preferences are set later, by attachView and setUnitKeys.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UnitSettingPresenterFactory implements  Factory<UnitSettingPresenter>
{
    private final MembersInjector<UnitSettingPresenter> provider;

    @Override
    public UnitSettingPresenter get() {
        return createPresenter();
    }

    public UnitSettingPresenterFactory(MembersInjector<UnitSettingPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public UnitSettingPresenter createPresenter() {
        return MembersInjectors.injectMembers(provider, new UnitSettingPresenter());
    }

    /** Creates a factory for {@link UnitSettingPresenter}. */
    public static Factory<UnitSettingPresenter> create(MembersInjector<UnitSettingPresenter> provider) {
        return new UnitSettingPresenterFactory(provider);
    }

}
