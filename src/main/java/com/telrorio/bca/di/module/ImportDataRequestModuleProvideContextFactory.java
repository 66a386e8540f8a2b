/*
 * Supplies the import activity as a Context by calling ImportDataRequestModule.provideContext on
 * each get, followed by a null check.
 */
package com.telrorio.bca.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImportDataRequestModuleProvideContextFactory
    implements Factory<Context> {
  private static final boolean assertionsOff;
  private final ImportDataRequestModule module;

  static {
    assertionsOff = true;
  }

  public ImportDataRequestModuleProvideContextFactory(ImportDataRequestModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Context get() {
      // provideContext returns the same activity that provideActivity does, so the two factories
      // hand out one object under different types.
      return Preconditions.checkNotNull(
              module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ImportDataRequestModule module) {
    return new ImportDataRequestModuleProvideContextFactory(module);
  }
}
