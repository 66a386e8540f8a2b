package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // each test is a fresh process: no local receivers left by an earlier test's screens
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        super.onCreate();
    }
}
