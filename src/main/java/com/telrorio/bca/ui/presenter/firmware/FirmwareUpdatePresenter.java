/*
 * Runs a Bluetooth firmware update flow over a view pager. onResume installs a result listener and
 * connects. Once services are discovered, it sends an info request. Battery data then either ends
 * the flow or shows page 1 and requests the version, and the device version is compared with the
 * bundled firmware version to pick page 2, page 3 or a finish. Accepting on page 4 moves to page
 * 5, which starts a FirmwareUpdater whose progress reaches dfuListener. The isValidProcessing gate
 * (true from onStart until onPause) and the lock-guarded inFailureState flag are shared by every
 * callback. setupPager and member injection must come before onStart, which must come before
 * onResume.
 */
package com.telrorio.bca.ui.presenter.firmware;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.connectivity.module.ConnectionModule;
import com.telrorio.bca.connectivity.module.data.BatteryData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.connectivity.module.data.VersionData;
import com.telrorio.bca.connectivity.module.packet.Packet;
import com.telrorio.bca.ui.contract.PagerContract;
import com.telrorio.bca.ui.view.firmware.BaseFirmwareFragment;
import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateConnectionProgressFragment;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateInfoFragment;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateProgressFragment;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateVersionInfoFragment;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.update.firmware.FirmwareUpdateStatus;
import com.telrorio.bca.util.update.firmware.FirmwareUpdater;

import java.io.IOException;
import java.io.InputStream;

import no.nordicsemi.android.dfu.DfuProgressListener;

import timber.log.Timber;

/**
 * Drives the firmware update pager. Pages as used here: 0 connection progress, 1 after battery
 * passes, 2 version already current, 3 update offer, 4 accept or decline, 5 update running, 6
 * update done. Every finishWithResult(6001) call follows onPause().
 */
public class FirmwareUpdatePresenter implements PagerContract.Presenter {

    public static final String TAG = "s";
    /**
     * Stays null until setupPager; finishWithResult and getSupportActionBar calls dereference it,
     * so setupPager has to run first.
     */
    private PagerContract.PagerView view = null;
    /**
     * connectivityModule, navigator, activity and pagerAdapter are package-private because
     * FirmwarePresenterMembersInjector assigns them directly.
     */
    BcaBleModule connectivityModule;
    ActivityNavigator navigator;
    FirmwareUpdateActivity activity;
    FirmwarePagerAdapter pagerAdapter;

    /**
     * Null until page 5 is first shown. After abort and release the reference is kept, so
     * startFirmwareDownload can test its state for PAUSE and resume it.
     */
    private FirmwareUpdater firmwareUpdater = null;

    /**
     * Guards inFailureState for getIsInFailureState, setInFailureState and the check-and-set in
     * showErrorUI.
     */
    private Object failureStateLock = new Object();
    /**
     * While true, onResume does nothing and both Bluetooth listeners drop events after
     * disconnecting; in the code shown, only setInFailureState(false) clears it.
     */
    protected Boolean inFailureState = false;

    private ViewPager viewPager = null;
    /**
     * Null until onCreateOptionsMenu; updateActionBar returns early while it is null, so early
     * page changes leave the menu alone.
     */
    private Menu menu = null;

    /**
     * Set true at the end of onStart and false first thing in onPause; every listener and
     * showErrorUI check it, so callbacks that arrive after leaving the screen are ignored.
     */
    private boolean isValidProcessing = false;
    /**
     * Filled by the CONNECTED_N_SERVICE_DISCOVERED event or setDeviceAddress. startFirmwareDownload
     * refuses a null or empty value.
     */
    private String deviceAddress = null;

    /**
     * Package-private so that FirmwarePresenterProvider creates it and the members injector fills
     * the four injected fields right after.
     */
    FirmwareUpdatePresenter() {
        super();

        Timber.v("[FirmwareUpdatePresenter] constructor");
    }

