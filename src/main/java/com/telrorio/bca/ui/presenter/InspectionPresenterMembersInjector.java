/*
 * Sets six package-private fields of InspectionPresenter from six providers, with one get() each
 * per injection. The names differ from their targets: helperProvider feeds navigator,
 * dialogProvider feeds the MeasureContract.MeasureView in view, apProvider feeds the
 * InspectorPager in pageProvider, and connectivityProvider feeds the BcaBleModule in
 * deviceManager.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.inspection.InspectorPager;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class InspectionPresenterMembersInjector implements MembersInjector<InspectionPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<ActivityNavigator> helperProvider;
  private final Provider<MeasureContract.MeasureView> dialogProvider;
  private final Provider<InspectorPager> apProvider;
  private final Provider<BcaBleModule> connectivityProvider;

  public InspectionPresenterMembersInjector(Provider<Context> contextProvider, Provider<Activity> activityProvider, Provider<ActivityNavigator> helperProvider, Provider<MeasureContract.MeasureView> dialogProvider, Provider<InspectorPager> apProvider, Provider<BcaBleModule> connectivityProvider) {
    // These asserts are skipped when assertions are disabled, in which case a null provider causes
    // a NullPointerException partway through injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
    assert apProvider != null;
    this.apProvider = apProvider;
    assert connectivityProvider != null;
    this.connectivityProvider = connectivityProvider;
  }

  public static MembersInjector<InspectionPresenter> create(Provider<Context> contextProvider, Provider<Activity> activityProvider, Provider<ActivityNavigator> helperProvider, Provider<MeasureContract.MeasureView> dialogProvider, Provider<InspectorPager> apProvider, Provider<BcaBleModule> connectivityProvider) {
    return new InspectionPresenterMembersInjector(contextProvider, activityProvider, helperProvider, dialogProvider, apProvider, connectivityProvider);
  }

  @Override
  public void injectMembers(InspectionPresenter instance) {
    // Null targets are refused before any provider is called, so no provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context and Activity come from two providers and need not be the same instance; a provider
    // that throws leaves the earlier fields set and the later ones unset.
    instance.context = contextProvider.get();
    instance.activity = activityProvider.get();
    instance.navigator = helperProvider.get();
    instance.view = dialogProvider.get();
    instance.pageProvider = apProvider.get();
    instance.deviceManager = connectivityProvider.get();
  }
}
