/*
 * Builds the dependency graph for DashboardFragment from a DashboardModule and a parent
 * MainActivityComponent, both of which the Builder must receive before build. initialize turns
 * module factories and thin adapters over the parent component into providers. It feeds them to a
 * DashboardPresenter members injector, wraps that into a presenter provider, and lets the module
 * expose the presenter as a ReviewContract.Presenter. inject then hands that provider's result to
 * the fragment. Only the list adapter is cached here, so it is the one object shared by the touch
 * helper and the presenter within a component.
 */
package com.telrorio.bca.di.component;

import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.di.module.DashboardAdapterFactory;
import com.telrorio.bca.di.module.DashboardControllerFactory;
import com.telrorio.bca.di.module.DashboardHelperFactory;
import com.telrorio.bca.di.module.DashboardModule;
import com.telrorio.bca.di.module.DashboardPresenterFactory;
import com.telrorio.bca.di.module.DashboardViewFactory;
import com.telrorio.bca.list.dashboard.DashboardListAdapter;
import com.telrorio.bca.list.dashboard.DashboardTouchHelper;
import com.telrorio.bca.ui.contract.ReviewContract;
import com.telrorio.bca.ui.presenter.DashboardPresenter;
import com.telrorio.bca.ui.presenter.DashboardPresenterProvider2;
import com.telrorio.bca.ui.presenter.DashboardPresenter_MembersInjector2;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.dashboard.DashboardFragment;
import com.telrorio.bca.ui.view.dashboard.DashboardFragmentMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardComponent implements DashboardFragmentInjector {

    /**
     * Wrapped in DoubleCheck: the first get creates the adapter and later gets return that same
     * object for this component's lifetime. Both listItemProvider and the presenter injector draw
     * from it, so they end up with one shared adapter.
     */
    private Provider<DashboardListAdapter>
            listAdapterProvider;
    private Provider<DashboardTouchHelper>
            listItemProvider;
    private Provider<ReviewContract.ReviewView> viewProvider;
    private Provider<Context> contextProvider;
    private Provider<AppSettings> settingsProvider;
    private Provider<WellnessManager2> dataManagerProvider;
    private Provider<MainActivity> mainActivityProvider;
    private Provider<ActivityNavigator> helperProvider;
    private Provider<GoogleFitManager> statsProvider;
    private Provider<FitbitClient> dataSourceProvider;
    private MembersInjector<DashboardPresenter>
            presenterMembersInjector;
    private Provider<DashboardPresenter> presenterProvider;
    private Provider<ReviewContract.Presenter> contractPresenterProvider;
    private MembersInjector<DashboardFragment> injector;

    /**
     * Private, so instances come only from Builder.build, which has already rejected a missing
     * module or component; the assert is checked only when JVM assertions are enabled.
     */
    private DashboardComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each assignment uses fields set above it, so the order is required: moving a line above the
     * provider it consumes would hand a still-null field to a factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.listAdapterProvider =
                DoubleCheck.provider(DashboardAdapterFactory.create(builder.module));

        // Not wrapped in DoubleCheck, so this component keeps no touch helper between gets; each
        // get goes back to the module factory, with the cached adapter provider as its input.
        this.listItemProvider =
                DashboardControllerFactory.create(builder.module, listAdapterProvider);

        this.viewProvider = DashboardViewFactory.create(builder.module);

        // Holds only the parent component and calls getContext on every get, so the Context is
        // never stored here.
        this.contextProvider =
                new DashboardComponent.DashboardContextProvider(builder.component);

        // AppSettings is created from contextProvider, which is why the context provider must be
        // assigned first.
        this.settingsProvider =
                AppSettings_Factory.create(contextProvider);

        // Like the other inner providers, this calls the parent on each get. Whatever scoping the
        // parent applies decides whether repeated gets return the same WellnessManager2.
        this.dataManagerProvider =
                new DashboardComponent.DashboardDataManagerProvider(builder.component);

        this.mainActivityProvider =
                new DashboardComponent.MainActivityProvider(builder.component);

        this.helperProvider = DashboardHelperFactory.create(builder.module);

        this.statsProvider =
                new DashboardComponent.DashboardStatsProvider(builder.component);

        this.dataSourceProvider =
                new DashboardComponent.DashboardDataProvider(builder.component);

        // Gathers the ten providers that fill the presenter's injected members; these providers
        // supply values each time a presenter is injected.
        this.presenterMembersInjector =
                DashboardPresenter_MembersInjector2.create(
                        listItemProvider,
                        viewProvider,
                        settingsProvider,
                        dataManagerProvider,
                        contextProvider,
                        mainActivityProvider,
                        helperProvider,
                        listAdapterProvider,
                        statsProvider,
                        dataSourceProvider);

        this.presenterProvider =
                DashboardPresenterProvider2.create(presenterMembersInjector);

        // The module receives the concrete presenter provider and yields the
        // ReviewContract.Presenter type that the fragment injector asks for.
        this.contractPresenterProvider =
                DashboardPresenterFactory.create(builder.module, presenterProvider);

        this.injector =
                DashboardFragmentMembersInjector.create(contractPresenterProvider);
    }

    @Override
    public void inject(DashboardFragment fragment) {
        // Neither presenterProvider nor contractPresenterProvider is wrapped in DoubleCheck, so
        // this component keeps no presenter between calls; only the list adapter is reused across
        // injections.
        injector.injectMembers(fragment);
    }

    /**
     * Each setter rejects null immediately with a NullPointerException; build checks that both
     * were set, so a Builder can be reused or set in any order.
     */
    public static final class Builder {
        private DashboardModule module;
        private MainActivityComponent component;

        private Builder() {}

        /**
         * For example, builder().setModule(m).build() with no component set throws
         * IllegalStateException with MainActivityComponent's canonical name followed by " must be
         * set"; the module is checked first, so it is reported when both are missing.
         */
        public DashboardFragmentInjector build() {
            if (module == null) {
                throw new IllegalStateException(
                        DashboardModule.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(
                        MainActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DashboardComponent(this);
        }

        public Builder setModule(DashboardModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setComponent(MainActivityComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Adapts the parent's getNetworkManager to a Provider; a null result raises
     * NullPointerException with the message below instead of passing null into the presenter.
     */
    private static class DashboardDataManagerProvider
            implements Provider<WellnessManager2> {
        private final MainActivityComponent component;

        DashboardDataManagerProvider(MainActivityComponent component) {
            this.component = component;
        }

        @Override
        public WellnessManager2 get() {
            return Preconditions.checkNotNull(
                    component.getNetworkManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class DashboardContextProvider implements Provider<Context> {
        private final MainActivityComponent component;

        DashboardContextProvider(MainActivityComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(
                    component.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the GoogleFitManager that the parent returns from getPreferences, with the same null
     * check.
     */
    private static class DashboardStatsProvider implements Provider<GoogleFitManager> {
        private final MainActivityComponent component;

        DashboardStatsProvider(MainActivityComponent component) {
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
     * Serves the FitbitClient that the parent returns from getDatabase, with the same null check.
     */
    private static class DashboardDataProvider implements Provider<FitbitClient> {
        private final MainActivityComponent component;

        DashboardDataProvider(MainActivityComponent component) {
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
     * Serves the parent's MainActivity on each get, so the presenter's activity member is whatever
     * the parent returns at injection time.
     */
    private static class MainActivityProvider
            implements Provider<MainActivity> {
        private final MainActivityComponent component;

        MainActivityProvider(MainActivityComponent component) {
            this.component = component;
        }

        @Override
        public MainActivity get() {
            return Preconditions.checkNotNull(
                    component.getMainActivity(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
