/*
 * Builds the dependency graph for ReportActivity and injects it on request. A caller gets a
 * builder, sets a ReportModule and an ApplicationComponent, and calls build(). The constructor
 * then wires every provider once in initialize(). The report view, activity navigator and activity
 * come from factories over the module. AppSettings, WellnessManager2 and PasscodeLockMonitor are
 * read from the ApplicationComponent on each get(). These feed a members injector for
 * ReportBodyAgePresenter, whose provider feeds the ReportActivity injector that inject() runs.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;

import com.telrorio.bca.di.module.ReportModule;
import com.telrorio.bca.di.module.ReportModuleProvideActivityFactory;
import com.telrorio.bca.di.module.ReportModuleProvideActivityNavigatorFactory;
import com.telrorio.bca.di.module.ReportModuleProvideReportViewFactory;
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

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * build() returns this typed as ReportActivityComponent, so apart from builder() its only entry
 * point is inject().
 */
public final class ReportComponent implements ReportActivityComponent {
  private MembersInjector<ReportActivity> reportInjectorLazy;

  private Provider<MeasureReportContract.ReportView> reportModelProvider;

  private MembersInjector<ReportBodyAgePresenter> reportPresenterLazy;

  private Provider<AppSettings> preferencesProvider;

  private Provider<WellnessManager2> networkProvider;

  private Provider<Activity> activityProvider;

  private Provider<PasscodeLockMonitor> gatewayProvider;

  private Provider<ActivityNavigator> reportStoreProvider;

  private Provider<ReportBodyAgePresenter> reportPresenterProvider;

  /**
   * Private, so instances come only from ReportComponentBuilder.build(), which has already checked
   * that both module and dependencies are set.
   */
  private ReportComponent(ReportComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ReportComponentBuilder builder() {
    return new ReportComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ReportComponentBuilder builder) {

    // Assignments run in dependency order because each create call receives the current field
    // values. A provider used above its own assignment would be handed over as null.
    this.reportModelProvider = ReportModuleProvideReportViewFactory.create(builder.module);

    this.preferencesProvider = new ReportPrefsProvider(builder.dependencies);

    this.reportStoreProvider = ReportModuleProvideActivityNavigatorFactory.create(builder.module);

    this.networkProvider = new ReportStoreProvider(builder.dependencies);

    this.activityProvider = ReportModuleProvideActivityFactory.create(builder.module);

    // This component wraps none of these five providers in DoubleCheck, so it caches nothing
    // itself.
    this.reportPresenterLazy =
        ReportBodyAgePresenterMembersInjector.create(
            reportModelProvider,
            preferencesProvider,
            reportStoreProvider,
            networkProvider,
            activityProvider);

    this.reportPresenterProvider = ReportBodyAgePresenterProvider.create(reportPresenterLazy);

    this.gatewayProvider = new ReportGatewayProvider(builder.dependencies);

    // ReportActivity receives a presenter provider, not a presenter instance, along with the
    // PasscodeLockMonitor provider.
    this.reportInjectorLazy =
        ReportActivityMembersInjector.create(reportPresenterProvider, gatewayProvider);
  }

  @Override
  public void inject(ReportActivity activity) {
    // Each call runs injection again on the given activity, using the providers fixed in
    // initialize().
    reportInjectorLazy.injectMembers(activity);
  }

  public static final class ReportComponentBuilder {
    private ReportModule module;

    private ApplicationComponent dependencies;

    private ReportComponentBuilder() {}

    /**
     * The module is checked first. With neither input set, the message names only the module:
     * "com.telrorio.bca.di.module.ReportModule must be set". With only the module set, it reads
     * "com.telrorio.bca.di.component.ApplicationComponent must be set".
     */
    public ReportActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(ReportModule.class.getCanonicalName() + " must be set");
      }
      if (dependencies == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new ReportComponent(this);
    }

    /**
     * checkNotNull throws a NullPointerException right here on null, not later in build(). A
     * second call replaces the stored module.
     */
    public ReportComponentBuilder setModule(ReportModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ReportComponentBuilder setDependencies(ApplicationComponent dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }
  }

  /**
   * Each of these providers keeps the ApplicationComponent and calls its getter on every get(), so
   * nothing is cached here. get() returns Object because the interface is implemented raw, while
   * provide() carries the concrete type.
   */
  private static class ReportGatewayProvider implements Provider {
    private final ApplicationComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ReportGatewayProvider(ApplicationComponent component) {
      this.component = component;
    }

    /**
     * Supplies PasscodeLockMonitor from getActivityCallbacks(), and only the ReportActivity
     * injector receives it.
     */
    public PasscodeLockMonitor provide() {
      return Preconditions.checkNotNull(
          component.getActivityCallbacks(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReportStoreProvider implements Provider {
    private final ApplicationComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ReportStoreProvider(ApplicationComponent component) {
      this.component = component;
    }

    /**
     * WellnessManager2 comes from getNetworkManager() and goes only to the presenter injector.
     */
    public WellnessManager2 provide() {
      return Preconditions.checkNotNull(
          component.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReportPrefsProvider implements Provider {
    private final ApplicationComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ReportPrefsProvider(ApplicationComponent component) {
      this.component = component;
    }

    /**
     * AppSettings comes from getSharedPrefs(). A null result throws on every get() with the
     * message below instead of reaching the presenter.
     */
    public AppSettings provide() {
      return Preconditions.checkNotNull(
          component.getSharedPrefs(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
