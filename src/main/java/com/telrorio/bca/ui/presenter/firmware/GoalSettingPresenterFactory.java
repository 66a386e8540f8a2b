/*
 * Creates GoalSettingPresenter instances for Dagger. Each get call builds a new presenter with the
 * package-private constructor. The stored members injector then fills its injected fields before
 * it is returned. The one injector given at construction serves every presenter this factory
 * makes.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class GoalSettingPresenterFactory implements  Factory<GoalSettingPresenter>
{
    private final MembersInjector<GoalSettingPresenter> provider;

    @Override
    public GoalSettingPresenter get() {
        return createPresenter();
    }

    public GoalSettingPresenterFactory(MembersInjector<GoalSettingPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public GoalSettingPresenter createPresenter() {
        return MembersInjectors.injectMembers(provider, new GoalSettingPresenter());
    }

    /** Creates a factory for {@link GoalSettingPresenter}. */
    public static Factory<GoalSettingPresenter> create(MembersInjector<GoalSettingPresenter> provider) {
        return new GoalSettingPresenterFactory(provider);
    }
}
