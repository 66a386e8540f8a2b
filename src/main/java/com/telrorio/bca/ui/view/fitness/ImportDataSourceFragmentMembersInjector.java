/*
 * Fills the five package-private dependency fields of ImportDataSourceFragment from Dagger
 * providers. The constructor, also reached through create, stores one provider for each field.
 * injectMembers then calls get on each provider in a fixed order and assigns the result, so it
 * must run before the fragment's view is set up, because setupPreferences and
 * handleSourceSelection use importHelper and context. Whether each get returns a new or a shared
 * object depends on how the provider was bound.
 */
package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ImportDataSourceFragmentMembersInjector implements MembersInjector<ImportDataSourceFragment> {
    /**
     * Set to true in the static initializer, so every null check in the constructor short-circuits
     * and no AssertionError is thrown; each provider is stored exactly as given.
     */
    private static final boolean $assertionsDisabled;
    private final Provider<GoogleFitManager> googleFitManagerProvider;
    private final Provider<FitbitClient> fitbitClientProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AppSettings> importHelperProvider;
    private final Provider<Activity> activityProvider;

    public ImportDataSourceFragmentMembersInjector(Provider<GoogleFitManager> googleFitManagerProvider, Provider<FitbitClient> fitbitClientProvider, Provider<Context> contextProvider, Provider<AppSettings> importHelperProvider, Provider<Activity> activityProvider) {
        if (!$assertionsDisabled && googleFitManagerProvider == null) {
            throw new AssertionError();
        } else {
            this.googleFitManagerProvider = googleFitManagerProvider;
            if (!$assertionsDisabled && fitbitClientProvider == null) {
                throw new AssertionError();
            } else {
                this.fitbitClientProvider = fitbitClientProvider;
                if (!$assertionsDisabled && contextProvider == null) {
                    throw new AssertionError();
                } else {
                    this.contextProvider = contextProvider;
                    if (!$assertionsDisabled && importHelperProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.importHelperProvider = importHelperProvider;
                        if (!$assertionsDisabled && activityProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.activityProvider = activityProvider;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void injectMembers(ImportDataSourceFragment instance) {
        // A null fragment is rejected with NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.googleFitManager = googleFitManagerProvider.get();
            instance.fitbitClient = fitbitClientProvider.get();
            instance.context = contextProvider.get();
            instance.importHelper = importHelperProvider.get();
            instance.activity = activityProvider.get();
        }
    }

    /**
     * Static factory that does the same as the constructor, for callers that only need the
     * MembersInjector interface.
     */
    public static MembersInjector<ImportDataSourceFragment> create(Provider<GoogleFitManager> googleFitManagerProvider, Provider<FitbitClient> fitbitClientProvider, Provider<Context> contextProvider, Provider<AppSettings> importHelperProvider, Provider<Activity> activityProvider) {
        return new ImportDataSourceFragmentMembersInjector(googleFitManagerProvider, fitbitClientProvider, contextProvider, importHelperProvider, activityProvider);
    }

    static {
        $assertionsDisabled = true;
    }
}
