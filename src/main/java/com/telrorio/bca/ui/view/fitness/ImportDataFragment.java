/*
 * Settings screen listing the import source chosen for weight, height and activity data, plus the
 * activity type. Tapping a data row reconfigures the one shared ImportDataSourceFragment with that
 * row's tag and ImportDataType and navigates to it; the activity type row opens
 * ActivityTypeFragment. showSources runs when the view is created and whenever the screen is shown
 * again. It reads the stored sources, fills summaries and alert icons, and keeps the activity
 * source in importSource to enable or grey the activity type row. It also broadcasts whether any
 * Fitbit row shows an error.
 */
package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.preference.SettingsPreference;

import timber.log.Timber;

/**
 * ImportDataFragment
 * Manage the import data. Import data type is Weight, Height and Activity Data.
 * <p>
 * Weight             : Select Source option [ None, Fitbit and Google Fit ]
 * Height             : Select Source option [ None, Fitbit and Google Fit ]
 * Activity Data    : Select Source option [None, Fitbit and Google Fit]
 */
public class ImportDataFragment extends BasePreferenceFragment
{
    Activity activity;
    FragmentNavigator navigator;
    /**
     * One instance serves all three data types, so its tag and type must be set before every
     * navigate call.
     */
    ImportDataSourceFragment importManager;
    ActivityTypeFragment activityTypeFragment;
    AppSettings activitySettings;

    /**
     * Raw stored activity source from the last showSources; the activity type row's bind listener
     * reads it.
     */
    private int importSource = ImportSource.NONE.getValue();

    private Preference weightPreference = null;
    private Preference heightPreference = null;
    private Preference activityPreference = null;
    private SettingsPreference activityTypePreference = null;

    /**
     * Number of rows showing the alert icon in the current showSources pass.
     */
    private int errorIconCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // ensure that the preference layout has a white background
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Below API 23 the deprecated getColor without a theme is used; later versions resolve the
        // color against the activity theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            //noinspection deprecation
            view.setBackgroundColor(getResources().getColor(R.color.white_background));
        else
            view.setBackgroundColor(getResources().getColor(R.color.white_background, getActivity().getTheme()));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");

        setHasOptionsMenu(true);

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        Timber.d("onCreatePreferences");

