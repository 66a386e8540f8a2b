/*
 * Checks a Bluetooth body-composition scale before a measurement. Once the fine-location
 * permission is granted, it turns Bluetooth on if needed, connects through BcaBleModule, asks for
 * device info, reads the battery level and then the firmware version, and reports each outcome to
 * the WellnessResultCallback given to start. A BroadcastReceiver on adapter state changes resumes
 * the same path when Bluetooth comes on and fails the flow when it goes off. The stopped flag, set
 * by stop and cleared by start, is checked at callback entries so that late device events are
 * dropped. Firmware older than the required version hands over to an update checker, which may
 * open the firmware update screen.
 */
package com.telrorio.bca.inspection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.connectivity.module.ConnectionModule;
import com.telrorio.bca.connectivity.module.data.BatteryData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.connectivity.module.data.DeviceInfo;
import com.telrorio.bca.connectivity.module.data.VersionData;
import com.telrorio.bca.connectivity.module.packet.Packet;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.presenter.InspectionPresenter;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;
import com.telrorio.bca.ui.view.inspection.ConnectionInspectorView;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;
import com.telrorio.bca.util.update.firmware.FirmwareVersionConfig;

import timber.log.Timber;

/**
 * Implements Inspector. The constructor leaves measureView, activity, connection and
 * firmwareChecker null, so they must be set before getFragment or start runs, because both
 * dereference them.
 */
public class BluetoothInspectionFlow implements Inspector {

    private String tag = BluetoothInspectionFlow.class.getSimpleName();

    MeasureContract.MeasureView measureView;
    Activity activity;

    private MeasureContract.MeasureType measureType;
    private UserInformation userInfo;
    /**
     * Read by stateReceiver and by the inspectorView connect path. Each start call replaces it,
     * and so does each connection-state event.
     */
    private WellnessResultCallback<Data> resultCallback;

    BcaBleModule connection;
    /**
     * Holds the last DeviceInfo delivered by connect. Its device address is copied out only when
     * services are discovered.
     */
    private DeviceInfo connectionState;
    AppUpdateChecker firmwareChecker;
    /**
     * Stays null until a CONNECTED_N_SERVICE_DISCOVERED event while connected. checkFirmware reads
     * it to pass the device to the update screen.
     */
    private String connectedAddress = null;

    /**
     * Created lazily by getFragment. On API 23 and above, start and stateReceiver call isReady or
     * connect on it, so getFragment must have run first.
     */
    private ConnectionInspectorView inspectorView = null;

    /**
     * Checked at the entry of every listener and dialog path below. After stop, queued device
     * events do nothing.
     */
    private boolean stopped = false;
    /**
     * Holds the level from the latest BATTERY response. It is also sent as the action argument of
     * the battery success result.
     */
    private int batteryLevel = 0;
    /**
     * Created in onPermissionGranted, before connect is issued. The result listener can therefore
     * always write the MAC address to it.
     */
    AppSettings appSettings = null;

    BluetoothInspectionFlow() {
    }

    @Override
    public Fragment getFragment() {
        // The same fragment is returned on every later call, so its ready state carries across
        // inspections.
        if (inspectorView == null) {
            inspectorView = ConnectionInspectorView.newInstance(measureView);
        }
        return inspectorView;
    }

