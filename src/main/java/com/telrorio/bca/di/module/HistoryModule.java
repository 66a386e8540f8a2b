/*
 * Provides the history screen's parts from one HistoryFragment: the fragment as the view, a new
 * HistoryStorage, a pager adapter, the fragment's own navigator, and the presenter bound to its
 * contract.
 */
package com.telrorio.bca.di.module;

import android.support.v4.app.FragmentManager;

import com.telrorio.bca.list.history.HistoryStorage;
import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.presenter.HistoryPresenter;
import com.telrorio.bca.ui.view.history.HistoryFragment;
import com.telrorio.bca.ui.view.history.UserAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;

public class HistoryModule {

    HistoryFragment fragment;

    public HistoryModule(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    MainContract.MainView provideView() {
        return fragment;
    }

    HistoryStorage provideAdapter() {
        return new HistoryStorage();
    }

    UserAdapter provideViewPagerAdapter(MainContract.Presenter presenter) {
        // The pages hang off the fragment's child fragment manager rather than the activity's.
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        return new UserAdapter(childFragmentManager, HistoryPresenterBinding.bind(presenter));
    }

    ActivityNavigator provideDialog() {
        // Returns the fragment's existing helper instead of building a new navigator.
        return fragment.getHelper();
    }

    MainContract.Presenter bindPresenter(HistoryPresenter presenter) {
        return presenter;
    }
}
