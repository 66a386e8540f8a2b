package com.telrorio.bca.inspection;

import a.b_2;

import android.app.Activity;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;

/**
 * Fills the four dependency fields of an existing BodyInspector. Field names differ from provider
 * names: viewProvider feeds resultStore and dialogProvider feeds feedback.
 */
public final class ActivityMembersInjector implements b_2<BodyInspector> {
  private static final boolean $assertionsOff;

  private final javax.a.a_2<Activity> activityProvider;

  private final javax.a.a_2<BcaBleModule> moduleProvider;

  private final javax.a.a_2<MeasureContract.Presenter> viewProvider;

  private final javax.a.a_2<MeasureContract.MeasureView> dialogProvider;

  static {
    $assertionsOff = true;
  }

  public ActivityMembersInjector(
      javax.a.a_2<Activity> activityProvider,
      javax.a.a_2<BcaBleModule> moduleProvider,
      javax.a.a_2<MeasureContract.Presenter> viewProvider,
      javax.a.a_2<MeasureContract.MeasureView> dialogProvider) {
    if (!$assertionsOff && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
    if (!$assertionsOff && moduleProvider == null) {
      throw new AssertionError();
    }
    this.moduleProvider = moduleProvider;
    if (!$assertionsOff && viewProvider == null) {
      throw new AssertionError();
    }
    this.viewProvider = viewProvider;
    if (!$assertionsOff && dialogProvider == null) {
      throw new AssertionError();
    }
    this.dialogProvider = dialogProvider;
  }

  public static b_2<BodyInspector> create(
      javax.a.a_2<Activity> activityProvider,
      javax.a.a_2<BcaBleModule> moduleProvider,
      javax.a.a_2<MeasureContract.Presenter> viewProvider,
      javax.a.a_2<MeasureContract.MeasureView> dialogProvider) {
    // Arguments are forwarded by position, so the order of create's parameters must match the
    // constructor's.
    return new ActivityMembersInjector(activityProvider, moduleProvider, viewProvider, dialogProvider);
  }

  @Override
  public void a(BodyInspector instance) {
    // A null target throws NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are read in declaration order, once each per call. Injecting the same instance
    // twice overwrites all four fields.
    instance.activity = activityProvider.b();
    instance.connectivityModule = moduleProvider.b();
    instance.resultStore = viewProvider.b();
    instance.feedback = dialogProvider.b();
  }
}
