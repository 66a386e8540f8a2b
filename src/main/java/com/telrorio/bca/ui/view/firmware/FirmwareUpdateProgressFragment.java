/*
 * Page that shows firmware transfer progress. The caller sets the total size first, then calls
 * updateProgress with each new percentage. Each call moves the bar, writes the percentage text and
 * recomputes the sent-size text in KB from the stored total.
 */
package com.telrorio.bca.ui.view.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;

import timber.log.Timber;

/**
 * The view to show Firmware update progress.
 */
public class FirmwareUpdateProgressFragment extends BaseFirmwareFragment {

    @BindView(R.id.ll_update_progress) LinearLayout mLayoutUpdateProgress;
    @BindView(R.id.tv_sending_desc) TextView mTVSendingText;
    @BindView(R.id.pb_sending_update) ProgressBar mPBSendingUpdate;
    @BindView(R.id.tv_progress_first) TextView mTVProgressFirst;
    @BindView(R.id.tv_progress_second) TextView mTVProgressSecond;

    /**
     * Total firmware size in KB as shown in the text. If setTotalSize has not been called, the
     * label reads 0KB for both values.
     */
    private int totalSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_update_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTVSendingText.setText(R.string.minibca_sending_update);
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Works only while the view is bound; between onDestroyView and the next onViewCreated the
     * view fields are null.
     */
    public void updateProgress(int percentage) {

        // The percentage is passed straight to the bar, which matches the bar's scale only if its
        // max is 100, the ProgressBar default.
        this.mPBSendingUpdate.setProgress(percentage);
        this.mTVProgressFirst.setText(String.format("%d%%", percentage));
        updateSizeText(percentage);
    }

    public void updateSizeText(int percentage) {
        int currentSize = 0;
        // A percentage of zero or below leaves the current size at 0 and skips the log line.
        if ( 0 < percentage ) {
            // Float division stops percentage/100 from truncating to 0. Example: totalSize 2048
            // and percentage 25 give 2048 × 0.25 = 512, shown as "(512KB/2048KB)". The cast to int
            // drops any fraction.
            currentSize = (int) ( totalSize * (percentage / 100f) );
            Timber.d("[setUpdateProgressSize] current size: %d, FW Size: %d, percentage: %d"
                    , currentSize, totalSize, percentage );
        }
        this.mTVProgressSecond.setText(String.format("(%dKB/%dKB)", currentSize, totalSize) );
    }
}
