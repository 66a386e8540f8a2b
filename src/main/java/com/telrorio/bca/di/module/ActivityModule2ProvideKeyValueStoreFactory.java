/*
 * Connects ActivityModule2.provideKeyValueStore to Dagger's Factory interface. Each get() produces
 * a new KeyValueStore, so separate injections do not share one store.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.lifecycle.KeyValueStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule2ProvideKeyValueStoreFactory
    implements Factory<KeyValueStore> {
  private final ActivityModule2 module;

  public ActivityModule2ProvideKeyValueStoreFactory(ActivityModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public KeyValueStore get() {
    // Throws NullPointerException with this message if the module ever returns null.
    return Preconditions.checkNotNull(
        module.provideKeyValueStore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeyValueStore> create(ActivityModule2 module) {
    return new ActivityModule2ProvideKeyValueStoreFactory(module);
  }
}
