package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.telrorio.bca.R;
import com.telrorio.bca.callback.FitbitAuthManager;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.ui.ImportDataRequestActivity;

import timber.log.Timber;

public class FitbitResponseActivity extends Activity
{
    private String tag = FitbitResponseActivity.class.getSimpleName();

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Leave the orientation unspecified on API 26
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_fitbit_response);

        FitbitAuthManager fitbitAuthManager = ((BcaApplication) getApplicationContext())
                .getComponent(this)
                .getDatabase();

        Uri uri = getIntent().getData();

        String fitbitError = uri.getQueryParameter("error");
        if (fitbitError != null && !"".equals(fitbitError))
        {
            if (true == fitbitError.equals("access_denied"))
                fitbitAuthManager.setAuthCode("access_denied");
        }


        String authCode = uri.getQueryParameter("code");
        if (authCode != null)
        {
            Timber.v("Auth Code received");
            fitbitAuthManager.setAuthCode(authCode);
        }

        Intent intent = new Intent(this, ImportDataRequestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
