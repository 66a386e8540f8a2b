/*
 * Supplies an ActivityNavigator from AppModule.provideActivityNavigator(), a module method taking
 * no arguments, and converts a null result into a NullPointerException.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUtilHelperFactory implements Factory<ActivityNavigator> {
    private static final boolean assertionsDisabled;
    private final AppModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ActivityNavigator get() {
        return provideHelper();
    }

    public ProvideUtilHelperFactory(AppModule module) {
        // The flag is always true, so a null module is stored without an AssertionError and fails
        // only when get() reaches provideHelper().
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ActivityNavigator provideHelper() {
        return Preconditions.checkNotNull(this.module.provideActivityNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityNavigator> create(AppModule module) {
        return new ProvideUtilHelperFactory(module);
    }
}
