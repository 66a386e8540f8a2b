/*
 * Builds and holds the object graph that fills an InspectionActivity's injected members. The
 * Builder takes an InspectionModule and an ApplicationComponent, and initialize turns them into a
 * chain of providers. Module factories supply the context, activity, navigator, view, controller,
 * presenter and fragment manager, while two small adapter classes pull the connectivity module and
 * update checker from the application component. Each factory captures the provider objects it is
 * given, so the fields must be assigned in dependency order. The presenter and the inspector pager
 * are cached per component instance, and the presenter's self-reference is closed with a
 * DelegateFactory that is only filled in later.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.InspectionModule;
import com.telrorio.bca.di.module.InspectionModuleProvideActivityFactory;
import com.telrorio.bca.di.module.InspectionModuleProvideContextFactory;
import com.telrorio.bca.di.module.InspectionModuleProvideControllerFactory;
import com.telrorio.bca.di.module.InspectionModuleProvideFragmentManagerFactory;
import com.telrorio.bca.di.module.InspectionModuleProvidePresenterFactory;
import com.telrorio.bca.di.module.InspectionModuleProvideProgressFactory;
import com.telrorio.bca.di.module.InspectionModuleProvideViewFactory;
import com.telrorio.bca.inspection.ActivityMembersInjector;
import com.telrorio.bca.inspection.BluetoothInspectionFlow;
import com.telrorio.bca.inspection.BodyInspector;
import com.telrorio.bca.inspection.InspectorFactory;
import com.telrorio.bca.inspection.InspectorFactoryMembersInjector;
import com.telrorio.bca.inspection.InspectorFactoryProvider;
import com.telrorio.bca.inspection.InspectorPager;
import com.telrorio.bca.inspection.InspectorPagerFactory;
import com.telrorio.bca.inspection.InspectorPagerMembersInjector;
import com.telrorio.bca.inspection.IntroPageFactory;
import com.telrorio.bca.inspection.IntroPageMembersInjector;
import com.telrorio.bca.inspection.PresenterFactory;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.presenter.InspectionPresenter;
import com.telrorio.bca.ui.presenter.InspectionPresenterFactory;
import com.telrorio.bca.ui.presenter.InspectionPresenterMembersInjector;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.ui.view.inspection.InspectionActivity_MembersInjector;
import com.telrorio.bca.ui.view.inspection.InspectionPagerAdapter;
import com.telrorio.bca.ui.view.inspection.InspectionPagerAdapter_Factory;
import com.telrorio.bca.ui.view.inspection.InspectionPagerAdapter_MembersInjector;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * One instance serves one activity graph; create it through builder().build() and then call inject
 * once the activity exists.
 */
public final class InspectionActivityComponent2 implements InspectionActivityComponent {
  /**
   * Every field is assigned in initialize and read only from there or from inject; providers not
   * wrapped in DoubleCheck go back to their factory on each get.
   */
  private Provider<Context> context;
  private Provider<Activity> activity;
  private Provider<ActivityNavigator> settingsProvider;
  private Provider<MeasureContract.MeasureView> viewProvider;
  private Provider<BcaBleModule> connectivityProvider;
  private Provider<AppUpdateChecker> updateManagerProvider;
  private MembersInjector<BluetoothInspectionFlow> flowMembersInjector;
  private Provider<BluetoothInspectionFlow> flowProvider;
  private Provider<MeasureContract.Presenter> measurePresenterProvider;
  private MembersInjector<BodyInspector> bodyInspectorMembersInjector;
  private Provider<BodyInspector> bodyInspectorProvider;
  private MembersInjector<InspectorFactory> inspectorFactoryMembersInjector;
  private Provider<InspectorFactory> inspectorFactoryProvider;
  private MembersInjector<InspectorPager> inspectorPagerMembersInjector;
  private Provider<InspectorPager> inspectorPagerProvider;
  private MembersInjector<InspectionPresenter> presenterMembersInjector;
  private Provider<InspectionPresenter> presenterProvider;
  private Provider<MeasureContract.MeasureController> controllerProvider;
  private MembersInjector<InspectionPagerAdapter> pagerAdapterMembersInjector;
  private Provider<FragmentManager> fragmentManagerProvider;
  private Provider<InspectionPagerAdapter> pagerAdapterProvider;
  private MembersInjector<InspectionActivity> inspectionActivityMembersInjector;

