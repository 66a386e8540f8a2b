/*
 * Wires the dependency graph behind MainSettingsFragment and fills it through inject().
 * SettingsComponentBuilder supplies an AppModule and a MainActivityComponent. Nine small providers
 * read values from that component, and AppSettings and an AlarmScheduler are derived from its
 * Context. initialize() then builds, in dependency order, a members injector and a provider for
 * each settings screen and its presenter. Seven module bindings are wrapped in DoubleCheck so one
 * instance is shared; the other providers are not wrapped here. Twelve screen providers plus the
 * AppSettings provider finally go into one injector for MainSettingsFragment.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.AppModule;
import com.telrorio.bca.di.module.AppModuleProvideDevicePresenterFactory;
import com.telrorio.bca.di.module.AppModuleProvideListScreenFactory;
import com.telrorio.bca.di.module.ProvideAlertViewFactory;
import com.telrorio.bca.di.module.ProvideAppStatsViewFactory;
import com.telrorio.bca.di.module.ProvideDashboardViewFactory;
import com.telrorio.bca.di.module.ProvideMainNavigationViewFactory;
import com.telrorio.bca.di.module.ProvideNotificationViewFactory;
import com.telrorio.bca.di.module.ProvideReminderViewFactory;
import com.telrorio.bca.di.module.ProvideUtilHelperFactory;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.contract.DeviceContract;
import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.ui.contract.ListContract;
import com.telrorio.bca.ui.contract.SelectionContract;
import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenter;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenter;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.TermsPresenter;
import com.telrorio.bca.ui.presenter.firmware.TermsPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.TermsPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenter;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.UserListPresenter;
import com.telrorio.bca.ui.presenter.firmware.UserListPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.UserListPresenterMembersInjector;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.backup.DataBackupFragment;
import com.telrorio.bca.ui.view.backup.DataBackupFragment_Factory;
import com.telrorio.bca.ui.view.backup.DataBackupFragment_MembersInjector;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandardsFragment;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandardsFragmentProvider;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandardsFragment_MembersInjector;
import com.telrorio.bca.ui.view.fitness.ActivityTypeFragment;
import com.telrorio.bca.ui.view.fitness.ActivityTypeFragmentMembersInjector;
import com.telrorio.bca.ui.view.fitness.ActivityTypeFragmentProvider;
import com.telrorio.bca.ui.view.fitness.ImportDataFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataFragmentMembersInjector;
import com.telrorio.bca.ui.view.fitness.ImportDataFragmentProvider;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragmentMembersInjector;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragmentProvider;
import com.telrorio.bca.ui.view.notification.NotificationFrequencyFragment;
import com.telrorio.bca.ui.view.notification.NotificationFrequencyFragmentFactory;
import com.telrorio.bca.ui.view.notification.NotificationFrequencyFragmentMembersInjector;
import com.telrorio.bca.ui.view.notification.NotificationSettingsFragment;
import com.telrorio.bca.ui.view.notification.NotificationSettingsFragmentFactory;
import com.telrorio.bca.ui.view.notification.NotificationSettingsFragmentMembersInjector;
import com.telrorio.bca.ui.view.notification.ReminderFragment;
import com.telrorio.bca.ui.view.notification.ReminderFragmentFactory;
import com.telrorio.bca.ui.view.notification.ReminderFragmentMembersInjector;
import com.telrorio.bca.ui.view.passcode.PasscodeLockFragment;
import com.telrorio.bca.ui.view.passcode.PasscodeLockFragmentFactory;
import com.telrorio.bca.ui.view.passcode.PasscodeLockFragmentMembersInjector;
import com.telrorio.bca.ui.view.settings.AboutSettingsFragment;
import com.telrorio.bca.ui.view.settings.AccountSettingsFragment;
import com.telrorio.bca.ui.view.settings.SettingsPresenterInjector;
import com.telrorio.bca.ui.view.settings.DashboardEditFragment;
import com.telrorio.bca.ui.view.settings.DashboardEditFragmentFactory;
import com.telrorio.bca.ui.view.settings.DashboardEditFragmentInjector;
import com.telrorio.bca.ui.view.settings.HelpSettingsFragment;
import com.telrorio.bca.ui.view.settings.HelpSettingsFragmentFactory;
import com.telrorio.bca.ui.view.settings.HelpSettingsFragmentMembersInjector;
import com.telrorio.bca.ui.view.settings.MainSettingsFragment;
import com.telrorio.bca.ui.view.settings.MyGoalSettingsFragment;
import com.telrorio.bca.ui.view.settings.MyGoalSettingsFragmentFactory;
import com.telrorio.bca.ui.view.settings.MyGoalSettingsFragmentInjector;
import com.telrorio.bca.ui.view.settings.SettingsFragmentFactory;
import com.telrorio.bca.ui.view.settings.SettingsFragmentMembersInjector;
import com.telrorio.bca.ui.view.settings.SettingsFactory;
import com.telrorio.bca.ui.view.settings.SettingsMembersInjector;
import com.telrorio.bca.ui.view.settings.UserListFragment;
import com.telrorio.bca.ui.view.settings.UserListFragmentFactory;
import com.telrorio.bca.ui.view.settings.UserListFragmentMembersInjector;
import com.telrorio.bca.ui.view.settings.units.UnitTypeFragment;
import com.telrorio.bca.ui.view.settings.units.UnitTypeFragmentFactory;
import com.telrorio.bca.ui.view.settings.units.UnitTypeFragmentInjector;
import com.telrorio.bca.ui.view.settings.units.UnitsFragment;
import com.telrorio.bca.ui.view.settings.units.UnitsFragmentFactory;
import com.telrorio.bca.ui.view.settings.units.UnitsFragmentInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.reminder.AlarmScheduler;
import com.telrorio.bca.util.reminder.AlarmSchedulerFactory;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * build() returns this typed as SettingsComponent, and its only instance method is
 * inject(MainSettingsFragment).
 */
