package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.view.history.UserAdapter;

/**
 * Adapts a MainContract.Presenter to UserAdapter.HistoryPagerCallback. Each bind call makes a new wrapper
 * around the given presenter.
 */
final class HistoryPresenterBinding implements UserAdapter.HistoryPagerCallback {
    private final MainContract.Presenter presenter;

    private HistoryPresenterBinding(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    static UserAdapter.HistoryPagerCallback bind(MainContract.Presenter presenter) {
        return new HistoryPresenterBinding(presenter);
    }
}
