package com.telrorio.bca.ui.view.settingsHelp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment that binds its views with ButterKnife<br>
 */
public abstract class ButterKnifeFragment extends Fragment {

    /**
     * Zero-based pager positions for guides with up to five pages, so fifthPage is 4.
     */
    public final  int             firstPage            = 0;
    public final  int             secondPage           = 1;
    public final  int             thirdPage            = 2;
    public final  int             fourthPage           = 3;
    public final  int             fifthPage            = 4;
    private Unbinder unbinder;

    /**
     * Called immediately after {@link #onCreateView}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound after super so the views from onCreateView exist. The Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Called when the fragment's view hierarchy is being removed from the fragment.
     * onDestroyView() 를 이용하여 unbinder를 해제합니다.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onViewCreated, so that method must have run first. Subclasses
        // that override onViewCreated must call super.
        unbinder.unbind();
    }

}