  /**
   * The assert runs only when assertions are enabled; build has already rejected a missing module
   * or application component.
   */
  private InspectionActivityComponent2(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call stores the provider objects it receives at that moment, so a field must be
   * assigned before any line that passes it on; moving a line above its inputs would hand a null
   * provider to the factory.
   */
  private void initialize(final Builder builder) {
    this.context = InspectionModuleProvideContextFactory.create(builder.appModule);
    this.activity = InspectionModuleProvideActivityFactory.create(builder.appModule);
    this.settingsProvider = InspectionModuleProvideProgressFactory.create(builder.appModule);
    this.viewProvider = InspectionModuleProvideViewFactory.create(builder.appModule);
    // Wraps the application component, so every get asks it again rather than keeping a copy here.
    this.connectivityProvider = new ConnectivityProvider(builder.appDependencies);
    this.updateManagerProvider = new UpdateManagerProvider(builder.appDependencies);
    this.flowMembersInjector =
        IntroPageMembersInjector.create(
            connectivityProvider, activity, viewProvider, updateManagerProvider);
    this.flowProvider = IntroPageFactory.create(flowMembersInjector);
    // The presenter depends on itself through the measure presenter; a delegate breaks the cycle.
    this.presenterProvider = new DelegateFactory<>();
    // At this point presenterProvider is still the empty DelegateFactory, so this provider and
    // everything built from it must not call get before the delegate is set further down.
    this.measurePresenterProvider =
        InspectionModuleProvidePresenterFactory.create(builder.appModule, presenterProvider);
    this.bodyInspectorMembersInjector =
        ActivityMembersInjector.create(
            activity, connectivityProvider, measurePresenterProvider, viewProvider);
    // The body inspector reaches the presenter only through measurePresenterProvider, which is why
    // it can be wired before the real presenter provider exists.
    this.bodyInspectorProvider = PresenterFactory.create(bodyInspectorMembersInjector);
    this.inspectorFactoryMembersInjector =
        InspectorFactoryMembersInjector.create(flowProvider, bodyInspectorProvider);
    this.inspectorFactoryProvider = InspectorFactoryProvider.create(inspectorFactoryMembersInjector);
    this.inspectorPagerMembersInjector =
        InspectorPagerMembersInjector.create(inspectorFactoryProvider, viewProvider, connectivityProvider);
    // DoubleCheck keeps the first InspectorPager it creates, so the presenter's injector and the
    // pager adapter's injector both receive that same pager.
    this.inspectorPagerProvider =
        DoubleCheck.provider(InspectorPagerFactory.create(inspectorPagerMembersInjector));
    this.presenterMembersInjector =
        InspectionPresenterMembersInjector.create(
            context,
            activity,
            settingsProvider,
            viewProvider,
            inspectorPagerProvider,
            connectivityProvider);
    // The cast must be taken before the field is overwritten on the next line; otherwise the
    // reference to the delegate already handed to measurePresenterProvider would be lost and it
    // would stay empty.
    DelegateFactory<InspectionPresenter> presenterDelegate =
        (DelegateFactory<InspectionPresenter>) presenterProvider;
    // The presenter is cached per component, so the controller, the measure presenter and the body
    // inspector chain all resolve to one InspectionPresenter.
    this.presenterProvider =
        DoubleCheck.provider(InspectionPresenterFactory.create(presenterMembersInjector));
    // From here on, get on the delegate forwards to the cached provider, which closes the
    // presenter cycle.
    presenterDelegate.setDelegatedProvider(presenterProvider);
    // Receives the final cached provider, not the delegate, so the controller and the measure
    // presenter see the same presenter instance.
    this.controllerProvider =
        InspectionModuleProvideControllerFactory.create(builder.appModule, presenterProvider);
    this.pagerAdapterMembersInjector =
        InspectionPagerAdapter_MembersInjector.create(inspectorPagerProvider);
    this.fragmentManagerProvider =
        InspectionModuleProvideFragmentManagerFactory.create(builder.appModule);
    // Not cached, so each get asks the factory for an adapter built with the module's fragment
    // manager and the shared pager.
    this.pagerAdapterProvider =
        InspectionPagerAdapter_Factory.create(pagerAdapterMembersInjector, fragmentManagerProvider);
    this.inspectionActivityMembersInjector =
        InspectionActivity_MembersInjector.create(controllerProvider, pagerAdapterProvider);
  }

  /**
   * Sets the activity's controller and pager adapter; the first call to the controller provider is
   * what creates the cached presenter and, through its injector, the cached pager.
   */
  @Override
  public void inject(InspectionActivity activity) {
    inspectionActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters reject null at once, and build reports whichever required input is still unset.
   */
  public static final class Builder {
    private InspectionModule appModule;
    private ApplicationComponent appDependencies;

    private Builder() {}

    /**
     * Checks the module before the application component, so when both are missing the error names
     * InspectionModule.
     */
    public InspectionActivityComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(InspectionModule.class.getCanonicalName() + " must be set");
      }
      if (appDependencies == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new InspectionActivityComponent2(this);
    }

    public Builder appModule(InspectionModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder appDependencies(ApplicationComponent appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }
  }

  /**
   * Adapts the application component's connectivity getter to a Provider; a null result throws
   * NullPointerException with the message below instead of reaching the injected code.
   */
  private static class ConnectivityProvider implements Provider<BcaBleModule> {
    private final ApplicationComponent applicationComponent;

    ConnectivityProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public BcaBleModule get() {
      return Preconditions.checkNotNull(
          applicationComponent.getConnectivityModule(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter pattern for the update checker; each get calls the application component again.
   */
  private static class UpdateManagerProvider implements Provider<AppUpdateChecker> {
    private final ApplicationComponent applicationComponent;

    UpdateManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public AppUpdateChecker get() {
      return Preconditions.checkNotNull(
          applicationComponent.getUpdateManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
