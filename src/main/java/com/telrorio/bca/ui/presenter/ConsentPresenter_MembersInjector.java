/*
 * Fills the four package-private fields of a ConsentPresenter from Providers given at
 * construction. The constructor and create take the same four Providers in the same order, and
 * each must be non-null, which only the assert statements check. injectMembers calls each
 * Provider's get once per instance, so whether presenters share a builder, view or manager depends
 * on how those Providers are scoped.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConsentPresenter_MembersInjector implements MembersInjector<ConsentPresenter> {
  private final Provider<UserInformation.Builder> userInfoProvider;
  private final Provider<ProfileSettingsContract.ProfileSettingsView> viewProvider;
  private final Provider<WellnessManager2> profileManagerProvider;
  private final Provider<ActivityNavigator> navigatorProvider;

  public ConsentPresenter_MembersInjector(
      Provider<UserInformation.Builder> userInfoProvider, Provider<ProfileSettingsContract.ProfileSettingsView> viewProvider, Provider<WellnessManager2> profileManagerProvider, Provider<ActivityNavigator> navigatorProvider) {
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(ConsentPresenter instance) {
    // A null instance fails with NullPointerException before any Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets a new get result that overwrites what the instance held, so injecting the
    // same presenter twice replaces all four references.
    instance.userInfo = userInfoProvider.get();
    instance.view = viewProvider.get();
    instance.profileManager = profileManagerProvider.get();
    instance.navigator = navigatorProvider.get();
  }

  public static MembersInjector<ConsentPresenter> create(
      Provider<UserInformation.Builder> userInfoProvider, Provider<ProfileSettingsContract.ProfileSettingsView> viewProvider, Provider<WellnessManager2> profileManagerProvider, Provider<ActivityNavigator> navigatorProvider) {
    return new ConsentPresenter_MembersInjector(userInfoProvider, viewProvider, profileManagerProvider, navigatorProvider);
  }
}
