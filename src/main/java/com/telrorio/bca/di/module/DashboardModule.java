/*
 * Dagger module bound to one DashboardFragment. It exposes the fragment as the ReviewView and its
 * getHelper() navigator, creates a new empty list adapter and a touch helper over a given adapter,
 * and exposes DashboardPresenter as ReviewContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.list.dashboard.DashboardListAdapter;
import com.telrorio.bca.list.dashboard.DashboardTouchHelper;
import com.telrorio.bca.ui.contract.ReviewContract;
import com.telrorio.bca.ui.presenter.DashboardPresenter;
import com.telrorio.bca.ui.view.dashboard.DashboardFragment;
import com.telrorio.bca.util.async.ActivityNavigator;

import java.util.ArrayList;

import dagger.Module;
import dagger.Provides;

/**
 * Used to inject dependencies into the fragment registered with it.
 */

@Module
public class DashboardModule {

    /**
     * Must be non-null before provideView or provideHelper runs, since both read it directly.
     */
    DashboardFragment fragment;

    public DashboardModule(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    ReviewContract.ReviewView provideView() {
        return fragment;
    }

    @Provides
    ActivityNavigator provideHelper() {
        return fragment.getHelper();
    }

    @Provides
    DashboardListAdapter provideAdapter() {
        // Starts with an empty ArrayList and null as the second argument; each call yields a new
        // adapter and list.
        return new DashboardListAdapter(new ArrayList<>(), null);
    }

    @Provides
    DashboardTouchHelper provideController(DashboardListAdapter adapter) {
        // The DragCallback wraps the adapter passed in, so the helper works on that exact
        // instance.
        return new DashboardTouchHelper(new DashboardTouchHelper.DragCallback(adapter));
    }

    /**
     * Returns the injected presenter unchanged, exposing it through the contract interface.
     */
    @Provides
    ReviewContract.Presenter bindPresenter(DashboardPresenter presenter) {
        return presenter;
    }
}
