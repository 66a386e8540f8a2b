/*
 * Base for support-library fragments that binds ButterKnife views once the view exists and titles
 * the host's support action bar with the subclass's getTitle. The action bar is looked up in
 * onViewCreated and kept, so setHomeEnabled and the re-titling in onHiddenChanged take effect only
 * after that call. Each instance owns an ActivityNavigator, built in the constructor and handed
 * out by getHelper. Teardown unbinds the views in onDestroyView and clears the child fragment
 * manager by reflection in onDetach.
 */
package com.telrorio.bca.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.util.async.ActivityNavigator;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    private ActivityNavigator helper;
    private ActionBar actionBar;
    private Unbinder unbinder;

    public BaseFragment() {
        // The navigator is created with this fragment before any lifecycle call, so getHelper
        // never returns null.
        helper = new ActivityNavigator(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ActivityNavigator getHelper() {
        return helper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder kept here is what onDestroyView releases, so onDestroyView depends on this
        // call having run first.
        unbinder = ButterKnife.bind(this, view);
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException;
        // the action bar itself may be null.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(5);
            actionBar.setTitle(getTitle());
        }
    }

    public abstract String getTitle();

    /**
     * Shown again (its tab chosen, or the sub-screen over it closed), the fragment titles the
     * action bar again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && actionBar != null) {
            actionBar.setTitle(getTitle());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onViewCreated so no view references survive the destroyed
        // view.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // Drop the child FragmentManager so it is not reused after the fragment is detached
        try {
            // Reaches a private field of the support Fragment class by name; if the field is
            // absent or access fails, the trace is printed and onDetach still goes on.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    /**
     * Before onViewCreated the stored action bar is null, so calls made then have no effect.
     */
    protected void setHomeEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setDisplayShowHomeEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }
}
