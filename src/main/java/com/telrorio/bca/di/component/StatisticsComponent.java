/*
 * Builds the graph that fills a StatisticsFragment from a StatisticsFragmentModule and the
 * enclosing MainActivityComponent, not the application component. Three wrapper providers forward
 * getNetworkManager, getContext and getMainActivity from MainActivityComponent on each get(). The
 * module adds an ActivityNavigator and a WellnessContract.WellnessView, and all five go into the
 * RankDataLoader injector. PresenterFactory turns that injector into a RankDataLoader provider,
 * which is the only input to the fragment's members injector used by inject.
 */
package com.telrorio.bca.di.component;

import android.content.Context;

import com.telrorio.bca.di.module.ProvideStatisticsViewFactory;
import com.telrorio.bca.di.module.ProvideStatsHelperFactory;
import com.telrorio.bca.di.module.StatisticsFragmentModule;
import com.telrorio.bca.ui.contract.WellnessContract;
import com.telrorio.bca.ui.presenter.PresenterFactory;
import com.telrorio.bca.ui.presenter.RankDataLoader;
import com.telrorio.bca.ui.presenter.RankDataLoaderInjector;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.stats.StatisticsFragment;
import com.telrorio.bca.ui.view.stats.StatisticsFragment_MembersInjector;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StatisticsComponent implements StatisticsFragmentComponent {
  /**
   * Set to true in the static block, so the builder assertion never fires; Builder.build rejects
   * missing parts before the constructor runs.
   */
  private static final boolean $assertionsDisabled;
  private MembersInjector<StatisticsFragment> statisticsInjector;
  private Provider<WellnessManager2> resourceHelperProvider;
  /**
   * Typed to MainActivity rather than Activity, because it reads getMainActivity on the parent.
   */
  private Provider<MainActivity> activityProvider;
  private Provider<Context> contextProvider;
  private Provider<ActivityNavigator> settingsStoreProvider;
  /**
   * The view comes from the module and reaches the fragment only by way of RankDataLoader.
   */
  private Provider<WellnessContract.WellnessView> statsRepositoryProvider;
  private MembersInjector<RankDataLoader> statsPresenterFactory;
  private Provider<RankDataLoader> statsPresenterProvider;

  /**
   * Only reachable through Builder.build, after both parts have been checked.
   */
  private StatisticsComponent(final Builder builder) {
    if (!$assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The three parent wrappers and the two module providers must be assigned before
   * RankDataLoaderInjector.create reads them. The presenter provider must be assigned
   * before the fragment injector. Reordering these lines passes along a null provider.
   */
  private void initialize(final Builder builder) {
    this.resourceHelperProvider = new ResourceProvider(builder.mainActivityComponent);
    this.contextProvider = new ContextProvider(builder.mainActivityComponent);
    this.activityProvider = new MainActivityProvider(builder.mainActivityComponent);
    this.settingsStoreProvider = ProvideStatsHelperFactory.create(builder.statisticsFragmentModule);
    this.statsRepositoryProvider = ProvideStatisticsViewFactory.create(builder.statisticsFragmentModule);
    this.statsPresenterFactory = RankDataLoaderInjector.create(this.resourceHelperProvider, this.contextProvider, this.activityProvider, this.settingsStoreProvider, this.statsRepositoryProvider);
    this.statsPresenterProvider = PresenterFactory.create(this.statsPresenterFactory);
    // The fragment injector receives only the presenter provider, so the other five providers
    // reach the fragment only through RankDataLoader.
    this.statisticsInjector = StatisticsFragment_MembersInjector.create(this.statsPresenterProvider);
  }

  @Override
  public void inject(final StatisticsFragment statisticsFragment) {
    // Fills the fragment's members through the injector assembled in initialize.
    this.statisticsInjector.injectMembers(statisticsFragment);
  }

  static {
    $assertionsDisabled = true;
  }

  /**
   * Calls getMainActivity on the parent on each get() and throws NullPointerException with the
   * message if that returns null.
   */
  private static class MainActivityProvider implements Provider {
    private final MainActivityComponent mainActivityComponent;

    MainActivityProvider(final MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public MainActivity get() {
      return Preconditions.checkNotNull(this.mainActivityComponent.getMainActivity(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards the parent's getContext, with the same null rejection on every get().
   */
  private static class ContextProvider implements Provider {
    private final MainActivityComponent mainActivityComponent;

    ContextProvider(final MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(this.mainActivityComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards the parent's getNetworkManager, with the same null rejection on every get().
   */
  private static class ResourceProvider implements Provider {
    private final MainActivityComponent mainActivityComponent;

    ResourceProvider(final MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = mainActivityComponent;
    }

    @Override
    public WellnessManager2 get() {
      return Preconditions.checkNotNull(this.mainActivityComponent.getNetworkManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Needs both the fragment module and the parent MainActivityComponent; the setters chain, and
   * the last value set wins.
   */
  public static final class Builder {
    private MainActivityComponent mainActivityComponent;
    private StatisticsFragmentModule statisticsFragmentModule;

    private Builder() {
    }

    /**
     * The module is checked before the parent, so if neither is set the exception names
     * StatisticsFragmentModule. Each call returns a new component.
     */
    public StatisticsFragmentComponent build() {
      if (this.statisticsFragmentModule == null) {
        throw new IllegalStateException(StatisticsFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (this.mainActivityComponent == null) {
        throw new IllegalStateException(MainActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new StatisticsComponent(this);
    }

    public Builder setStatisticsFragmentModule(final StatisticsFragmentModule statisticsFragmentModule) {
      // Null is rejected here with a NullPointerException, not deferred to build.
      this.statisticsFragmentModule = Preconditions.checkNotNull(statisticsFragmentModule);
      return this;
    }

    public Builder setMainActivityComponent(final MainActivityComponent mainActivityComponent) {
      this.mainActivityComponent = Preconditions.checkNotNull(mainActivityComponent);
      return this;
    }
  }
}
