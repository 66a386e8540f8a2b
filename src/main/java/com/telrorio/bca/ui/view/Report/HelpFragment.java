/*
 * Shows a fixed help page for the weight report. onCreateView inflates the layout and keeps its
 * root in rootView, then onViewCreated finds the title, image and description views inside that
 * root and fills them with the weight help string and drawable. The other overrides only call
 * through to the superclass.
 */
package com.telrorio.bca.ui.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.bca.R;

import timber.log.Timber;

public final class HelpFragment extends Fragment {

    TextView title;
    ImageView image;
    TextView description;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(toString());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_help_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookups go through rootView rather than the view argument, so they rely on
        // onCreateView having stored it; the framework calls onCreateView before onViewCreated.
        title = (TextView) rootView.findViewById(R.id.report_help_title);
        image = (ImageView) rootView.findViewById(R.id.report_help_image);
        description = (TextView) rootView.findViewById(R.id.report_help_description);

        title.setText(getString(R.string.minibca_weight));
        image.setBackgroundResource(R.drawable.img_help_weight);
        description.setText(getString(R.string.minibca_weight_help_desc));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
