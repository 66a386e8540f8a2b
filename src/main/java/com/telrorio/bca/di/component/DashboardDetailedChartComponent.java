/*
 * Builds the injector for DashboardDetailedChartFragment from a DetailedChartModule and a parent
 * SettingsJumpActivityComponent, both required by the Builder. initialize turns the module
 * factories and thin adapters over the parent into providers for the view, WellnessManager2,
 * Context, Activity, ActivityNavigator and AppSettings. These fill a BodyCompositionPresenter, and
 * the module exposes that presenter as a ReportContract.Presenter, the only value the fragment
 * injector takes. No provider here is wrapped in DoubleCheck, so this component caches nothing
 * between gets.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.di.module.DetailedChartHelperFactory;
import com.telrorio.bca.di.module.DetailedChartModule;
import com.telrorio.bca.di.module.DetailedChartPresenterFactory;
import com.telrorio.bca.di.module.DetailedChartViewFactory;
import com.telrorio.bca.ui.contract.ReportContract;
import com.telrorio.bca.ui.presenter.BodyCompositionPresenter;
import com.telrorio.bca.ui.presenter.DashboardPresenter_MembersInjector;
import com.telrorio.bca.ui.presenter.DashboardPresenterProvider;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragmentMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardDetailedChartComponent implements DashboardDetailedChartFragmentInjector {

    /**
     * Used by two consumers: the presenter members injector and DashboardPresenterProvider each
     * receive this same provider.
     */
    private Provider<ReportContract.ReportView> viewModelProvider;
    private Provider<WellnessManager2> dataManagerProvider;
    private Provider<Context> contextProvider;
    private Provider<Activity> activityProvider;
    private Provider<ActivityNavigator> prefsProvider;
    private Provider<AppSettings> utilProvider;
    /**
     * MembersInjector that fills a BodyCompositionPresenter's fields; presenterInstance wraps it
     * to produce presenters.
     */
    private MembersInjector<BodyCompositionPresenter>
            presenterProvider;
    private Provider<BodyCompositionPresenter> presenterInstance;
    private Provider<ReportContract.Presenter> viewPresenterProvider;
    private MembersInjector<DashboardDetailedChartFragment> injector;

    /**
     * Private so the only way in is Builder.build, which has verified both inputs; the assert is
     * checked only when JVM assertions are enabled.
     */
    private DashboardDetailedChartComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.viewModelProvider = DetailedChartViewFactory.create(builder.module);

        this.dataManagerProvider =
                new WellnessManagerProvider(builder.component);

        this.contextProvider =
                new DashboardDetailedChartComponent.ContextProvider(builder.component);

        this.activityProvider =
                new DashboardDetailedChartComponent.ActivityProvider(builder.component);

        this.prefsProvider = DetailedChartHelperFactory.create(builder.module);

        // AppSettings is built from the Context provider, so it depends on the parent's getContext
        // result.
        this.utilProvider =
                AppSettings_Factory.create(contextProvider);

        // The six providers are passed in the order the injector's create method declares them.
        this.presenterProvider =
                DashboardPresenter_MembersInjector.create(
                        viewModelProvider,
                        dataManagerProvider,
                        contextProvider,
                        activityProvider,
                        prefsProvider,
                        utilProvider);

        // Combines the members injector with the view provider, so a produced presenter gets both
        // its view and its injected fields.
        this.presenterInstance =
                DashboardPresenterProvider.create(presenterProvider, viewModelProvider);

        // The module maps the concrete presenter provider to the ReportContract.Presenter that the
        // fragment expects.
        this.viewPresenterProvider =
                DetailedChartPresenterFactory.create(builder.module, presenterInstance);

        this.injector =
                DashboardDetailedChartFragmentMembersInjector.create(viewPresenterProvider);
    }

    @Override
    public void inject(DashboardDetailedChartFragment fragment) {
        // Each call draws a fresh chain of gets, since nothing here is cached; two fragments
        // injected by one component get whatever the module factory returns each time.
        injector.injectMembers(fragment);
    }

    /**
     * Setters reject null at once; build throws IllegalStateException naming the missing type,
     * checking the module before the parent component.
     */
    public static final class Builder {
        private DetailedChartModule module;
        private SettingsJumpActivityComponent component;

        private Builder() {}

        public DashboardDetailedChartFragmentInjector build() {
            if (module == null) {
                throw new IllegalStateException(
                        DetailedChartModule.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(
                        SettingsJumpActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DashboardDetailedChartComponent(this);
        }

        public Builder setModule(DetailedChartModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setComponent(SettingsJumpActivityComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Calls the parent's getContext on every get and turns a null result into a
     * NullPointerException with the message below.
     */
    private static class ContextProvider implements Provider<Context> {
        private final SettingsJumpActivityComponent component;

        ContextProvider(SettingsJumpActivityComponent component) {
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
     * Serves the parent's getNetworkManager result, with the same null check.
     */
    private static class WellnessManagerProvider
            implements Provider<WellnessManager2> {
        private final SettingsJumpActivityComponent component;

        WellnessManagerProvider(SettingsJumpActivityComponent component) {
            this.component = component;
        }

        @Override
        public WellnessManager2 get() {
            return Preconditions.checkNotNull(
                    component.getNetworkManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the parent's getActivity result as a plain Activity, with the same null check.
     */
    private static class ActivityProvider implements Provider<Activity> {
        private final SettingsJumpActivityComponent component;

        ActivityProvider(SettingsJumpActivityComponent component) {
            this.component = component;
        }

        @Override
        public Activity get() {
            return Preconditions.checkNotNull(
                    component.getActivity(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
