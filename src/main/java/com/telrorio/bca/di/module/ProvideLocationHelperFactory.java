/*
 * Supplies an ActivityNavigator by calling UserLocationPermissionModule.provideLocationHelper(),
 * which constructs a new ActivityNavigator around the module's activity each time, so two get()
 * calls return two separate navigators over the same activity.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLocationHelperFactory implements Factory<ActivityNavigator> {
    private static final boolean assertionsDisabled;
    private final UserLocationPermissionModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ActivityNavigator get() {
        return provideLocationHelper();
    }

    public ProvideLocationHelperFactory(UserLocationPermissionModule module) {
        // Because the flag is always true, a null module is accepted here and the
        // NullPointerException appears only on get().
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ActivityNavigator provideLocationHelper() {
        return Preconditions.checkNotNull(this.module.provideLocationHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityNavigator> create(UserLocationPermissionModule module) {
        return new ProvideLocationHelperFactory(module);
    }
}
