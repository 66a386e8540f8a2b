/*
 * Fills a TermsPresenter's activity, user manager, two update-checker fields and network error
 * handler from Dagger providers. The update-checker provider is asked twice, once for updateStore
 * and once for updateDialog. Whether both fields end up with one object depends on that provider's
 * scope.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import javax.inject.Provider;

public final class TermsPresenterMembersInjector implements MembersInjector<TermsPresenter> {
    private final Provider<MainActivity> activityProvider;
    private final Provider<WellnessManager2> userInfoManagerProvider;
    private final Provider<AppUpdateChecker> updateManagerProvider;
    private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

    public TermsPresenterMembersInjector(
            Provider<MainActivity> activityProvider,
            Provider<WellnessManager2> userInfoManagerProvider,
            Provider<AppUpdateChecker> updateManagerProvider,
            Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
        // These null checks are Java assertions, active only when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert userInfoManagerProvider != null;
        this.userInfoManagerProvider = userInfoManagerProvider;
        assert updateManagerProvider != null;
        this.updateManagerProvider = updateManagerProvider;
        assert networkErrorHandlerProvider != null;
        this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    }

    /**
     * Static entry point equivalent to the constructor; the provider order matches its parameters.
     */
    public static MembersInjector<TermsPresenter> create(
            Provider<MainActivity> activityProvider,
            Provider<WellnessManager2> userInfoManagerProvider,
            Provider<AppUpdateChecker> updateManagerProvider,
            Provider<NetworkErrorHandler> networkErrorHandlerProvider) {
        return new TermsPresenterMembersInjector(activityProvider, userInfoManagerProvider, updateManagerProvider, networkErrorHandlerProvider);
    }

    @Override
    public void injectMembers(TermsPresenter instance) {
        // Injecting into null fails at once, before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activity = activityProvider.get();
        instance.userInfoManager = userInfoManagerProvider.get();
        // updateStore is the checker the presenter registers its update listener with and asks for
        // updates and pending messages.
        instance.updateStore = updateManagerProvider.get();
        instance.updateDialog = updateManagerProvider.get();
        instance.networkErrorHandler = networkErrorHandlerProvider.get();
    }

}
