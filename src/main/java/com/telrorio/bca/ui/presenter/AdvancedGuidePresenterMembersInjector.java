/*
 * Pulls a ConnectionContract.Screen and an ActivityNavigator from two providers and writes them
 * into the presenter's package-private fields, with one provider get per injection.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.ui.contract.ConnectionContract;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets view and navigator on AdvancedGuidePresenter. createModel and openGuide dereference them,
 * so they must run after injection.
 */
public final class AdvancedGuidePresenterMembersInjector implements MembersInjector<AdvancedGuidePresenter> {
  private final Provider<ConnectionContract.Screen> modelProvider;
  private final Provider<ActivityNavigator> helperProvider;

  public AdvancedGuidePresenterMembersInjector(Provider<ConnectionContract.Screen> modelProvider, Provider<ActivityNavigator> helperProvider) {
    // These asserts run only with assertions enabled, so a null provider can get past the
    // constructor and only fails with a NullPointerException inside injectMembers.
    assert modelProvider != null;
    this.modelProvider = modelProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<AdvancedGuidePresenter> create(Provider<ConnectionContract.Screen> modelProvider, Provider<ActivityNavigator> helperProvider) {
    return new AdvancedGuidePresenterMembersInjector(modelProvider, helperProvider);
  }

  @Override
  public void injectMembers(AdvancedGuidePresenter instance) {
    // A null presenter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.view = modelProvider.get();
    instance.navigator = helperProvider.get();
  }
}
