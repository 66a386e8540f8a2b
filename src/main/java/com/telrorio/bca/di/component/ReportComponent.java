package com.telrorio.bca.di.component;

import android.app.Activity;

import com.telrorio.bca.di.module.ActivityModule3;
import com.telrorio.bca.di.module.PresenterModule;
import com.telrorio.bca.di.module.ReportModule;
import com.telrorio.bca.di.module.StoreModule;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.presenter.ReportBodyAgePresenter;
import com.telrorio.bca.ui.presenter.ReportBodyAgePresenterMembersInjector;
import com.telrorio.bca.ui.presenter.ReportBodyAgePresenterProvider;
import com.telrorio.bca.ui.view.ReportActivity;
import com.telrorio.bca.ui.view.ReportActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

/**
 * Wires ReportActivity from a ReportModule and an ApplicationComponent. Instances come only from
 * ReportComponentBuilder.build(), which refuses to continue until both inputs are set.
 */
public final class ReportComponent implements ReportActivityComponent {
  private a.b_2<ReportActivity> reportInjectorLazy;

  private javax.a.a_2<MeasureReportContract.ReportView> reportModelProvider;

  private a.b_2<ReportBodyAgePresenter> reportPresenterLazy;

  private javax.a.a_2<AppSettings> preferencesProvider;

  private javax.a.a_2<WellnessManager2> networkProvider;

  private javax.a.a_2<Activity> activityProvider;

  private javax.a.a_2<PasscodeLockMonitor> gatewayProvider;

  private javax.a.a_2<ActivityNavigator> reportStoreProvider;

  private javax.a.a_2<ReportBodyAgePresenter> reportPresenterProvider;

  private ReportComponent(ReportComponentBuilder builder) {
    // The assert runs only when assertions are enabled. build() always passes itself, so the shown
    // callers never send null.
    assert builder != null;
    initialize(builder);
  }

  public static ReportComponentBuilder builder() {
    return new ReportComponentBuilder();
  }

  /**
   * Assignment order follows the dependencies. A field read before it is assigned is still null,
   * and the create call would capture that null. reportPresenterLazy needs the five providers
   * above it, reportPresenterProvider takes reportPresenterLazy, and reportInjectorLazy needs that
   * provider plus gatewayProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ReportComponentBuilder builder) {

    this.reportModelProvider = PresenterModule.create(builder.module);

    this.preferencesProvider = new ReportPrefsProvider(builder.dependencies);

    this.reportStoreProvider = StoreModule.create(builder.module);

    // networkProvider gets WellnessManager2 from the application component. reportStoreProvider
    // above holds the ActivityNavigator from StoreModule.
    this.networkProvider = new ReportStoreProvider(builder.dependencies);

    this.activityProvider = ActivityModule3.create(builder.module);

    // Arguments are positional and must keep the parameter order of
    // ReportBodyAgePresenterMembersInjector.create.
    this.reportPresenterLazy =
        ReportBodyAgePresenterMembersInjector.create(
            reportModelProvider,
            preferencesProvider,
            reportStoreProvider,
            networkProvider,
            activityProvider);

    this.reportPresenterProvider = ReportBodyAgePresenterProvider.create(reportPresenterLazy);

    this.gatewayProvider = new ReportGatewayProvider(builder.dependencies);

    this.reportInjectorLazy =
        ReportActivityMembersInjector.create(reportPresenterProvider, gatewayProvider);
  }

  @Override
  public void inject(ReportActivity activity) {
    reportInjectorLazy.a(activity);
  }

  public static final class ReportComponentBuilder {
    private ReportModule module;

    private ApplicationComponent dependencies;

    private ReportComponentBuilder() {}

    public ReportActivityComponent build() {
      // module is checked first, so when both inputs are unset the message names ReportModule.
      if (module == null) {
        throw new IllegalStateException(ReportModule.class.getCanonicalName() + " must be set");
      }
      if (dependencies == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new ReportComponent(this);
    }

    public ReportComponentBuilder setModule(ReportModule module) {
      this.module = a.a.e.a(module);
      return this;
    }

    public ReportComponentBuilder setDependencies(ApplicationComponent dependencies) {
      this.dependencies = a.a.e.a(dependencies);
      return this;
    }
  }

  /**
   * Each of these providers keeps the ApplicationComponent and calls its getter on every b(), so
   * nothing is cached here. b() returns Object because the interface is implemented raw, while
   * provide() carries the concrete type.
   */
  private static class ReportGatewayProvider implements javax.a.a_2 {
    private final ApplicationComponent component;

    @Override
    public Object b() {
      return provide();
    }

    ReportGatewayProvider(ApplicationComponent component) {
      this.component = component;
    }

    public PasscodeLockMonitor provide() {
      return a.a.e.a(
          component.getActivityCallbacks(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReportStoreProvider implements javax.a.a_2 {
    private final ApplicationComponent component;

    @Override
    public Object b() {
      return provide();
    }

    ReportStoreProvider(ApplicationComponent component) {
      this.component = component;
    }

    public WellnessManager2 provide() {
      return a.a.e.a(
          component.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReportPrefsProvider implements javax.a.a_2 {
    private final ApplicationComponent component;

    @Override
    public Object b() {
      return provide();
    }

    ReportPrefsProvider(ApplicationComponent component) {
      this.component = component;
    }

    public AppSettings provide() {
      return a.a.e.a(
          component.getSharedPrefs(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
