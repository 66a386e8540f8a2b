package com.telrorio.bca.ui.view.diagnosis;

import android.app.Activity;

import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the activity and settings fields of a DiagnosisStandardsFragment.
 */
public final class DiagnosisStandardsFragment_MembersInjector
        implements MembersInjector<DiagnosisStandardsFragment> {
    private final Provider<Activity> activityProvider;
    private final Provider<AppSettings> settingsProvider;

    public DiagnosisStandardsFragment_MembersInjector(
            Provider<Activity> activityProvider,
            Provider<AppSettings> settingsProvider) {
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<DiagnosisStandardsFragment> create(
            Provider<Activity> activityProvider,
            Provider<AppSettings> settingsProvider) {
        return new DiagnosisStandardsFragment_MembersInjector(activityProvider, settingsProvider);
    }

    @Override
    public void injectMembers(DiagnosisStandardsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activity = activityProvider.get();
        instance.settings = settingsProvider.get();
    }
}