    @Override
    public void setupPager(PagerContract.PagerView pagerView, ViewPager viewPager) {
        this.view = pagerView;
        // onStart, onCreateOptionsMenu and the button handlers all dereference viewPager, so this
        // must run before any of them.
        this.viewPager = viewPager;
    }

    @Override
    public boolean onOptionsItemSelected(int id) {
        // Up/home leaves the flow: processing stops, any update is aborted and the link is dropped
        // before finishWithResult(6001).
        if (id == android.R.id.home) {
            onPause();
            view.finishWithResult(6001);
            return true;
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // The action bar is refreshed before the connection check, so the buttons match the new
        // page even when the method returns early on error.
        updateActionBar(position);

        // Update each view
        if (position < 3) {
            // On pages 0 to 2, a false isConnected() goes to the error path. From page 3 on, a true
            // isConnected() is disconnected before the update pages run.
            if (false == connectivityModule.isConnected()) {
                handleError(false, null);
                return;
            }
        }
        else if (position == 3) {
            if (true == connectivityModule.isConnected()) {
                // Releases the info connection on page 3, before page 5 hands deviceAddress to a
                // new FirmwareUpdater.
                connectivityModule.disconnect();
            }
        }

        switch (position) {
            case 2:
                // The version is already current, so the flow stops and disconnects while the user
                // stays on page 2.
                onPause();
                break;

            case 3:
                FirmwareUpdateInfoFragment firmwareUpdateInfoFragment = (FirmwareUpdateInfoFragment) pagerAdapter.getItem(3);
                // available() on the raw firmware resource gives its byte count. If it throws, the
                // size stays 0 and pages 3 and 5 both show 0.
                InputStream inputStream = activity.getResources().openRawResource(FirmwareUpdater.getFirmwareResourceId());
                int firmwareResolution = 0;
                try {
                    firmwareResolution = inputStream.available();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Integer division truncates to whole kilobytes: 150000 bytes gives 146, and
                // anything under 1024 bytes gives 0.
                firmwareResolution = firmwareResolution / 1024;

                firmwareUpdateInfoFragment.setSize(firmwareResolution);
                firmwareUpdateInfoFragment.setVersion(FirmwareUpdater.getFirmwareVersion());
                firmwareUpdateInfoFragment.showVersionAndSize();

                FirmwareUpdateProgressFragment firmwareUpdateProgressFragment = (FirmwareUpdateProgressFragment) pagerAdapter.getItem(5);
                // Page 5 gets the same kilobyte total here, ahead of time, so it is ready when the
                // download starts.
                firmwareUpdateProgressFragment.setTotalSize(firmwareResolution);

                break;

            case 5:
                FirmwareUpdateProgressFragment fragmentFirmwareUpdate = (FirmwareUpdateProgressFragment) pagerAdapter.getItem(5);
                // Progress is reset before starting, because startFirmwareDownload may resume a
                // paused updater instead of creating a new one.
                fragmentFirmwareUpdate.updateProgress(0);

                startFirmwareDownload();
                break;

            case 6:
                // The update has finished: onPause clears the gate, aborts and releases the
                // updater, and disconnects.
                onPause();
                break;
        }
    }

    @Override
    public void onActionButtonSelected(int id) {
        switch (id) {
            case R.id.actionbar_btn_fw_update_first_button:
                // The two action buttons carry no meaning of their own; onFirstButton and
                // onSecondButton decide what to do from the current page.
                onFirstButton(viewPager.getCurrentItem());
                break;
            case R.id.actionbar_btn_fw_update_second_button:
                onSecondButton(viewPager.getCurrentItem());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Connection starts only if no failure is pending and onStart has run without a later
        // onPause.
        if (true == getIsInFailureState()) {
            return;
        }

        if (false == isValidProcessing) {
            Timber.v("[connect:mIsValidProcessing] false");
            return;
        }

        // The result listener is installed before connecting, so the reply to the info request
        // sent on CONNECTED_N_SERVICE_DISCOVERED is handled.
        startConnectionProcess();

        connectDevice();
    }

    /**
     * 블루트스 연결 시작
     */
    private void connectDevice() {
        // The gate and failure checks run on the callback's own thread; only the page and fragment
        // work is posted with runOnUiThread.
        connectivityModule.connect(event -> {

            if (!isValidProcessing) {
                Timber.v("[connect:mIsValidProcessing] false");
                return;
            }

            if (true == getIsInFailureState()) {

                if (true == connectivityModule.isConnected()) {
                    Timber.v("[connect:disconnect]");
                    connectivityModule.disconnect();
                }

                return;
            }

            activity.runOnUiThread(() -> {
                Timber.v("[BTConnectionResult]" + event.getState().name());

                switch (event.getState()) {
                    case CONNECTED_N_SERVICE_DISCOVERED:

                        // Kept for startFirmwareDownload, which refuses to start without it.
                        deviceAddress = event.getDeviceAddress();

                        Timber.v("[connect] ucceeded Connection and Service Discover!" + deviceAddress);

                        // 블루투스 연결이 되면 정보 조회
                        Packet packet = Packet.createInfo();
                        connectivityModule.sendCommand(packet, Packet.ResponseType.DATA);
                        break;

                    case DISCONNECTED:
                        Timber.v("[connect] DISCONNECTED : disconnect");

                        // A plain disconnect resets page 0 without error details and disconnects
                        // only if isConnected() is true.
                        handleError(false, null);

                        break;

                    case GATT_ERROR:
                    case CONNECTION_TIMEOUT:
                    case SCAN_TIME_OUT:
                    case CONNECTED_N_SERVICE_NOT_DISCOVERED:
                    case INTERNAL_ERROR_SERVICE_DISCOVERED:
                    case BLUETOOTH_NOT_SET_UP:
                    case CONNECTED_N_CHAR_NOT_DISCOVERED:
                    case REACH_MAX_RETRY_COUNT:
                    case NONE:

                        // The three-argument form with needDisconnect true calls disconnect
                        // whether or not isConnected() reports a link, and shows the error state
                        // on page 0.
                        handleError(true, event.getState(), true);

                        Timber.v("[connect] CONNECTION ERROR : Disconnect");

                        break;

                    default:
                        // Any other state is ignored and leaves the current page unchanged.
                        break;
                }
            });
        });
    }

    /**
     * 블루투스 연결 후 데이터 통신 프로세스 시작.
     */
    private void startConnectionProcess() {
        Timber.v("[startConnectionProcess]");

        // SUCCESS with isConnected() true is dispatched by data type. SUCCESS with isConnected() false,
        // and TIME_OUT, both reset to page 0. Any other result code is only logged.
        connectivityModule.setResultListener((resultCode, data) -> {

            // Check life cycle
            if (!isValidProcessing) {
                return;
            }

            // 실패 상태인지 및 디바이스와 연결을 해제 한다. 재시도를 위해서는 실패 상태이면서 mConnectivityModule의 disconnect 상태이어야 한다.
            if (true == getIsInFailureState()) {

                if (true == connectivityModule.isConnected()) {
                    Timber.v("[setOnReceiveDataListener:disconnect]");
                    connectivityModule.disconnect();
                }

                return;
            }

            activity.runOnUiThread(() -> {
                if (resultCode == ConnectionModule.ResultCode.SUCCESS) {
                    // Receive a response from the connectivity module

                    if (connectivityModule.isConnected()) {
                        // A SUCCESS result with null data is ignored and the page does not change.
                        if (data != null) {
                            switch (((Data) data).getDataType()) {
                                case VERSION:
                                    VersionData versionData = (VersionData) data;

                                    Timber.v("Version check : " + versionData.getVersion() + ", Seperator: " + (int) versionData.getBuild() + ", GroupId: " + (int) versionData.getRevision());

                                    // Versions are compared as floats. For example, device 1.2
                                    // against bundled 1.3 goes to the offer on page 3, equal
                                    // versions go to page 2, and a newer device finishes with
                                    // 6001.
                                    float deviceVersion = versionData.getVersionFloat();
                                    float marketVersion = FirmwareUpdater.getFirmwareVersionNumber();

                                    if (deviceVersion < marketVersion) {
                                        viewPager.setCurrentItem(3);
                                    }
                                    else if (deviceVersion > marketVersion) {
                                        // 이 어플이 구형이므로 ScanList 로 이동한다.
                                        onPause();
                                        view.finishWithResult(6001);
                                        Timber.v("[startConnectionProcess] have to update this app.");
                                    }
                                    else {
                                        // Page 2 is given the bundled version string before it is
                                        // shown.
                                        FirmwareUpdateVersionInfoFragment firmwareUpdateVersionInfoFragment = (FirmwareUpdateVersionInfoFragment) pagerAdapter.getItem(2);
                                        firmwareUpdateVersionInfoFragment.setFirmwareVersion(FirmwareUpdater.getFirmwareVersion());
                                        viewPager.setCurrentItem(2);
                                    }
                                    break;

                                case BATTERY:
                                    BatteryData batteryData = (BatteryData) data;
                                    Timber.v("Battery check : " + batteryData.toString());

                                    // 배터리가 충분하지 않으면 change 알림 안내 후 리스트 이동
                                    if (batteryData.getBatteryLevel() < 3) {
                                        // Levels below 3 (for example 2) get a dialog that cannot
                                        // be cancelled; its only button stops the flow and
                                        // finishes with 6001. A level of 3 or more continues.
                                        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                                        dlg.setMessage(activity.getResources().getString(R.string.minibca_low_battery_retry)).setPositiveButton(R.string.minibca_ok, (dialog, which) -> {
                                            onPause();
                                            view.finishWithResult(6001);
                                        }).setCancelable(false).show();
                                    }
                                    else {
                                        // Battery 충분하면 다음
                                        viewPager.setCurrentItem(1);

                                        // 버전 정보 조회
                                        Packet packet = Packet.createVersion();
                                        // The version reply comes back through this same listener
                                        // and is handled by the VERSION case above.
                                        connectivityModule.sendCommand(packet, Packet.ResponseType.DATA);
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                    else {
                        // A SUCCESS that arrives after the link has dropped is handled as a
                        // disconnect rather than dispatched.
                        handleError(false, null);
                    }
                }
                else if (resultCode == ConnectionModule.ResultCode.TIME_OUT) {

                    // Handle a time out
                    handleError(false, null);

                    Timber.v("[setOnReceiveDataListener] Recv TIME_OUT");
                }
                else {
                    // Handle a different result
                    Timber.v("[setOnReceiveDataListener] Unhandled");
                }
            });
        });
    }

    @Override
    public void onStart() {
        // An offscreen limit equal to the page count keeps every page alive. This matters because
        // pages are updated while not shown, such as page 5's total set from page 3.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        // Hand this presenter to every page fragment
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Null items are skipped. Any page that is not a BaseFirmwareFragment makes this cast
            // throw ClassCastException.
            BaseFirmwareFragment bca = (BaseFirmwareFragment) pagerAdapter.getItem(i);
            if (bca != null) {
                bca.setPresenter(this);
            }
        }

        // Set last, so listeners start acting only after every fragment holds this presenter.
        isValidProcessing = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;

        // The menu can be created after the pager has already moved, so the buttons are synced to
        // the current page here.
        updateActionBar(viewPager.getCurrentItem());

        return true;
    }

    @Override
    public boolean onBackPressed() {
        boolean backPressProcessed = false;

        // On pages 0 to 3, 5 and 6, back stops processing and returns true. On page 4 it returns
        // to the offer on page 3 but still returns false.
        switch (viewPager.getCurrentItem()) {
            case 0:
            case 1:
            case 2: // 버전 최신
            case 3: // 버전 확인 완료 후 해당 프래그먼트로 넘어오는 케이스가 있음. @see onSecondButton
            case 5:
            case 6:
                backPressProcessed = true;
                onPause();
                break;

            case 4:
                viewPager.setCurrentItem(3);
                break;

            default:
                break;
        }

        return backPressProcessed;
    }

    @Override
    public PagerContract.PagerView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // stopUpdate runs first. handleError then changes the UI only if isValidProcessing is
        // still true, but still disconnects when isConnected() is true.
        stopUpdate();

        // stopUpdate runs first so no DFU callback follows; the error path then disconnects if a
        // link remains.
        handleError(false, null);
    }

    private void stopUpdate() {
        // Abort, then release, then detach the listener. The updater reference itself is kept.
        if (firmwareUpdater != null) {
            firmwareUpdater.abort();
            firmwareUpdater.release();

            if (dfuListener != null) {
                firmwareUpdater.removeProgressListener(dfuListener);
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared before stopUpdate and disconnect, so the DISCONNECTED or abort callbacks those
        // trigger fall through the gate.
        isValidProcessing = false;

        stopUpdate();

        // The null check covers onPause being called on a presenter whose members were never
        // injected.
        if (connectivityModule != null) {
            connectivityModule.disconnect();
        }
    }


    /**
     * Every callback logs and checks the gate; only progress, completion, abort and error change
     * state or pages.
     */
    DfuProgressListener dfuListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {

            Timber.v("[onDeviceConnecting] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDeviceConnecting] false");
                return;
            }
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {

            Timber.v("[onDeviceConnected] deviceAddress" + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDeviceConnected] false");
                return;
            }
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {

            Timber.v("[onDfuProcessStarting] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDfuProcessStarting] false");
                return;
            }
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {

            Timber.v("[onDfuProcessStarted] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDfuProcessStarted] false");
                return;
            }
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

            Timber.v("[onEnablingDfuMode] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onEnablingDfuMode] false");
                return;
            }
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {

            Timber.v("[onProgressChanged] deviceAddress: " + deviceAddress + ", percent: " + percent + ", speed: " + speed + ", avgSpeed" + avgSpeed + ", currentPart: " + currentPart + ", partsTotal: " + partsTotal);

            if (!isValidProcessing) {
                Timber.v("[onProgressChanged] false");
                return;
            }

            // Progress while page 5 is not showing means the user has left the progress page, so
            // the update is stopped and page 0 is reset.
            if (viewPager.getCurrentItem() != 5) {
                // 정상적 업데이트가 이루어 지고 있지 않음

                if (firmwareUpdater != null) {
                    firmwareUpdater.abort();
                    firmwareUpdater.release();
                }

                handleError(false, null);
            }
            else {
                FirmwareUpdateProgressFragment firmwareUpdateProgressFragment = (FirmwareUpdateProgressFragment) pagerAdapter.getItem(5);
                // The library's percent is passed straight to the page 5 fragment.
                firmwareUpdateProgressFragment.updateProgress(percent);
            }
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {

            Timber.v("[onFirmwareValidating] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onFirmwareValidating] false");
                return;
            }
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {

            Timber.v("[onDeviceDisconnecting] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDeviceDisconnecting] false");
                return;
            }
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            Timber.v("[onDeviceDisconnected] deviceAddress: " + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDeviceDisconnected] false");
                return;
            }
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {

            Timber.v("[onDfuCompleted] deviceAddress:" + deviceAddress);

            if (!isValidProcessing) {
                Timber.v("[onDfuCompleted] false");
                return;
            }

            // 최신 버전으로 업대이트 및 완료
            FirmwareUpdateVersionInfoFragment versionInfoFragment = (FirmwareUpdateVersionInfoFragment) pagerAdapter.getItem(6);
            // Page 6 is cast to FirmwareUpdateVersionInfoFragment and given the bundled version
            // before the pager moves to it.
            versionInfoFragment.setFirmwareVersion(FirmwareUpdater.getFirmwareVersion());

            viewPager.setCurrentItem(6);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {

            Timber.v("[onDfuAborted] deviceAddress: " + deviceAddress + ", state: " + firmwareUpdater.getState());

            if (!isValidProcessing) {
                Timber.v("[onDfuAborted] false");
                return;
            }

            // Acts only when the updater's state is not ABORT, so an abort already reported
            // through onProgressChanged or onError does not run cleanup and handleError again.
            synchronized (firmwareUpdater) {
                if (firmwareUpdater != null &&
                        firmwareUpdater.getState() != FirmwareUpdateStatus.State.ABORT) {

                    firmwareUpdater.abort();
                    firmwareUpdater.release();

                    handleError(false, null);
                }
            }
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {

            Timber.v("[onError] deviceAddress: " + deviceAddress + ", error: " + error + ", errorType: " + errorType + ", message: " + message);

            if (!isValidProcessing) {
                Timber.v("[onError] false");
                return;
            }

            // Unlike onDfuAborted, no state check is made: the updater is aborted and released,
            // and handleError always runs.
            synchronized (firmwareUpdater) {
                if (firmwareUpdater != null) {

                    firmwareUpdater.abort();
                    firmwareUpdater.release();
                }
            }

            handleError(false, null);
        }
    };

    @Override
    public void setDeviceAddress(String address) {
        deviceAddress = address;
    }

    public boolean getIsInFailureState() {
        // Reads under the same lock that showErrorUI uses for its check-and-set.
        synchronized (failureStateLock) {
            Timber.v("[getIsInFailureState:mIsInFailureStateLock State] " + inFailureState);

            return inFailureState;
        }
    }

    @Override
    public void setInFailureState(boolean value) {
        // Passing false is the only shown way out of the failure state, which lets a later
        // onResume connect again.
        synchronized (failureStateLock) {
            inFailureState = value;
            Timber.v("[setIsInFailureState:mIsInFailureStateLock State] " + inFailureState);
        }
    }

    /**
     * Disconnect a device and show an error
     */
    public void handleError(boolean showError, BleConstants.ConnectionState connectionState, boolean needDisconnect) {

        // The error UI is applied before disconnecting; showErrorUI may itself call onPause, which
        // disconnects first.
        showErrorUI(showError, connectionState);

        // With needDisconnect true, disconnect is called unconditionally; otherwise it is called
        // only when isConnected() is true.
        if (true == needDisconnect) {
            connectivityModule.disconnect();
        }
        else {
            if (true == connectivityModule.isConnected()) {
                connectivityModule.disconnect();
            }
        }
    }

    public void handleError(boolean showError, BleConstants.ConnectionState connectionState) {
        // Shorthand for needDisconnect false, so disconnect runs only on a live link.
        handleError(showError, connectionState, false);
    }

    /**
     * Show an error on the connection page
     */
    private void showErrorUI(boolean showError, BleConstants.ConnectionState connectionState) {

        // After onPause nothing on screen changes and the failure flag is left alone, but the
        // handleError caller still disconnects.
        if (!isValidProcessing) {
            Timber.v("[mIsValidProcessing State] " + isValidProcessing);
            return;
        }

        // Check and set happen under one lock, so when errors race only the first one changes the
        // UI; later ones return until setInFailureState(false).
        synchronized (failureStateLock) {
            Timber.v("[handleErrorUI:mIsInFailureStateLock State] " + inFailureState);
            if (true == inFailureState) {
                return;
            }

            inFailureState = true;
        }

        Timber.v("[processDisconnectionError] start " + this.toString());

        if (activity != null &&
                this.view != null &&
                this.viewPager != null &&
                this.pagerAdapter != null) {

            int curPage = viewPager.getCurrentItem();
            // On page 2 (up to date) or page 6 (done), an error only stops the flow instead of
            // jumping back to page 0.
            if (curPage == 2 || curPage == 6) {
                onPause();
                return;
            }

            Fragment fragmentConnectionProgress = this.pagerAdapter.getItem(0);

            // With showError false, page 0 is reset if it is already showing; otherwise the pager
            // moves there and shows DISCONNECTED. With showError true, the pager moves there and
            // shows the given state.
            if (showError == false) {
                if (curPage == 0) {
                    ((BaseFirmwareFragment) fragmentConnectionProgress).resetView();
                }
                else {
                    viewPager.setCurrentItem(0);
                    ((FirmwareUpdateConnectionProgressFragment) fragmentConnectionProgress).showConnectionState(BleConstants.ConnectionState.DISCONNECTED);
                }
            }
            else {
                viewPager.setCurrentItem(0);
                ((FirmwareUpdateConnectionProgressFragment) fragmentConnectionProgress).showConnectionState(connectionState);
            }

            Timber.v("[processDisconnectionError] end " + this.toString());
        }
    }

    private void startFirmwareDownload() {

        // Without an address nothing starts: page 0 is reset and disconnect is called explicitly,
        // even if handleError already called it.
        if (deviceAddress == null ||
                "".equals(deviceAddress) == true) {
            handleError(false, null);

            if (connectivityModule != null) {
                connectivityModule.disconnect();
            }

            return;
        }

        // A paused updater resumes. In any other state a new updater is built, gets dfuListener,
        // and starts.
        if (firmwareUpdater != null &&
                firmwareUpdater.getState() == FirmwareUpdateStatus.State.PAUSE) {
            firmwareUpdater.resume();

        }
        else {
            firmwareUpdater = new FirmwareUpdater(activity, deviceAddress, FirmwareUpdater.getFirmwareVersion(), FirmwareUpdater.getFirmwareResourceId(), false, FirmwareUpdateActivity.class);

            firmwareUpdater.addProgressListener(dfuListener);

            firmwareUpdater.start();
        }
    }

    private void onFirstButton(int curPage) {
        // Page 3 Update goes to page 4, page 4 Accept goes to page 5 (where onPageSelected starts
        // the download), and page 5 Cancel stops and finishes with 6001.
        switch (curPage) {
            case 3:
                viewPager.setCurrentItem(4);
                break;

            case 4:
                viewPager.setCurrentItem(5);
                break;

            case 5:
                onPause();
                view.finishWithResult(6001);
                break;

            default:
                break;
        }
    }

    private void onSecondButton(int curPage) {
        // Only page 4 shows a second button, Decline, which returns to the offer on page 3.
        switch (curPage) {
            case 4:
                viewPager.setCurrentItem(3);
                break;

            default:
                break;
        }
    }

    private void updateActionBar(int curPage) {

        // onPageSelected can run before the menu exists; onCreateOptionsMenu then catches up.
        if (menu == null) {
            return;
        }

        // Both buttons are hidden and Up is enabled first, then each page turns on its own
        // buttons. Pages 4 and 5 also disable Up.
        menu.findItem(R.id.actionbar_btn_fw_update_first_button).setVisible(false);
        menu.findItem(R.id.actionbar_btn_fw_update_second_button).setVisible(false);

        android.support.v7.app.ActionBar actionBar = this.view.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        switch (curPage) {

            case 3:
                menu.findItem(R.id.actionbar_btn_fw_update_first_button).setVisible(true);
                menu.findItem(R.id.actionbar_btn_fw_update_first_button).setTitle(R.string.minibca_update);
                break;

            case 4:
                actionBar.setDisplayHomeAsUpEnabled(false);

                menu.findItem(R.id.actionbar_btn_fw_update_first_button).setVisible(true);
                menu.findItem(R.id.actionbar_btn_fw_update_first_button).setTitle(R.string.minibca_accept);

                menu.findItem(R.id.actionbar_btn_fw_update_second_button).setVisible(true);
                menu.findItem(R.id.actionbar_btn_fw_update_second_button).setTitle(R.string.minibca_decline);
                break;

            case 5:
                actionBar.setDisplayHomeAsUpEnabled(false);

                menu.findItem(R.id.actionbar_btn_fw_update_first_button).setVisible(true);
                menu.findItem(R.id.actionbar_btn_fw_update_first_button).setTitle(R.string.minibca_cancel);
                break;

            default:
                break;
        }
    }
}
