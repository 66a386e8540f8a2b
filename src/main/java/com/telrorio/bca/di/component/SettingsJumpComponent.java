/*
 * Wires the settings screen's object graph. A Builder collects a SettingsJumpActivityModule and an
 * ApplicationComponent, and the constructor runs initialize, which turns them into a chain of
 * Provider and MembersInjector objects. Values from the parent come through small wrapper
 * providers that call one ApplicationComponent getter on every get() and reject null. Module and
 * wrapper providers feed presenter injectors, presenter providers feed fragment injectors and
 * fragment providers, and the chain ends in one MembersInjector for SettingsJumpActivity. inject
 * fills an activity through that injector, while getContext, getNetworkManager and getActivity
 * expose three of the providers through the component interface.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.ProvideActivityFactory;
import com.telrorio.bca.di.module.ProvideChartViewFactory;
import com.telrorio.bca.di.module.ProvideContextFactory;
import com.telrorio.bca.di.module.ProvideReportViewFactory;
import com.telrorio.bca.di.module.ProvideSettingsAlertViewFactory;
import com.telrorio.bca.di.module.ProvideSettingsDashboardViewFactory;
import com.telrorio.bca.di.module.ProvideSettingsHelperFactory;
import com.telrorio.bca.di.module.ProvideSettingsNavigationViewFactory;
import com.telrorio.bca.di.module.SettingsJumpActivityModule;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenter;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenterMembersInjector;
import com.telrorio.bca.ui.view.fitness.ActivityTypeFragment;
import com.telrorio.bca.ui.view.fitness.ActivityTypeFragmentMembersInjector;
import com.telrorio.bca.ui.view.fitness.ActivityTypeFragmentProvider;
import com.telrorio.bca.ui.view.fitness.ImportDataFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataFragmentMembersInjector;
import com.telrorio.bca.ui.view.fitness.ImportDataFragmentProvider;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragmentMembersInjector;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragmentProvider;
import com.telrorio.bca.ui.view.settings.DashboardEditFragment;
import com.telrorio.bca.ui.view.settings.DashboardEditFragmentFactory;
import com.telrorio.bca.ui.view.settings.DashboardEditFragmentInjector;
import com.telrorio.bca.ui.view.settings.HelpSettingsFragment;
import com.telrorio.bca.ui.view.settings.HelpSettingsFragmentFactory;
import com.telrorio.bca.ui.view.settings.HelpSettingsFragmentMembersInjector;
import com.telrorio.bca.ui.view.settings.MyGoalSettingsFragment;
import com.telrorio.bca.ui.view.settings.MyGoalSettingsFragmentFactory;
import com.telrorio.bca.ui.view.settings.MyGoalSettingsFragmentInjector;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsJumpComponent implements SettingsJumpActivityComponent {
  /**
   * Set to true in the static block, so the builder null check in the constructor never throws; a
   * missing part is rejected earlier by Builder.build instead.
   */
  private static final boolean $assertionsDisabled;
  private MembersInjector<SettingsJumpActivity> settingsJumpInjector;
  private Provider<Activity> activityProvider;
  private Provider<Context> contextProvider;
  /**
   * An ActivityNavigator from the module; only the goal presenter injector and the activity
   * injector receive it.
   */
  private Provider<ActivityNavigator> settingsStoreProvider;
  private Provider<WellnessManager2> resourceHelperProvider;
  private Provider<AppSettings> preferencesProvider;
  private MembersInjector<MyGoalSettingsFragment> myGoalSettingsInjector;
  private Provider<MyGoalSettingsFragment> myGoalSettingsProvider;
  private MembersInjector<GoalSettingPresenter> settingsPresenterFactory;
  private Provider<GoalSettingPresenter> settingsPresenterProvider;
  /**
   * The goal presenter seen through WeightGoalContract.Presenter, which is the type the goal
   * fragment injector receives instead of the concrete GoalSettingPresenter.
   */
  private Provider<WeightGoalContract.Presenter> settingsRepositoryProvider;
  private Provider<ActivityTypeFragment> fitnessViewProvider;
  private MembersInjector<ActivityTypeFragment> fitnessViewFactory;
  private Provider<ImportDataFragment> fitnessInjectorProvider;
  private MembersInjector<ImportDataFragment> fitnessInjectorFactory;
  /**
   * A FragmentNavigator from the module, shared by the import data and help fragment injectors.
   */
  private Provider<FragmentNavigator> fitnessDataProvider;
  private Provider<ImportDataSourceFragment> fitnessPresenterProvider;
  private MembersInjector<ImportDataSourceFragment> fitnessPresenterFactory;
  private Provider<GoogleFitManager> googleFitManagerProvider;
  private Provider<FitbitClient> fitbitClientProvider;
  private Provider<DashboardEditFragment> dashboardEditInjectorProvider;
  private MembersInjector<DashboardEditFragment> dashboardEditInjectorFactory;
  private Provider<DashboardPresenter> dashboardPresenterProvider;
  private MembersInjector<DashboardPresenter> dashboardPresenterFactory;
  private Provider<HistoryContract.Presenter> dashboardRepositoryProvider;
  private Provider<HelpSettingsFragment> settingsFragmentProvider;
  private MembersInjector<HelpSettingsFragment> settingsEditorFactory;
  /**
   * Both base fragment providers come straight from the module and are consumed only by the
   * activity injector.
   */
  private Provider<BaseFragment> baseFragmentProvider;
  private Provider<BasePreferenceFragment> basePreferenceFragmentProvider;
  private Provider<BcaBleModule> connectivityModuleProvider;
  private Provider<NetworkErrorHandler> settingsHelperProvider;

  /**
   * Only Builder.build calls this, after it has checked that both parts are set.
   */
  private SettingsJumpComponent(final Builder builder) {
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call reads the provider fields as they are at that moment, so every field has to
   * be assigned above the call that passes it. For example, moving the contextProvider assignment
   * below the GoalSettingPresenterMembersInjector call would hand that injector a null.
   */
  private void initialize(final Builder builder) {
    // preferencesProvider reaches eight injectors below: goal presenter, goal fragment, import
    // source, activity type, import data, dashboard presenter, help fragment and the activity
    // itself.
    this.preferencesProvider = new PreferencesProvider(builder.appComponent);
    this.resourceHelperProvider = new ResourceProvider(builder.appComponent);
    this.settingsStoreProvider = ProvideSettingsHelperFactory.create(builder.applicationModule);
    this.contextProvider = ProvideContextFactory.create(builder.applicationModule);
    // activityProvider reaches seven injectors, so it is set up before any of them.
    this.activityProvider = ProvideActivityFactory.create(builder.applicationModule);
    // Start of the goal chain: five providers go into the presenter injector,
    // GoalSettingPresenterFactory wraps it, the module exposes it as a contract, and
    // MyGoalSettingsFragmentInjector pairs that with AppSettings.
    this.settingsPresenterFactory = GoalSettingPresenterMembersInjector.create(this.resourceHelperProvider, this.settingsStoreProvider, this.contextProvider, this.activityProvider, this.preferencesProvider);
    this.settingsPresenterProvider = GoalSettingPresenterFactory.create(this.settingsPresenterFactory);
    // The module step takes the concrete presenter provider and returns a provider typed to the
    // contract interface.
    this.settingsRepositoryProvider = ProvideSettingsAlertViewFactory.create(builder.applicationModule, this.settingsPresenterProvider);
    this.myGoalSettingsInjector = MyGoalSettingsFragmentInjector.create(this.preferencesProvider, this.settingsRepositoryProvider);
    this.myGoalSettingsProvider = MyGoalSettingsFragmentFactory.create(this.myGoalSettingsInjector);
    this.fitnessDataProvider = ProvideSettingsNavigationViewFactory.create(builder.applicationModule);
    // GoogleFitManager and FitbitClient both come from the parent and are consumed only by the
    // import data source injector.
    this.googleFitManagerProvider = new ModelProvider(builder.appComponent);
    this.fitbitClientProvider = new StatsDataProvider(builder.appComponent);
    this.fitnessPresenterFactory = ImportDataSourceFragmentMembersInjector.create(this.googleFitManagerProvider, this.fitbitClientProvider, this.contextProvider, this.preferencesProvider, this.activityProvider);
    // The same ImportDataSourceFragment provider is passed to three consumers: the import data
    // injector, the help fragment injector and the activity injector.
    this.fitnessPresenterProvider = ImportDataSourceFragmentProvider.create(this.fitnessPresenterFactory);
    this.fitnessViewFactory = ActivityTypeFragmentMembersInjector.create(this.activityProvider, this.preferencesProvider);
    this.fitnessViewProvider = ActivityTypeFragmentProvider.create(this.fitnessViewFactory);
    // ImportDataFragment needs providers for two other fragments, so the import source and
    // activity type providers must already exist here.
    this.fitnessInjectorFactory = ImportDataFragmentMembersInjector.create(this.activityProvider, this.fitnessDataProvider, this.fitnessPresenterProvider, this.fitnessViewProvider, this.preferencesProvider);
    this.fitnessInjectorProvider = ImportDataFragmentProvider.create(this.fitnessInjectorFactory);
    this.dashboardPresenterFactory = DashboardPresenterMembersInjector.create(this.preferencesProvider);
    // Unlike the goal presenter factory, this one also takes contextProvider next to the injector.
    this.dashboardPresenterProvider = DashboardPresenterFactory.create(this.dashboardPresenterFactory, this.contextProvider);
    // As with the goal chain, the module exposes the dashboard presenter only through
    // HistoryContract.Presenter.
    this.dashboardRepositoryProvider = ProvideSettingsDashboardViewFactory.create(builder.applicationModule, this.dashboardPresenterProvider);
    this.dashboardEditInjectorFactory = DashboardEditFragmentInjector.create(this.activityProvider, this.dashboardRepositoryProvider);
    this.dashboardEditInjectorProvider = DashboardEditFragmentFactory.create(this.dashboardEditInjectorFactory);
    this.settingsEditorFactory = HelpSettingsFragmentMembersInjector.create(this.activityProvider, this.fitnessDataProvider, this.fitnessPresenterProvider, this.preferencesProvider);
    this.settingsFragmentProvider = HelpSettingsFragmentFactory.create(this.settingsEditorFactory);
    this.baseFragmentProvider = ProvideChartViewFactory.create(builder.applicationModule);
    this.basePreferenceFragmentProvider = ProvideReportViewFactory.create(builder.applicationModule);
    // The activity injector takes eleven providers, so it is built after every provider it lists.
    this.settingsJumpInjector = SettingsJumpActivityMembersInjector.create(this.myGoalSettingsProvider, this.fitnessInjectorProvider, this.fitnessPresenterProvider, this.dashboardEditInjectorProvider, this.settingsFragmentProvider, this.baseFragmentProvider, this.basePreferenceFragmentProvider, this.activityProvider, this.contextProvider, this.settingsStoreProvider, this.preferencesProvider);
    this.connectivityModuleProvider = new ConnectivityModuleProvider(builder.appComponent);
    this.settingsHelperProvider = new UtilProvider(builder.appComponent);
  }

  @Override
  public void inject(final SettingsJumpActivity searchActivity) {
    // Delegates to the injector built in initialize; the parameter name does not change which
    // activity type is filled.
    this.settingsJumpInjector.injectMembers(searchActivity);
  }

  @Override
  public Context getContext() {
    // Each call asks the module-backed provider again rather than reading a stored value.
    return this.contextProvider.get();
  }

  @Override
  public WellnessManager2 getNetworkManager() {
    // Goes through ResourceProvider, which calls getNetworkManager on the parent and throws if
    // that returns null.
    return this.resourceHelperProvider.get();
  }

  @Override
  public Activity getActivity() {
    return this.activityProvider.get();
  }

  static {
    $assertionsDisabled = true;
  }

  /**
   * Supplies the FitbitClient by calling getDatabase on the parent on each get(). Dagger's
   * Preconditions.checkNotNull throws NullPointerException with the given message when that
   * returns null, so a null never reaches an injected field.
   */
  private static class StatsDataProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    StatsDataProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public FitbitClient get() {
      return Preconditions.checkNotNull(this.applicationComponent.getDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the GoogleFitManager from the parent's getPreferences, checked for null on every
   * get().
   */
  private static class ModelProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    ModelProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public GoogleFitManager get() {
      return Preconditions.checkNotNull(this.applicationComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies WellnessManager2 from the parent's getNetworkManager, checked for null on every
   * get().
   */
  private static class ResourceProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    ResourceProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public WellnessManager2 get() {
      return Preconditions.checkNotNull(this.applicationComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppSettings from the parent's getSharedPrefs, checked for null on every get().
   */
  private static class PreferencesProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    PreferencesProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettings get() {
      return Preconditions.checkNotNull(this.applicationComponent.getSharedPrefs(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies NetworkErrorHandler from the parent's getEventBus, checked for null on every get().
   */
  private static class UtilProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    UtilProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public NetworkErrorHandler get() {
      return Preconditions.checkNotNull(this.applicationComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies BcaBleModule from the parent's getConnectivityModule, checked for null on every
   * get().
   */
  private static class ConnectivityModuleProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    ConnectivityModuleProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public BcaBleModule get() {
      return Preconditions.checkNotNull(this.applicationComponent.getConnectivityModule(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both parts are required. Each setter returns the builder for chaining, and calling a setter
   * twice keeps the last value.
   */
  public static final class Builder {
    private ApplicationComponent appComponent;
    private SettingsJumpActivityModule applicationModule;

    private Builder() {
    }

    /**
     * The module is checked first, so with both parts missing the message names
     * SettingsJumpActivityModule. Each call returns a new component, which copies the builder's
     * current parts during initialize; later setter calls leave components that were already built
     * unchanged.
     */
    public SettingsJumpActivityComponent build() {
      if (this.applicationModule == null) {
        throw new IllegalStateException(SettingsJumpActivityModule.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new SettingsJumpComponent(this);
    }

    public Builder setApplicationModule(final SettingsJumpActivityModule applicationModule) {
      // Rejects null right away with a NullPointerException, rather than leaving build to report
      // the part as unset.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder setAppComponent(final ApplicationComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
