/*
 * Drives the "about device" settings screen, which shows the app version, firmware version,
 * Bluetooth address and the state of an update check, and can copy the local database file to or
 * from a backup directory. In onViewCreated the fragment attaches itself to the presenter. It
 * wires the preference rows, and only once the top-info row is bound does it look up that row's
 * views and start an update check. Results come back through the ListHost callbacks showMessage
 * and showUpdate, which hop to the UI thread and are dropped once the fragment is detaching or its
 * view is destroyed. The backup and restore copies stream the file in 4 KB chunks.
 * DatabaseBackupTimer can run either copy after about eight seconds.
 */
package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrorio.bca.HiddenActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.contract.ListContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.preference.SettingsPreference;
import com.telrorio.bca.util.update.model.FirmwareCheckResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Acts as the ListHost for a ListContract.ListScreen presenter, which must be supplied through
 * setPresenter before the view is created.
 */
public class AboutSettingsFragment extends BasePreferenceFragment implements ListContract.ListHost {
    private ListContract.ListScreen presenter;
    /**
     * Created from mainActivity only when the top-info row is bound, and read later by showMessage
     * for the Bluetooth address.
     */
    private AppSettings deviceInfo;

    private TextView appVersionText = null;
    private TextView firmwareVersionText = null;
    private TextView macAddressText = null;
    private TextView updateStatusText = null;
    private Button appUpdateButton = null;
    private ProgressBar checkingProgressBar = null;
    private ImageButton retryUpdateButton = null;
    private ImageView iconView = null;
    private LinearLayout tuningLayout = null;

    private EditText inputFieldOne = null;
    private EditText inputFieldTwo = null;

    private Button actionButton = null;

    /**
     * Set in onDestroyView. showMessage and showUpdate read it under the fragment's lock and
     * return without touching any views once it is true.
     */
    private boolean viewDestroyed = false;

    /**
     * Counts taps on the version text. It is reset when the hidden screen opens and in onPause, so
     * the taps must come within one visible session.
     */
    private int versionTapCount = 0;

    /**
     * Holds the pending backup/restore timer so that stopBackupTimer can cancel it and drop the
     * reference.
     */
    private AboutSettingsFragment.DatabaseBackupTimer timerThread = null;

    MainActivity mainActivity;

    BcaBleModule connectionModule;

