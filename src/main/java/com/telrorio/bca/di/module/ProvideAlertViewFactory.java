/*
 * Produces the WeightGoalContract.Presenter binding: get() pulls a GoalSettingPresenter from the
 * injected provider and hands it to AppModule.provideWeightGoalPresenter. Nothing is cached in
 * this class, so every get() repeats both calls, and whether the presenter instance is shared
 * depends entirely on that provider.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAlertViewFactory implements Factory<WeightGoalContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final AppModule module;
    private final Provider<GoalSettingPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public WeightGoalContract.Presenter get() {
        return provideAlertView();
    }

    public ProvideAlertViewFactory(AppModule module, Provider<GoalSettingPresenter> provider) {
        // Since assertionsDisabled is always true, neither null check can throw; a null module or
        // provider is stored and surfaces as a NullPointerException on the first get().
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
        return Preconditions.checkNotNull(this.module.provideWeightGoalPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WeightGoalContract.Presenter> create(AppModule module, Provider<GoalSettingPresenter> provider) {
        return new ProvideAlertViewFactory(module, provider);
    }
}
