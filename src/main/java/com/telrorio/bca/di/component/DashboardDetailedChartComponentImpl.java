/*
 * Injects a DashboardDetailedChartFragment with a ReportContract.Presenter built from a
 * DetailedChartModule plus values borrowed from a MainActivityComponent. Three small adapter
 * providers turn that component's getNetworkManager, getContext and getActivity into Providers,
 * and AppSettings is made from the borrowed Context. These inputs feed the
 * BodyCompositionPresenter's member injector and factory. The module then exposes the presenter as
 * the ReportContract.Presenter that the fragment injector consumes. No provider is wrapped in
 * DoubleCheck.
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
import com.telrorio.bca.ui.presenter.DashboardPresenterProvider;
import com.telrorio.bca.ui.presenter.DashboardPresenter_MembersInjector;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragmentMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardDetailedChartComponentImpl implements DashboardDetailedChartInjector {
  private Provider<WellnessManager2> wellnessManager2Provider;

  private Provider<Context> contextProvider;

  private Provider<Activity> activityProvider;

  /**
   * Built by AppSettings_Factory over the parent component's Context, not taken from
   * ApplicationComponent.getSharedPrefs.
   */
  private Provider<AppSettings> appSettingsProvider;

  private Provider<ActivityNavigator> navigatorProvider;

  private MembersInjector<BodyCompositionPresenter> presenterMembersInjector;

  private Provider<BodyCompositionPresenter> presenterProvider;

  private Provider<ReportContract.ReportView> viewProvider;

  private Provider<ReportContract.Presenter> reportPresenterProvider;

  private MembersInjector<DashboardDetailedChartFragment> injector;

  private DashboardDetailedChartComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Created first because both the presenter's member injector and its factory take it.
    this.viewProvider =
        DetailedChartViewFactory.create(builder.detailedChartModule);

    // Each adapter stores only the component reference, so the parent's getters run when get() is
    // called at injection time, not while this method runs.
    this.wellnessManager2Provider =
        new WellnessManager2Provider(
            builder.mainActivityComponent);

    this.contextProvider =
        new ContextProvider(
            builder.mainActivityComponent);

    this.activityProvider =
        new ActivityProvider(
            builder.mainActivityComponent);

    this.navigatorProvider =
        DetailedChartHelperFactory.create(builder.detailedChartModule);

    // Must come after contextProvider, which it wraps.
    this.appSettingsProvider = AppSettings_Factory.create(contextProvider);

    // Takes six providers, all assigned above, so it has to follow the adapters and
    // appSettingsProvider.
    this.presenterMembersInjector =
        DashboardPresenter_MembersInjector.create(
            viewProvider,
            wellnessManager2Provider,
            contextProvider,
            activityProvider,
            navigatorProvider,
            appSettingsProvider);

    // Receives the view provider directly as well as through the member injector.
    this.presenterProvider =
        DashboardPresenterProvider.create(presenterMembersInjector, viewProvider);

    this.reportPresenterProvider =
        DetailedChartPresenterFactory.create(builder.detailedChartModule, presenterProvider);

    this.injector = DashboardDetailedChartFragmentMembersInjector.create(reportPresenterProvider);
  }

  @Override
  public void inject(DashboardDetailedChartFragment fragment) {
    injector.injectMembers(fragment);
  }

  public static final class Builder {
    private DetailedChartModule detailedChartModule;

    private MainActivityComponent mainActivityComponent;

    private Builder() {}

    /**
     * Both the module and the parent component are mandatory; build throws IllegalStateException
     * naming the first one that is missing.
     */
    public DashboardDetailedChartInjector build() {
      if (detailedChartModule == null) {
        throw new IllegalStateException(
            DetailedChartModule.class.getCanonicalName() + " must be set");
      }
      if (mainActivityComponent == null) {
        throw new IllegalStateException(
            MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new DashboardDetailedChartComponentImpl(this);
    }

    public Builder detailedChartModule(DetailedChartModule detailedChartModule) {
      this.detailedChartModule = Preconditions.checkNotNull(detailedChartModule);
      return this;
    }

    public Builder mainActivityComponent(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }
  }

  /**
   * Adapts MainActivityComponent.getActivity into a Provider; a null result throws
   * NullPointerException with the given message instead of being injected.
   */
  private static class ActivityProvider implements Provider<Activity> {
    private final MainActivityComponent mainActivityComponent;

    ActivityProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Activity get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getActivity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for getContext; the Context it returns also feeds appSettingsProvider.
   */
  private static class ContextProvider implements Provider<Context> {
    private final MainActivityComponent mainActivityComponent;

    ContextProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for getNetworkManager; the presenter receives whatever WellnessManager2 the
   * parent component returns at each call.
   */
  private static class WellnessManager2Provider implements Provider<WellnessManager2> {
    private final MainActivityComponent mainActivityComponent;

    WellnessManager2Provider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public WellnessManager2 get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getNetworkManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