    /**
     * Resets stopped and stores the callback, user and measure type before anything asynchronous
     * starts. Nothing touches the adapter until Dexter reports the permission as granted.
     */
    @Override
    public void start(UserInformation userInfo, MeasureContract.MeasureType measureType, WellnessResultCallback<Data> callback) {
        this.stopped = false;
        this.resultCallback = callback;
        this.userInfo = userInfo;
        this.measureType = measureType;

        // When isConnected() reports true the existing link is dropped first, so connectAndInspect
        // begins with a new connect call.
        if (true == connection.isConnected()) {
            Timber.v("[run] disconnect()");
            connection.disconnect();
        }

        // Android M and above require location permission for BLE scanning. A denial ends the flow
        // with FAILED and ACTION_FINISH.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // The receiver is registered before enable() is called, so the STATE_ON broadcast
                // reaches stateReceiver. That receiver then continues the inspection in place of
                // this method.
                final IntentFilter btFilter = new IntentFilter();
                btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                activity.registerReceiver(stateReceiver, btFilter);

                appSettings = new AppSettings(activity);
                // enable() only starts turning the adapter on and returns at once. In that case
                // the inspection starts from stateReceiver, not from here.
                if (false == mBluetoothAdapter.isEnabled()) {
                    Timber.v("[onPermissionGranted] bt off -> on");
                    mBluetoothAdapter.enable();
                } else {
                    // On API 23 and above, the inspector view must be ready first, or its own
                    // connect step must report SUCCEEDED. Any other result ends with
                    // ACTION_CONNECT_ERROR. Older versions skip this gate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (true == inspectorView.isReady()) {
                            startInspection(callback);
                        } else {
                            inspectorView.connect((resultCode, data, action) -> {
                                if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                    startInspection(callback);
                                } else {
                                    resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_CONNECT_ERROR);
                                }
                            });
                        }
                    } else {
                        startInspection(callback);
                    }
                }
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                // Continues the request without showing any rationale UI.
                token.continuePermissionRequest();
            }
        }, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Does nothing and never invokes its callback.
     */
    @Override
    public synchronized void pause(WellnessResultCallback<Void> callback) {

    }


    @Override
    public synchronized void stop(WellnessResultCallback<Void> callback) {
        // Set before disconnect, so events raised by the disconnect itself are ignored by the
        // listeners.
        this.stopped = true;

        Timber.v("[stop] disconnect()");
        connection.disconnect();
        unregisterReceiver();

        // A null callback is allowed. Otherwise the caller receives SUCCEEDED with action 0.
        if (null == callback) return;
        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
    }

    private void startInspection(WellnessResultCallback<Data> callback) {
        Timber.v("[inspect] start");
        connectAndInspect(callback);
    }

    /**
     * The result listener is installed before connect. Replies to the info command sent on service
     * discovery are therefore caught. The steps run in this order: connect, discovery, info
     * command, BATTERY reply, version command, VERSION reply, then success or the firmware check.
     */
    private void connectAndInspect(WellnessResultCallback<Data> callback) {

        if (true == stopped) return;

        // Responses from the device: battery first, then firmware version
        connection.setResultListener((resultCode, data) -> {
            if (true == stopped) return;

            // Work moves to the UI thread because the branches below show dialogs and update the
            // inspector fragment.
            activity.runOnUiThread(() -> {
                if (ConnectionModule.ResultCode.SUCCESS == resultCode) {
                    // Replies that arrive after the link has dropped are ignored without any
                    // callback.
                    if (true == connection.isConnected()) {

                        // Written on every successful response, so the stored address follows
                        // the latest isReady() value.
                        appSettings.setBluetoothMacAddress(connection.getConnectedAddress());

                        if (null != data) {
                            // The branch is chosen by getDataType. The BATTERY and VERSION casts
                            // below rely on the data object having that subtype.
                            Data receivedData = (Data)data;
                            switch (receivedData.getDataType()) {

                                case BATTERY:
                                    BatteryData batteryData = (BatteryData) data;

                                    AppLog.log("==== Battery check : " + batteryData.toString() + " ====");
                                    {
                                        batteryLevel = batteryData.getBatteryLevel();

                                        // A level of 3 or below, for example 3, shows the warning
                                        // dialog, and any answer to it ends with FAILED and
                                        // ACTION_FINISH. A level of 4 or more, for example 57,
                                        // requests the version and reports SUCCEEDED with the
                                        // battery data and 57 as the action.
                                        if (batteryLevel <= 3) {
                                            inspectorView.showBatteryWarningDialog((resultCode1, data1, action) -> {
                                                if (null != callback) {
                                                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                                                    unregisterReceiver();
                                                }
                                            });
                                        } else {
                                            if (true == connection.isConnected()) {
                                                Packet versionPacket = Packet.createVersion();
                                                connection.sendCommand(versionPacket, Packet.ResponseType.DATA);
                                            }

                                            // The receiver is unregistered here while the version
                                            // request is still pending. Adapter changes after this
                                            // point no longer reach the flow.
                                            if (null != callback) {
                                                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, receivedData, batteryLevel);
                                                unregisterReceiver();
                                            }
                                        }
                                    }

                                    break;

                                case VERSION:
                                    float version = ((VersionData) data).getVersionFloat();

                                    // The comparison is a float compare against
                                    // FirmwareVersionConfig. For example, 1.5 against a required
                                    // 1.4 stores "1.5" and reports SUCCEEDED with null data and
                                    // action 0. The caller can therefore receive two SUCCEEDED
                                    // results, one for battery and one for version.
                                    if (version < FirmwareVersionConfig.getRequiredVersion()) {
                                        checkFirmware(callback);
                                    } else {
                                        AppSettings.setFirmwareVersion(activity, String.valueOf(version));
                                        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                                    }
                                    break;

                                // Other data types are ignored and send no callback.
                                default: {
                                }
                            }
                        }
                    }
                } else if (ConnectionModule.ResultCode.TIME_OUT == resultCode ) {
                    // TIME_OUT is the only non-success code that is reported. Any other code
                    // leaves the flow waiting.
                    if (null != callback) {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_CONNECT_ERROR);
                    }
                }
            });
        });



        connection.connect(connectionState -> {

            if (true == stopped) return;

            // Kept so that stateReceiver and the failure branch below use the callback from the
            // latest connect.
            this.connectionState = connectionState;
            this.resultCallback = callback;

            activity.runOnUiThread(() -> {
                switch (connectionState.getState()) {

                    case CONNECTED_N_SERVICE_DISCOVERED:

                        Timber.v("Succeeded Connection and Service Discover!");

                        if (true == connection.isConnected()) {
                            Packet infoPacket = Packet.createInfo();
                            connection.sendCommand(infoPacket, Packet.ResponseType.DATA);

                            // Stored for checkFirmware, which passes it to FirmwareUpdateActivity.
                            connectedAddress = this.connectionState.getDeviceAddress();

                        } else {
                            // Discovery was reported but the link is already gone, so the result
                            // is a Bluetooth error.
                            resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_BT_ERROR);
                            unregisterReceiver();
                        }

                        break;

                    // Every connection failure shows the failure screen, reports FAILED with
                    // action -1, disconnects and clears the application's authenticated flag. The
                    // receiver stays registered on these paths.
                    case CONNECTED_N_SERVICE_NOT_DISCOVERED:
                    case CONNECTED_N_CHAR_NOT_DISCOVERED:
                    case CONNECTION_TIMEOUT:
                    case INTERNAL_ERROR_SERVICE_DISCOVERED:
                    case BLUETOOTH_NOT_SET_UP:
                    case GATT_ERROR:
                    case SCAN_TIME_OUT:
                    case REACH_MAX_RETRY_COUNT:
                        inspectorView.showFailureScreen(connectionState.getState());

                        if (null != callback) {
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                        }
                        connection.disconnect();
                        ((BcaApplication)activity.getApplication()).setAuthenticated(false);
                        break;

                    // Unlike the failure group, this case does not null-check the callback. It
                    // reports ACTION_BT_ERROR and also unregisters the receiver.
                    case DISCONNECTED:
                        connection.disconnect();
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_BT_ERROR);
                        ((BcaApplication)activity.getApplication()).setAuthenticated(false);

                        unregisterReceiver();
                        break;

                    // Handled the same way as the failure group above.
                    case NONE:
                        inspectorView.showFailureScreen(connectionState.getState());

                        if (null != callback) {
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                        }

                        connection.disconnect();
                        ((BcaApplication)activity.getApplication()).setAuthenticated(false);
                        break;

                }
            });
        });
    }

    /**
     * Only drops the receiver. The Bluetooth link is left as it is.
     */
    @Override
    public void release() {
        unregisterReceiver();
    }

    /**
     * Runs when the scale firmware is older than required. The guards are repeated inside the
     * listener because the check finishes later, when the flow may be stopped or the view
     * detached.
     */
    private void checkFirmware(WellnessResultCallback<Data> callback) {
        if (true == stopped) return;
        if (true == inspectorView.isDetached()) return;

        if (null == activity) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
            return;
        }

        // The listener is set before check() so that the result is not missed.
        firmwareChecker.setOnCheckListener(result -> {
            if (true == stopped) return;
            if (true == inspectorView.isDetached()) return;

            if (null == activity) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                return;
            }

            switch (result) {
                // On LATEST, the firmware update dialog is offered. Confirming opens
                // FirmwareUpdateActivity, and any other answer ends with FAILED and ACTION_FINISH.
                case LATEST: {
                    inspectorView.showVersionUpdateDialog(true, (resultCode, data, action) -> {
                        if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                            // With no recorded address, confirming the dialog returns without any
                            // callback.
                            if (connectedAddress != null && !"".equals(connectedAddress)) {
                                Intent intent = new Intent(activity, FirmwareUpdateActivity.class);
                                intent.putExtra("KeyIupmToFirmwareUpdate", true);
                                intent.putExtra("KeyConnectedDeviceAddress", connectedAddress);
                                // The firmware screen is opened only when a device address was
                                // recorded at connect time. The scale is released first, as the
                                // update screen connects to it on its own.
                                connection.disconnect();
                                // The outcome comes back through the activity's onActivityResult
                                // under request code 6000.
                                activity.startActivityForResult(intent, 6000);
                            }
                        } else {
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                            unregisterReceiver();
                        }
                    });
                    break;
                }
                // UPDATE_NEEDED is handled as an app-side incompatibility, not a firmware update.
                case UPDATE_NEEDED: {
                    handleUnsupportedDevice(callback);
                    break;
                }
                case FAIL:
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.minibca_server_unavailable_and_retry));
                    // The dialog cannot be cancelled, so only the OK button closes it, and that
                    // button always ends the flow with ACTION_FINISH.
                    builder.setCancelable(false);
                    builder.setIcon(null);
                    builder.setPositiveButton(activity.getString(R.string.minibca_ok), (dialog, which) -> {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                        unregisterReceiver();
                    });
                    builder.show();
            }
        });
        firmwareChecker.check();
    }

    /**
     * Guides the user when the app cannot support the connected device. If the application feature
     * flag is off, a network dialog is shown. Otherwise an update dialog offers a confirm button
     * and a cancel button. Every button path ends with FAILED and ACTION_FINISH, then unregisters
     * the receiver.
     */
    private void handleUnsupportedDevice(WellnessResultCallback<Data> callback) {
        if (true == stopped) return;
        if (true == inspectorView.isDetached()) return;

        if (null == activity) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
            return;
        }

        if (false == ((BcaApplication)activity.getApplication()).isFeatureEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.minibca_network_unavailable_and_retry));
            builder.setCancelable(false);
            builder.setIcon(null);
            builder.setPositiveButton(activity.getString(R.string.minibca_ok), (dialog, which) -> {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                unregisterReceiver();
            });
            builder.show();
        } else {
            firmwareChecker.showUpdateDialog(activity, activity.getString(R.string.minibca_app_not_support_device),activity.getString(R.string.minibca_cancel), (dialog, which) -> {
                // The flag is read again when the button is pressed, because it may have changed
                // while the dialog was open.
                if (false == ((BcaApplication)activity.getApplication()).isFeatureEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.minibca_network_unavailable_and_retry));
                    builder.setCancelable(false);
                    builder.setIcon(null);
                    builder.setPositiveButton(activity.getString(R.string.minibca_ok), (innerDialog, innerWhich) -> {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                        unregisterReceiver();
                    });
                    builder.show();
                } else {
                    // Opens the app update page and still ends this inspection as FAILED.
                    firmwareChecker.openUpdatePage(activity);
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                    unregisterReceiver();
                }
            }, (dialog, which) -> {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_FINISH);
                unregisterReceiver();
            });
        }
    }

    /**
     * Many exit paths call this, some more than once. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so the exception is caught
     * and only printed.
     */
    public void unregisterReceiver() {
        try {
            activity.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored resultCallback, not a parameter. STATE_ON repeats start's API 23 readiness
     * gate before inspecting. STATE_OFF fails with ACTION_CONNECT_ERROR.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.v("[onReceive] in");
            // A missing extra yields -1, which matches neither branch. Transitional states such as
            // turning on are ignored as well.
            final int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (btState == BluetoothAdapter.STATE_ON) {
                Timber.v("[onReceive] bluetooth on");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (true == inspectorView.isReady()) {
                        startInspection(resultCallback);
                    } else {
                        inspectorView.connect((resultCode, data, action) -> {
                            if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                                startInspection(resultCallback);
                            } else {
                                resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_CONNECT_ERROR);
                            }
                        });
                    }
                } else {
                    startInspection(resultCallback);
                }
            } else if (btState == BluetoothAdapter.STATE_OFF) {
                Timber.v("[onReceive] bluetooth off");
                resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_CONNECT_ERROR);
                unregisterReceiver();
            }
        }
    };
}
