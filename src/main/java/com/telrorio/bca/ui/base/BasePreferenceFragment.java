/*
 * Base for preference screens built on PreferenceFragmentCompat that binds ButterKnife views and
 * titles the host's support action bar from getTitle. setupActionBar looks the action bar up again
 * on every call, both at view creation and whenever the screen is shown again. It also forwards
 * one kind of activity result: when a result arrives with request code InputContract.TIMEOUT_MS
 * and RESULT_OK, the first string of the EXTRA_INPUT_VALUE array goes to the registered
 * ResultCallback. Teardown mirrors BaseFragment: views are unbound in onDestroyView and the child
 * fragment manager is cleared in onDetach.
 */
package com.telrorio.bca.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.util.async.ActivityNavigator;

import java.lang.reflect.Field;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    private ActivityNavigator helper;
    private ActionBar actionBar;
    private Unbinder unbinder;
    private Bundle savedState = null;

    public BasePreferenceFragment() {
        helper = new ActivityNavigator(this);
        actionBar = null;
        savedState = null;
    }

    public ActivityNavigator getHelper() {
        return helper;
    }

    public abstract String getTitle();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Titles the action bar only after the view exists, since getActivity and the bar are
        // needed.
        setupActionBar();
    }

    /**
     * Public, so callers can re-title the bar; each call re-reads the action bar from the
     * activity, so the stored field tracks the current one.
     */
    public void setupActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitle());
        }
    }

    /**
     * Shown again (its tab chosen, or the sub-screen over it closed), the screen titles the action
     * bar again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        }
    }

    public void onReady() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onViewCreated having set unbinder.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        // Drop the child FragmentManager so it is not reused after the fragment is detached
        try {
            // Same reflective clearing as BaseFragment; reflection failures are only printed, and
            // super.onDetach still runs.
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
     * Unlike BaseFragment, this does not call setHomeButtonEnabled; it has no effect while
     * actionBar is null.
     */
    protected void setHomeEnabled(boolean enabled) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setDisplayShowHomeEnabled(enabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on InputContract.TIMEOUT_MS (10000) used as a request code; any
        // other code, or a result other than RESULT_OK, is ignored here.
        if (requestCode == InputContract.TIMEOUT_MS) {
            if (resultCode == Activity.RESULT_OK) {
                if (callback != null) {
                    // Only the first element of the returned string array reaches the callback; a
                    // missing array skips the call.
                    String[] input = data.getStringArrayExtra(InputContract.EXTRA_INPUT_VALUE);
                    if (input != null) {
                        callback.onResult(input[0]);
                    }
                }
            }
        }
    }

    /**
     * Static, so one callback is shared by every instance and stays set after the fragment that
     * set it goes away.
     */
    static ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        // Assigns the shared static field through this, so the latest caller replaces any earlier
        // callback.
        this.callback = callback;
    }

    public interface ResultCallback {
        void onResult(String value);
    }
}
