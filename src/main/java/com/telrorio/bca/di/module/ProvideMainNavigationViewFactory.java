/*
 * Produces the FragmentNavigator binding by taking a MainActivity from the provider and passing it
 * to AppModule.provideFragmentNavigator on every get(). The activity is looked up lazily at get()
 * time, so building the factory never touches the activity provider.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.view.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMainNavigationViewFactory implements Factory<FragmentNavigator> {
    private static final boolean assertionsDisabled;
    private final AppModule module;
    private final Provider<MainActivity> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public FragmentNavigator get() {
        return provideNavigationView();
    }

    public ProvideMainNavigationViewFactory(AppModule module, Provider<MainActivity> provider) {
        // With the flag fixed at true, these guards never throw; a null module or provider is kept
        // and breaks the first get() instead.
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

    public FragmentNavigator provideNavigationView() {
        return Preconditions.checkNotNull(this.module.provideFragmentNavigator(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FragmentNavigator> create(AppModule module, Provider<MainActivity> provider) {
        return new ProvideMainNavigationViewFactory(module, provider);
    }
}
