/*
 * Fills the dependency fields of a RankDataLoader created elsewhere. Five providers are captured
 * once at construction, and each injectMembers call asks every provider for a value and writes it
 * straight into the loader's package-visible fields, so injection must happen before the loader
 * uses any of them.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;

import com.telrorio.bca.ui.contract.WellnessContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RankDataLoaderInjector implements MembersInjector<RankDataLoader> {
    private final Provider<WellnessManager2> wellnessManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<MainActivity> activityProvider;
    private final Provider<ActivityNavigator> navigatorProvider;
    private final Provider<WellnessContract.WellnessView> sessionProvider;

    /**
     * Assert statements run only when Java assertions are enabled; with them off, a null provider
     * is stored as is.
     */
    public RankDataLoaderInjector(Provider<WellnessManager2> wellnessManagerProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<ActivityNavigator> navigatorProvider, Provider<WellnessContract.WellnessView> sessionProvider) {
        assert wellnessManagerProvider != null;
        this.wellnessManagerProvider = wellnessManagerProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Static entry point that returns a new injector on each call and keeps no cache.
     */
    public static MembersInjector<RankDataLoader> create(Provider<WellnessManager2> wellnessManagerProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<ActivityNavigator> navigatorProvider, Provider<WellnessContract.WellnessView> sessionProvider) {
        return new RankDataLoaderInjector(wellnessManagerProvider, contextProvider, activityProvider, navigatorProvider, sessionProvider);
    }

    @Override
    public void injectMembers(RankDataLoader instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Every call asks the providers again, so whether loaders share these objects depends
            // on how each provider is bound.
            instance.wellnessManager = wellnessManagerProvider.get();
            instance.context = contextProvider.get();
            instance.mainActivity = activityProvider.get();
            instance.navigator = navigatorProvider.get();
            // The provider named sessionProvider supplies the WellnessView, which lands in the
            // loader's view field.
            instance.view = sessionProvider.get();
        }
    }
}
