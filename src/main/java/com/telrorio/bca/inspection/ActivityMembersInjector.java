/*
 * Fills the four dependency fields of a BodyInspector from injected providers. A caller builds the
 * injector once through create() or the constructor, then applies it to each instance with
 * injectMembers(). Every injectMembers() call reads each provider afresh rather than reusing
 * earlier values.
 */
package com.telrorio.bca.inspection;

import dagger.MembersInjector;

import android.app.Activity;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;

public final class ActivityMembersInjector implements MembersInjector<BodyInspector> {
  /**
   * Assigned true in the static block, so !$assertionsOff is false and every constructor null
   * check below short-circuits without throwing.
   */
  private static final boolean $assertionsOff;

  private final javax.inject.Provider<Activity> activityProvider;

  private final javax.inject.Provider<BcaBleModule> moduleProvider;

  private final javax.inject.Provider<MeasureContract.Presenter> viewProvider;

  private final javax.inject.Provider<MeasureContract.MeasureView> dialogProvider;

  static {
    $assertionsOff = true;
  }

  public ActivityMembersInjector(
      javax.inject.Provider<Activity> activityProvider,
      javax.inject.Provider<BcaBleModule> moduleProvider,
      javax.inject.Provider<MeasureContract.Presenter> viewProvider,
      javax.inject.Provider<MeasureContract.MeasureView> dialogProvider) {
    // With the checks inert, a null provider is stored as is and only surfaces as a
    // NullPointerException when injectMembers() calls get() on it.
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

  public static MembersInjector<BodyInspector> create(
      javax.inject.Provider<Activity> activityProvider,
      javax.inject.Provider<BcaBleModule> moduleProvider,
      javax.inject.Provider<MeasureContract.Presenter> viewProvider,
      javax.inject.Provider<MeasureContract.MeasureView> dialogProvider) {
    // Same parameter order as the constructor, with the result typed as the
    // MembersInjector<BodyInspector> interface.
    return new ActivityMembersInjector(activityProvider, moduleProvider, viewProvider, dialogProvider);
  }

  @Override
  public void injectMembers(BodyInspector instance) {
    // Rejecting a null target first means no provider's get() runs for a call that cannot
    // complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per provider, in this fixed order; the Presenter provider's value lands in
    // resultStore and the MeasureView provider's in feedback.
    instance.activity = activityProvider.get();
    instance.connectivityModule = moduleProvider.get();
    instance.resultStore = viewProvider.get();
    instance.feedback = dialogProvider.get();
  }
}
