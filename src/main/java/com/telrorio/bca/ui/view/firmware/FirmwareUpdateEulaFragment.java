/*
 * Page at position 4 that shows the fixed EULA text. It inflates its layout, lets the base class
 * bind the views, then fills the text view from a string resource.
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
 * The view to show eula text before firmware update.
 */
public class FirmwareUpdateEulaFragment extends BaseFirmwareFragment {

    @BindView(R.id.ll_eula_text) LinearLayout mLayoutEulaText;
    @BindView(R.id.tv_eula_text) TextView mEulaText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_eula, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first because that is where mEulaText is bound; without it the next line
        // would dereference null.
        super.onViewCreated(view, savedInstanceState);
        mEulaText.setText(R.string.lit_firmware_update_eula_text);
    }
}
