/*
 * Shows the tips welcome page. It inflates the shared welcome_fragment layout and sets a fixed
 * background color, the tips title, a fixed image and the tips description in onViewCreated. It
 * reads no arguments, so its content is the same every time it is shown.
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

public final class WelcomeTipsFragment extends BindingFragment {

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
        // Shares welcome_fragment with the other pages; attachToRoot is false, so the hosting
        // container adds the view.
        return inflater.inflate(R.layout.welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // parseColor reads the literal as an RGB hex string, and this page's color sets it apart
        // from the others.
        mWelcomeBG.setBackgroundColor(Color.parseColor("#8388fd"));
        mWelcomeTitle.setText(getActivity().getString(R.string.minibca_tips));
        mWelcomeImage.setBackgroundResource(R.drawable.img_welcome_02);
        // The description is used as is, with no format arguments, unlike the other two pages.
        mWelcomeDesc.setText(getActivity().getString(R.string.minibca_tips_desc));
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only passes the call on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
