/*
 * Binds a subclass's annotated view fields to its newly created view with ButterKnife in
 * onViewCreated, and releases those bindings in onDestroyView, so subclasses need no binding code
 * of their own.
 */
package com.telrorio.bca.ui.view.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A {@link Fragment} subclass.
 */
public abstract class BindingFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having stored the unbinder for this same view.
        unbinder.unbind();
    }
}
