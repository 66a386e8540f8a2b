/*
 * Wraps HistoryModule.provideAdapter as a Factory, so each get returns the module's result and a
 * null result becomes a NullPointerException.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.list.history.HistoryStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryModuleProvideAdapterFactory implements Factory<HistoryStorage> {
  private static final boolean assertionsOff;
  private final HistoryModule module;

  static {
    assertionsOff = true;
  }

  public HistoryModuleProvideAdapterFactory(HistoryModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public HistoryStorage get() {
      // Nothing is cached: each call runs provideAdapter again, and that builds a new
      // HistoryStorage every time.
      return Preconditions.checkNotNull(module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor.
   */
  public static Factory<HistoryStorage> create(HistoryModule module) {
    return new HistoryModuleProvideAdapterFactory(module);
  }
}
