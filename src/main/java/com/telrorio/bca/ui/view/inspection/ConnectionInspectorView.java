/*
 * A fragment that shows progress while connecting to a Bluetooth device: a pairing image with a
 * spinner while loading, or a failure image, a message chosen from the connection state and a
 * refresh button. Both view creation and the refresh button switch to the loading screen, and
 * refresh also asks the presenter to restart the page. It also raises non-cancelable alert dialogs
 * for low battery and for app or firmware updates, reporting the user's choice through a
 * WellnessResultCallback. GPS checks are forwarded to the presenter given to newInstance.
 */
package com.telrorio.bca.ui.view.inspection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.async.WellnessResultCallback;

import timber.log.Timber;

import static com.telrorio.bca.util.async.WellnessResultCallback.ResultCode.FAILED;
import static com.telrorio.bca.util.async.WellnessResultCallback.ResultCode.SUCCEEDED;

public class ConnectionInspectorView extends Fragment {
    private static String TAG = ConnectionInspectorView.class.getSimpleName();
    @BindView(R.id.iv_connection_loading_image)
    ImageView mImageView;
    @BindView(R.id.tv_connection_status)
    TextView mTvGuide;
    @BindView(R.id.pb_connection_progress)
    ProgressBar mLoadingIndicator;
    @BindView(R.id.ib_connection_refresh)
    ImageButton mRefreshBtn;
    /**
     * Set only through newInstance and not kept in fragment arguments, so it is null when the
     * fragment is built any other way; the refresh listener checks for that.
     */
    private MeasureContract.MeasureView presenter;
    private boolean isDialogShowing = false;
    private boolean isRetrying = false;
    private Unbinder unbinder;

    public static ConnectionInspectorView newInstance(MeasureContract.MeasureView measureView) {
        ConnectionInspectorView ConnectionInspectorView = new ConnectionInspectorView();
        ConnectionInspectorView.presenter = measureView;
        return ConnectionInspectorView;
    }

    @Override
    public synchronized View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        // attachToRoot is false so the container attaches the view itself; widget binding waits
        // until onViewCreated.
        return inflater.inflate(R.layout.fragment_connection_inspection,
                container, false);
    }

    @Override
    public synchronized void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills the four widget fields; the unbinder is kept so onDestroyView can clear
        // them again.
        unbinder = ButterKnife.bind(this, view);

        mRefreshBtn.setOnClickListener(view1 -> {
            if (presenter != null) {
                showLoadingScreen();
                presenter.restartPage();
            }
        });

        // The fragment starts on the loading screen, and failure appears only when a caller
        // reports a connection state.
        showLoadingScreen();
    }

    @Override
    public synchronized void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the widget fields, which is why every show method checks them and does
        // nothing after the view is gone.
        unbinder.unbind();
    }

    public synchronized void showFailureScreen(BleConstants.ConnectionState connectionState) {
        Timber.v("[showFailureScreen]");

        // Calls arriving before onViewCreated or after onDestroyView find null fields and are
        // dropped, though the log text mentions only the activity case.
        if (getActivity() == null || mImageView == null || mTvGuide == null || mLoadingIndicator == null || mRefreshBtn == null) {
            Timber.v("[showFailureScreen] getActivity is null");
            return;
        }

        mImageView.setBackgroundResource(R.drawable.img_bodytest_fail);
        String textGuide;
        // connectionState must not be null, since switching on a null enum throws
        // NullPointerException. SCAN_TIME_OUT gets its own no-device string, the eight listed
        // states share one text, and any other state falls to the unknown-device string.
        switch (connectionState) {
            case SCAN_TIME_OUT:
                textGuide = getString(R.string.minibca_no_device_found_and_retry);
                break;
            case INTERNAL_ERROR_SERVICE_DISCOVERED:
            case BLUETOOTH_NOT_SET_UP:
            case GATT_ERROR:
            case CONNECTED_N_SERVICE_NOT_DISCOVERED:
            case CONNECTED_N_CHAR_NOT_DISCOVERED:
            case CONNECTION_TIMEOUT:
            case REACH_MAX_RETRY_COUNT:
            case NONE:
                // The shared text is a format string whose placeholder is filled with the app
                // name.
                textGuide = String.format(getString(R.string.minibca_cannot_connect_turn_off_on_bluetooth_and_retry),
                        getResources().getString(R.string.app_name));
                break;
            default:
                textGuide = getString(R.string.lit_inspection_not_connect_device_unknown);
                break;
        }
        mTvGuide.setText(textGuide);
        // Hiding the spinner and revealing refresh is the exact reverse of showLoadingScreen.
        mLoadingIndicator.setVisibility(View.GONE);
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public synchronized void showLoadingScreen() {
        // Returns silently while the widgets are unbound, that is, before onViewCreated or after
        // onDestroyView.
        if (mImageView == null || mTvGuide == null || mLoadingIndicator == null || mRefreshBtn == null) {

            return;
        }

        mImageView.setBackgroundResource(R.drawable.img_bodytest_pairing);
        Timber.v("[showLoadingScreen]");
        mTvGuide.setText(getActivity().getString(R.string.minibca_connect_to_device_desc));
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mRefreshBtn.setVisibility(View.GONE);
    }

    public synchronized void showBatteryWarningDialog(WellnessResultCallback<Void> callback) {
        Timber.v("[showBatteryWarningDialog]");

        // Without an activity no dialog can be built, so the callback fails at once with code -1
        // rather than never being called.
        if (getActivity() == null) {
            Timber.w("[showDialog] getActivity is null");
            callback.onResult(FAILED, null, -1);
            return;
        }
        String message = getActivity().getResources().getString(R.string.minibca_battery_level_low_and_retry);
        // The dialog cannot be cancelled, so the callback fires only when the user presses OK,
        // with SUCCEEDED and code 0.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.minibca_ok,
                        (dialog, id) -> callback.onResult(SUCCEEDED, null, 0))
                .setCancelable(false)
                .show();
    }


    public synchronized void showVersionUpdateDialog(boolean isUpdateFirmware, WellnessResultCallback<Void> callback) {
        Timber.v("[showVersionUpdateDialog]");

        if (getActivity() == null) {
            Timber.w("[showDialog] getActivity is null");
            callback.onResult(FAILED, null, -1);
            return;
        }

        // isUpdateFirmware picks both title and body: true gives the firmware-update pair, false
        // the app-update pair.
        String title = isUpdateFirmware ? getActivity().getString(R.string.minibca_firmware_update) :
                getActivity().getString(R.string.minibca_app_update);
        String bodyMsg = isUpdateFirmware ? getActivity().getString(R.string.minibca_new_firmware_available)
                : getActivity().getString(R.string.minibca_app_not_support_device);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(bodyMsg)
                .setPositiveButton(R.string.minibca_update,
                        (dialog, id) -> callback.onResult(SUCCEEDED, null, 0))
                .setNegativeButton(R.string.minibca_cancel,
                        (dialog, id) -> {
                            // Cancel reports FAILED with a code that tells the two prompts apart:
                            // 100 for firmware and 200 for the app, both distinct from the -1 used
                            // when there is no activity.
                            if (isUpdateFirmware) {
                                callback.onResult(FAILED, null, 100);
                            } else {
                                callback.onResult(FAILED, null, 200);
                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * Readiness here means only that the presenter reports GPS as enabled, so a presenter from
     * newInstance is required.
     */
    public boolean isReady() {
        return presenter.isGpsEnabled();
    }

    public void connect(WellnessResultCallback<Data> callback) {
        // The result arrives later through the callback handed to the presenter's enableGps, not
        // as a return value.
        presenter.enableGps(callback);
    }
}
