/*
 * Creates a UserListPresenter for each get call. The package-private constructor makes an empty
 * presenter, and the stored members injector fills its injected fields before it is returned. Each
 * presenter gets its own adapter, built on its first getItemList call.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserListPresenterFactory implements  Factory<UserListPresenter>
{
    private final MembersInjector<UserListPresenter> provider;

    @Override
    public UserListPresenter get() {
        return createPresenter();
    }

    public UserListPresenterFactory(MembersInjector<UserListPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public UserListPresenter createPresenter() {
        return MembersInjectors.injectMembers(provider, new UserListPresenter());
    }

    /** Creates a factory for {@link UserListPresenter}. */
    public static Factory<UserListPresenter> create(MembersInjector<UserListPresenter> provider) {
        return new UserListPresenterFactory(provider);
    }


}
