/*
 * Dagger factory that builds a new AlarmScheduler on every get() from the current context and
 * settings providers; create() is the static way to obtain one.
 */
package com.telrorio.bca.util.reminder;

import android.content.Context;

import com.telrorio.bca.util.AppSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmSchedulerFactory implements Factory<AlarmScheduler> {
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<AppSettings> settingsProvider;

    public AlarmSchedulerFactory(
            Provider<Context> contextProvider, Provider<AppSettings> settingsProvider) {
        // With assertionsOff fixed to true the condition always holds, so these checks never
        // reject a null provider.
        assert assertionsOff || contextProvider != null;
        this.contextProvider = contextProvider;
        assert assertionsOff || settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AlarmScheduler get() {
        return new AlarmScheduler(contextProvider.get(), settingsProvider.get());
    }

    public static Factory<AlarmScheduler> create(
            Provider<Context> contextProvider, Provider<AppSettings> settingsProvider) {
        return new AlarmSchedulerFactory(contextProvider, settingsProvider);
    }

    static {
        assertionsOff = true;
    }
}
