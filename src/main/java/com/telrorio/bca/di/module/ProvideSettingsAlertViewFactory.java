/*
 * Produces the WeightGoalContract.Presenter binding from SettingsJumpActivityModule: get() pulls a
 * GoalSettingPresenter from the provider and passes it to provideAlertView(), which returns the
 * same object. The bound presenter is thus whatever the provider supplies, and a null from it
 * becomes a NullPointerException here.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsAlertViewFactory implements Factory<WeightGoalContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;
    private final Provider<GoalSettingPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public WeightGoalContract.Presenter get() {
        return provideAlertView();
    }

    public ProvideSettingsAlertViewFactory(SettingsJumpActivityModule module, Provider<GoalSettingPresenter> provider) {
        // Because assertionsDisabled is always true, both guards short-circuit; a null module or
        // provider is stored and only fails on the first get().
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

    public WeightGoalContract.Presenter provideAlertView() {
        // The provider is called on every get(), since nothing is memoised here.
        return Preconditions.checkNotNull(this.module.provideAlertView(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WeightGoalContract.Presenter> create(SettingsJumpActivityModule module, Provider<GoalSettingPresenter> provider) {
        return new ProvideSettingsAlertViewFactory(module, provider);
    }
}
