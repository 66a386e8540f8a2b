/*
 * Injects ImportDataRequestActivity directly, with no presenter in between, from an
 * ImportDataRequestModule and a parent ApplicationComponent that the Builder must both receive.
 * Five members come from parent methods through small adapter providers: WellnessManager2,
 * GoogleFitManager, FitbitClient, PasscodeLockMonitor and AppSettings. Context and Activity come
 * from module factories. initialize only wraps these sources as providers and passes all seven to
 * the activity's members injector, which inject calls. Nothing is cached with DoubleCheck, so each
 * injection asks the parent and the module again.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.di.module.ImportDataRequestModule;
import com.telrorio.bca.di.module.ImportDataRequestModuleProvideActivityFactory;
import com.telrorio.bca.di.module.ImportDataRequestModuleProvideContextFactory;
import com.telrorio.bca.ui.ImportDataRequestActivity;
import com.telrorio.bca.ui.ImportDataRequestActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ImportDataRequestComponent implements ImportDataRequestActivityComponent {

    private Provider<WellnessManager2> dataManagerProvider;
    private Provider<GoogleFitManager> settingsProvider;
    private Provider<FitbitClient> deviceProvider;
    /**
     * Comes from the module rather than the parent, unlike the five parent-backed providers above
     * it.
     */
    private Provider<Context> contextProvider;
    private Provider<Activity> activityProvider;
    private Provider<PasscodeLockMonitor> prefsProvider;
    /**
     * Unlike the other components here, AppSettings is not built from a Context but fetched from
     * the parent's getSharedPrefs.
     */
    private Provider<AppSettings> utilProvider;
    private MembersInjector<ImportDataRequestActivity> injector;

    /**
     * Private so instances come only from Builder.build, which has checked both inputs; the assert
     * is checked only when JVM assertions are enabled.
     */
    private ImportDataRequestComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.dataManagerProvider =
                new ImportDataRequestComponent.ImportDataManagerProvider(builder.component);

        this.settingsProvider =
                new ImportDataRequestComponent.ImportSettingsProvider(builder.component);

        this.deviceProvider =
                new ImportDataRequestComponent.ImportDeviceProvider(builder.component);

        this.contextProvider = ImportDataRequestModuleProvideContextFactory.create(builder.module);

        this.activityProvider =
                ImportDataRequestModuleProvideActivityFactory.create(builder.module);

        this.prefsProvider =
                new ImportDataRequestComponent.ImportPrefsProvider(builder.component);

        this.utilProvider =
                new ImportDataRequestComponent.ImportUtilProvider(builder.component);

        // Providers are passed in the order the injector's create method declares them: data
        // manager, Google Fit, Fitbit, context, activity, passcode monitor, settings.
        this.injector =
                ImportDataRequestActivityMembersInjector.create(
                        dataManagerProvider,
                        settingsProvider,
                        deviceProvider,
                        contextProvider,
                        activityProvider,
                        prefsProvider,
                        utilProvider);
    }

    @Override
    public void inject(ImportDataRequestActivity activity) {
        // Fills the activity's injected fields, fetching each value through the providers above at
        // this point.
        injector.injectMembers(activity);
    }

    public static final class Builder {
        private ImportDataRequestModule module;
        private ApplicationComponent component;

        private Builder() {}

        /**
         * Checks the module first and then the parent; either missing one throws
         * IllegalStateException naming its canonical type plus " must be set".
         */
        public ImportDataRequestActivityComponent build() {
            if (module == null) {
                throw new IllegalStateException(
                        ImportDataRequestModule.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new ImportDataRequestComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException rather than deferring the failure to
         * build.
         */
        public Builder setModule(ImportDataRequestModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setComponent(ApplicationComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Calls the parent's getSharedPrefs on every get; a null result raises NullPointerException
     * with the message below.
     */
    private static class ImportUtilProvider implements Provider<AppSettings> {
        private final ApplicationComponent component;

        ImportUtilProvider(ApplicationComponent component) {
            this.component = component;
        }

        @Override
        public AppSettings get() {
            return Preconditions.checkNotNull(
                    component.getSharedPrefs(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the PasscodeLockMonitor that the parent returns from getActivityCallbacks, with the
     * same null check.
     */
    private static class ImportPrefsProvider
            implements Provider<PasscodeLockMonitor> {
        private final ApplicationComponent component;

        ImportPrefsProvider(ApplicationComponent component) {
            this.component = component;
        }

        @Override
        public PasscodeLockMonitor get() {
            return Preconditions.checkNotNull(
                    component.getActivityCallbacks(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the FitbitClient that the parent returns from getDatabase, with the same null check.
     */
    private static class ImportDeviceProvider implements Provider<FitbitClient> {
        private final ApplicationComponent component;

        ImportDeviceProvider(ApplicationComponent component) {
            this.component = component;
        }

        @Override
        public FitbitClient get() {
            return Preconditions.checkNotNull(
                    component.getDatabase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the GoogleFitManager that the parent returns from getPreferences, with the same null
     * check.
     */
    private static class ImportSettingsProvider
            implements Provider<GoogleFitManager> {
        private final ApplicationComponent component;

        ImportSettingsProvider(ApplicationComponent component) {
            this.component = component;
        }

        @Override
        public GoogleFitManager get() {
            return Preconditions.checkNotNull(
                    component.getPreferences(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the parent's getNetworkManager result, with the same null check.
     */
    private static class ImportDataManagerProvider
            implements Provider<WellnessManager2> {
        private final ApplicationComponent component;

        ImportDataManagerProvider(ApplicationComponent component) {
            this.component = component;
        }

        @Override
        public WellnessManager2 get() {
            return Preconditions.checkNotNull(
                    component.getNetworkManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
