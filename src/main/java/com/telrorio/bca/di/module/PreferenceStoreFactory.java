package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

/**
 * Retrieve activity navigator from factory
 */
public final class PreferenceStoreFactory implements a.a.c_2 {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final FirmwareUpdateModule module;

  public PreferenceStoreFactory(FirmwareUpdateModule module) {
    // assertionsOff is always true, so this check never fails; a null module only fails when get()
    // calls provideHelper.
    assert assertionsOff || module != null;
    this.module = module;
  }

  @Override
  public Object b() {
    return get();
  }

  public ActivityNavigator get() {
    // Asks the module on every call. The message states that provideHelper must not return null.
    return a.a.e.a(module.provideHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c_2<ActivityNavigator> create(FirmwareUpdateModule module) {
    return new PreferenceStoreFactory(module);
  }
}
