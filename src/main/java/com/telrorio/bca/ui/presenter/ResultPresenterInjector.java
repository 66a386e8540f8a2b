/*
 * Copies four dependencies into a ResultPresenter: the confirm view, the wellness manager, the
 * navigator and the app settings. The providers are captured at construction and queried on every
 * injectMembers call, and the presenter's fields are package-visible so they can be assigned
 * directly.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResultPresenterInjector implements MembersInjector<ResultPresenter> {
    private final Provider<ConfirmContract.ConfirmView> viewProvider;
    private final Provider<WellnessManager2> wellnessManagerProvider;
    private final Provider<ActivityNavigator> navigatorProvider;
    private final Provider<AppSettings> sessionProvider;

    /**
     * Assert statements run only when assertions are enabled, so with them off a null provider is
     * kept as is.
     */
    public ResultPresenterInjector(Provider<ConfirmContract.ConfirmView> viewProvider, Provider<WellnessManager2> wellnessManagerProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> sessionProvider) {
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert wellnessManagerProvider != null;
        this.wellnessManagerProvider = wellnessManagerProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<ResultPresenter> create(Provider<ConfirmContract.ConfirmView> viewProvider, Provider<WellnessManager2> wellnessManagerProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> sessionProvider) {
        return new ResultPresenterInjector(viewProvider, wellnessManagerProvider, navigatorProvider, sessionProvider);
    }

    @Override
    public void injectMembers(ResultPresenter instance) {
        // Throws before any provider is queried, so a null target triggers no provider calls.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.view = this.viewProvider.get();
            instance.wellnessManager = this.wellnessManagerProvider.get();
            instance.navigator = this.navigatorProvider.get();
            // The settings object from sessionProvider is the one onDone later writes the
            // first-launch flag to.
            instance.session = this.sessionProvider.get();
        }
    }
}
