/*
 * Fills six package-private fields of ProfilePresenter from six providers, with one get() each on
 * every injection. The provider names differ from the fields they feed: viewProvider sets mView,
 * metricsProvider sets mWellnessManager, helperProvider sets mNavigator, contextProvider sets
 * mContext, activityProvider sets mActivity and utilProvider sets mPreferences. Nothing is cached
 * here, so each injection takes whatever the providers return at that time.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;

import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExercisePresenterMembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<InputContract.InputView> viewProvider;
  private final Provider<WellnessManager2> metricsProvider;
  private final Provider<ActivityNavigator> helperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<MainActivity> activityProvider;
  private final Provider<AppSettings> utilProvider;

  public ExercisePresenterMembersInjector(Provider<InputContract.InputView> viewProvider, Provider<WellnessManager2> metricsProvider, Provider<ActivityNavigator> helperProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<AppSettings> utilProvider) {
    // Null checks here run only with assertions enabled; otherwise a null provider surfaces as a
    // NullPointerException when injectMembers reaches it, after the earlier fields were already
    // set.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert utilProvider != null;
    this.utilProvider = utilProvider;
  }

  public static MembersInjector<ProfilePresenter> create(Provider<InputContract.InputView> viewProvider, Provider<WellnessManager2> metricsProvider, Provider<ActivityNavigator> helperProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<AppSettings> utilProvider) {
    return new ExercisePresenterMembersInjector(viewProvider, metricsProvider, helperProvider, contextProvider, activityProvider, utilProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // Rejecting null up front means no provider is consulted for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mView = viewProvider.get();
    instance.mWellnessManager = metricsProvider.get();
    instance.mNavigator = helperProvider.get();
    // mContext and mActivity come from separate providers, so they need not be the same object.
    instance.mContext = contextProvider.get();
    instance.mActivity = activityProvider.get();
    instance.mPreferences = utilProvider.get();
  }
}
