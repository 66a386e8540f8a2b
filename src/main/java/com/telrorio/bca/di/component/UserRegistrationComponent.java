/*
 * Builds the injection graph for UserRegistrationActivity from a RegistrationModule and an
 * ApplicationComponent. The module supplies a UserInformation.Builder, the ProfileSettingsContract
 * view and an ActivityNavigator, which join WellnessManager2 from the parent in the
 * ConsentPresenter injector. ConsentPresenterProvider and then the module turn that into a
 * ProfileSettingsContract.Presenter provider. The activity injector used by inject takes that
 * presenter provider and AppSettings from the parent.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.di.module.RegistrationHelperFactory;
import com.telrorio.bca.di.module.RegistrationModule;
import com.telrorio.bca.di.module.RegistrationPresenterFactory;
import com.telrorio.bca.di.module.RegistrationUserInfoFactory;
import com.telrorio.bca.di.module.RegistrationViewFactory;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.presenter.ConsentPresenter;
import com.telrorio.bca.ui.presenter.ConsentPresenterProvider;
import com.telrorio.bca.ui.presenter.ConsentPresenter_MembersInjector;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserRegistrationComponent implements UserRegistrationActivityComponent {
  /**
   * Set to true in the static block, so the builder assertion never fires; Builder.build catches
   * missing parts.
   */
  private static final boolean $assertionsDisabled;
  private MembersInjector<UserRegistrationActivity> registrationInjector;
  private Provider<ProfileSettingsContract.ProfileSettingsView> registrationViewProvider;
  /**
   * A provider of UserInformation.Builder from the module, handed only to the consent presenter
   * injector.
   */
  private Provider<UserInformation.Builder> userInfoProvider;
  private Provider<WellnessManager2> resourceHelperProvider;
  private Provider<ActivityNavigator> dbHelperProvider;
  private MembersInjector<ConsentPresenter> registrationPresenterFactory;
  private Provider<ConsentPresenter> registrationPresenterProvider;
  /**
   * The consent presenter seen as ProfileSettingsContract.Presenter, which is the type the
   * activity receives.
   */
  private Provider<ProfileSettingsContract.Presenter> registrationRepositoryProvider;
  private Provider<AppSettings> preferencesProvider;

  /**
   * Reached only through Builder.build, once both parts are known to be set.
   */
  private UserRegistrationComponent(final Builder builder) {
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are read as they are when each create call runs, so every provider must be assigned
   * above the call that passes it.
   */
  private void initialize(final Builder builder) {
    this.userInfoProvider = RegistrationUserInfoFactory.create(builder.registrationModule);
    this.registrationViewProvider = RegistrationViewFactory.create(builder.registrationModule);
    this.resourceHelperProvider = new ResourceProvider(builder.appComponent);
    this.dbHelperProvider = RegistrationHelperFactory.create(builder.registrationModule);
    // The four injector inputs are user info builder, view, wellness manager and navigator, all
    // assigned just above.
    this.registrationPresenterFactory = ConsentPresenter_MembersInjector.create(this.userInfoProvider, this.registrationViewProvider, this.resourceHelperProvider, this.dbHelperProvider);
    this.registrationPresenterProvider = ConsentPresenterProvider.create(this.registrationPresenterFactory);
    // The module wraps the concrete presenter provider into one typed to the contract.
    this.registrationRepositoryProvider = RegistrationPresenterFactory.create(builder.registrationModule, this.registrationPresenterProvider);
    // This can come this late because only the activity injector on the next line reads it.
    this.preferencesProvider = new PreferencesProvider(builder.appComponent);
    this.registrationInjector = UserRegistrationActivityMembersInjector.create(this.registrationRepositoryProvider, this.preferencesProvider);
  }

  @Override
  public void inject(final UserRegistrationActivity userRegistration) {
    // Fills the activity through the injector built in initialize.
    this.registrationInjector.injectMembers(userRegistration);
  }

  static {
    $assertionsDisabled = true;
  }

  /**
   * Forwards getSharedPrefs from the parent and throws NullPointerException with the message if
   * that returns null.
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
   * Forwards getNetworkManager from the parent, with the same null rejection on each get().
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
   * Both the registration module and the application component must be set; the setters chain, and
   * a later call replaces the value.
   */
  public static final class Builder {
    private RegistrationModule registrationModule;
    private ApplicationComponent appComponent;

    private Builder() {
    }

    /**
     * RegistrationModule is checked first, so with both missing the message names it. Every call
     * yields a distinct component.
     */
    public UserRegistrationActivityComponent build() {
      if (this.registrationModule == null) {
        throw new IllegalStateException(RegistrationModule.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new UserRegistrationComponent(this);
    }

    public Builder setRegistrationModule(final RegistrationModule registrationModule) {
      // Null fails immediately with NullPointerException rather than being reported as unset at
      // build.
      this.registrationModule = Preconditions.checkNotNull(registrationModule);
      return this;
    }

    public Builder setAppComponent(final ApplicationComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
