/*
 * Builds a PasscodeLockMonitor on each get(). It pulls an AppSettings and an AppUpdateChecker from
 * their providers, in that argument order, and passes both to
 * ApplicationModule.provideDownloadManager, which adds the application context. No instance is
 * kept, so the module shown creates a new monitor on every call.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadManagerFactory implements Factory<PasscodeLockMonitor> {
  private final ApplicationModule module;

  /**
   * Despite its name, this provider yields AppSettings, not the Application.
   */
  private final Provider<AppSettings> applicationProvider;

  /**
   * With UpdateManagerFactory behind it, each monitor gets a new AppUpdateChecker.
   */
  private final Provider<AppUpdateChecker> updateManagerProvider;

  public DownloadManagerFactory(
      ApplicationModule module,
      Provider<AppSettings> applicationProvider,
      Provider<AppUpdateChecker> updateManagerProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert updateManagerProvider != null;
    this.updateManagerProvider = updateManagerProvider;
  }

  @Override
  public PasscodeLockMonitor get() {
    // Both providers are resolved before the module call, so a failure in either stops before any
    // monitor exists.
    return Preconditions.checkNotNull(
        module.provideDownloadManager(
            applicationProvider.get(), updateManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PasscodeLockMonitor> create(
      ApplicationModule module,
      Provider<AppSettings> applicationProvider,
      Provider<AppUpdateChecker> updateManagerProvider) {
    return new DownloadManagerFactory(module, applicationProvider, updateManagerProvider);
  }
}
