/*
 * Dagger factory that creates a DataBackupFragment with its no-argument constructor and passes it
 * through the members injector, so activity and prefs are filled before get returns it.
 * assertionsOff is fixed to true, so the null check in the constructor never throws.
 */
package com.telrorio.bca.ui.view.backup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DataBackupFragment_Factory implements Factory<DataBackupFragment> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final MembersInjector<DataBackupFragment> membersInjector;

  public DataBackupFragment_Factory(MembersInjector<DataBackupFragment> membersInjector) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public DataBackupFragment get() {
    return MembersInjectors.injectMembers(membersInjector, new DataBackupFragment());
  }

  public static Factory<DataBackupFragment> create(MembersInjector<DataBackupFragment> membersInjector) {
    return new DataBackupFragment_Factory(membersInjector);
  }
}
