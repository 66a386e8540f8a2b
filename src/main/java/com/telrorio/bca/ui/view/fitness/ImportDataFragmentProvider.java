/*
 * Dagger factory that creates a new ImportDataFragment on each get and injects its five fields
 * before returning it, so the fragment's view callbacks find navigator, importManager and
 * activitySettings set.
 */
package com.telrorio.bca.ui.view.fitness;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ImportDataFragmentProvider implements Factory<ImportDataFragment> {
  private final MembersInjector<ImportDataFragment> membersInjector;

  public ImportDataFragmentProvider(MembersInjector<ImportDataFragment> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ImportDataFragment get() {
    return MembersInjectors.injectMembers(membersInjector, new ImportDataFragment());
  }

  public static Factory<ImportDataFragment> create(MembersInjector<ImportDataFragment> membersInjector) {
    return new ImportDataFragmentProvider(membersInjector);
  }
}
