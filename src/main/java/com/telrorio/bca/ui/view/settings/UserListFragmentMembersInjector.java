/*
 * Dagger members injector that gives a UserListFragment its SelectionContract.Presenter through
 * setPresenter rather than through a field.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.SelectionContract;

public final class UserListFragmentMembersInjector implements MembersInjector<UserListFragment> {
    private final javax.inject.Provider<SelectionContract.Presenter> presenterProvider;

public UserListFragmentMembersInjector(javax.inject.Provider<SelectionContract.Presenter> presenterProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider throws
    // NullPointerException on the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
}

public static MembersInjector<UserListFragment> create(javax.inject.Provider<SelectionContract.Presenter> presenterProvider) {
    return new UserListFragmentMembersInjector(presenterProvider);
}

@Override
public void injectMembers(UserListFragment instance) {
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls presenterProvider.get() once per injection.
    instance.setPresenter(this.presenterProvider.get());
}

}
