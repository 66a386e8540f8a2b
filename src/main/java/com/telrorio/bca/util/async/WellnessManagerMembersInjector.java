package com.telrorio.bca.util.async;

import a.b_2;

import android.app.Application;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.util.AppSettings;

/**
 * Injector class that assists in creating WellnessManagerImpl instances with appropriate dependency injection.
 */
public final class WellnessManagerMembersInjector implements b_2<WellnessManagerImpl> {
    /**
     * Each provider supplies one field of WellnessManagerImpl, and all six are queried on every
     * injection.
     */
    private final javax.a.a_2<Application> applicationProvider;

    private final javax.a.a_2<EmpManager> authManagerProvider;
    private final javax.a.a_2<WellnessManager> wellnessSdkProvider;
    private final javax.a.a_2<GoogleFitManager> googleFitClientProvider;
    private final javax.a.a_2<FitbitClient> fitbitClientProvider;
    private final javax.a.a_2<AppSettings> appPreferencesProvider;

    public WellnessManagerMembersInjector(javax.a.a_2<Application> applicationProvider,
                                          javax.a.a_2<EmpManager> authManagerProvider,
                                          javax.a.a_2<WellnessManager> wellnessSdkProvider,
                                          javax.a.a_2<GoogleFitManager> googleFitClientProvider,
                                          javax.a.a_2<FitbitClient> fitbitClientProvider,
                                          javax.a.a_2<AppSettings> appPreferencesProvider) {
        // These checks run only when assertions are enabled. Without them, a null provider fails
        // later, during injection.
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
     * Takes its arguments in the same order as the constructor.
     */
    public static b_2<WellnessManagerImpl> create(javax.a.a_2<Application> applicationProvider,
                                                       javax.a.a_2<EmpManager> authManagerProvider,
                                                       javax.a.a_2<WellnessManager> wellnessSdkProvider,
                                                       javax.a.a_2<GoogleFitManager> googleFitClientProvider,
                                                       javax.a.a_2<FitbitClient> fitbitClientProvider,
                                                       javax.a.a_2<AppSettings> appPreferencesProvider) {
        return new WellnessManagerMembersInjector(applicationProvider, authManagerProvider,
                wellnessSdkProvider, googleFitClientProvider, fitbitClientProvider, appPreferencesProvider);
    }

    @Override
    public void a(WellnessManagerImpl manager) {
        // A null target is rejected explicitly, before any provider is queried.
        if (manager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These direct assignments require the fields to stay non-private in WellnessManagerImpl
        // and this class to stay in the same package.
        manager.application = applicationProvider.b();
        manager.authManager = authManagerProvider.b();
        manager.wellnessSdk = wellnessSdkProvider.b();
        manager.googleFitClient = googleFitClientProvider.b();
        manager.fitbitClient = fitbitClientProvider.b();
        manager.appPreferences = appPreferencesProvider.b();
    }
}
