package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one. Each test is a new process on the phone, so Dexter's process-wide instance
 * starts afresh, as it would there.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
