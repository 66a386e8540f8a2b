package com.telrorio.bca.inspection;

import a.b_2;

import android.app.Activity;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

/**
 * Fills the BluetoothInspectionFlow fields from four providers. The feedback provider fills
 * inspectionArgs, and the update checker fills firmwareChecker.
 */
public final class IntroPageMembersInjector implements b_2<BluetoothInspectionFlow> {
    /**
     * Always true, so null providers pass the constructor checks.
     */
    private static final boolean $assertionsOff = true;
    private final javax.a.a_2<BcaBleModule> connectivityProvider;
    private final javax.a.a_2<Activity> activityProvider;
    private final javax.a.a_2<MeasureContract.MeasureView> uiFeedbackProvider;
    private final javax.a.a_2<AppUpdateChecker> updateProvider;

    public IntroPageMembersInjector(
            javax.a.a_2<BcaBleModule> connectivityProvider,
            javax.a.a_2<Activity> activityProvider,
            javax.a.a_2<MeasureContract.MeasureView> uiFeedbackProvider,
            javax.a.a_2<AppUpdateChecker> updateProvider) {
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

    public static b_2<BluetoothInspectionFlow> create(
            javax.a.a_2<BcaBleModule> connectivityProvider,
            javax.a.a_2<Activity> activityProvider,
            javax.a.a_2<MeasureContract.MeasureView> uiFeedbackProvider,
            javax.a.a_2<AppUpdateChecker> updateProvider) {
        return new IntroPageMembersInjector(connectivityProvider, activityProvider, uiFeedbackProvider, updateProvider);
    }

    @Override
    public void a(BluetoothInspectionFlow instance) {
        // Only a null instance is rejected. Each call reads all four providers again and
        // overwrites the earlier field values.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.connection = connectivityProvider.b();
        instance.activity = activityProvider.b();
        instance.inspectionArgs = uiFeedbackProvider.b();
        instance.firmwareChecker = updateProvider.b();
    }
}
