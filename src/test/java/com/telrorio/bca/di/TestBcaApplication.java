package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one. Each test is a new process, so the process-wide LocalBroadcastManager starts
 * empty too: screens that an earlier test left open don't hear this test's broadcasts.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
