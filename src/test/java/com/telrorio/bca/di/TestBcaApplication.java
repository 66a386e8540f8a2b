package com.telrorio.bca.di;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The app under Robolectric, which picks this class up by its name for the manifest's
 * BcaApplication. The host has no browser, so there is no Custom Tabs service to bind to, as on
 * a phone without one.
 */
public class TestBcaApplication extends BcaApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // Each test is a fresh process: no receivers of an earlier test's screens (they would read
        // that test's data), and ButterKnife's click debounce open again (the post re-enabling it
        // died with that test's looper).
        try {
            setStatic(LocalBroadcastManager.class.getDeclaredField("mInstance"), null);
            setStatic(DebouncingOnClickListener.class.getDeclaredField("enabled"), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void setStatic(Field field, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(null, value);
    }
}
