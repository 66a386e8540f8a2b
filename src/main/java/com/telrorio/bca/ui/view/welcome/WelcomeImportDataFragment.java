/*
 * Shows the import-data welcome page. It inflates the same welcome_fragment layout as the other
 * welcome pages and fills it with its own content in onViewCreated. The title, image and
 * background color are fixed, and the description names Google Fit and Fitbit through format
 * placeholders. Unlike WelcomeFragment, this page reads no arguments.
 */
package com.telrorio.bca.ui.view.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;

import timber.log.Timber;

public final class WelcomeImportDataFragment extends BindingFragment {

    @BindView(R.id.welcome_bg)
    LinearLayout mWelcomeBG;
    @BindView(R.id.welcome_title)
    TextView mWelcomeTitle;
    @BindView(R.id.welcome_image)
    ImageView mWelcomeImage;
    @BindView(R.id.welcome_description)
    TextView mWelcomeDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(this.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same welcome_fragment layout as the other pages; attachToRoot is false, so the
        // hosting container adds the view.
        return inflater.inflate(R.layout.welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // parseColor reads the literal as an RGB hex string; only the color distinguishes this
        // page's layout from the others.
        mWelcomeBG.setBackgroundColor(Color.parseColor("#fd9383"));
        // getActivity is used for the strings, so this runs only while the fragment is attached.
        mWelcomeTitle.setText(getActivity().getString(R.string.minibca_import_data));
        mWelcomeImage.setBackgroundResource(R.drawable.img_welcome_04);
        // The first placeholder of the description gets the Google Fit name and the second gets
        // the Fitbit name.
        mWelcomeDesc.setText(String.format(getActivity().getString(R.string.minibca_import_data_desc), getActivity().getString(R.string.minibca_google_fit), getActivity().getString(R.string.minibca_fitbit)));
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only passes the call on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
