/*
 * Shared base for the firmware-update pages. createFragment builds a page by reflection and stores
 * its step number; onViewCreated binds the annotated views and onDestroyView releases them.
 * Subclasses inflate their own layouts and read the protected state and presenter fields.
 * showCannotConnectDialog shows a blocking dialog whose OK button stops the presenter and closes
 * the host with result 6001, so setPresenter must be called before the dialog can be dismissed.
 */
package com.telrorio.bca.ui.view.firmware;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.contract.PagerContract;
import com.telrorio.bca.ui.presenter.firmware.FirmwareUpdatePresenter;

import timber.log.Timber;

/**
 * The Base Fragment of a Firmware Update
 */
public abstract class BaseFirmwareFragment extends Fragment {

    private Unbinder unbinder = null;
    protected PagerContract.Presenter presenter = null;
    /**
     * Step number set by createFragment, 0 until then; subclasses such as the version info page
     * pick their text from it.
     */
    protected int state = 0;


    /**
     * Instantiates the given fragment class and assigns its state; returns null if it cannot be created.
     */
    static BaseFirmwareFragment createFragment(Class<? extends BaseFirmwareFragment> className, int state) {
        BaseFirmwareFragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. If the class lacks one,
            // control goes to the catch and the method returns null, so callers can receive a null
            // page.
            fragment = className.newInstance();
            fragment.state = state;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.v("[onViewCreated]");
        super.onViewCreated(view, savedInstanceState);

        // The Unbinder is kept so onDestroyView can clear these bindings. Subclasses must call
        // super before using any bound view, because their fields are null until this line runs.
        this.unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment supplies no view here; each subclass overrides this to inflate its own
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the view references bound in onViewCreated, so the fragment holds no stale views
        // after its view is gone.
        unbinder.unbind();
    }

    public void setPresenter(FirmwareUpdatePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Puts the page back to how it starts; pages without a changing state have nothing to reset.
     */
    public void resetView() {
    }

    protected String getAppName() {
        // Returns null when detached, because the label lookup needs the activity for both the app
        // info and the package manager.
        if ( null == getActivity() ) {
            return null;
        }

        // Label of the whole application, resolved through the package manager, not the label of
        // this activity.
        return getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString();
    }

    public void showCannotConnectDialog() {
        // The app name fills the placeholder in the message. The dialog cannot be cancelled, so
        // only the OK button dismisses it.
        new AlertDialog.Builder(getActivity())
                .setMessage(String.format( getActivity().getResources().getString(R.string.minibca_cannot_connect_and_retry)
                        , getAppName() ))
                .setPositiveButton(R.string.minibca_ok,(dialog, which) -> {

                    // Pauses the presenter before the host activity finishes with result code
                    // 6001.
                    presenter.onPause();
                    presenter.getView().finishWithResult(6001);
                })
                .setCancelable(false)
                .show();
    }
}
