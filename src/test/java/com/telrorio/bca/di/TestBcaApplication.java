package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
