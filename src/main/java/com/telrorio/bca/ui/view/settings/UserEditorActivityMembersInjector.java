/*
 * Dagger members injector for UserEditorActivity. It sets the presenter and navigator fields, then
 * passes a presenter to setPresenter.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.util.async.ActivityNavigator;

public final class UserEditorActivityMembersInjector implements MembersInjector<UserEditorActivity> {
    private final javax.inject.Provider<UserProfileContract.Presenter> presenterProvider;
    private final javax.inject.Provider<ActivityNavigator> navigatorProvider;

public UserEditorActivityMembersInjector(javax.inject.Provider<UserProfileContract.Presenter> presenterProvider, javax.inject.Provider<ActivityNavigator> navigatorProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
}

public static MembersInjector<UserEditorActivity> create(javax.inject.Provider<UserProfileContract.Presenter> presenterProvider, javax.inject.Provider<ActivityNavigator> navigatorProvider) {
    return new UserEditorActivityMembersInjector(presenterProvider, navigatorProvider);
}

@Override
public void injectMembers(UserEditorActivity instance) {
    // A null target is rejected before either provider is called.
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = this.presenterProvider.get();
    // navigator is assigned before setPresenter runs.
    instance.navigator = this.navigatorProvider.get();
    // presenterProvider.get() runs a second time here. This argument is the same object as the
    // presenter field only if the provider returns a shared instance.
    instance.setPresenter(this.presenterProvider.get());
}

}
