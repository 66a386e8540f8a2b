/*
 * Fills the inspection activity's presenter and pager adapter fields from two providers. The
 * constructor and create only store the providers, and injectMembers asks each provider for a
 * value on every call.
 */
package com.telrorio.bca.ui.view.inspection;

import com.telrorio.bca.ui.contract.MeasureContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionActivity_MembersInjector implements MembersInjector<InspectionActivity> {
  /*
   * This class should remain in the same package as InspectionActivity
   */
  private final Provider<MeasureContract.MeasureController>
      presenterProvider;
  private final Provider<InspectionPagerAdapter> pagerAdapterProvider;

  public InspectionActivity_MembersInjector(
      Provider<MeasureContract.MeasureController> presenterProvider,
      Provider<InspectionPagerAdapter> pagerAdapterProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider shows up later as a NullPointerException when injectMembers calls get on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert pagerAdapterProvider != null;
    this.pagerAdapterProvider = pagerAdapterProvider;
  }

  public static MembersInjector<InspectionActivity> create(
      Provider<MeasureContract.MeasureController>
          presenterProvider,
      Provider<InspectionPagerAdapter> pagerAdapterProvider) {
    return new InspectionActivity_MembersInjector(presenterProvider, pagerAdapterProvider);
  }

  @Override
  public void injectMembers(InspectionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.pagerAdapter = pagerAdapterProvider.get();
  }
}
