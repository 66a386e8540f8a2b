/*
 * Dagger factory whose get() makes a new UserListFragment on each call and returns it after
 * running the stored MembersInjector on it.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

/**
 * Implements the raw Factory type; create() returns it as Factory<UserListFragment>.
 */
public final class UserListFragmentFactory implements Factory {
    private final MembersInjector<UserListFragment> membersInjector;

public UserListFragmentFactory(MembersInjector<UserListFragment> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
}

@Override
public UserListFragment get() {
    return MembersInjectors.injectMembers(membersInjector, new UserListFragment());
}

public static Factory<UserListFragment> create(MembersInjector<UserListFragment> membersInjector) {
    return new UserListFragmentFactory(membersInjector);
}

}
