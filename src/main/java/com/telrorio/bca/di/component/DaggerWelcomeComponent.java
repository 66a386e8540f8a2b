/*
 * Assembles the injection graph for WelcomeActivity from a WelcomeModule and an
 * ApplicationComponent. initialize passes a view provider and an AppSettings provider into a
 * SettingsAgreePresenter members injector and wraps that in a presenter provider. It then hands
 * the presenter provider and the settings provider to the activity's injector, which inject runs.
 * Builder.build has to succeed before inject is available, and it needs both inputs.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.di.module.WelcomeModule;
import com.telrorio.bca.di.module.WelcomePresenterFactory;
import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.ui.presenter.SettingsAgreePresenter;
import com.telrorio.bca.ui.presenter.SettingsAgreePresenterProvider;
import com.telrorio.bca.ui.presenter.SettingsAgreePresenter_MembersInjector;
import com.telrorio.bca.ui.view.welcome.WelcomeActivity;
import com.telrorio.bca.ui.view.welcome.WelcomeActivity_MembersInjector;
import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerWelcomeComponent implements WelcomeActivityComponent {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  /**
   * Used twice: once by the presenter members injector and once by the activity injector.
   */
  private Provider<AppSettings> utilsProvider;

  private Provider<ResultContract.ResultView> welcomeViewProvider;

  /**
   * Receives the view and settings providers, and is the only input to welcomePresenterProvider.
   */
  private MembersInjector<SettingsAgreePresenter> presenterProvider;

  private Provider<SettingsAgreePresenter> welcomePresenterProvider;

  private MembersInjector<WelcomeActivity> welcomeInjector;

  private DaggerWelcomeComponent(Builder builder) {

    if (!assertionsOff && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each assignment depends on the ones before it, because create captures the field's current
   * value; the view provider comes from WelcomePresenterFactory applied to the module.
   */
  private void initialize(final Builder builder) {

    this.welcomeViewProvider = WelcomePresenterFactory.create(builder.welcomeModule);

    this.utilsProvider = new UtilsProvider(builder.applicationComponent);

    this.presenterProvider =
        SettingsAgreePresenter_MembersInjector.create(welcomeViewProvider, utilsProvider);

    this.welcomePresenterProvider = SettingsAgreePresenterProvider.create(presenterProvider);

    this.welcomeInjector =
        WelcomeActivity_MembersInjector.create(welcomePresenterProvider, utilsProvider);
  }

  @Override
  public void inject(WelcomeActivity activity) {
    welcomeInjector.injectMembers(activity);
  }

  public static final class Builder {
    private WelcomeModule welcomeModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Checks welcomeModule first and then applicationComponent, throwing an IllegalStateException
     * that carries the missing type's canonical name.
     */
    public WelcomeActivityComponent build() {
      if (welcomeModule == null) {
        throw new IllegalStateException(WelcomeModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeComponent(this);
    }

    public Builder welcomeModule(WelcomeModule welcomeModule) {
      // A null argument is rejected here with a NullPointerException, so build only finds a
      // missing value when this setter was never called.
      this.welcomeModule = Preconditions.checkNotNull(welcomeModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  private static class UtilsProvider implements Provider<AppSettings> {
    private final ApplicationComponent applicationComponent;

    UtilsProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettings get() {

      // Queries the application component on every get and rejects a null AppSettings with this
      // message.
      return Preconditions.checkNotNull(
          applicationComponent.getSharedPrefs(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
