package com.telrorio.bca.ui.presenter;

import android.content.Context;

import com.telrorio.bca.ui.contract.WellnessContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for RankDataLoader. It only fills the package-visible fields of a loader
 * that already exists; it never constructs one.
 */
public final class RankDataLoaderInjector implements MembersInjector<RankDataLoader> {
    private final Provider<WellnessManager2> settingsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<MainActivity> activityProvider;
    private final Provider<ActivityNavigator> storeProvider;
    private final Provider<WellnessContract.WellnessView> sessionProvider;

    public RankDataLoaderInjector(Provider<WellnessManager2> settingsProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<ActivityNavigator> storeProvider, Provider<WellnessContract.WellnessView> sessionProvider) {
        // The asserts run only when assertions are enabled. Without them, a null provider shows up
        // later as a NullPointerException inside injectMembers.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<RankDataLoader> create(Provider<WellnessManager2> settingsProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<ActivityNavigator> storeProvider, Provider<WellnessContract.WellnessView> sessionProvider) {
        return new RankDataLoaderInjector(settingsProvider, contextProvider, activityProvider, storeProvider, sessionProvider);
    }

    @Override
    public void injectMembers(RankDataLoader instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each provider is queried once per call, so the binding's scope decides whether
            // different loaders share the same instance.
            instance.wellnessManager = settingsProvider.get();
            instance.context = contextProvider.get();
            instance.mainActivity = activityProvider.get();
            instance.navigator = storeProvider.get();
            instance.view = sessionProvider.get();
        }
    }
}