        addPreferencesFromResource(R.xml.settings_import_data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final View list = getListView();
        if (null != list)
            list.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState)
    {
        super.onInflate(context, attrs, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        weightPreference = findPreference(getString(R.string.pref_key_import_data_weight));
        weightPreference.setOnPreferenceClickListener(preference ->
        {
            importManager.setTag(getString(R.string.minibca_weight));
            importManager.setImportDataType(ImportDataType.WEIGHT);
            navigator.navigate(importManager, "ImportSourceWeight");
            return true;
        });

        heightPreference = findPreference(getString(R.string.pref_key_import_data_height));
        heightPreference.setOnPreferenceClickListener(preference ->
        {
            importManager.setTag(getString(R.string.minibca_height));
            importManager.setImportDataType(ImportDataType.HEIGHT);
            navigator.navigate(importManager, "ImportSourceHeight");
            return true;
        });

        activityPreference = findPreference(getString(R.string.pref_key_import_data_activity));
        activityPreference.setOnPreferenceClickListener(preference ->
        {
            importManager.setTag(getString(R.string.minibca_activity));
            importManager.setImportDataType(ImportDataType.ACTIVITY);
            navigator.navigate(importManager, "ImportSourceActivity");
            return true;
        });

        // The cast requires this key to be declared as a SettingsPreference in the preference XML.
        activityTypePreference = (SettingsPreference) findPreference(getString(R.string.pref_key_import_data_activity_type));
        activityTypePreference.setOnPreferenceClickListener(preference ->
        {
            navigator.navigate(activityTypeFragment, "ActivityType");
            return true;
        });

        // Need to check source and checkbox is enable.
        activityTypePreference.setListener(holder ->
        {
            // Reads importSource at bind time and posts the change, so alpha and enabled state are
            // applied after the current bind pass; NONE gives the lower alpha and a disabled row.
            if (ImportSource.NONE.getValue() == importSource)
            {
                new Handler().post(() ->
                {
                    activityTypePreference.setItemAlpha(20.0f);
                    activityTypePreference.setEnabled(false);
                });
            } else
            {
                new Handler().post(() ->
                {
                    activityTypePreference.setItemAlpha(100.0f);
                    activityTypePreference.setEnabled(true);
                });
            }
        });

        // Runs only after all four preferences are looked up, since it uses each of them.
        showSources();

        setHomeEnabled(true);
    }

    /**
     * Shows the stored sources and activity type; again each time the screen is shown after a
     * source or activity type screen that MainActivity pushed over it.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
            showSources();
    }

    private void showSources()
    {
        // Reset so the count covers this pass only; updateImportSummary raises it.
        errorIconCount = 0;

        updateImportSummary(ImportDataType.WEIGHT, weightPreference);
        updateImportSummary(ImportDataType.HEIGHT, heightPreference);
        // Only the activity source is kept, because it alone gates the activity type row and the
        // stored activity type.
        importSource = updateImportSummary(ImportDataType.ACTIVITY, activityPreference);
        // Rebinds the row, so its listener greys it or not for this source.
        activityTypePreference.setEnabled(ImportSource.NONE.getValue() != importSource);

        // Set ActivityType
        int activityType = activitySettings.getImportDataActivityType();
        // Stored types 1, 2 and 3 get their own summary; 0 and any unknown value show energy.
        if (activityType == ActivityType.STEPS.getValue())
        {
            activityTypePreference.setSummary(getString(R.string.minibca_steps));
        } else if (activityType == ActivityType.DISTANCE.getValue())
        {
            activityTypePreference.setSummary(getString(R.string.minibca_distance));
        } else if (activityType == ActivityType.ACTIVE_TIME.getValue())
        {
            activityTypePreference.setSummary(getString(R.string.minibca_time));
        } else
        {
            activityTypePreference.setSummary(getString(R.string.minibca_energy));
        }

        // With no activity source the stored type is reset to CALORIES and the summary
        // overwritten, so choosing a source later starts from calories.
        if (ImportSource.NONE.getValue() == importSource)
        {
            activitySettings.setImportDataActivityType(ActivityType.CALORIES.getValue());
            activityTypePreference.setSummary(getString(R.string.minibca_energy));
        }
    }

    /**
     * Reads the stored source for one data type and shows it on the given row. Google Fit and
     * Fitbit get their names; anything else, including unknown numbers, shows none. Only a Fitbit
     * row can get the alert icon, when the single isImportDataError flag is set, and each such row
     * raises errorIconCount. Returns the raw stored value.
     */
    private int updateImportSummary(ImportDataType importDataType, Preference preference)
    {
        int type = ImportSource.NONE.getValue();

        switch (importDataType)
        {
            case WEIGHT:
                type = activitySettings.getFitnessItemValue(ImportDataType.WEIGHT);
                break;
            case HEIGHT:
                type = activitySettings.getFitnessItemValue(ImportDataType.HEIGHT);
                break;
            case ACTIVITY:
                type = activitySettings.getFitnessItemValue(ImportDataType.ACTIVITY);
                break;
            // Not reached for the three current constants; type stays NONE.
            default:
                break;
        }

        if (type == ImportSource.GOOGLE_FIT.getValue())
        {
            preference.setSummary(getString(R.string.minibca_google_fit));
            preference.setIcon(null);

        } else if (type == ImportSource.FITBIT.getValue())
        {
            preference.setSummary(getString(R.string.minibca_fitbit));
            if (true == activitySettings.isImportDataError())
            {
                ++errorIconCount;
                preference.setIcon(R.drawable.icon_settings_alert);
            } else
            {
                preference.setIcon(null);
            }
        } else
        {
            preference.setIcon(null);
            preference.setSummary(getString(R.string.minibca_none));
        }

        // Sent after every row, so one showSources pass sends three broadcasts and only the last
        // carries the full count. Example: with only activity on Fitbit and the error flag set,
        // the broadcasts say false, false, then true.
        broadcastErrorState();

        return type;
    }

    @Override
    public void onDestroyView()
    {
        Timber.d("OnDestroyView");

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Home leaves the whole import screen through popBackStack rather than the activity's
            // back handling.
            popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @return screen title
     */
    @Override
    public String getTitle()
    {
        return getString(R.string.minibca_import_data);
    }

    @Override
    public void onReady()
    {
        super.onReady();
        // When this callback arrives while the fragment is being removed, the ImportData entry is
        // popped as well.
        if (true == isRemoving())
        {
            popBackStack();
        }
    }

    /**
     * Pops synchronously back to and including the entry named ImportData; the cast requires the
     * injected activity to be an AppCompatActivity.
     */
    private void popBackStack()
    {
        ((AppCompatActivity) activity).getSupportFragmentManager().popBackStackImmediate("ImportData", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Only a SettingsJumpActivity holds this screen alone; MainActivity shows its settings again.
        if (activity instanceof SettingsJumpActivity) activity.finish();
    }

    private void broadcastErrorState()
    {
        Timber.v("[checkErrorIcon] mErrorIconCount = " + errorIconCount);

        // Local broadcast with action ImportDataError and a boolean ERROR extra that is true when
        // at least one row so far shows the alert icon; only receivers in this app process get it.
        Intent launchIntent = new Intent("ImportDataError");
        if (errorIconCount == 0)
            launchIntent.putExtra("ERROR", false);
        else
            launchIntent.putExtra("ERROR", true);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(launchIntent);
    }

}
