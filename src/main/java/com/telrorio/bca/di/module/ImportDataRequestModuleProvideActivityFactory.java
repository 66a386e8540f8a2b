/*
 * Adapts ImportDataRequestModule.provideActivity to a Factory of Activity, returning the module's
 * activity and throwing NullPointerException if it is null.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImportDataRequestModuleProvideActivityFactory
    implements Factory<Activity> {
  private static final boolean assertionsOff;
  private final ImportDataRequestModule module;

  static {
    assertionsOff = true;
  }

  public ImportDataRequestModuleProvideActivityFactory(ImportDataRequestModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Activity get() {
      // The module stores the activity given to its constructor, so each get returns that same
      // object; a module built with null fails here.
      return Preconditions.checkNotNull(
              module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ImportDataRequestModule module) {
    return new ImportDataRequestModuleProvideActivityFactory(module);
  }
}