    /**
     * Exposes the host activity to the presenter side of the contract.
     */
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The themed getColor overload exists only from API 23, so older devices use the untyped
        // lookup for the same color resource.
        if (Build.VERSION.SDK_INT < 23) {
            rootView.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.white_background, getActivity().getTheme()));
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        viewDestroyed = false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Timber.d("onCreatePreferences");
        addPreferencesFromResource(R.xml.settings_about);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // presenter is dereferenced here without a null check, so setPresenter has to be called
        // before the fragment's view is created.
        presenter.attachHost(this, getHelper());

        SettingsPreference preference = (SettingsPreference) findPreference(getString(R.string.pref_key_about_top_info));
        // The listener fires when the top-info row's view holder is bound. All view fields below
        // are assigned only from here, and showMessage, showUpdate and applyUpdateState depend on
        // them.
        preference.setListener(holder -> {
            // Posting defers the view lookups and the update check to a later pass of the looper
            // instead of running them inside the bind callback.
            new Handler().post(() -> {
                deviceInfo = new AppSettings(mainActivity);

                appVersionText = (TextView) holder.findViewById(R.id.tv_app_version_code);
                firmwareVersionText = (TextView) holder.findViewById(R.id.tv_firmware_version_code);
                macAddressText = (TextView) holder.findViewById(R.id.tv_bt_mac_address);
                updateStatusText = (TextView) holder.findViewById(R.id.tv_update_status);
                appUpdateButton = (Button) holder.findViewById(R.id.btn_app_update);
                checkingProgressBar = (ProgressBar) holder.findViewById(R.id.pb_checking_update);
                retryUpdateButton = (ImageButton) holder.findViewById(R.id.ib_retry_update);
                tuningLayout = (LinearLayout) holder.findViewById(R.id.ll_tuning);
                // The tuning section is always hidden on this screen.
                tuningLayout.setVisibility(View.GONE);

                // Repeated taps on the version text open the hidden screen
                appVersionText.setOnClickListener(v -> {
                    // The post-increment compares the old count. Taps one to ten see 0 to 9 and do
                    // nothing, and the eleventh sees 10, opens HiddenActivity and resets the count
                    // to 0.
                    if (versionTapCount++ > 9) {
                        versionTapCount = 0;
                        Intent intent = new Intent(mainActivity, HiddenActivity.class);
                        startActivity(intent);
                    }
                });

                appUpdateButton.setOnClickListener(v -> {
                    if (presenter == null) {
                        return;
                    }
                    presenter.startUpdate();
                });

                retryUpdateButton.setOnClickListener(v -> {
                    if (presenter == null) {
                        return;
                    }
                    presenter.checkForUpdate();
                });

                // Placeholder texts and the CHECKING state are shown only when a presenter exists.
                // The version is formatted with an empty string and the address shows "-" until
                // showMessage fills them in.
                if (presenter != null) {

                    appVersionText.setText(String.format(getString(R.string.minibca_current_version_and_val), ""));
                    firmwareVersionText.setText(String.format(getString(R.string.minibca_current_version_firm_val), ""));
                    macAddressText.setText("-");
                    updateStatusText.setText(getString(R.string.minibca_checking_for_update));

                    applyUpdateState(FirmwareCheckResult.CHECKING);

                    presenter.checkForUpdate();
                }
            });

        });

        Preference tosPreference = findPreference(getString(R.string.pref_key_about_terms_of_service));
        tosPreference.setOnPreferenceClickListener(preference1 -> {
            presenter.openTerms();
            return true;
        });

        Preference osPreference = findPreference(getString(R.string.pref_key_about_open_source_licenses));
        osPreference.setOnPreferenceClickListener(preference1 -> {
            presenter.openLicenses();
            return true;
        });

        setHomeEnabled(true);
        mainActivity.setBottomBarVisible(true, true);
    }

    /**
     * Maps an update-check result to which of the status text, spinner, retry button and update
     * button are visible. CHECKING shows text and spinner, FAIL shows text and retry, and the
     * other two states show only the update button.
     */
    private void applyUpdateState(FirmwareCheckResult result) {
        switch (result) {
            case CHECKING:
                updateStatusText.setVisibility(View.VISIBLE);
                checkingProgressBar.setVisibility(View.VISIBLE);
                retryUpdateButton.setVisibility(View.GONE);
                appUpdateButton.setVisibility(View.GONE);
                break;
            case UPDATE_NEEDED:
                updateStatusText.setVisibility(View.GONE);
                checkingProgressBar.setVisibility(View.GONE);
                retryUpdateButton.setVisibility(View.GONE);
                appUpdateButton.setClickable(true);
                appUpdateButton.setVisibility(View.VISIBLE);
                break;
            // LATEST still shows the update button, but it is made non-clickable so it works as a
            // status label. UPDATE_NEEDED makes it clickable again.
            case LATEST:
                updateStatusText.setVisibility(View.GONE);
                checkingProgressBar.setVisibility(View.GONE);
                retryUpdateButton.setVisibility(View.GONE);
                appUpdateButton.setClickable(false);
                appUpdateButton.setVisibility(View.VISIBLE);
                break;
            case FAIL:
                updateStatusText.setVisibility(View.VISIBLE);
                checkingProgressBar.setVisibility(View.GONE);
                retryUpdateButton.setVisibility(View.VISIBLE);
                appUpdateButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        // Each guard returns early without queuing anything. That covers no activity, a fragment
        // being detached or removed, or a destroyed view.
        if (mainActivity == null) return;
        if (true == isDetached()) return;
        if (true == isRemoving()) return;

        // Locks the fragment so the flag is read consistently with the same check in showUpdate.
        synchronized (this) {
            if (true == viewDestroyed) return;
        }

        mainActivity.runOnUiThread(() -> {

            com.telrorio.bca.AppLog.d("::::::code : " + message);

            // The message text becomes the app version value. The firmware version is read from
            // AppSettings at the same moment.
            appVersionText.setText(String.format(getString(R.string.minibca_current_version_and_val), message));
            firmwareVersionText.setText(String.format(getString(R.string.minibca_current_version_firm_val), AppSettings.getFirmwareVersion(mainActivity)));

            // An empty stored address leaves the "-" placeholder set when the row was bound.
            if (!deviceInfo.getBluetoothMacAddress().equalsIgnoreCase("")) {

                // Shows the address without the ':' separators
                StringBuilder mBuilder = new StringBuilder();

                // Splitting on ':' and joining the parts turns "AA:BB:CC:DD:EE:FF" into
                // "AABBCCDDEEFF". An address without colons is shown as it is.
                for (String part : deviceInfo.getBluetoothMacAddress().split(":")) {
                    mBuilder.append(part);

                }

                String mac_address = mBuilder.toString();

                macAddressText.setText(mac_address);
            }
        });
    }

    @Override
    public void showUpdate(FirmwareCheckResult result) {
        // Same early-return guards as showMessage, so a late update result after the view is gone
        // is discarded.
        if (mainActivity == null) return;
        if (true == isDetached()) return;
        if (true == isRemoving()) return;

        synchronized (this) {
            if (true == viewDestroyed) return;
        }

        mainActivity.runOnUiThread(() -> {
            // Sets the label for the new state before applyUpdateState changes visibility. The
            // status text is used for CHECKING and FAIL, and the button text for UPDATE_NEEDED and
            // LATEST.
            switch (result) {
                case CHECKING:
                    updateStatusText.setText(getString(R.string.minibca_checking_for_update));
                    applyUpdateState(result);
                    break;

                case UPDATE_NEEDED:
                    appUpdateButton.setText(getString(R.string.minibca_update_latest_version));
                    applyUpdateState(result);
                    break;

                case LATEST:
                    appUpdateButton.setText(getString(R.string.lit_app_version_check_status_latest_version));
                    applyUpdateState(result);
                    break;

                case FAIL:
                    updateStatusText.setText(getString(R.string.minibca_unable_check_for_update));
                    applyUpdateState(result);
                    break;
            }
        });
    }

    /**
     * Must be called before onViewCreated, which calls attachHost on this presenter
     * unconditionally.
     */
    public void setPresenter(ListContract.ListScreen presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        // Raised before super.onDestroyView so that callbacks arriving during teardown already see
        // the view as gone.
        viewDestroyed = true;
        Timber.d("OnDestroyed");
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return getString(R.string.minibca_about_device);
    }

    /**
     * Cancels and clears the timer. When no timer is held, it does nothing.
     */
    private void stopBackupTimer() {
        if (null != timerThread) {
            timerThread.cancel();
            timerThread = null;
        }
    }

    /**
     * Copies the fixed-name backup file from databaseDirectory over the app's database file, then
     * ends the process. It returns with nothing changed if the directory can't be created, the
     * backup file doesn't exist or the copy fails.
     */
    public void restoreDatabase() {
        InputStream webToOs = null;
        OutputStream osToDB = null;

        File backupPath = new File(DatabaseHelper.databaseDirectory);

        if (false == backupPath.exists()) {
            if (false == backupPath.mkdirs()) {
                return;
            }
        }

        String backupFilePath = DatabaseHelper.databaseDirectory
                + "BCALocalDatabase.db";

        File backupFile = new File(backupFilePath);
        if (false == backupFile.exists()) {
            return;
        }

        String dbFn = mainActivity.getDatabasePath("BCALocalDatabase.db").toString();

        // The backup is first copied to a ".restore" sibling, so the live database file is changed
        // only by the final rename.
        File tempFile = new File(dbFn + ".restore");
        boolean copied = false;
        try {
            webToOs = new FileInputStream(new File(backupFilePath));
            osToDB = new FileOutputStream(tempFile);

            // read returns -1 at end of stream, which ends the loop. A zero-length read writes
            // nothing and continues.
            byte buffer[] = new byte[4096];
            int readLen;
            while ((readLen = webToOs.read(buffer)) >= 0) {
                osToDB.write(buffer, 0, readLen);
            }
            // Closing inside the try means a failed flush or close leaves copied false, so the
            // temp file is deleted and not renamed.
            osToDB.close();
            copied = true;
        } catch (IOException e) {
            Timber.e(e, "restoreDatabase failed");
        } finally {
            try {
                if (osToDB != null) {
                    osToDB.close();
                }
            } catch (IOException e) {
            }

            try {
                if (webToOs != null) {
                    webToOs.close();
                }
            } catch (IOException e) {
            }
        }

        // If the copy failed or the rename fails, the temp file is removed and the database file
        // is left as it was.
        if (!copied || !tempFile.renameTo(new File(dbFn))) {
            tempFile.delete();
            return;
        }

        // Closes the app once the database file has been replaced
        mainActivity.moveTaskToBack(true);
        mainActivity.finish();
        // The process is only ended after the copy and the replacement have both succeeded.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Copies the database file into databaseDirectory under a new name on each call, so earlier
     * backups are kept. It does nothing if the directory is missing and can't be created.
     */
    public void backupDatabase() {
        InputStream dbToOs = null;
        OutputStream osToSD = null;

        File backupPath = new File(DatabaseHelper.databaseDirectory);

        if (false == backupPath.exists()) {
            if (false == backupPath.mkdirs()) {
                return;
            }
        }

        String dbFn = mainActivity.getDatabasePath("BCALocalDatabase.db").toString();

        // The name is appended directly to databaseDirectory, so that string must end with a path
        // separator. A call at 12345 ms produces "12345_BCALocalDatabase.db".
        String backupFn = DatabaseHelper.databaseDirectory
                + System.currentTimeMillis()
                + "_"
                + "BCALocalDatabase.db";

        try {
            dbToOs = new FileInputStream(new File(dbFn));
            osToSD = new FileOutputStream(new File(backupFn));

            byte buffer[] = new byte[4096];
            int readLen;
            while ((readLen = dbToOs.read(buffer)) >= 0) {
                osToSD.write(buffer, 0, readLen);
            }
        } catch (IOException e) {
            Timber.e(e, "backupDatabase failed");
            // A failed copy deletes the partly written backup so that no truncated file is left
            // behind.
            new File(backupFn).delete();
        } finally {
            try {
                if (osToSD != null) {
                    osToSD.close();
                }
            } catch (IOException e) {
            }

            try {
                if (dbToOs != null) {
                    dbToOs.close();
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Counts time in one-second steps while running is true. About eight seconds after starting,
     * it asks the owner, on the UI thread, to stop the timer and then back up or restore according
     * to backup.
     */
    public class DatabaseBackupTimer extends Thread {
        private int elapsedMillis = 0;
        private boolean backup;
        private boolean running;

        AboutSettingsFragment owner;

        /**
         * Clearing running ends the loop, and interrupt cuts short a sleep in progress so the
         * thread notices sooner.
         */
        public void cancel() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            // The loop runs only while running is true. If it is false when the thread starts, run
            // returns at once.
            while (true == running) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                }

                // An interrupted sleep still adds a full 1000, so the count can run ahead of the
                // real time.
                elapsedMillis += 1000;

                // Starting from 0, this is reached on the eighth pass (8 × 1000). running is
                // checked again because cancel may have been called during the last sleep.
                if (8000 <= elapsedMillis) {
                    if (true == running) {
                        if (null == owner.mainActivity) {
                            return;
                        }

                        // The copy runs on the UI thread. stopBackupTimer is called first so that
                        // a repeated trigger from this loop can't start a second copy.
                        owner.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                owner.stopBackupTimer();

                                if (true == backup) {
                                    owner.backupDatabase();
                                } else {
                                    owner.restoreDatabase();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Abandons any partial tap sequence on the version text when the screen leaves the
        // foreground.
        versionTapCount = 0;

        super.onPause();
    }
}
