/*
 * Lets the user pick one import source (none, Google Fit or Fitbit) for one kind of fitness data,
 * and reads and writes a stored setting for each data type. onViewCreated builds three checkboxes
 * that act as one choice and checks the stored source. A tap records previousSource and
 * selectedSource, then handleSourceSelection either saves None at once or starts
 * ImportDataRequestActivity for an external source. onActivityResult either saves the new source
 * or rolls the checkboxes back to previousSource. Each save pops this screen's named back-stack
 * entry and sends local ImportDataChange broadcasts.
 */
package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.ui.ImportDataRequestActivity;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.util.AppSettings;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Dagger fills googleFitManager, fitbitClient, context, importHelper and activity from
 * ImportDataSourceFragmentMembersInjector, so these fields must stay non-private. context and
 * activity are the injected ones, not getContext() or getActivity().
 */
public class ImportDataSourceFragment extends BasePreferenceFragment {

    private static final String TAG = "r";
    GoogleFitManager googleFitManager;
    FitbitClient fitbitClient;
    Context context;
    AppSettings importHelper;
    Activity activity;

    /**
     * Position of the checked box in the order None, Google Fit, Fitbit, compared against
     * ImportSource values; previousSource keeps the value from before the latest tap so that a
     * rolled-back request can restore it.
     */
    private int selectedSource = 0;
    private int previousSource = 0;

    private CheckBoxPreference prefNone = null;
    private CheckBoxPreference prefGoogleFit = null;
    private CheckBoxPreference prefFitbit = null;

    /**
     * Title returned by getTitle; it stays empty until setTag is called.
     */
    private String tag = "";

    /**
     * Chooses which stored setting is read and written, and which back-stack entry and broadcast
     * mode follow a save; it defaults to WEIGHT.
     */
    private ImportDataType importDataType = ImportDataType.WEIGHT;

