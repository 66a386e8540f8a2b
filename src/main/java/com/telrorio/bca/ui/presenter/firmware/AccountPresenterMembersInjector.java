/*
 * Fills AccountPresenter's package-private fields from one Provider per field, which is why it
 * sits in the same package. injectMembers asks each provider for a value and writes it straight
 * into the matching field. Whether instances are shared depends on the providers. The navigator
 * and userInformation fields are left untouched.
 */
package com.telrorio.bca.ui.presenter.firmware;

import android.content.Context;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.reminder.AlarmScheduler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountPresenterMembersInjector implements MembersInjector<AccountPresenter> {
  private final Provider<MainActivity> activityProvider;
  private final Provider<WellnessManager2> userServiceProvider;
  private final Provider<AppSettings> dataStoreProvider;
  private final Provider<Context> contextProvider;
  private final Provider<NetworkErrorHandler> popupHandlerProvider;
  private final Provider<AlarmScheduler> reminderManagerProvider;

  public AccountPresenterMembersInjector(Provider<MainActivity> activityProvider,
      Provider<WellnessManager2> userServiceProvider, Provider<AppSettings> dataStoreProvider, Provider<Context> contextProvider,
      Provider<NetworkErrorHandler> popupHandlerProvider, Provider<AlarmScheduler> reminderManagerProvider) {  
    // These assert statements run only when assertions are enabled. When they are off, a null
    // provider is stored and fails with a NullPointerException at its first get during injection.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert popupHandlerProvider != null;
    this.popupHandlerProvider = popupHandlerProvider;
    assert reminderManagerProvider != null;
    this.reminderManagerProvider = reminderManagerProvider;
  }

  public static MembersInjector<AccountPresenter> create(Provider<MainActivity> activityProvider,
      Provider<WellnessManager2> userServiceProvider, Provider<AppSettings> dataStoreProvider, Provider<Context> contextProvider,
      Provider<NetworkErrorHandler> popupHandlerProvider, Provider<AlarmScheduler> reminderManagerProvider) {  
    return new AccountPresenterMembersInjector(activityProvider, userServiceProvider, dataStoreProvider, contextProvider, popupHandlerProvider, reminderManagerProvider);
  }

@Override
  public void injectMembers(AccountPresenter instance) {  
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called exactly once per injection, in this order. If one throws, the fields
    // before it are already set and the later ones remain null.
    instance.activity = activityProvider.get();
    instance.userService = userServiceProvider.get();
    instance.dataStore = dataStoreProvider.get();
    instance.context = contextProvider.get();
    instance.popupHandler = popupHandlerProvider.get();
    instance.reminderManager = reminderManagerProvider.get();
  }

}
