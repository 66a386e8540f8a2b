/*
 * Page that shows the firmware version and an outcome message chosen by state. State 2 hides the
 * OK button and reports the latest version; state -99 reports a failure; any other state,
 * including the 6 used by the adapter, reports success. The OK button pauses the presenter and
 * closes the host with result -99 after a failure, or 6001 otherwise. setFirmwareVersion both
 * displays the version and saves it through AppSettings.
 */
package com.telrorio.bca.ui.view.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrorio.bca.R;
import com.telrorio.bca.util.AppSettings;

/**
 * The view to show information of firmwre version.
 */
public class FirmwareUpdateVersionInfoFragment extends BaseFirmwareFragment {

    @BindView(R.id.ll_version_info) LinearLayout mLayoutVersionInfo;
    @BindView(R.id.tv_firmware_version) TextView mTVFirmwareVersion;
    @BindView(R.id.tv_firmware_version_desc) TextView mTVFirmwareVersionDescription;
    @BindView(R.id.btn_firmware_update_ok) Button mBtnFirmwareUpdateOk;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State is read only once, when the view is created; changing it later has no effect until
        // the view is rebuilt.
        if ( 2 == state ) {
            mBtnFirmwareUpdateOk.setVisibility(View.GONE);
            mTVFirmwareVersionDescription.setText(R.string.minibca_using_latest_version);
        } else if ( -99 == state) {
            mBtnFirmwareUpdateOk.setVisibility(View.VISIBLE);
            mTVFirmwareVersionDescription.setText(getString(R.string.minibca_update_fail));
        } else {
            mBtnFirmwareUpdateOk.setVisibility(View.VISIBLE);
            // The app name comes from the app_name resource here, not from getAppName as on the
            // other pages.
            mTVFirmwareVersionDescription.setText(
                   String.format(getString(R.string.minibca_update_successfully), getString(R.string.app_name)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_version_info, container, false);
    }

    public void setFirmwareVersion(String version) {
        // Needs a bound view and an attached fragment. The text view is null before onViewCreated
        // and after onDestroyView, and getString fails when the fragment is detached.
        mTVFirmwareVersion.setText(String.format(getString(R.string.minibca_version_and_val), version) );

        // save the version - AppSettings
        AppSettings.setFirmwareVersion(getActivity(), version);

    }

    @OnClick(R.id.btn_firmware_update_ok)
    void runFirmwareUpdateOK() {
        // With no presenter set, the click does nothing.
        if ( null != presenter ) {
            // -99 is used as both the failure state and the result code returned to the caller.
            if ( -99 == state ) {
                // The version in MiniBCA is not updated.
                presenter.onPause();
                presenter.getView().finishWithResult(-99);
            } else {
                presenter.onPause();
                presenter.getView().finishWithResult(6001);
            }
        }
    }

}
