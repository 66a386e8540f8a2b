package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one. Each test is a new process on the phone, so Dexter's process-wide instance,
 * the local broadcast manager and ButterKnife's click gate start afresh, as they would there.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        clear(com.karumi.dexter.Dexter.class, "instance");
        clear(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }

    private static void clear(Class<?> type, String field) {
        set(type, field, null);
    }

    private static void set(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
