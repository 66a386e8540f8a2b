/*
 * Supplies a BaseFragment by taking a ReminderFragment from the provider and passing it to
 * AppModule.provideBaseFragment on each get(). The fragment is requested lazily, at get() time,
 * and the factory keeps no reference to it between calls.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.view.notification.ReminderFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideReminderViewFactory implements Factory<BaseFragment> {
    private static final boolean assertionsDisabled;
    private final AppModule module;
    private final Provider<ReminderFragment> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public BaseFragment get() {
        return provideReminderView();
    }

    public ProvideReminderViewFactory(AppModule module, Provider<ReminderFragment> provider) {
        // assertionsDisabled is always true, so null module or provider values pass these guards
        // and only cause a NullPointerException inside provideReminderView().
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

    public BaseFragment provideReminderView() {
        return Preconditions.checkNotNull(this.module.provideBaseFragment(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseFragment> create(AppModule module, Provider<ReminderFragment> provider) {
        return new ProvideReminderViewFactory(module, provider);
    }
}
