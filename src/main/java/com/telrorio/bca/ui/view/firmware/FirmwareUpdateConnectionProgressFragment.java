package com.telrorio.bca.ui.view.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.connection.BleConstants;

import timber.log.Timber;

/**
 * The view to show the connection to the scale before firmware update: state 0 connects and checks
 * the battery, state 1 checks the firmware version.
 */
public class FirmwareUpdateConnectionProgressFragment extends BaseFirmwareFragment {

    private ProgressBar mPBConnection;
    private TextView mTVConnectionState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_connection_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPBConnection = view.findViewById(R.id.pb_firmware_connection);
        mTVConnectionState = view.findViewById(R.id.tv_firmware_connection_state);

        mPBConnection.setVisibility(View.VISIBLE);
        mTVConnectionState.setText(0 == state ? R.string.minibca_connecting_device : R.string.minibca_checking_version);
    }

    /**
     * A lost connection on this page: the failure flag is cleared and the presenter connects again.
     */
    @Override
    public void resetView() {
        mPBConnection.setVisibility(View.VISIBLE);
        mTVConnectionState.setText(R.string.minibca_connecting_device);

        presenter.setInFailureState(false);
        presenter.onResume();
    }

    /**
     * A failed connection: the progress stops and the only way on is to leave the update.
     */
    public void showConnectionState(BleConstants.ConnectionState connectionState) {
        Timber.v("[showConnectionState] " + connectionState);

        mPBConnection.setVisibility(View.INVISIBLE);
        mTVConnectionState.setText(String.format(getString(R.string.minibca_cannot_connect_and_retry), getAppName()));

        showCannotConnectDialog();
    }
}
