/*
 * Shows the BMI help page. onCreateView inflates the report_help_fragment layout, which the
 * body-fat and skeletal-muscle help pages also use. onViewCreated then finds the title, image and
 * description views in it and fills them with the BMI strings and picture. The other overrides
 * only log or call super.
 */
package com.telrorio.bca.ui.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.bca.R;

import timber.log.Timber;

public final class BmiHelpFragment extends Fragment {
    TextView titleView;
    ImageView imageView;
    TextView descriptionView;
    private View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(toString());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated anew on every call. onViewCreated reads from rootView, which holds
        // the same view that was just returned.
        rootView = inflater.inflate(R.layout.report_help_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three ids must exist in report_help_fragment, or findViewById returns null and the
        // setText call below throws.
        titleView = (TextView) rootView.findViewById(R.id.report_help_title);
        imageView = (ImageView) rootView.findViewById(R.id.report_help_image);
        descriptionView = (TextView) rootView.findViewById(R.id.report_help_description);

        titleView.setText(getString(R.string.minibca_bmi_upper));
        // The picture is set as the view background, so it stretches to the view's bounds instead
        // of following the ImageView scale type.
        imageView.setBackgroundResource(R.drawable.img_help_bmi);
        descriptionView.setText(getString(R.string.minibca_bmi_help_desc));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
