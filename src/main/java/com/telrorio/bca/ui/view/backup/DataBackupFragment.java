/*
 * Presents a preference screen with export, import and Google Drive sync entries for report data.
 * A click on any entry first asks for external storage read and write permission through Dexter;
 * once both are granted, a confirmation dialog appears and its positive button dispatches to
 * exportData, importData or syncWithGoogleDrive. Export writes a CSV named from the app name and a
 * date stamp into DatabaseHelper.BACKUP_DIR. Sync exports first and then hands that file to
 * GoogleDriveManager, while import lets the user pick a matching CSV and broadcasts a restart on
 * success. Each successful action stamps the current time through updateSummary, which saves it in
 * the injected AppSettings and shows it as the entry's summary.
 */
package com.telrorio.bca.ui.view.backup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.Preference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.filechooser.android.lib.dialog.ChooserDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserInformationHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class DataBackupFragment extends BasePreferenceFragment {
    private static final String TAG = "a";
    /**
     * Created lazily by syncWithGoogleDrive and reused on later syncs; releaseDriveManager
     * disconnects it and clears the reference.
     */
    private GoogleDriveManager driveManager;
    private Preference exportPref;
    private Preference importPref;
    private Preference syncPref;
    /**
     * Filled by DataBackupFragment_MembersInjector together with prefs. It is passed to
     * GoogleDriveManager as the activity that hosts sign-in, and prefs is read by updateSummary
     * from onActivityCreated on, so injection has to happen before that point.
     */
    MainActivity activity;
    AppSettings prefs;

    /**
     * Selects which entry a permission dialog, action or summary update applies to.
     * ALERTDIALOG_EXTRA falls to the default branch in showPermissionDialog, which leaves the
     * export text and button in place, and it matches no case in performAction or updateSummary.
     */
    private enum AlertDialogType {
        ALERTDIALOG_EXPORT,
        ALERTDIALOG_IMPORT,
        ALERTDIALOG_SYNC,
        ALERTDIALOG_EXTRA
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Before API 23 only the theme-less getColor overload exists; from M on, the overload that
        // takes the activity theme is used.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            view.setBackgroundColor(getResources().getColor(R.color.white_background));
        else
            view.setBackgroundColor(getResources().getColor(R.color.white_background, getActivity().getTheme()));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        Timber.d("onCreatePreferences");
        addPreferencesFromResource(R.xml.settings_databackup);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the list's default padding so the entries reach the edges of the screen.
        View view = getListView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }

        // The keys come from string resources that must match the keys in settings_databackup;
        // otherwise findPreference returns null and setting the listener throws.
        exportPref = findPreference(getString(R.string.pref_key_data_backup_export));
        exportPref.setOnPreferenceClickListener(preference -> {
            showPermissionDialog(AlertDialogType.ALERTDIALOG_EXPORT);
            return true;
        });

        importPref = findPreference(getString(R.string.pref_key_data_backup_import));
        importPref.setOnPreferenceClickListener(preference -> {
            showPermissionDialog(AlertDialogType.ALERTDIALOG_IMPORT);
            return true;
        });

        syncPref = findPreference(getString(R.string.pref_key_data_backup_sync));
        syncPref.setOnPreferenceClickListener(preference -> {
            showPermissionDialog(AlertDialogType.ALERTDIALOG_SYNC);
            return true;
        });

        setHasOptionsMenu(true);

        // The initial summaries take their times from the saved values rather than the clock;
        // updateSummary explains how.
        updateSummary(AlertDialogType.ALERTDIALOG_EXPORT, true);
        updateSummary(AlertDialogType.ALERTDIALOG_IMPORT, true);
        updateSummary(AlertDialogType.ALERTDIALOG_SYNC, true);
    }

    @Override
    public void onDestroy() {
        Timber.d("OnDestrod");
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disconnects any Drive client left over from an earlier view, so the next sync creates a
        // fresh GoogleDriveManager.
        releaseDriveManager();
        setHomeEnabled(true);
    }

    @Override
    public void onDestroyView() {
        Timber.d("OnDestroyView");
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return getString(R.string.minibca_data_backup);
    }

    /**
     * Returns the host activity, which then serves as the context for resources, dialogs, the file
     * chooser and the local broadcast manager.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Requests READ and WRITE external storage together and builds the confirmation dialog only
     * when both are granted; if either is denied, nothing is shown. The message and button start
     * as the export ones, with the app name substituted into the export text, and the import and
     * sync cases replace both.
     */
    private void showPermissionDialog(AlertDialogType type) {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
                     @Override
                     public void onPermissionsChecked(MultiplePermissionsReport response) {
                         if (response.areAllPermissionsGranted()) {
                             int dialog_button_resource = R.string.minibca_data_backup_btn_export;
                             String app_name = getContext().getResources().getString(R.string.app_name_except_lg);
                             String dialog_text = String.format(getContext().getResources().getString(R.string.minibca_data_backup_export_desc), app_name);
                             switch (type) {
                                 case ALERTDIALOG_EXPORT:
                                     break;
                                 case ALERTDIALOG_IMPORT:
                                     dialog_button_resource = R.string.minibca_data_backup_btn_import;
                                     dialog_text = getContext().getResources().getString(R.string.minibca_data_backup_import_desc);
                                     break;
                                 case ALERTDIALOG_SYNC:
                                     dialog_button_resource = R.string.minibca_data_backup_btn_sync;
                                     dialog_text = getContext().getResources().getString(R.string.minibca_data_backup_google_sync_desc);
                                     break;
                                 default:
                                     break;
                             }
                             AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                             alertDialogBuilder.setMessage(dialog_text);
                             alertDialogBuilder.setIcon(null);

                             // set positive button: runs the chosen action
                             alertDialogBuilder.setPositiveButton(getContext().getResources().getString(dialog_button_resource), (dialog, id) -> {
                                 dialog.cancel();
                                 performAction(type);
                             });

                             // set negative button: cancel message
                             alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.minibca_data_backup_btn_cancel), (dialog, id) -> dialog.cancel());
                             alertDialogBuilder.show();
                         }
                     }

                     @Override
                     public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                         // Continues straight to the system permission prompt without showing an
                         // explanation first.
                         token.continuePermissionRequest();
                     }
                 }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Runs the action behind a confirmed dialog; a type with no matching case does nothing.
     */
    private void performAction(AlertDialogType type) {
        switch (type) {
            case ALERTDIALOG_EXPORT:
                exportData();
                break;
            case ALERTDIALOG_IMPORT:
                importData();
                break;
            case ALERTDIALOG_SYNC:
                syncWithGoogleDrive();
                break;
        }
    }

    /**
     * Writes the current user's reports to a CSV in BACKUP_DIR and returns the bare file name. It
     * returns an empty string when the directory cannot be created, no user is found, the export
     * reports failure or UserInfoException is thrown; syncWithGoogleDrive treats the empty string
     * as failure.
     */
    private String exportData() {
        String file_path = "";
        // The stamp is eight digits laid out as month, day and four-digit year with no separators,
        // which is what the [0-9]{8} part of importData's filter expects.
        String date_stamp = new SimpleDateFormat("MMddyyyy").format(new Date(System.currentTimeMillis()));
        String app_name = getContext().getResources().getString(R.string.app_name_except_lg);
        // The filename template receives the app name first and the date stamp second, so two
        // exports on the same day produce the same name.
        String filename = String.format(getContext().getResources().getString(R.string.minibca_data_backup_filename), app_name, date_stamp);

        File fileLocation = new File(DatabaseHelper.BACKUP_DIR);
        if (!fileLocation.exists()) {
            if (!fileLocation.mkdirs()) {
                return "";
            }
        }

        try {
            UserInformation user = UserInformationHelper.getUserInformation3(getContext());
            if (user != null) {
                if (ReportStore.exportReportCsv(getContext(), user, filename)) {
                    // The export time and summary are updated only after ReportStore reports
                    // success.
                    updateSummary(AlertDialogType.ALERTDIALOG_EXPORT, false);
                    file_path = filename;
                }
            }
        } catch (UserInfoException e) {
            e.printStackTrace();
        }

        return file_path;
    }

    /**
     * Opens a file chooser that starts in BACKUP_DIR and lists names made of the app name, an
     * underscore, eight digits, any one character and csv in any letter case. Choosing a file
     * imports it for the current user; on failure a dialog names the file.
     */
    private void importData() {
        String app_name = getContext().getResources().getString(R.string.app_name_except_lg);
        ChooserDialog
                chooserDialog = new ChooserDialog().with(getContext())
                .withFilterRegex(false, false, app_name + "_[0-9]{8}.(?i)csv")
                .withStartFile(DatabaseHelper.BACKUP_DIR)
                .withResources(R.string.minibca_data_backup_import, R.string.minibca_data_backup_btn_choose, R.string.minibca_data_backup_btn_cancel)
                .withChosenListener(new ChooserDialog.ChosenListener() {
                    @Override
                    public void onChosen(String path, File file) {
                        Toast.makeText(getContext(), "FILE: " + path, Toast.LENGTH_SHORT).show();

                        try {
                            UserInformation user = UserInformationHelper.getUserInformation3(getContext());
                            if (user != null) {

                                if (ReportStore.importReportCsv(getContext(), user, path)) {
                                    updateSummary(AlertDialogType.ALERTDIALOG_IMPORT, false);
                                    // On success the import time is saved and a local broadcast
                                    // with action RESTART is sent through LocalBroadcastManager.
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESTART"));
                                }
                                else {
                                    // Keeps only the part after the last slash for display; for
                                    // example, /backup/app_01022023.csv becomes app_01022023.csv.
                                    // With no slash, lastIndexOf gives -1, so the substring starts
                                    // at 0 and the whole path is kept.
                                    String file_name = path.substring(path.lastIndexOf('/') + 1, path.length());

                                    String dialog_text = String.format(getContext().getResources().getString(R.string.minibca_data_backup_import_fail), file_name);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                                    alertDialogBuilder.setMessage(dialog_text);
                                    alertDialogBuilder.setIcon(null);

                                    // set positive button: close message
                                    alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.minibca_data_backup_btn_ok), (dialog, id) -> dialog.cancel());
                                    alertDialogBuilder.show();
                                }
                            }
                        } catch (UserInfoException e) {
                            e.printStackTrace();
                        }
                    }
                });

        chooserDialog.build().show();
    }

    /**
     * Exports a fresh CSV and uploads it through GoogleDriveManager, or stops and only logs when
     * the export returned an empty name. The full path is BACKUP_DIR followed directly by the file
     * name, with no separator added here.
     */
    private void syncWithGoogleDrive() {
        String file_name = exportData();
        String file_path = DatabaseHelper.BACKUP_DIR + file_name;
        if (TextUtils.isEmpty(file_name)) {
            AppLog.d(" export file not found...");
            return;
        }
        // One manager is reused across syncs; its connectClient disconnects any earlier client of
        // its own before building a new one.
        if (driveManager == null) driveManager = new GoogleDriveManager();
        driveManager.startDriveAuth(file_path, activity, (resultCode, result, errCode) -> {

            // Both outcomes disconnect the client. Success records the sync time. On failure,
            // codes 12500 and 5 map to the connect-and-retry message and 7 to the network message,
            // while any other code leaves strMsg null; the message is only logged.
            if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                Timber.v("[requestGoogleDriveAuthority:SUCCEEDED]");
                if (driveManager != null) driveManager.disconnect();
                updateSummary(AlertDialogType.ALERTDIALOG_SYNC, false);
            } else {
                if (driveManager != null) driveManager.disconnect();
                Timber.v("[requestGoogleDriveAuthority:ERROR] errCode: " + errCode);

                String strMsg = null;
                switch (errCode) {
                    case 12500:
                    case 5:
                        strMsg = String.format(getString(R.string.minibca_unable_connect_and_retry), "Google Fit");
                        break;
                    case 7:
                        strMsg = String.format(getString(R.string.minibca_network_unavailable_and_retry));
                        break;
                }
                AppLog.d("strMsg = " + strMsg);
            }
        });
    }

    private void releaseDriveManager() {
        if (driveManager != null) {
            driveManager.disconnect();
            driveManager = null;
        }
    }

    /**
     * Sets an entry's summary to the summary label, a space and a date. With isInitialSetup the
     * time comes from AppSettings and is not written back; otherwise the current time is shown and
     * saved. A time of 0 means the action has never completed, so only the label appears. A saved
     * time is formatted with the pattern MM dd, yyyy, giving month, day, a comma and the year.
     */
    private void updateSummary(AlertDialogType type, boolean isInitialSetup) {
        long millis_timestamp = System.currentTimeMillis();
        // The trailing space stays even when no date follows, as in the zero-time case.
        String summary = getContext().getResources().getString(R.string.minibca_data_backup_summary) + " ";
        SimpleDateFormat sdf = new SimpleDateFormat("MM dd, yyyy");
        switch (type) {
            case ALERTDIALOG_EXPORT:
                if (isInitialSetup) millis_timestamp = prefs.getDataBackupExportTime();
                if (millis_timestamp == 0L) {
                    exportPref.setSummary(summary);
                    break;
                }
                summary = summary + sdf.format(new Date(millis_timestamp));
                exportPref.setSummary(summary);
                // Only fresh times are saved, so redrawing from storage at startup never rewrites
                // the stored value.
                if (!isInitialSetup) prefs.setDataBackupExportTime(millis_timestamp);
                break;
            case ALERTDIALOG_IMPORT:
                if (isInitialSetup) millis_timestamp = prefs.getDataBackupImportTime();
                if (millis_timestamp == 0L) {
                    importPref.setSummary(summary);
                    break;
                }
                summary = summary + sdf.format(new Date(millis_timestamp));
                importPref.setSummary(summary);
                if (!isInitialSetup) prefs.setDataBackupImportTime(millis_timestamp);
                break;
            case ALERTDIALOG_SYNC:
                if (isInitialSetup) millis_timestamp = prefs.getDataBackupSyncTime();
                if (millis_timestamp == 0L) {
                    syncPref.setSummary(summary);
                    break;
                }
                summary = summary + sdf.format(new Date(millis_timestamp));
                syncPref.setSummary(summary);
                if (!isInitialSetup) prefs.setDataBackupSyncTime(millis_timestamp);
                break;
        }
    }

}