public final class SettingsComponent2 implements SettingsComponent {
  /**
   * Top-level injector, assigned last in initialize(), to which inject() delegates.
   */
  private MembersInjector<MainSettingsFragment> settingsInjector;

  private Provider<MainActivity> mainActivityProvider;

  private Provider<Context> contextProvider;

  /**
   * AppSettings provider shared by most injectors below. It is built from contextProvider and is
   * not wrapped in DoubleCheck here.
   */
  private Provider<AppSettings> preferencesHelperProvider;

  private MembersInjector<DataBackupFragment> mainPresenterLazy;

  private Provider<DataBackupFragment> mainPresenterProvider;

  private MembersInjector<UnitsFragment> dialogPresenterLazy;

  private MembersInjector<UnitTypeFragment> cardPresenterLazy;

  private MembersInjector<UnitSettingPresenter> toolPresenterLazy;

  /**
   * Plain Activity from getActivity(). It is kept separate from mainActivityProvider, which yields
   * MainActivity from getMainActivity().
   */
  private Provider<Activity> activityProvider;

  private Provider<UnitSettingPresenter> toolPresenterProvider;

  private Provider<UnitTypeFragment> cardPresenterProvider;

  private Provider<ShareContract.Presenter> toolBindingProvider;

  private Provider<UnitsFragment> dialogPresenterProvider;

  private MembersInjector<DashboardEditFragment> dashboardEditFragmentLazy;

  private MembersInjector<DashboardPresenter> backupPresenterLazy;

  private Provider<DashboardPresenter> backupPresenterProvider;

  private Provider<HistoryContract.Presenter> backupBindingProvider;

  private Provider<DashboardEditFragment> dashboardEditFragmentProvider;

  private MembersInjector<AboutSettingsFragment> settingsPresenterLazy;

  private Provider<BcaBleModule> connectivityModuleProvider;

  private Provider<WellnessManager2> networkHelperProvider;

  private Provider<AppUpdateChecker> updateCheckerProvider;

  private Provider<NetworkErrorHandler> appConfigProvider;

  private MembersInjector<TermsPresenter> sessionPresenterLazy;

