/*
 * Assembles the dependencies for UserEditorActivity from a UserEditorActivityModule and an
 * ApplicationComponent. The module supplies the Context, the profile view, an ActivityNavigator
 * and the step that exposes the presenter as UserProfileContract.Presenter. The application
 * component supplies WellnessManager2, AppSettings and PasscodeLockMonitor through wrapper
 * providers that reject null. An ImageLoader provider is built from the module's Context, and five
 * inputs feed the UserInfoPresenter injector. The resulting presenter, seen through its contract,
 * goes with the navigator into the activity injector that inject uses.
 */
package com.telrorio.bca.di.component;

import android.content.Context;

import com.telrorio.bca.di.module.ProvideUserEditorContextFactory;
import com.telrorio.bca.di.module.ProvideUserEditorHelperFactory;
import com.telrorio.bca.di.module.ProvideUserEditorPresenterFactory;
import com.telrorio.bca.di.module.ProvideUserEditorViewFactory;
import com.telrorio.bca.di.module.UserEditorActivityModule;
import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.presenter.UserInfoPresenter;
import com.telrorio.bca.ui.presenter.UserInfoPresenterFactory;
import com.telrorio.bca.ui.presenter.UserInfoPresenterInjector;
import com.telrorio.bca.ui.view.settings.UserEditorActivity;
import com.telrorio.bca.ui.view.settings.UserEditorActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.SharedHelperFactory;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserEditorComponent implements UserEditorActivityComponent {
  /**
   * Set to true in the static block, so the builder assertion never fires; Builder.build catches
   * missing parts.
   */
  private static final boolean $assertionsDisabled;
  private MembersInjector<UserEditorActivity> userEditorInjector;
  private Provider<ActivityNavigator> userEditorDataProvider;
  private Provider<Context> contextProvider;
  private Provider<AppSettings> preferencesProvider;
  /**
   * An ImageLoader derived from contextProvider, not taken from the parent component.
   */
  private Provider<ImageLoader> userHelperProvider;
  private Provider<WellnessManager2> resourceHelperProvider;
  private Provider<PasscodeLockMonitor> dbHelperProvider;
  private Provider<UserProfileContract.UserProfileView> userEditorRepositoryProvider;
  /**
   * The presenter as UserProfileContract.Presenter; the activity receives this contract type, not
   * UserInfoPresenter.
   */
  private Provider<UserProfileContract.Presenter> userEditorViewProvider;
  private Provider<UserInfoPresenter> userEditorPresenterProvider;
  private MembersInjector<UserInfoPresenter> userEditorPresenterFactory;

  /**
   * Only Builder.build calls this, after both parts are known to be non-null.
   */
  private UserEditorComponent(final Builder builder) {
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Provider fields are read as they are when each create call runs, so a field used below must be
   * assigned first or a null is passed along.
   */
  private void initialize(final Builder builder) {
    // Assigned first because both SharedHelperFactory and the presenter injector read it.
    this.contextProvider = ProvideUserEditorContextFactory.create(builder.userEditorActivityModule);
    this.resourceHelperProvider = new ResourceProvider(builder.appComponent);
    this.preferencesProvider = new PreferencesProvider(builder.appComponent);
    this.userHelperProvider = SharedHelperFactory.create(this.contextProvider);
    this.dbHelperProvider = new DbHelperProvider(builder.appComponent);
    // Five inputs go to the presenter injector: Context, WellnessManager2, AppSettings,
    // ImageLoader and PasscodeLockMonitor.
    this.userEditorPresenterFactory = UserInfoPresenterInjector.create(this.contextProvider, this.resourceHelperProvider, this.preferencesProvider, this.userHelperProvider, this.dbHelperProvider);
    this.userEditorRepositoryProvider = ProvideUserEditorViewFactory.create(builder.userEditorActivityModule);
    // The presenter factory takes the view provider next to the injector, so the view must exist
    // before this call.
    this.userEditorPresenterProvider = UserInfoPresenterFactory.create(this.userEditorPresenterFactory, this.userEditorRepositoryProvider);
    // The module wraps the concrete presenter provider and returns one typed to the contract.
    this.userEditorViewProvider = ProvideUserEditorPresenterFactory.create(builder.userEditorActivityModule, this.userEditorPresenterProvider);
    this.userEditorDataProvider = ProvideUserEditorHelperFactory.create(builder.userEditorActivityModule);
    // The activity injector depends on just the contract presenter and the navigator.
    this.userEditorInjector = UserEditorActivityMembersInjector.create(this.userEditorViewProvider, this.userEditorDataProvider);
  }

  @Override
  public void inject(final UserEditorActivity userProfileEditor) {
    // Fills the activity through the injector built in initialize.
    this.userEditorInjector.injectMembers(userProfileEditor);
  }

  static {
    $assertionsDisabled = true;
  }

  /**
   * Supplies PasscodeLockMonitor by calling getActivityCallbacks on the parent on every get(),
   * throwing NullPointerException with the message on null.
   */
  private static class DbHelperProvider implements Provider {
    private final ApplicationComponent applicationComponent;

    DbHelperProvider(final ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public PasscodeLockMonitor get() {
      return Preconditions.checkNotNull(this.applicationComponent.getActivityCallbacks(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getNetworkManager from the parent, with null rejected on each get().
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
   * Forwards getSharedPrefs from the parent, with null rejected on each get().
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
   * Both the activity module and the application component are required; the setters chain, and a
   * repeated call replaces the earlier value.
   */
  public static final class Builder {
    private ApplicationComponent appComponent;
    private UserEditorActivityModule userEditorActivityModule;

    private Builder() {
    }

    /**
     * The module is checked before the parent, so with neither set the message names
     * UserEditorActivityModule. Each call builds a separate component.
     */
    public UserEditorActivityComponent build() {
      if (this.userEditorActivityModule == null) {
        throw new IllegalStateException(UserEditorActivityModule.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new UserEditorComponent(this);
    }

    public Builder setUserEditorActivityModule(final UserEditorActivityModule userEditorActivityModule) {
      // Fails at once with NullPointerException on null, instead of leaving the field unset for
      // build to report.
      this.userEditorActivityModule = Preconditions.checkNotNull(userEditorActivityModule);
      return this;
    }

    public Builder setAppComponent(final ApplicationComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
