/*
 * Builds the dependency graph for UserTermsActivity from a TermsModule and an
 * ApplicationComponent. The Builder insists that both are set. initialize then feeds view,
 * navigator, manager and settings providers into a TermsPresenter members injector, wraps that in
 * a presenter provider and a module-bound presenter factory, and finally into the activity's
 * injector. inject runs that last injector on an activity, so a component has to come from
 * Builder.build before inject can be used.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.di.module.TermsHelperFactory;
import com.telrorio.bca.di.module.TermsModule;
import com.telrorio.bca.di.module.TermsPresenterFactory;
import com.telrorio.bca.di.module.TermsViewFactory;
import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.ui.presenter.TermsPresenter;
import com.telrorio.bca.ui.presenter.TermsPresenterProvider;
import com.telrorio.bca.ui.presenter.TermsPresenter_MembersInjector;
import com.telrorio.bca.ui.view.terms.UserTermsActivity;
import com.telrorio.bca.ui.view.terms.UserTermsActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerUserTermsComponent implements UserTermsActivityComponent {
  /**
   * Set to true once in the static block and never changed afterwards; the constructor reads it
   * before its null test on the builder.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  /**
   * Shared by the presenter members injector and the activity injector, so both take AppSettings
   * from the same ApplicationComponent.
   */
  private Provider<AppSettings> utilsProvider;

  private Provider<ProgressContract.ProgressView> termsViewProvider;

  private Provider<WellnessManager2> managerProvider;

  private Provider<ActivityNavigator> dialogProvider;

  private MembersInjector<TermsPresenter> termsMembersInjector;

  private Provider<TermsPresenter> presenterProvider;

  private Provider<ProgressContract.Presenter> termsPresenterProvider;

  private MembersInjector<UserTermsActivity> termsInjector;

  private DaggerUserTermsComponent(Builder builder) {

    if (!assertionsOff && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the field's value at the moment it runs, so
   * every provider has to be assigned before the injector or factory that takes it, or null would
   * be passed in its place.
   */
  private void initialize(final Builder builder) {

    this.termsViewProvider = TermsViewFactory.create(builder.termsModule);

    this.managerProvider = new ManagerProvider(builder.applicationComponent);

    this.dialogProvider = TermsHelperFactory.create(builder.termsModule);

    this.utilsProvider = new UtilsProvider(builder.applicationComponent);

    this.termsMembersInjector =
        TermsPresenter_MembersInjector.create(
            termsViewProvider, managerProvider, dialogProvider, utilsProvider);

    // The presenter provider is given only the members injector, which already holds the four
    // providers built above.
    this.presenterProvider = TermsPresenterProvider.create(termsMembersInjector);

    this.termsPresenterProvider = TermsPresenterFactory.create(builder.termsModule, presenterProvider);

    this.termsInjector =
        UserTermsActivityMembersInjector.create(termsPresenterProvider, utilsProvider);
  }

  @Override
  public void inject(UserTermsActivity activity) {
    // Delegates to termsInjector, which initialize always assigns, so it is set on any instance
    // obtained through Builder.build.
    termsInjector.injectMembers(activity);
  }

  public static final class Builder {
    private TermsModule termsModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException that names the missing type. termsModule is checked
     * before applicationComponent, so when both are missing only the module is reported.
     */
    public UserTermsActivityComponent build() {
      if (termsModule == null) {
        throw new IllegalStateException(TermsModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserTermsComponent(this);
    }

    public Builder termsModule(TermsModule termsModule) {
      // checkNotNull rejects null here, so a null argument throws NullPointerException at the
      // setter rather than later in build.
      this.termsModule = Preconditions.checkNotNull(termsModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  private static class ManagerProvider implements Provider<WellnessManager2> {
    private final ApplicationComponent applicationComponent;

    ManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public WellnessManager2 get() {

      // Asks the application component again on each get instead of caching the result, and turns
      // a null answer into a NullPointerException carrying this message.
      return Preconditions.checkNotNull(
          applicationComponent.getNetworkManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UtilsProvider implements Provider<AppSettings> {
    private final ApplicationComponent applicationComponent;

    UtilsProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppSettings get() {

      return Preconditions.checkNotNull(
          applicationComponent.getSharedPrefs(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
