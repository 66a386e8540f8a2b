/*
 * Keeps one shared instance that wraps Context.bindService and unbindService. The constructor
 * fills four string lists from comma-separated values read through b_2.a_2, or leaves them all
 * empty when b() is true. c() computes once, and caches in h, the integer that b() compares with
 * c_2.b. Binding first checks the target component's package with util.c_2.a and refuses to bind
 * when that check is true.
 */
package com.google.android.gms.common.a;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class a_2 {
    private static a_2 b;
    /**
     * Monitor for a(), so that concurrent first calls create only one instance.
     */
    private static final Object a = new Object();
    private static Integer h;
    private final List<String> c;
    private final List<String> d;
    private final List<String> e;
    private final List<String> f;
    private d_2 g;
    private d_2 i;

    private a_2() {
        // When b() is true the four lists are empty, and g and i are never assigned, so they stay
        // null.
        if (b()) {
            this.c = Collections.EMPTY_LIST;
            this.d = Collections.EMPTY_LIST;
            this.e = Collections.EMPTY_LIST;
            this.f = Collections.EMPTY_LIST;
            return;
        }
        String value = b_2.a_2.b.a();
        // A null value gives an empty list. Otherwise each comma-separated piece becomes an
        // element, so "x,y" gives [x, y]. Arrays.asList returns a fixed-size list backed by the
        // split array.
        List emptyList = value == null ? Collections.EMPTY_LIST : Arrays.asList(value.split(","));
        this.c = emptyList;
        value = b_2.a_2.c.a();
        List emptyList2 = value == null ? Collections.EMPTY_LIST : Arrays.asList(value.split(","));
        this.d = emptyList2;
        value = b_2.a_2.d.a();
        List emptyList3 = value == null ? Collections.EMPTY_LIST : Arrays.asList(value.split(","));
        this.e = emptyList3;
        value = b_2.a_2.e.a();
        List emptyList4 = value == null ? Collections.EMPTY_LIST : Arrays.asList(value.split(","));
        this.f = emptyList4;
        // Both d_2 objects get 1024 and the same long read from b_2.a_2.f.
        this.g = new d_2(1024, b_2.a_2.f.a().longValue());
        this.i = new d_2(1024, b_2.a_2.f.a().longValue());
    }

    /**
     * Creates the instance lazily inside the lock, and returns whatever instance the first caller
     * stored.
     */
    public static a_2 a() {
        synchronized (a) {
            if (b == null) {
                b = new a_2();
            }
        }
        return b;
    }

    /**
     * An intent with no explicit component gives false here, so that check never refuses such
     * intents.
     */
    private boolean a(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }
        return com.google.android.gms.common.util.c_2.a(context, component.getPackageName());
    }

    private boolean b() {
        return c() == c_2.b;
    }

    /**
     * Computes the value only on the first call and caches it in the static h. When util.c_2.a()
     * is false, or reading throws SecurityException, the value is c_2.b, which makes b() true.
     */
    private static int c() {
        if (h == null) {
            try {
                int state;
                if (com.google.android.gms.common.util.c_2.a()) {
                    state = b_2.a_2.a.a().intValue();
                } else {
                    state = c_2.b;
                }
                h = Integer.valueOf(state);
            } catch (SecurityException e) {
                h = c_2.b;
            }
        }
        return h.intValue();
    }

    @SuppressLint({"UntrackedBindService"})
    public void a(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public void a(Context context, ServiceConnection serviceConnection, String str, Intent intent) {
    }

    /**
     * When a(context, intent) is true, logs a warning and returns false without binding. Otherwise
     * returns the result of bindService. str is not read.
     */
    @SuppressLint({"UntrackedBindService"})
    public boolean a(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i) {
        if (a(context, intent)) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        return context.bindService(intent, serviceConnection, i);
    }

    public void b(Context context, ServiceConnection serviceConnection) {
    }
}
