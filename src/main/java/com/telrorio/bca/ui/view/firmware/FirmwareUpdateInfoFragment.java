/*
 * Page that offers an update. It shows a description built with the app name, a summary list, and
 * a version-and-size line. The version and size come from setters and appear only when
 * showVersionAndSize runs. That happens once when the view is created, and it can be called again
 * after the setters change the values.
 */
package com.telrorio.bca.ui.view.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;

/**
 * The view to show infomation of firmware version before update.
 */
public class FirmwareUpdateInfoFragment extends BaseFirmwareFragment {

    @BindView(R.id.ll_update_info) LinearLayout mLayoutUpdateInfo;
    @BindView(R.id.tv_update_info_desc) TextView mTVUpdateInfoDescription;
    @BindView(R.id.tv_update_info_version_and_size) TextView mTVUpdateInfoVersionAndSize;
    @BindView(R.id.tv_update_info_summary) TextView mTVUpdateInfoSummary;

    /**
     * Defaults shown until setVersion and setSize are called: an empty version and size 0.
     */
    private String version = "";
    private int size = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_update_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The app name fills two placeholders. When detached, getAppName returns null and
        // String.format renders it as the text "null".
        String description = String.format(getString(R.string.minibca_update_available_update_now_q), getAppName(), getAppName());
        mTVUpdateInfoDescription.setText(description);

        // The summary resource is joined with two fixed list lines and formatted with no
        // arguments.
        String summery = String.format(getString(R.string.minibca_update_summary)
                                       + "\n1. ..."
                                       + "\n2. ...");
        mTVUpdateInfoSummary.setText(summery);

        showVersionAndSize();

    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void showVersionAndSize() {
        // Returns early when detached, because getString needs the fragment to be attached to an
        // activity.
        if ( null == getActivity() ) {
            return;
        }

        // Both values reach the resource as strings. For example, version "1.2" and size 512 are
        // passed as "1.2" and "512".
        String versionAndSize = String.format(getString(R.string.minibca_firmware_update_info_version_and_size)
                , this.version
                , String.format("%d", size));
        mTVUpdateInfoVersionAndSize.setText(versionAndSize);
    }

}
