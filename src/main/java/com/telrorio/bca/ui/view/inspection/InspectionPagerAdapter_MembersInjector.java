/*
 * Sets the InspectorPager field of an InspectionPagerAdapter from a provider. The adapter factory
 * runs an injector of this type after construction, since the adapter's getItem and getCount read
 * that field.
 */
package com.telrorio.bca.ui.view.inspection;

import com.telrorio.bca.inspection.InspectorPager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionPagerAdapter_MembersInjector
    implements MembersInjector<InspectionPagerAdapter> {

  private final Provider<InspectorPager> inspectionPagerProvider;

  public InspectionPagerAdapter_MembersInjector(
      Provider<InspectorPager> inspectionPagerProvider) {
    assert inspectionPagerProvider != null;
    this.inspectionPagerProvider = inspectionPagerProvider;
  }

  public static MembersInjector<InspectionPagerAdapter> create(
      Provider<InspectorPager> inspectionPagerProvider) {
    return new InspectionPagerAdapter_MembersInjector(inspectionPagerProvider);
  }

  @Override
  public void injectMembers(InspectionPagerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so each adapter gets whatever InspectorPager it hands
    // out at that moment.
    instance.inspectionPager = inspectionPagerProvider.get();
  }
}
