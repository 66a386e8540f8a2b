/*
 * Binds interface types to objects the injector supplies. Each contract provider returns the
 * presenter it receives, typed as the contract. MainActivity serves as the FragmentNavigator and a
 * ReminderFragment as the BaseFragment, while the navigator comes from the settings fragment. Only
 * provideActivityNavigator uses module state.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.contract.DeviceContract;
import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.ui.contract.ListContract;
import com.telrorio.bca.ui.contract.SelectionContract;
import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenter;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenter;
import com.telrorio.bca.ui.presenter.firmware.TermsPresenter;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenter;
import com.telrorio.bca.ui.presenter.firmware.UserListPresenter;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.notification.ReminderFragment;
import com.telrorio.bca.ui.view.settings.MainSettingsFragment;
import com.telrorio.bca.util.async.ActivityNavigator;

public class AppModule {

    /**
     * Set by the constructor. If it is null, provideActivityNavigator throws NullPointerException.
     */
    MainSettingsFragment settingsFragment = null;

    public AppModule(MainSettingsFragment settingsFragment){
        this.settingsFragment = settingsFragment;
    }

    /**
     * Every injection of WeightGoalContract.Presenter receives a GoalSettingPresenter. Likewise,
     * each provider below sets the implementation by its parameter type, so changing that type
     * swaps the implementation for every consumer of the interface.
     */
    WeightGoalContract.Presenter provideWeightGoalPresenter(GoalSettingPresenter presenter){
        return presenter;
    }

    SelectionContract.Presenter provideSelectionPresenter(UserListPresenter presenter){
        return presenter;
    }

    ShareContract.Presenter provideSharePresenter(UnitSettingPresenter presenter){
        return presenter;
    }

    HistoryContract.Presenter provideHistoryPresenter(DashboardPresenter presenter){
        return presenter;
    }

    DeviceContract.Presenter provideDevicePresenter(AccountPresenter presenter){
        return presenter;
    }

    ListContract.ListScreen provideListScreen(TermsPresenter presenter){
        return presenter;
    }

    FragmentNavigator provideFragmentNavigator(MainActivity activity){
        return activity;
    }

    BaseFragment provideBaseFragment(ReminderFragment fragment){
        return fragment;
    }

    /**
     * Builds no navigator itself, unlike ActivityModule2 and ReportModule; it hands out whatever
     * getHelper() returns on the stored fragment.
     */
    ActivityNavigator provideActivityNavigator(){
        return settingsFragment.getHelper();
    }
}
