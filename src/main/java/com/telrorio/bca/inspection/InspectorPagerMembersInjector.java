package com.telrorio.bca.inspection;

import a.b_2;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;

/**
 * Sets the three dependency fields of an InspectorPager that already exists. It never constructs
 * the pager itself.
 */
public final class InspectorPagerMembersInjector implements b_2<InspectorPager> {
  private static final boolean $assertionsOff;

  private final javax.a.a_2<InspectorFactory> inspectorFactoryProvider;

  private final javax.a.a_2<MeasureContract.MeasureView> dialogProvider;

  private final javax.a.a_2<BcaBleModule> moduleProvider;

  static {
    $assertionsOff = true;
  }

  public InspectorPagerMembersInjector(
      javax.a.a_2<InspectorFactory> inspectorFactoryProvider,
      javax.a.a_2<MeasureContract.MeasureView> dialogProvider,
      javax.a.a_2<BcaBleModule> moduleProvider) {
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

  public static b_2<InspectorPager> create(
      javax.a.a_2<InspectorFactory> inspectorFactoryProvider,
      javax.a.a_2<MeasureContract.MeasureView> dialogProvider,
      javax.a.a_2<BcaBleModule> moduleProvider) {
    return new InspectorPagerMembersInjector(inspectorFactoryProvider, dialogProvider, moduleProvider);
  }

  @Override
  public void a(InspectorPager instance) {
    // A null target throws NullPointerException before any provider's b() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per call, in this order. Calling a() again on the same pager
    // reassigns all three fields.
    instance.factory = inspectorFactoryProvider.b();
    instance.feedback = dialogProvider.b();
    instance.connectivityModule = moduleProvider.b();
  }
}
