/*
 * Builds a ResultPresenter with its no-argument constructor and then runs the supplied members
 * injector on it, so each presenter returned by get already has its fields set.
 */
package com.telrorio.bca.ui.presenter;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ResultPresenterFactory implements Factory<ResultPresenter> {
    private final dagger.MembersInjector<ResultPresenter> presenterInjector;

    public ResultPresenterFactory(dagger.MembersInjector<ResultPresenter> presenterInjector) {
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
    }

    @Override
    public ResultPresenter get() {
        return createPresenter();
    }

    public ResultPresenter createPresenter() {
        // MembersInjectors.injectMembers returns the same instance it was given, after injecting
        // it.
        return MembersInjectors.injectMembers(presenterInjector, new ResultPresenter());
    }

    public static Factory<ResultPresenter> create(dagger.MembersInjector<ResultPresenter> presenterInjector) {
        return new ResultPresenterFactory(presenterInjector);
    }
}
