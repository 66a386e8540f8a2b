/*
 * Sets the six package-private dependency fields of a WellnessManagerImpl from javax.inject
 * providers. WellnessManagerFactory calls it right after constructing the manager, so these fields
 * stay null until injection ends. Each provider is asked once per injection, so whether instances
 * are shared depends on how each provider is scoped.
 */
package com.telrorio.bca.util.async;

import dagger.MembersInjector;

import android.app.Application;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.util.AppSettings;

/**
 * Injector class that assists in creating WellnessManagerImpl instances with appropriate dependency injection.
 */
public final class WellnessManagerMembersInjector implements MembersInjector<WellnessManagerImpl> {
    /**
     * The factory also passes an Application to the constructor; this provider fills the
     * application field itself.
     */
    private final javax.inject.Provider<Application> applicationProvider;

    private final javax.inject.Provider<EmpManager> authManagerProvider;
    private final javax.inject.Provider<WellnessManager> wellnessSdkProvider;
    private final javax.inject.Provider<GoogleFitManager> googleFitClientProvider;
    private final javax.inject.Provider<FitbitClient> fitbitClientProvider;
    private final javax.inject.Provider<AppSettings> appPreferencesProvider;

    public WellnessManagerMembersInjector(javax.inject.Provider<Application> applicationProvider,
                                          javax.inject.Provider<EmpManager> authManagerProvider,
                                          javax.inject.Provider<WellnessManager> wellnessSdkProvider,
                                          javax.inject.Provider<GoogleFitManager> googleFitClientProvider,
                                          javax.inject.Provider<FitbitClient> fitbitClientProvider,
                                          javax.inject.Provider<AppSettings> appPreferencesProvider) {
        // These checks run only with assertions enabled. Otherwise a null provider is accepted
        // here and fails later inside injectMembers.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert authManagerProvider != null;
        this.authManagerProvider = authManagerProvider;
        assert wellnessSdkProvider != null;
        this.wellnessSdkProvider = wellnessSdkProvider;
        assert googleFitClientProvider != null;
        this.googleFitClientProvider = googleFitClientProvider;
        assert fitbitClientProvider != null;
        this.fitbitClientProvider = fitbitClientProvider;
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
    }

    /**
     * Static creation method; it does the same as calling the constructor.
     */
    public static MembersInjector<WellnessManagerImpl> create(javax.inject.Provider<Application> applicationProvider,
                                                       javax.inject.Provider<EmpManager> authManagerProvider,
                                                       javax.inject.Provider<WellnessManager> wellnessSdkProvider,
                                                       javax.inject.Provider<GoogleFitManager> googleFitClientProvider,
                                                       javax.inject.Provider<FitbitClient> fitbitClientProvider,
                                                       javax.inject.Provider<AppSettings> appPreferencesProvider) {
        return new WellnessManagerMembersInjector(applicationProvider, authManagerProvider,
                wellnessSdkProvider, googleFitClientProvider, fitbitClientProvider, appPreferencesProvider);
    }

    @Override
    public void injectMembers(WellnessManagerImpl manager) {
        // A null manager throws NullPointerException with a message, rather than failing on the
        // first field write.
        if (manager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The order of these writes does not matter, since no field is read during injection.
        manager.application = applicationProvider.get();
        manager.authManager = authManagerProvider.get();
        manager.wellnessSdk = wellnessSdkProvider.get();
        manager.googleFitClient = googleFitClientProvider.get();
        manager.fitbitClient = fitbitClientProvider.get();
        manager.appPreferences = appPreferencesProvider.get();
    }
}