  private Provider<TermsPresenter> sessionPresenterProvider;

  private Provider<ListContract.ListScreen> sessionBindingProvider;

  private Provider<AboutSettingsFragment> settingsPresenterProvider;

  private MembersInjector<HelpSettingsFragment> dashboardItemLazy;

  private MembersInjector<ImportDataSourceFragment> fitnessPresenterLazy;

  private Provider<FragmentNavigator> dialogHelperProvider;

  private Provider<GoogleFitManager> cacheProvider;

  private Provider<FitbitClient> pageCacheProvider;

  private Provider<ImportDataSourceFragment> fitnessPresenterProvider;

  private Provider<HelpSettingsFragment> dashboardItemProvider;

  private MembersInjector<AccountSettingsFragment> userPresenterLazy;

  private MembersInjector<AccountPresenter> notificationPresenterLazy;

  private Provider<AccountPresenter> notificationPresenterProvider;

  /**
   * AlarmScheduler provider, shared by the AccountPresenter injector and the ReminderFragment
   * injector.
   */
  private Provider<AlarmScheduler> reminderScheduler;

  private Provider<DeviceContract.Presenter> notificationBindingProvider;

  private Provider<AccountSettingsFragment> userPresenterProvider;

  private MembersInjector<UserListFragment> userListFragmentLazy;

  private MembersInjector<UserListPresenter> goalPresenterLazy;

  private Provider<UserListPresenter> goalPresenterProvider;

  private Provider<SelectionContract.Presenter> userListBindingProvider;

  private Provider<UserListFragment> userListFragmentProvider;

  private MembersInjector<ImportDataFragment> chartPresenterLazy;

  private MembersInjector<ActivityTypeFragment> trackerPresenterLazy;

  private Provider<ActivityTypeFragment> trackerPresenterProvider;

  private Provider<ImportDataFragment> chartPresenterProvider;

  private MembersInjector<NotificationSettingsFragment> alarmPresenterLazy;

  private MembersInjector<ReminderFragment> reminderFragmentLazy;

  private MembersInjector<NotificationFrequencyFragment> reminderPresenterLazy;

  private Provider<NotificationFrequencyFragment> reminderPresenterProvider;

  private Provider<ReminderFragment> reminderFragmentProvider;

  /**
   * BaseFragment binding the module builds from the ReminderFragment provider. Of the seven
   * DoubleCheck bindings, it is the only one built from a fragment rather than a presenter.
   */
  private Provider<BaseFragment> alarmHelperProvider;

  private Provider<NotificationSettingsFragment> alarmPresenterProvider;

  private MembersInjector<MyGoalSettingsFragment> myGoalFragmentLazy;

  private MembersInjector<GoalSettingPresenter> passcodePresenterLazy;

  private Provider<ActivityNavigator> loggerProvider;

  private Provider<GoalSettingPresenter> passcodePresenterProvider;

  private Provider<WeightGoalContract.Presenter> pinBindingProvider;

  private Provider<MyGoalSettingsFragment> myGoalFragmentProvider;

  private MembersInjector<PasscodeLockFragment> passcodeFragmentLazy;

  private Provider<PasscodeLockFragment> passcodeFragmentProvider;

  private MembersInjector<DiagnosisStandardsFragment> aboutPresenterLazy;

  private Provider<DiagnosisStandardsFragment> aboutPresenterProvider;

