/*
 * Shows a single welcome page whose title comes from the fragment arguments under
 * WelcomeActivity.TITLE_KEY. onCreate stores that title, onCreateView inflates the
 * welcome_fragment layout, and onViewCreated sets a fixed background color, the title, a fixed
 * image and a description that uses the app name. The bound view fields are used only in
 * onViewCreated, after the superclass call.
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

public final class WelcomeFragment extends BindingFragment {

    @BindView(R.id.welcome_bg)
    LinearLayout mWelcomeBG;
    @BindView(R.id.welcome_title)
    TextView mWelcomeTitle;
    @BindView(R.id.welcome_image)
    ImageView mWelcomeImage;
    @BindView(R.id.welcome_description)
    TextView mWelcomeDesc;

    /**
     * Stays empty when the fragment has no arguments; if the arguments lack the key, getString
     * returns null instead.
     */
    String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(this.toString());

        if (getArguments() != null) {
            this.title = getArguments().getString(WelcomeActivity.TITLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the container that hosts the fragment attaches the view.
        return inflater.inflate(R.layout.welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // parseColor reads the literal as an RGB hex string.
        mWelcomeBG.setBackgroundColor(Color.parseColor("#5cd3bb"));
        mWelcomeTitle.setText(title);
        mWelcomeImage.setBackgroundResource(R.drawable.img_welcome_01);
        // The app name fills both placeholders, so the format string is formatted with two
        // arguments.
        mWelcomeDesc.setText(String.format(getActivity().getString(R.string.minibca_welcome_desc), getActivity().getString(R.string.app_name), getActivity().getString(R.string.app_name)));
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only passes the call on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
