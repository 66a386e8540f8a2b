/*
 * Injects an AdvancedGuideListActivity through a chain of providers built from one
 * AdvancedGuideListModule. The module supplies the screen and the navigator, and those feed the
 * presenter's member injector and factory. The module then binds the presenter as
 * ConnectionContract.Presenter, which the activity injector consumes. No provider here is wrapped
 * in DoubleCheck, so this component caches nothing. The Builder requires both the module and an
 * ApplicationComponent before build succeeds.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.di.module.AdvancedGuideListModule;
import com.telrorio.bca.di.module.AdvancedGuideListModuleProvideProgressDialogFactory;
import com.telrorio.bca.di.module.ChartViewFactory;
import com.telrorio.bca.di.module.ProvideSettingsViewFactory;
import com.telrorio.bca.ui.contract.ConnectionContract;
import com.telrorio.bca.ui.presenter.AdvancedGuidePresenter;
import com.telrorio.bca.ui.presenter.AdvancedGuidePresenterFactory;
import com.telrorio.bca.ui.presenter.AdvancedGuidePresenterMembersInjector;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivity;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivityInjector;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AdvancedGuideListComponentImpl implements AdvancedGuideListActivityComponent {
  private Provider<AdvancedGuidePresenter> presenterProvider;

  private MembersInjector<AdvancedGuidePresenter> presenterMembersInjector;

  private Provider<ConnectionContract.Screen> viewProvider;

  private Provider<ActivityNavigator> navigatorProvider;

  private Provider<ConnectionContract.Presenter> bindPresenterProvider;

  /**
   * The last link of the chain; inject simply delegates to it.
   */
  private MembersInjector<AdvancedGuideListActivity> injector;

  private AdvancedGuideListComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.viewProvider =
        ChartViewFactory.create(builder.advancedGuideListModule);

    this.navigatorProvider =
        AdvancedGuideListModuleProvideProgressDialogFactory.create(builder.advancedGuideListModule);

    this.presenterMembersInjector =
        AdvancedGuidePresenterMembersInjector.create(
            viewProvider,
            navigatorProvider);

    this.presenterProvider =
        AdvancedGuidePresenterFactory.create(
            presenterMembersInjector);

    // Must follow presenterProvider, which it takes together with the module.
    this.bindPresenterProvider =
        ProvideSettingsViewFactory.create(
            builder.advancedGuideListModule,
            presenterProvider);

    this.injector =
        AdvancedGuideListActivityInjector.create(
            bindPresenterProvider);
  }

  @Override
  public void inject(AdvancedGuideListActivity contactListActivity) {
    injector.injectMembers(contactListActivity);
  }

  public static final class Builder {
    private AdvancedGuideListModule advancedGuideListModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public AdvancedGuideListActivityComponent build() {
      // Both checks run before construction, so initialize never sees a missing module; the first
      // one found missing is named in the IllegalStateException.
      if (advancedGuideListModule == null) {
        throw new IllegalStateException(
            AdvancedGuideListModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new AdvancedGuideListComponentImpl(this);
    }

    public Builder advancedGuideListModule(AdvancedGuideListModule advancedGuideListModule) {
      // checkNotNull rejects null here at the setter rather than waiting for build.
      this.advancedGuideListModule = Preconditions.checkNotNull(advancedGuideListModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
