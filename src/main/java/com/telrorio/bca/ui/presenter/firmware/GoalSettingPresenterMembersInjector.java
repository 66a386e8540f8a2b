/*
 * Sets the five injected fields of a GoalSettingPresenter from their Dagger providers. Each
 * provider is stored once at construction and asked for a value on every injectMembers call. So
 * whether two presenters share an object depends on how that provider is scoped.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import javax.inject.Provider;

public final class GoalSettingPresenterMembersInjector implements MembersInjector<GoalSettingPresenter> {
    private final Provider<WellnessManager2> userInfoManagerProvider;
    private final Provider<ActivityNavigator> navigatorProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Activity> activityProvider;
    private final Provider<AppSettings> unitSettingsProvider;

    public GoalSettingPresenterMembersInjector(
            Provider<WellnessManager2> userInfoManagerProvider,
            Provider<ActivityNavigator> navigatorProvider,
            Provider<Context> contextProvider,
            Provider<Activity> activityProvider,
            Provider<AppSettings> unitSettingsProvider) {
        // These null checks are Java assertions and run only when assertions are enabled in the
        // runtime.
        assert userInfoManagerProvider != null;
        this.userInfoManagerProvider = userInfoManagerProvider;
        assert navigatorProvider != null;
        this.navigatorProvider = navigatorProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert unitSettingsProvider != null;
        this.unitSettingsProvider = unitSettingsProvider;
    }

    /**
     * Static entry point equivalent to the constructor; it adds no checks of its own.
     */
    public static MembersInjector<GoalSettingPresenter> create(
            Provider<WellnessManager2> userInfoManagerProvider,
            Provider<ActivityNavigator> navigatorProvider,
            Provider<Context> contextProvider,
            Provider<Activity> activityProvider,
            Provider<AppSettings> unitSettingsProvider) {
        return new GoalSettingPresenterMembersInjector(
                userInfoManagerProvider, navigatorProvider, contextProvider, activityProvider, unitSettingsProvider);
    }

    @Override
    public void injectMembers(GoalSettingPresenter instance) {
        // Injecting into null fails at once with a NullPointerException, before any provider is
        // asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets its own provider call for this instance. GoalSettingPresenter reads
        // context, activity and unitSettings; userInfoManager and navigator are filled in the same
        // way.
        instance.userInfoManager = userInfoManagerProvider.get();
        instance.navigator = navigatorProvider.get();
        // context, activity and unitSettings must be set before onStart and handleOptionsItem run.
        instance.context = contextProvider.get();
        instance.activity = activityProvider.get();
        instance.unitSettings = unitSettingsProvider.get();
    }

}
