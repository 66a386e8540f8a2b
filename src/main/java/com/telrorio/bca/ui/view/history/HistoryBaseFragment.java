/*
 * Base for the history pages: binds ButterKnife views once the view exists, unbinds them when the
 * view is destroyed, and offers an empty onRemoving hook that subclasses may override.
 */
package com.telrorio.bca.ui.view.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class HistoryBaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savdInstanceState) {
        super.onViewCreated(view, savdInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Hook for subclasses; does nothing by default
    public void onRemoving() {

    }
}
