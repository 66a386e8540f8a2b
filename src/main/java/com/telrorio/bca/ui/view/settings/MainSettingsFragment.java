/*
 * Builds the top-level settings list, where each row opens a child screen through
 * mainActivity.navigate using fragments injected in onCreate. The click handlers share one
 * lastClickTime field, so a fast second tap on any row is swallowed, and onReady clears it when
 * the screen returns. A local broadcast receiver, registered in onCreate and unregistered in
 * onDestroyView, tracks whether a report exists. It dims the My Goal row or removes it, and
 * switches the import-data icon while saving the error flag. The diagnosis-standard and passcode
 * summaries are read from AppSettings when the view is created and again in onReady.
 */
package com.telrorio.bca.ui.view.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.di.component.SettingsComponent2;
import com.telrorio.bca.di.module.AppModule;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.backup.DataBackupFragment;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandard;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandardsFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataFragment;
import com.telrorio.bca.ui.view.notification.NotificationSettingsFragment;
import com.telrorio.bca.ui.view.passcode.PasscodeLockFragment;
import com.telrorio.bca.ui.view.settings.units.UnitsFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.preference.SettingsPreference;

import timber.log.Timber;

/**
 * Every row listener assumes mainActivity and the injected fragments are set, which onCreate does
 * only on a fresh creation.
 */
public final class MainSettingsFragment extends BasePreferenceFragment {

    private String tag = MainSettingsFragment.class.getSimpleName();
    private PreferenceCategory personalCategory = null;
    private MainActivity mainActivity = null;

    AppSettings settingsStore;

    UnitsFragment unitsFragment;

    AccountSettingsFragment accountFragment;

    DataBackupFragment dataBackupFragment;

    DashboardEditFragment dashboardEditFragment;

    AboutSettingsFragment aboutFragment;

    HelpSettingsFragment helpFragment;

    UserListFragment userListFragment;

    ImportDataFragment importDataFragment;

    NotificationSettingsFragment notificationFragment;

    MyGoalSettingsFragment myGoalFragment;

    PasscodeLockFragment passcodeLockFragment;

    DiagnosisStandardsFragment diagnosisStandardsFragment;

    private Preference passcodePreference = null;

    private SettingsPreference myGoalPreference = null;

    private Preference importDataPreference = null;

    /**
     * Starts true so My Goal is enabled until a "NoReportResult" broadcast arrives. It controls
     * both the row's alpha and whether its click navigates.
     */
    private boolean reportExists = true;
    /**
     * Shared debounce timestamp for all rows. 0 means no click is pending, so the next click
     * proceeds at once.
     */
    private long lastClickTime = 0;
    private Preference diagnosisPreference = null;
    String diagnosisSummary = null;
    String preferenceRoot = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and the mainActivity assignment happen only when there is no saved state. A
        // fragment recreated from saved state does neither here.
        if (savedInstanceState == null) {
            mainActivity = (MainActivity) getActivity();

            Timber.d("onCreate");

            SettingsComponent2.builder()
                    .setModule(new AppModule(this))
                    .setDependencies(mainActivity.getActivityComponent())
                    .build()
                    .inject(this);
        }

        // Add report receivers
        IntentFilter filter = new IntentFilter();
        filter.addAction("NoReportResult");
        filter.addAction("ExistReportResult");
        filter.addAction("MyGoalInVisible");
        filter.addAction("ImportDataError");
        // Registered on the local broadcast manager, so only broadcasts sent inside this app reach
        // reportReceiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reportReceiver, filter);

