/*
 * Dagger members injector for AdvancedGuideListActivity. It keeps one provider of the connection
 * presenter, fixed at construction. On each injectMembers call it takes a presenter from that
 * provider and stores it in the activity's presenter field.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import com.telrorio.bca.ui.contract.ConnectionContract;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AdvancedGuideListActivityInjector implements MembersInjector<AdvancedGuideListActivity> {
  private final Provider<ConnectionContract.Presenter> provider;

  public AdvancedGuideListActivityInjector(Provider<ConnectionContract.Presenter> provider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // only fails later, when get() is called during injection.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<AdvancedGuideListActivity> create(Provider<ConnectionContract.Presenter> provider) {  
      return new AdvancedGuideListActivityInjector(provider);
  }

  @Override
  public void injectMembers(AdvancedGuideListActivity instance) {
    // A null target fails at once instead of being skipped, so an injection call made too early
    // shows up here.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns straight to the field, so presenter must stay non-private and in the same package as
    // this class.
    instance.presenter = provider.get();
  }
}
