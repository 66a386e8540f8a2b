/*
 * Fills four fields of InspectionPrepFragment from providers stored at construction: navigator,
 * scale connection, app settings and input presenter. The constructor and create take the
 * providers in the same order, and injectMembers assigns them in that order. Callers must pass
 * them by position to match this signature; because the four types differ, a mix-up fails to
 * compile.
 */
package com.telrorio.bca.ui.view.inspection;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionPrepFragment_MembersInjector
    implements MembersInjector<InspectionPrepFragment> {
  /*
   * This class should remain in the same package as InspectionPrepFragment
   */
  private final Provider<ActivityNavigator> navigatorProvider;
  private final Provider<BcaBleModule> scaleConnectionProvider;
  private final Provider<AppSettings> appSettingsProvider;
  private final Provider<InputContract.Presenter> presenterProvider;

  public InspectionPrepFragment_MembersInjector(Provider<ActivityNavigator> navigatorProvider,
      Provider<BcaBleModule> scaleConnectionProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<InputContract.Presenter> presenterProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider is found only when
    // injectMembers calls get on it.
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert scaleConnectionProvider != null;
    this.scaleConnectionProvider = scaleConnectionProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InspectionPrepFragment> create(Provider<ActivityNavigator> navigatorProvider,
      Provider<BcaBleModule> scaleConnectionProvider,
      Provider<AppSettings> appSettingsProvider, Provider<InputContract.Presenter> presenterProvider) {
    return new InspectionPrepFragment_MembersInjector(navigatorProvider, scaleConnectionProvider,
        appSettingsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(InspectionPrepFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider again. Whether the fragment shares these instances with
    // other classes depends on how the providers are scoped.
    instance.navigator = navigatorProvider.get();
    instance.scaleConnection = scaleConnectionProvider.get();
    instance.appSettings = appSettingsProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