        personalCategory = (PreferenceCategory) findPreference("pref_personal_settings");

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Timber.d("onCreatePreferences");
        // Keeps the root key passed in, although the whole settings_main resource is always
        // loaded.
        this.preferenceRoot = rootKey;
        addPreferencesFromResource(R.xml.settings_main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Uses the untyped getColor on every API level, unlike the about screen.
        rootView.setBackgroundColor(getResources().getColor(R.color.white_background));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Preference preference = findPreference(getString(R.string.pref_key_profile));
        preference.setOnPreferenceClickListener(preference1 -> {

            // Debounce shared by every entry. A click with lastClickTime at 0 records the time and
            // proceeds. Later clicks under 1000 ms after it are swallowed and leave the time as it
            // is; the first click at or after 1000 ms proceeds and resets the time to 0. For
            // example, clicks at 0, 400 and 600 ms proceed, are swallowed, and are swallowed.
            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            UserInformation curUserInfo;

            // navigate sits after the lookup inside the try, so a UserInfoException skips
            // navigation. The click is still consumed, and the debounce time is already recorded.
            try {
                curUserInfo = UserInformationHelper.getUserInformation3(mainActivity);
                mainActivity.navigate(userListFragment, "UserList");
            } catch (UserInfoException e) {
                e.printStackTrace();
            }

            return true;
        });

        myGoalPreference = (SettingsPreference) findPreference(getString(R.string.pref_key_my_goal));
        myGoalPreference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            // With no report, the click is still debounced and consumed, but nothing opens.
            if (reportExists) {
                mainActivity.navigate(myGoalFragment, "MyGoal");
            }

            return true;
        });

        // Reapplies the alpha each time the row is bound: 100 when a report exists and 20 when it
        // doesn't. The receiver changes only the flag and the current alpha.
        myGoalPreference.setListener(holder -> {
            if (reportExists) {
                new Handler().post(() -> myGoalPreference.setItemAlpha(100.0f));
            } else {
                new Handler().post(() -> myGoalPreference.setItemAlpha(20.0f));
            }
        });

        preference = findPreference(getString(R.string.pref_key_data_backup));
        // Data backup, units, account, dashboard, import, about, help, diagnosis, notification and
        // passcode rows all use the same debounce and then navigate unconditionally.
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(dataBackupFragment, "DataBackup");

            return true;
        });

        preference = findPreference(getString(R.string.pref_key_units));
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(unitsFragment, "Units");

            return true;
        });

        preference = findPreference(getString(R.string.pref_key_account));
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(accountFragment, "Account");

            return true;
        });

        preference = findPreference(getString(R.string.pref_key_dashboard_edit));
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(dashboardEditFragment, "Dashboard");

            return true;
        });

        importDataPreference = findPreference(getString(R.string.pref_key_import_data));
        importDataPreference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(importDataFragment, "ImportData");

            return true;
        });

        preference = findPreference(getString(R.string.pref_key_about));
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(aboutFragment, "AboutSettings");

            return true;
        });

        preference = findPreference(getString(R.string.pref_key_setting_help));
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(helpFragment, "Units");

            return true;
        });

        diagnosisPreference = findPreference(getString(R.string.pref_key_diagnosis_standards));
        diagnosisPreference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(diagnosisStandardsFragment, "DiagnosisStandards");

            return true;
        });

        // Sets the diagnosis summary right after its row is looked up. refreshDiagnosisSummary
        // needs diagnosisPreference to be non-null.
        refreshDiagnosisSummary();

        preference = findPreference(getString(R.string.pref_key_notification));
        preference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(notificationFragment, "Notification");

            return true;
        });

        passcodePreference = findPreference(getString(R.string.pref_key_passcode_lock));
        passcodePreference.setOnPreferenceClickListener(preference1 -> {

            if (lastClickTime != 0) {
                if (!passesClickDebounce()) {
                    return true;
                }
            } else {
                lastClickTime = System.currentTimeMillis();
            }

            mainActivity.navigate(passcodeLockFragment, "PasscodeLock");

            return true;
        });

        // Runs after passcodePreference is assigned above, which refreshPasscodeSummary depends
        // on.
        refreshPasscodeSummary();

        // The account row gets a click listener above but is then taken out of the personal
        // category, so it is not shown.
        removeAccountPreference();

        setHomeEnabled(false);
    }

    /**
     * Re-reads both summaries, since a child screen may have changed them. Clearing lastClickTime
     * lets the first tap after returning go through without waiting a second.
     */
    @Override
    public void onReady() {

        refreshDiagnosisSummary();
        refreshPasscodeSummary();
        lastClickTime = 0;

    }

    public void refreshPasscodeSummary() {
        // The summary is a fixed on/off string taken from the stored passcode-lock flag.
        if (true == settingsStore.isPasscodeLockOn()) {
            passcodePreference.setSummary(getString(R.string.minibca_on));
        } else {
            passcodePreference.setSummary(getString(R.string.minibca_off));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the list padding. A null list view is skipped.
        View list = getListView();
        if( list != null ) {
            list.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver reportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched ignoring case. An action not listed in the filter never reaches
            // here, because of the filter set in onCreate.
            if (intent.getAction().equalsIgnoreCase("NoReportResult")) {
                Timber.v("[onReceive] NoReportResult");

                new Handler().post(() -> myGoalPreference.setItemAlpha(20.0f));

                // The alpha change is posted, while the flag changes at once, so a click that
                // follows immediately already sees the new state.
                reportExists = false;

            } else if (intent.getAction().equalsIgnoreCase("ExistReportResult")) {
                Timber.v("[onReceive] ExistReportResult");

                new Handler().post(() -> myGoalPreference.setItemAlpha(100.0f));

                reportExists = true;

            } else if (intent.getAction().equalsIgnoreCase("MyGoalInVisible")) {
                Timber.v("[onReceive] MyGoalInVisible");
                // Removes My Goal from the personal category. Later report broadcasts still set
                // the alpha and flag on the removed row.
                personalCategory.removePreference(myGoalPreference);
            } else if (intent.getAction().equalsIgnoreCase("ImportDataError")) {
                Timber.v("[onReceive] ImportDataError");
                // A missing "ERROR" extra counts as false, giving the normal icon. The value is
                // also saved through setImportDataError.
                boolean isError = intent.getBooleanExtra("ERROR", false);
                Timber.v("[onReceive] ImportDataError isError : " + isError);
                importDataPreference.setIcon(isError ? R.drawable.icon_settings_alert : R.drawable.ic_settings_importdata);
                settingsStore.setImportDataError(isError);
            }
        }
    };

    @Override
    public String getTitle() {
        // getResources needs an attached activity, so a detached fragment gets an empty title.
        if(getActivity() != null) {
            return getResources().getString(R.string.minibca_settings);
        } else {
            return "";
        }

    }

    /**
     * Maps the stored index to a label. KOREAN and US get their strings, and any other index
     * leaves the summary empty.
     */
    public void refreshDiagnosisSummary() {
        diagnosisSummary = "";

        int storedIndex = settingsStore.getDiagnosisStandardsIndex();

        if (storedIndex == DiagnosisStandard.KOREAN.getValue()) {
            diagnosisSummary = getString(R.string.minibca_korean_standards);
        } else if (storedIndex == DiagnosisStandard.US.getValue()) {
            diagnosisSummary = getString(R.string.minibca_us_standards);
        }

        diagnosisPreference.setSummary(diagnosisSummary);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (reportReceiver != null) {
            // Removes the receiver that was registered in onCreate.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reportReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    // Returns false when the previous click was less than a second ago
    private boolean passesClickDebounce() {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is reset to 0 only when the click passes; a swallowed click keeps the window.
        if (currentTime - lastClickTime < 1000) {
            return false;
        }
        // Clearing to 0 lets the click go through. That click then does not record a new time, so
        // the next click on any row passes straight away.
        lastClickTime = 0;
        return true;
    }

    /**
     * Looks up the account row by key and removes it from personalCategory. When the key is not
     * found, nothing is removed.
     */
    private void removeAccountPreference()
    {
        Preference keyPreference;

        keyPreference = findPreference(getString(R.string.pref_key_account));
        if (null != keyPreference)
        {
            personalCategory.removePreference(keyPreference);
        }
    }
}
