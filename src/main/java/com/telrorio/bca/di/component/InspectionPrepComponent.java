/*
 * Wires the members of an InspectionPrepFragment from an InspectionPrepModule and a
 * MainActivityComponent. The module supplies the navigator, the input view and the input
 * presenter, while four adapter classes pull the connectivity module, context, WellnessManager2
 * and MainActivity from the main activity component. A ProfilePresenter is built from those pieces
 * and wrapped by the module into the InputContract presenter that the fragment receives. No
 * provider here is cached, so each get reaches its factory or the parent component again.
 */
package com.telrorio.bca.di.component;

import android.content.Context;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.InspectionPrepModule;
import com.telrorio.bca.di.module.InspectionPrepModuleProvideDialogFactory;
import com.telrorio.bca.di.module.InspectionPrepModuleProvidePresenterFactory;
import com.telrorio.bca.di.module.InspectionPrepModuleProvideViewFactory;
import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.presenter.ExercisePresenterFactory;
import com.telrorio.bca.ui.presenter.ExercisePresenterMembersInjector;
import com.telrorio.bca.ui.presenter.ProfilePresenter;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment_MembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Built per fragment through builder(); it depends on the main activity component rather than the
 * application component.
 */
public final class InspectionPrepComponent implements InspectionPrepFragmentComponent {
  /**
   * The ActivityNavigator from the module's dialog factory; the field name is kept as is, and the
   * same provider feeds both the presenter and the fragment.
   */
  private Provider<ActivityNavigator> settingsProvider;
  private Provider<BcaBleModule> connectivityProvider;
  private Provider<Context> contextProvider;
  private Provider<AppSettings> appSettingsProvider;
  private Provider<InputContract.InputView> inputViewProvider;
  private Provider<WellnessManager2> wellnessManagerProvider;
  private Provider<MainActivity> mainActivityProvider;
  private MembersInjector<ProfilePresenter> presenterMembersInjector;
  private Provider<ProfilePresenter> presenterProvider;
  private Provider<InputContract.Presenter> inputPresenterProvider;
  private MembersInjector<InspectionPrepFragment> inspectionPrepMembersInjector;

  private InspectionPrepComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * contextProvider must be assigned before appSettingsProvider, and every presenter input must be
   * assigned before presenterMembersInjector, because each create call stores the providers it is
   * given.
   */
  private void initialize(final Builder builder) {
    this.settingsProvider = InspectionPrepModuleProvideDialogFactory.create(builder.appModule);
    this.connectivityProvider = new PrepConnectivityProvider(builder.appDependencies);
    this.contextProvider = new ContextProvider(builder.appDependencies);
    // Not wrapped in DoubleCheck, so each get goes back to AppSettings_Factory with the context
    // taken from the main activity component.
    this.appSettingsProvider = AppSettings_Factory.create(contextProvider);
    this.inputViewProvider = InspectionPrepModuleProvideViewFactory.create(builder.appModule);
    // Despite its class name, this adapter returns the parent's getNetworkManager result as a
    // WellnessManager2.
    this.wellnessManagerProvider = new SettingsProvider(builder.appDependencies);
    this.mainActivityProvider = new MainActivityProvider(builder.appDependencies);
    this.presenterMembersInjector =
        ExercisePresenterMembersInjector.create(
            inputViewProvider,
            wellnessManagerProvider,
            settingsProvider,
            contextProvider,
            mainActivityProvider,
            appSettingsProvider);
    // The factory creates the ProfilePresenter and runs the injector above on it, so the presenter
    // receives its view, manager, navigator, context, activity and settings.
    this.presenterProvider = ExercisePresenterFactory.create(presenterMembersInjector);
    // The module turns the ProfilePresenter provider into the InputContract.Presenter provider
    // that the fragment actually receives.
    this.inputPresenterProvider =
        InspectionPrepModuleProvidePresenterFactory.create(builder.appModule, presenterProvider);
    this.inspectionPrepMembersInjector =
        InspectionPrepFragment_MembersInjector.create(
            settingsProvider, connectivityProvider, appSettingsProvider, inputPresenterProvider);
  }

  /**
   * Fills the fragment's navigator, connectivity module, settings and input presenter; each one is
   * obtained anew from its provider.
   */
  @Override
  public void inject(InspectionPrepFragment fragment) {
    inspectionPrepMembersInjector.injectMembers(fragment);
  }

  /**
   * The setter names differ from the field names: inspectionPrepModule sets appModule and
   * mainActivityComponent sets appDependencies.
   */
  public static final class Builder {
    private InspectionPrepModule appModule;
    private MainActivityComponent appDependencies;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the first missing input, with the module checked first.
     */
    public InspectionPrepFragmentComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(
            InspectionPrepModule.class.getCanonicalName() + " must be set");
      }
      if (appDependencies == null) {
        throw new IllegalStateException(
            MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new InspectionPrepComponent(this);
    }

    public Builder inspectionPrepModule(InspectionPrepModule inspectionPrepModule) {
      this.appModule = Preconditions.checkNotNull(inspectionPrepModule);
      return this;
    }

    public Builder mainActivityComponent(MainActivityComponent mainActivityComponent) {
      this.appDependencies = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }
  }

  /**
   * Each get calls the parent's getConnectivityModule; in MainComponent that forwards to the
   * application component, and a null result throws NullPointerException.
   */
  private static class PrepConnectivityProvider implements Provider<BcaBleModule> {
    private final MainActivityComponent mainActivityComponent;

    PrepConnectivityProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public BcaBleModule get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getConnectivityModule(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * In MainComponent, getContext comes from the activity module's context factory, so this context
   * is the activity module's and not the application component's.
   */
  private static class ContextProvider implements Provider<Context> {
    private final MainActivityComponent mainActivityComponent;

    ContextProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Traced through MainComponent: getNetworkManager returns its sessionProvider.get(), which in
   * turn returns the application component's getNetworkManager.
   */
  private static class SettingsProvider implements Provider<WellnessManager2> {
    private final MainActivityComponent mainActivityComponent;

    SettingsProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public WellnessManager2 get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getNetworkManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * MainComponent answers getMainActivity from its ActivityModule factory, so the presenter gets
   * the activity that module was built with.
   */
  private static class MainActivityProvider implements Provider<MainActivity> {
    private final MainActivityComponent mainActivityComponent;

    MainActivityProvider(MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public MainActivity get() {
      return Preconditions.checkNotNull(
          mainActivityComponent.getMainActivity(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
