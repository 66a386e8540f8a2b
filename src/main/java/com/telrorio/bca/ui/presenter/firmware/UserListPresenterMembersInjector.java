/*
 * Injects the user manager and main activity into a UserListPresenter. onStart needs both: the
 * manager starts token verification and user loading, and the activity runs the list update on the
 * UI thread. The view and navigator are not injected; attachView supplies them.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.async.WellnessManager2;

import javax.inject.Provider;

public final class UserListPresenterMembersInjector implements MembersInjector<UserListPresenter>
{
    private final Provider<WellnessManager2> userInfoManagerProvider;
    private final Provider<MainActivity> activityProvider;


    public UserListPresenterMembersInjector(Provider<WellnessManager2> userInfoManagerProvider,
                                                         Provider<MainActivity> activityProvider){
        // These null checks are Java assertions, active only when assertions are enabled.
        assert userInfoManagerProvider != null;
        this.userInfoManagerProvider = userInfoManagerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }


    public static MembersInjector<UserListPresenter> create(
            Provider<WellnessManager2> userInfoManagerProvider,
            Provider<MainActivity> activityProvider)
    {
        return new UserListPresenterMembersInjector(userInfoManagerProvider, activityProvider);
    }

    @Override
    public void injectMembers(UserListPresenter instance) {
        // Injecting into null fails at once, before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userInfoManager = userInfoManagerProvider.get();
        instance.activity = activityProvider.get();
    }

}