  /**
   * Private, so instances come only from SettingsComponentBuilder.build() after both inputs are
   * checked.
   */
  private SettingsComponent2(SettingsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static SettingsComponentBuilder builder() {
    return new SettingsComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SettingsComponentBuilder builder) {

    // Order matters throughout initialize(): each create call receives the current field values,
    // so a provider must be assigned above every line that passes it on, or null is handed over.
    // These two component-backed providers come first because AppSettings and the backup screen
    // need them.
    this.mainActivityProvider = new MainActivityProvider(builder.dependencies);

    this.contextProvider = new ContextProvider(builder.dependencies);

    // AppSettings is derived from the Context provider, so contextProvider must already be set.
    this.preferencesHelperProvider = AppSettings_Factory.create(contextProvider);

    // DataBackupFragment gets the MainActivity and AppSettings providers, and its provider then
    // wraps this injector.
    this.mainPresenterLazy =
        DataBackupFragment_MembersInjector.create(mainActivityProvider, preferencesHelperProvider);

    this.mainPresenterProvider = DataBackupFragment_Factory.create(mainPresenterLazy);

    this.activityProvider = new ActivityProvider(builder.dependencies);

    // UnitTypeFragment must be built before UnitsFragment, whose injector receives
    // cardPresenterProvider.
    this.cardPresenterLazy =
        UnitTypeFragmentInjector.create(preferencesHelperProvider, activityProvider);

    this.cardPresenterProvider = UnitTypeFragmentFactory.create(cardPresenterLazy);

    // UnitSettingPresenter needs only the Context. The module then turns its provider into the
    // ShareContract.Presenter binding that UnitsFragment uses.
    this.toolPresenterLazy = UnitSettingPresenterMembersInjector.create(contextProvider);

    this.toolPresenterProvider = UnitSettingPresenterFactory.create(toolPresenterLazy);

    // This binding and six others below (backup, session, notification, user list, alarm helper,
    // pin) pass through DoubleCheck.provider before use. Consumers receive the wrapped provider, not the
    // module factory's result directly.
    this.toolBindingProvider =
        DoubleCheck.provider(ProvideNotificationViewFactory.create(
            builder.module, toolPresenterProvider));

    // UnitsFragment receives the UnitTypeFragment provider, AppSettings, MainActivity and the
    // DoubleCheck-wrapped presenter binding.
    this.dialogPresenterLazy =
        UnitsFragmentInjector.create(
            cardPresenterProvider,
            preferencesHelperProvider,
            mainActivityProvider,
            toolBindingProvider);

    this.dialogPresenterProvider = UnitsFragmentFactory.create(dialogPresenterLazy);

    this.backupPresenterLazy = DashboardPresenterMembersInjector.create(preferencesHelperProvider);

    // DashboardPresenterFactory takes contextProvider as well as its injector. The other presenter
    // factories here take only their injector.
    this.backupPresenterProvider =
        DashboardPresenterFactory.create(backupPresenterLazy, contextProvider);

    this.backupBindingProvider =
        DoubleCheck.provider(ProvideDashboardViewFactory.create(
            builder.module, backupPresenterProvider));

    // DashboardEditFragment gets the shared HistoryContract.Presenter binding alongside the plain
    // Activity.
    this.dashboardEditFragmentLazy =
        DashboardEditFragmentInjector.create(activityProvider, backupBindingProvider);

    this.dashboardEditFragmentProvider =
        DashboardEditFragmentFactory.create(dashboardEditFragmentLazy);

    // These four component-backed providers must precede two injectors. The TermsPresenter
    // injector takes the last three, and the AboutSettingsFragment injector takes the BLE module.
    this.connectivityModuleProvider = new ConnectivityModuleProvider(builder.dependencies);

    this.networkHelperProvider = new NetworkHelperProvider(builder.dependencies);

    this.updateCheckerProvider = new UpdateCheckerProvider(builder.dependencies);

    this.appConfigProvider = new ConfigProvider(builder.dependencies);

    // TermsPresenter takes MainActivity, WellnessManager2, AppUpdateChecker and
    // NetworkErrorHandler. The module then turns its provider into the shared
    // ListContract.ListScreen binding.
    this.sessionPresenterLazy =
        TermsPresenterMembersInjector.create(
            mainActivityProvider,
            networkHelperProvider,
            updateCheckerProvider,
            appConfigProvider);

    this.sessionPresenterProvider = TermsPresenterFactory.create(sessionPresenterLazy);

    this.sessionBindingProvider =
        DoubleCheck.provider(AppModuleProvideListScreenFactory.create(
            builder.module, sessionPresenterProvider));

    // AboutSettingsFragment receives the BLE module, MainActivity and the shared ListScreen
    // binding.
    this.settingsPresenterLazy =
        SettingsFragmentMembersInjector.create(
            connectivityModuleProvider, mainActivityProvider, sessionBindingProvider);

    this.settingsPresenterProvider = SettingsFragmentFactory.create(settingsPresenterLazy);

    // FragmentNavigator comes from the module and MainActivity and is not wrapped in DoubleCheck.
    // Both the HelpSettingsFragment and ImportDataFragment injectors receive it.
    this.dialogHelperProvider =
        ProvideMainNavigationViewFactory.create(builder.module, mainActivityProvider);

    this.cacheProvider = new CacheProvider(builder.dependencies);

    this.pageCacheProvider = new StoreProvider(builder.dependencies);

    // The ImportDataSourceFragment provider is used twice below: by the HelpSettingsFragment
    // injector and by the ImportDataFragment injector.
    this.fitnessPresenterLazy =
        ImportDataSourceFragmentMembersInjector.create(
            cacheProvider,
            pageCacheProvider,
            contextProvider,
            preferencesHelperProvider,
            activityProvider);

    this.fitnessPresenterProvider = ImportDataSourceFragmentProvider.create(fitnessPresenterLazy);

    this.dashboardItemLazy =
        HelpSettingsFragmentMembersInjector.create(
            activityProvider,
            dialogHelperProvider,
            fitnessPresenterProvider,
            preferencesHelperProvider);

    this.dashboardItemProvider = HelpSettingsFragmentFactory.create(dashboardItemLazy);

    // AlarmScheduler is built from Context and AppSettings before either consumer. It is not
    // wrapped, so the account presenter and the reminder fragment each get whatever the factory
    // supplies.
    this.reminderScheduler =
        AlarmSchedulerFactory.create(contextProvider, preferencesHelperProvider);

    // AccountPresenter takes six providers, including the scheduler above. Its
    // DeviceContract.Presenter binding is then shared through DoubleCheck for
    // AccountSettingsFragment.
    this.notificationPresenterLazy =
        AccountPresenterMembersInjector.create(
            mainActivityProvider,
            networkHelperProvider,
            preferencesHelperProvider,
            contextProvider,
            appConfigProvider,
            reminderScheduler);

    this.notificationPresenterProvider = AccountPresenterFactory.create(notificationPresenterLazy);

    this.notificationBindingProvider =
        DoubleCheck.provider(AppModuleProvideDevicePresenterFactory.create(
            builder.module, notificationPresenterProvider));

    this.userPresenterLazy =
        SettingsPresenterInjector.create(mainActivityProvider, notificationBindingProvider);

    this.userPresenterProvider = SettingsFactory.create(userPresenterLazy);

    // UserListPresenter needs WellnessManager2 and MainActivity. The UserListFragment injector
    // receives only the shared SelectionContract.Presenter binding built from it.
    this.goalPresenterLazy =
        UserListPresenterMembersInjector.create(networkHelperProvider, mainActivityProvider);

    this.goalPresenterProvider = UserListPresenterFactory.create(goalPresenterLazy);

    this.userListBindingProvider =
        DoubleCheck.provider(ProvideAppStatsViewFactory.create(
            builder.module, goalPresenterProvider));

    this.userListFragmentLazy = UserListFragmentMembersInjector.create(userListBindingProvider);

    this.userListFragmentProvider = UserListFragmentFactory.create(userListFragmentLazy);

    // ActivityTypeFragment must precede ImportDataFragment, whose injector takes
    // trackerPresenterProvider along with the import-source provider.
    this.trackerPresenterLazy =
        ActivityTypeFragmentMembersInjector.create(activityProvider, preferencesHelperProvider);

    this.trackerPresenterProvider = ActivityTypeFragmentProvider.create(trackerPresenterLazy);

    this.chartPresenterLazy =
        ImportDataFragmentMembersInjector.create(
            activityProvider,
            dialogHelperProvider,
            fitnessPresenterProvider,
            trackerPresenterProvider,
            preferencesHelperProvider);

    this.chartPresenterProvider = ImportDataFragmentProvider.create(chartPresenterLazy);

    // The notification screens form a chain. NotificationFrequencyFragment feeds ReminderFragment,
    // whose provider the module wraps as the DoubleCheck BaseFragment binding, and that binding
    // feeds NotificationSettingsFragment. Reordering these steps would pass nulls along the chain.
    this.reminderPresenterLazy =
        NotificationFrequencyFragmentMembersInjector.create(preferencesHelperProvider);

    this.reminderPresenterProvider =
        NotificationFrequencyFragmentFactory.create(reminderPresenterLazy);

    this.reminderFragmentLazy =
        ReminderFragmentMembersInjector.create(
            mainActivityProvider,
            reminderPresenterProvider,
            preferencesHelperProvider,
            reminderScheduler);

    this.reminderFragmentProvider = ReminderFragmentFactory.create(reminderFragmentLazy);

    this.alarmHelperProvider =
        DoubleCheck.provider(ProvideReminderViewFactory.create(
            builder.module, reminderFragmentProvider));

    this.alarmPresenterLazy =
        NotificationSettingsFragmentMembersInjector.create(
            mainActivityProvider,
            alarmHelperProvider,
            preferencesHelperProvider,
            networkHelperProvider);

    this.alarmPresenterProvider = NotificationSettingsFragmentFactory.create(alarmPresenterLazy);

    // ActivityNavigator comes straight from the module with no other inputs, and only
    // GoalSettingPresenter uses it.
    this.loggerProvider = ProvideUtilHelperFactory.create(builder.module);

    // GoalSettingPresenter receives five providers. Its WeightGoalContract.Presenter binding is
    // then shared through DoubleCheck for MyGoalSettingsFragment.
    this.passcodePresenterLazy =
        GoalSettingPresenterMembersInjector.create(
            networkHelperProvider,
            loggerProvider,
            contextProvider,
            activityProvider,
            preferencesHelperProvider);

    this.passcodePresenterProvider = GoalSettingPresenterFactory.create(passcodePresenterLazy);

    this.pinBindingProvider =
        DoubleCheck.provider(ProvideAlertViewFactory.create(
            builder.module, passcodePresenterProvider));

    this.myGoalFragmentLazy =
        MyGoalSettingsFragmentInjector.create(preferencesHelperProvider, pinBindingProvider);

    this.myGoalFragmentProvider = MyGoalSettingsFragmentFactory.create(myGoalFragmentLazy);

    // The passcode lock and diagnosis standards screens need only MainActivity or Activity plus
    // AppSettings, so they depend on nothing else built in this method.
    this.passcodeFragmentLazy =
        PasscodeLockFragmentMembersInjector.create(mainActivityProvider, preferencesHelperProvider);

    this.passcodeFragmentProvider = PasscodeLockFragmentFactory.create(passcodeFragmentLazy);

    this.aboutPresenterLazy =
        DiagnosisStandardsFragment_MembersInjector.create(activityProvider, preferencesHelperProvider);

    this.aboutPresenterProvider = DiagnosisStandardsFragmentProvider.create(aboutPresenterLazy);

    // Receives twelve screen providers plus AppSettings. All of them must be assigned above, so
    // this stays the last assignment.
    this.settingsInjector =
        SettingsMembersInjector.create(
            mainPresenterProvider,
            dialogPresenterProvider,
            dashboardEditFragmentProvider,
            settingsPresenterProvider,
            dashboardItemProvider,
            userPresenterProvider,
            userListFragmentProvider,
            chartPresenterProvider,
            alarmPresenterProvider,
            myGoalFragmentProvider,
            passcodeFragmentProvider,
            aboutPresenterProvider,
            preferencesHelperProvider);
  }

  @Override
  public void inject(MainSettingsFragment fragment) {
    // Works only on a component produced by build(), because initialize() has set every field by
    // then.
    settingsInjector.injectMembers(fragment);
  }

  public static final class SettingsComponentBuilder {
    private AppModule module;

    private MainActivityComponent dependencies;

    private SettingsComponentBuilder() {}

    /**
     * The module is checked before dependencies. With neither set, the message is
     * "com.telrorio.bca.di.module.AppModule must be set". With only the module set, it is
     * "com.telrorio.bca.di.component.MainActivityComponent must be set".
     */
    public SettingsComponent build() {
      if (module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dependencies == null) {
        throw new IllegalStateException(
            MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new SettingsComponent2(this);
    }

    /**
     * checkNotNull fails right here on null, and a later call replaces the stored module.
     */
    public SettingsComponentBuilder setModule(AppModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * This one MainActivityComponent backs all nine component-backed providers created in
     * initialize().
     */
    public SettingsComponentBuilder setDependencies(MainActivityComponent dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }
  }

  /**
   * Each of these providers keeps the MainActivityComponent and calls its getter on every get(), so
   * nothing is cached here. The result goes to Preconditions.checkNotNull together with the
   * non-null message. get() returns Object because the interface is implemented raw.
   */
  private static class CacheProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    CacheProvider(MainActivityComponent component) {
      this.component = component;
    }

    /**
     * Supplies the GoogleFitManager returned by getPreferences(), and only the
     * ImportDataSourceFragment injector receives it.
     */
    public GoogleFitManager provide() {
      return Preconditions.checkNotNull(
          component.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the FitbitClient returned by getDatabase(), used only by the ImportDataSourceFragment
   * injector.
   */
  private static class StoreProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    StoreProvider(MainActivityComponent component) {
      this.component = component;
    }

    public FitbitClient provide() {
      return Preconditions.checkNotNull(
          component.getDatabase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the NetworkErrorHandler from getEventBus(), consumed by the TermsPresenter and
   * AccountPresenter injectors.
   */
  private static class ConfigProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ConfigProvider(MainActivityComponent component) {
      this.component = component;
    }

    public NetworkErrorHandler provide() {
      return Preconditions.checkNotNull(
          component.getEventBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AppUpdateChecker from getUpdateManager(), and only the TermsPresenter injector
   * receives it.
   */
  private static class UpdateCheckerProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    UpdateCheckerProvider(MainActivityComponent component) {
      this.component = component;
    }

    public AppUpdateChecker provide() {
      return Preconditions.checkNotNull(
          component.getUpdateManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies WellnessManager2 from getNetworkManager(). It is shared by the TermsPresenter,
   * AccountPresenter, UserListPresenter, NotificationSettingsFragment and GoalSettingPresenter
   * injectors.
   */
  private static class NetworkHelperProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    NetworkHelperProvider(MainActivityComponent component) {
      this.component = component;
    }

    public WellnessManager2 provide() {
      return Preconditions.checkNotNull(
          component.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the BcaBleModule from getConnectivityModule(), and only the AboutSettingsFragment
   * injector takes it.
   */
  private static class ConnectivityModuleProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ConnectivityModuleProvider(MainActivityComponent component) {
      this.component = component;
    }

    public BcaBleModule provide() {
      return Preconditions.checkNotNull(
          component.getConnectivityModule(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Activity from getActivity(). A null from the component throws here with the
   * message below rather than reaching an injector.
   */
  private static class ActivityProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ActivityProvider(MainActivityComponent component) {
      this.component = component;
    }

    public Activity provide() {
      return Preconditions.checkNotNull(
          component.getActivity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Context from getContext(). AppSettings, AlarmScheduler and several presenters
   * depend on it, so a null surfaces on their first get().
   */
  private static class ContextProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    ContextProvider(MainActivityComponent component) {
      this.component = component;
    }

    public Context provide() {
      return Preconditions.checkNotNull(
          component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies MainActivity from getMainActivity(), separate from the plain Activity provider.
   */
  private static class MainActivityProvider implements Provider {
    private final MainActivityComponent component;

    @Override
    public Object get() {
      return provide();
    }

    MainActivityProvider(MainActivityComponent component) {
      this.component = component;
    }

    public MainActivity provide() {
      return Preconditions.checkNotNull(
          component.getMainActivity(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
