/*
 * Fills the intro flow's four fields. Every injectMembers call asks each provider for a value
 * again, so whether instances are shared depends on the providers, not on this class. The
 * providers are stored at construction, and nothing is read from them until injectMembers runs.
 */
package com.telrorio.bca.inspection;

import dagger.MembersInjector;

import android.app.Activity;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

/**
 * Fills the BluetoothInspectionFlow fields from four providers. The feedback provider fills
 * measureView, and the update checker fills firmwareChecker.
 */
public final class IntroPageMembersInjector implements MembersInjector<BluetoothInspectionFlow> {
    private static final boolean $assertionsOff = true;
    private final javax.inject.Provider<BcaBleModule> connectivityProvider;
    private final javax.inject.Provider<Activity> activityProvider;
    private final javax.inject.Provider<MeasureContract.MeasureView> uiFeedbackProvider;
    private final javax.inject.Provider<AppUpdateChecker> updateProvider;

    public IntroPageMembersInjector(
            javax.inject.Provider<BcaBleModule> connectivityProvider,
            javax.inject.Provider<Activity> activityProvider,
            javax.inject.Provider<MeasureContract.MeasureView> uiFeedbackProvider,
            javax.inject.Provider<AppUpdateChecker> updateProvider) {
        // $assertionsOff is true, so none of these checks throw; a null provider is stored and
        // only fails, with a NullPointerException, when injectMembers calls get on it.
        if (!$assertionsOff && connectivityProvider == null) {
            throw new AssertionError();
        }
        this.connectivityProvider = connectivityProvider;
        if (!$assertionsOff && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
        if (!$assertionsOff && uiFeedbackProvider == null) {
            throw new AssertionError();
        }
        this.uiFeedbackProvider = uiFeedbackProvider;
        if (!$assertionsOff && updateProvider == null) {
            throw new AssertionError();
        }
        this.updateProvider = updateProvider;
    }

    public static MembersInjector<BluetoothInspectionFlow> create(
            javax.inject.Provider<BcaBleModule> connectivityProvider,
            javax.inject.Provider<Activity> activityProvider,
            javax.inject.Provider<MeasureContract.MeasureView> uiFeedbackProvider,
            javax.inject.Provider<AppUpdateChecker> updateProvider) {
        // Same as calling the constructor with the same four providers.
        return new IntroPageMembersInjector(connectivityProvider, activityProvider, uiFeedbackProvider, updateProvider);
    }

    @Override
    public void injectMembers(BluetoothInspectionFlow instance) {
        // A null target throws before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order, so if one provider throws, the fields before it are
        // already set and the ones after it keep their old values.
        instance.connection = connectivityProvider.get();
        instance.activity = activityProvider.get();
        instance.measureView = uiFeedbackProvider.get();
        instance.firmwareChecker = updateProvider.get();
    }
}
