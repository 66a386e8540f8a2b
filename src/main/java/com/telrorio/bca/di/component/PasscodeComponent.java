/*
 * Wires the members of an EnterPasscodeActivity from an ActivityModule2 and an
 * ApplicationComponent. The application component supplies the passcode lock monitor, AppSettings
 * and WellnessManager2 through three adapter providers that reject null. The module supplies the
 * key-value store and the navigator. A provider for FingerprintDialogFragment is built from its
 * own injector, which receives the same store and settings providers, and that provider is handed
 * to the activity's injector alongside the other five. No provider is cached, so each get reaches
 * its factory or the application component again.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.di.module.ActivityModule2;
import com.telrorio.bca.di.module.ActivityModule2ProvideKeyValueStoreFactory;
import com.telrorio.bca.di.module.ActivityModule2ProvideActivityNavigatorFactory;
import com.telrorio.bca.ui.view.passcode.EnterPasscodeActivity;
import com.telrorio.bca.ui.view.passcode.EnterPasscodeActivityMembersInjector;
import com.telrorio.bca.ui.view.passcode.FingerprintDialogFragment;
import com.telrorio.bca.ui.view.passcode.FingerprintDialogFragmentFactory;
import com.telrorio.bca.ui.view.passcode.FingerprintDialogFragmentMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.KeyValueStore;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Build one per activity through builder() with both inputs, then call inject.
 */
public final class PasscodeComponent implements EnterPasscodeActivityComponent {
  private Provider<PasscodeLockMonitor> passcodeLockMonitorProvider;

  private Provider<KeyValueStore> keyValueStoreProvider;

  private Provider<AppSettings> appSettingsProvider;

  private MembersInjector<FingerprintDialogFragment> fingerprintDialogMembersInjector;

  private Provider<FingerprintDialogFragment> fingerprintDialogProvider;

  private Provider<ActivityNavigator> navigatorProvider;

  private Provider<WellnessManager2> wellnessManagerProvider;

  private MembersInjector<EnterPasscodeActivity> enterPasscodeMembersInjector;

  private PasscodeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The store and settings providers must be assigned before the fingerprint injector, and every
   * input must be assigned before the activity injector, because each create call keeps the
   * provider objects it is given.
   */
  private void initialize(final Builder builder) {
    this.passcodeLockMonitorProvider = new ClockProvider(builder.applicationComponent);
    this.keyValueStoreProvider = ActivityModule2ProvideKeyValueStoreFactory.create(builder.activityModule2);
    this.appSettingsProvider = new PrefsProvider(builder.applicationComponent);
    this.fingerprintDialogMembersInjector = FingerprintDialogFragmentMembersInjector.create(keyValueStoreProvider, appSettingsProvider);
    // Built through FingerprintDialogFragmentFactory with the injector above, then passed on as a
    // provider rather than as a single fragment instance.
    this.fingerprintDialogProvider = FingerprintDialogFragmentFactory.create(fingerprintDialogMembersInjector);
    this.navigatorProvider = ActivityModule2ProvideActivityNavigatorFactory.create(builder.activityModule2);
    this.wellnessManagerProvider = new SettingsProvider(builder.applicationComponent);
    // Arguments are matched by position, so the order must follow
    // EnterPasscodeActivityMembersInjector.create's parameter list.
    this.enterPasscodeMembersInjector = EnterPasscodeActivityMembersInjector.create(passcodeLockMonitorProvider, keyValueStoreProvider, fingerprintDialogProvider, appSettingsProvider, navigatorProvider, wellnessManagerProvider);
  }

  /**
   * Fills the activity's fields from the six providers captured in initialize.
   */
  @Override
  public void inject(EnterPasscodeActivity activity) {
    enterPasscodeMembersInjector.injectMembers(activity);
  }

  /**
   * The setter appDependencies stores into the field named applicationComponent; both setters
   * reject null.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private ActivityModule2 activityModule2;

    private Builder() {
    }

    /**
     * ActivityModule2 is checked before the application component, so when both are missing the
     * message names the module.
     */
    public EnterPasscodeActivityComponent build() {
      if (activityModule2 == null) {
        throw new IllegalStateException(ActivityModule2.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new PasscodeComponent(this);
    }

    public Builder activityModule2(ActivityModule2 activityModule2) {
      this.activityModule2 = Preconditions.checkNotNull(activityModule2);
      return this;
    }

    public Builder appDependencies(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts getActivityCallbacks to a PasscodeLockMonitor provider; a null result throws
   * NullPointerException.
   */
  private static class ClockProvider implements Provider<PasscodeLockMonitor> {
    private final ApplicationComponent applicationComponent;

    ClockProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PasscodeLockMonitor get() {
      return Preconditions.checkNotNull(
          applicationComponent.getActivityCallbacks(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies AppSettings from getSharedPrefs to both the fingerprint dialog's injector and the
   * activity's injector.
   */
  private static class PrefsProvider implements Provider<AppSettings> {
    private final ApplicationComponent applicationComponent;

    PrefsProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettings get() {
      return Preconditions.checkNotNull(
          applicationComponent.getSharedPrefs(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns the application component's getNetworkManager result as the activity's
   * WellnessManager2.
   */
  private static class SettingsProvider implements Provider<WellnessManager2> {
    private final ApplicationComponent applicationComponent;

    SettingsProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public WellnessManager2 get() {
      return Preconditions.checkNotNull(
          applicationComponent.getNetworkManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
