package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one. Each test is a new process on the phone, so Dexter's process-wide instance
 * and the local broadcast manager start afresh, as they would there.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        clear(com.karumi.dexter.Dexter.class, "instance");
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }

    private static void clear(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
