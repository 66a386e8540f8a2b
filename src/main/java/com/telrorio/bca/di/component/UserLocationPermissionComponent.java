/*
 * Prepares UserLocationPermissionActivity by combining a UserLocationPermissionModule with an
 * ApplicationComponent. The module gives the ConfirmContract view, an ActivityNavigator and the
 * step that exposes a ResultPresenter as ConfirmContract.Presenter. The application component
 * gives WellnessManager2 and AppSettings through wrappers that reject null. View, wellness
 * manager, navigator and settings go into the ResultPresenter injector, then into a presenter
 * provider, then through the module to the activity injector, which also takes AppSettings
 * directly.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.di.module.ProvideLocationHelperFactory;
import com.telrorio.bca.di.module.ProvideLocationPresenterFactory;
import com.telrorio.bca.di.module.LocationPermissionViewFactory;
import com.telrorio.bca.di.module.UserLocationPermissionModule;
import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.ui.presenter.ResultPresenter;
import com.telrorio.bca.ui.presenter.ResultPresenterFactory;
import com.telrorio.bca.ui.presenter.ResultPresenterInjector;
import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivity;
import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserLocationPermissionComponent implements UserLocationPermissionActivityComponent {
  /**
   * Set to true in the static block, so the builder assertion never fires; Builder.build guards
   * against missing parts.
   */
  private static final boolean $assertionsDisabled;

  private MembersInjector<UserLocationPermissionActivity> permissionInjector;

  private Provider<ActivityNavigator> permissionPresenterFactory;

  private Provider<WellnessManager2> resourceHelperProvider;

  private Provider<ConfirmContract.ConfirmView> permissionPresenterViewProvider;

  /**
   * The presenter exposed as ConfirmContract.Presenter, which is what the activity receives.
   */
  private Provider<ConfirmContract.Presenter> permissionViewProvider;

  private Provider<ResultPresenter> permissionPresenterProvider;

  private MembersInjector<ResultPresenter> permissionPresenterInjector;

  /**
   * Shared by the presenter injector and the activity injector.
   */
  private Provider<AppSettings> preferencesProvider;

  /**
   * Only Builder.build calls this, after both parts are checked.
   */
  private UserLocationPermissionComponent(final Builder builder) {
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call reads provider fields at the time it runs, so every field has to be assigned
   * above the call that uses it.
   */
  private void initialize(final Builder builder) {
    this.permissionPresenterViewProvider = LocationPermissionViewFactory.create(builder.userLocationPermissionModule);
    this.resourceHelperProvider = new ResourceProvider(builder.appComponent);
    this.permissionPresenterFactory = ProvideLocationHelperFactory.create(builder.userLocationPermissionModule);
    this.preferencesProvider = new PreferencesProvider(builder.appComponent);
    // The argument order is view, wellness manager, navigator, settings, so all four providers are
    // assigned above this line.
    this.permissionPresenterInjector = ResultPresenterInjector.create(this.permissionPresenterViewProvider, this.resourceHelperProvider, this.permissionPresenterFactory, this.preferencesProvider);
    this.permissionPresenterProvider = ResultPresenterFactory.create(this.permissionPresenterInjector);
    // The module turns the concrete ResultPresenter provider into one typed to the contract.
    this.permissionViewProvider = ProvideLocationPresenterFactory.create(builder.userLocationPermissionModule, this.permissionPresenterProvider);
    // The activity gets the contract presenter and AppSettings; the view and navigator reach it
    // only through the presenter.
    this.permissionInjector = UserLocationPermissionActivityMembersInjector.create(this.permissionViewProvider, this.preferencesProvider);
  }

  @Override
  public void inject(final UserLocationPermissionActivity locationActivity) {
    // Fills the activity through the injector assembled in initialize.
    this.permissionInjector.injectMembers(locationActivity);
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
   * Requires both the permission module and the application component; the setters chain, and the
   * last value set wins.
   */
  public static final class Builder {
    private ApplicationComponent appComponent;
    private UserLocationPermissionModule userLocationPermissionModule;

    private Builder() {
    }

    /**
     * The module is checked first, so if both are missing the exception names
     * UserLocationPermissionModule. Each call returns a new component.
     */
    public UserLocationPermissionActivityComponent build() {
      if (this.userLocationPermissionModule == null) {
        throw new IllegalStateException(UserLocationPermissionModule.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new UserLocationPermissionComponent(this);
    }

    public Builder setUserLocationPermissionModule(final UserLocationPermissionModule userLocationPermissionModule) {
      // A null argument fails here with NullPointerException rather than at build.
      this.userLocationPermissionModule = Preconditions.checkNotNull(userLocationPermissionModule);
      return this;
    }

    public Builder setAppComponent(final ApplicationComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
