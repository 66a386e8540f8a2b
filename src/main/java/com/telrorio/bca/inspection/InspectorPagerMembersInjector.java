/*
 * Fills an InspectorPager's factory, feedback and connectivityModule fields from three injected
 * providers. The injector is built once through create() or the constructor, then applied to each
 * pager through injectMembers().
 */
package com.telrorio.bca.inspection;

import dagger.MembersInjector;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;

public final class InspectorPagerMembersInjector implements MembersInjector<InspectorPager> {
  /**
   * Assigned true in the static block below, which makes !$assertionsOff false, so the
   * constructor's three null checks never throw.
   */
  private static final boolean $assertionsOff;

  private final javax.inject.Provider<InspectorFactory> inspectorFactoryProvider;

  private final javax.inject.Provider<MeasureContract.MeasureView> dialogProvider;

  private final javax.inject.Provider<BcaBleModule> moduleProvider;

  static {
    $assertionsOff = true;
  }

  public InspectorPagerMembersInjector(
      javax.inject.Provider<InspectorFactory> inspectorFactoryProvider,
      javax.inject.Provider<MeasureContract.MeasureView> dialogProvider,
      javax.inject.Provider<BcaBleModule> moduleProvider) {
    // A null provider therefore gets stored, and fails only as a NullPointerException when
    // injectMembers() later calls get() on it.
    if (!$assertionsOff && inspectorFactoryProvider == null) {
      throw new AssertionError();
    }
    this.inspectorFactoryProvider = inspectorFactoryProvider;
    if (!$assertionsOff && dialogProvider == null) {
      throw new AssertionError();
    }
    this.dialogProvider = dialogProvider;
    if (!$assertionsOff && moduleProvider == null) {
      throw new AssertionError();
    }
    this.moduleProvider = moduleProvider;
  }

  /**
   * Static factory with the constructor's parameter order (factory, view, module), returning the
   * injector under the MembersInjector<InspectorPager> interface.
   */
  public static MembersInjector<InspectorPager> create(
      javax.inject.Provider<InspectorFactory> inspectorFactoryProvider,
      javax.inject.Provider<MeasureContract.MeasureView> dialogProvider,
      javax.inject.Provider<BcaBleModule> moduleProvider) {
    return new InspectorPagerMembersInjector(inspectorFactoryProvider, dialogProvider, moduleProvider);
  }

  @Override
  public void injectMembers(InspectorPager instance) {
    // A null target throws NullPointerException before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per call, in this order. Calling injectMembers() again on the same pager
    // reassigns all three fields.
    instance.factory = inspectorFactoryProvider.get();
    // The MeasureView provider's value lands in feedback and the BcaBleModule provider's value in
    // connectivityModule.
    instance.feedback = dialogProvider.get();
    instance.connectivityModule = moduleProvider.get();
  }
}