    public ImportDataSourceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The getColor overload that takes a theme exists only from API 23, so older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            v.setBackgroundColor(getResources().getColor(R.color.white_background));
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.white_background, getActivity().getTheme()));
        }

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // Needed so the toolbar home item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Timber.d("onCreatePreferences");
        addPreferencesFromResource(R.xml.settings_import_data_source);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, because getListView and the preferences added in
     * onCreatePreferences only exist once the view has been created.
     */
    private void setupPreferences() {


        final RecyclerView listView = getListView();
        if (listView != null) {
            listView.setPadding(0, 0, 0, 0);
            Context context = getContext();
            if (context != null) {
                // The decoration draws nothing and adds no offsets; its only effect is to turn off
                // the preference divider below the last adapter row. It is inserted at index 0.
                listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
                    @Override
                    public void onDraw(Canvas v, RecyclerView p, RecyclerView.State s) {
                    }

                    @Override
                    public void getItemOffsets(Rect r, View v, RecyclerView p, RecyclerView.State s) {
                        int position = p.getChildAdapterPosition(v);
                        if (position == p.getAdapter().getItemCount() - 1) {
                            RecyclerView.ViewHolder vh = p.getChildViewHolder(v);
                            if (vh instanceof PreferenceViewHolder) {
                                ((PreferenceViewHolder) vh).setDividerAllowedBelow(false);
                            }
                        }
                    }
                }, 0);
            }
        }

        // The list is filled after the listener is attached, which works because taps arrive only
        // after setup ends; the add order None, Google Fit, Fitbit fixes the positions the
        // listener uses.
        ArrayList<CheckBoxPreference> list = new ArrayList<>();
        // The checked preference's position in the list becomes the selected source value
        final Preference.OnPreferenceClickListener clickListener = preference -> {
            // Unchecks every other box and checks the tapped one, so exactly one box stays checked
            // even though each is a plain checkbox.
            for (int i = 0; i < list.size(); i++) {
                CheckBoxPreference preference1 = list.get(i);
                if (!preference1.getKey().equals(preference.getKey())) {
                    preference1.setChecked(false);
                } else if (preference1.getKey().equals(preference.getKey())) {
                    preference1.setChecked(true);
                    previousSource = selectedSource;
                    selectedSource = i;
                    handleSourceSelection();
                }
            }
            return false;
        };

        prefNone = (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_source_none));
        prefNone.setOnPreferenceClickListener(clickListener);

        prefGoogleFit = (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_source_google_fit));
        prefGoogleFit.setOnPreferenceClickListener(clickListener);

        prefFitbit = (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_source_fitbit));
        prefFitbit.setOnPreferenceClickListener(clickListener);

        list.add(prefNone);
        list.add(prefGoogleFit);
        list.add(prefFitbit);

        // Falls back to NONE for any data type the switch does not list; the ACTIVITY case also
        // replaces the description summary.
        int importSrc = ImportSource.NONE.getValue();
        switch (importDataType) {
            case WEIGHT:
                importSrc = importHelper.getFitnessItemValue(ImportDataType.WEIGHT);
                break;
            case HEIGHT:
                importSrc = importHelper.getFitnessItemValue(ImportDataType.HEIGHT);
                break;
            case ACTIVITY:
                importSrc = importHelper.getFitnessItemValue(ImportDataType.ACTIVITY);
                Preference prefActivityDesc = findPreference(getString(R.string.pref_key_import_data_source_desc));
                prefActivityDesc.setSummary(getString(R.string.minibca_import_activity_data_from_selected_app));
                break;
            default:
        }

        // Both start at the stored value, so a request that is rolled back on the first tap
        // restores the stored source.
        selectedSource = importSrc;
        previousSource = importSrc;

        // Passing -1 as the old value checks the stored source's box; the old-value branch logs
        // Unhandled unless -1 matches a source value.
        restoreUISettings(previousSource, -1);
    }

    /**
     * Checks the box for newVal, unchecks the box for oldVal and sets selectedSource to newVal;
     * equal values change nothing. Example: previousSource 0 and selectedSource 2 after a
     * rolled-back request give restoreUISettings(0, 2), which rechecks the box for 0, unchecks the
     * box for 2 and leaves selectedSource at 0.
     */
    private void restoreUISettings(int newVal, int oldVal) {

        if (newVal != oldVal) {
            if (newVal == ImportSource.GOOGLE_FIT.getValue()) {
                prefGoogleFit.setChecked(true);
            } else if (newVal == ImportSource.FITBIT.getValue()) {
                prefFitbit.setChecked(true);
            } else if (newVal == ImportSource.NONE.getValue()) {
                prefNone.setChecked(true);
            } else {
                AppLog.d("[restoreUISettings] Unhandled");
            }

            if (oldVal == ImportSource.GOOGLE_FIT.getValue()) {
                prefGoogleFit.setChecked(false);
            } else if (oldVal == ImportSource.FITBIT.getValue()) {
                prefFitbit.setChecked(false);
            } else if (oldVal == ImportSource.NONE.getValue()) {
                prefNone.setChecked(false);
            } else {
                AppLog.d("[restoreUISettings] Unhandled");
            }

            selectedSource = newVal;
        }
    }


    /**
     * Only NONE and any unmatched value are saved here; Google Fit and Fitbit are saved in
     * onActivityResult after ImportDataRequestActivity answers.
     */
    private void handleSourceSelection() {
        ImportSource type = ImportSource.fromValue(selectedSource);
        switch (type) {
            case NONE:
                importHelper.setFitnessItemValue(importDataType, selectedSource);
                popImportSourceBackStack();
                break;
            case GOOGLE_FIT:
                Intent newIntent = new Intent(context, ImportDataRequestActivity.class);
                // Both external sources use request code 9999, which onActivityResult tests; they
                // differ only in key_request_index, 2 here and 3 for Fitbit.
                newIntent.putExtra("key_request_index", 2);
                newIntent.putExtra("import_data_type", importDataType);
                getHelper().startActivityForResult(newIntent, 9999);
                break;
            case FITBIT:
                newIntent = new Intent(context, ImportDataRequestActivity.class);
                newIntent.putExtra("key_request_index", 3);
                newIntent.putExtra("import_data_type", importDataType);
                getHelper().startActivityForResult(newIntent, 9999);
                break;
            default:
                importHelper.setFitnessItemValue(importDataType, selectedSource);
                popImportSourceBackStack();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupPreferences reads importDataType at this point, so setImportDataType must be called
        // before the view is created.
        setupPreferences();
        setHomeEnabled(true);
    }

    @Override
    public void onDestroy() {
        Timber.d("OnDestrod");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Timber.d("OnDestroyView");
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return tag;
    }

    public void setTag(String str) {
        tag = str;
    }

    public void setImportDataType(ImportDataType type) {
        importDataType = type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // selectedSource is saved only when a 9999 result carries restore_prev_sel true, and a
        // Fitbit save also clears the import error. Every other case, including null data, a false
        // flag or another request code, falls through to roll the checkboxes back to
        // previousSource.
        if (9999 == requestCode) {
            AppLog.d("[onActivityResult:IMPORT_DATA_RESPONSE_ACTIVITY_RESULT]");


            if (null != data && true == data.getBooleanExtra("restore_prev_sel", false)) {
                importHelper.setFitnessItemValue(importDataType, selectedSource);
                if (ImportSource.fromValue(selectedSource) == ImportSource.FITBIT) {
                    sendImportDataError();
                }
                popImportSourceBackStack();
                return;
            }
        }
        restoreUISettings(previousSource, selectedSource);
    }


    private void popImportSourceBackStack() {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry for the data type
        // and everything above it are removed at once; each type then sends its own broadcast
        // mode.
        switch (importDataType) {
            case WEIGHT:
                getActivity().getSupportFragmentManager().popBackStackImmediate("ImportSourceWeight", 1);
                sendImportDataChangeBroadcast(0);
                break;
            case HEIGHT:
                getActivity().getSupportFragmentManager().popBackStackImmediate("ImportSourceHeight", 1);
                sendImportDataChangeBroadcast(3);
                break;
            case ACTIVITY:
                getActivity().getSupportFragmentManager().popBackStackImmediate("ImportSourceActivity", 1);
                sendImportDataChangeBroadcast(1);
                break;
            default:
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home behaves like the back button of the injected activity.
            activity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onReady() {
        super.onReady();
        // If the fragment is already being removed when it becomes ready, the ImportSourceActivity
        // entry is popped and the host activity is finished.
        if (isRemoving()) {
            popBackStackAndFinish();
        }
    }

    private void popBackStackAndFinish() {
        ((AppCompatActivity) activity).getSupportFragmentManager().popBackStackImmediate("ImportSourceActivity", 1);
        activity.finish();
    }

    /**
     * Broadcasts ImportDataError with ERROR false, clears the stored error flag, then sends mode
     * 2, so ImportDataChange goes out for activity data and for Mode 0.
     */
    private void sendImportDataError() {

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent i = new Intent("ImportDataError").putExtra("ERROR", false);
        lbm.sendBroadcast(i);
        importHelper.setImportDataError(false);
        sendImportDataChangeBroadcast(2);
    }

    /**
     * Maps a mode to ImportDataChange intents. Mode 0 (weight) sends IsActivity false with Mode 1,
     * mode 3 (height) sends IsActivity false with Mode 2, mode 1 (activity) sends IsActivity true,
     * and mode 2 sends IsActivity true followed by IsActivity false with Mode 0. Any other mode
     * sends nothing.
     */
    private void sendImportDataChangeBroadcast(int aMode) {
        AppLog.d("[sendImportDataChangeBroadCast] mode : " + aMode);
        LocalBroadcastManager lbm;
        switch (aMode) {
            case 2:
                lbm = LocalBroadcastManager.getInstance(context);
                lbm.sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", true));
                lbm = LocalBroadcastManager.getInstance(context);
                lbm.sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false).putExtra("Mode", 0));
                break;
            case 0:
                lbm = LocalBroadcastManager.getInstance(context);
                lbm.sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false).putExtra("Mode", 1));
                break;
            case 3:
                lbm = LocalBroadcastManager.getInstance(context);
                lbm.sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", false).putExtra("Mode", 2));
                break;
            case 1:
                lbm = LocalBroadcastManager.getInstance(context);
                lbm.sendBroadcast(new Intent("ImportDataChange").putExtra("IsActivity", true));
                break;
            default:
        }
    }
}
