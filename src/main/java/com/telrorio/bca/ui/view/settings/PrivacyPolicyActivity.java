/*
 * Shows the static privacy policy layout. On a system recreation onCreate returns before
 * setContentView, and onSaveInstanceState does not call super, so no view state is written to the
 * bundle.
 */
package com.telrorio.bca.ui.view.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telrorio.bca.R;

import timber.log.Timber;

public class PrivacyPolicyActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: "+savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
