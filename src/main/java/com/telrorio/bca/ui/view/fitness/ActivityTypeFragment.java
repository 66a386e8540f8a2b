/*
 * Settings screen that lets the user pick one activity type out of four check boxes. It stores the
 * pick through AppSettings and, when the activity import source is Fitbit, asks FitbitClient for
 * that type's data. The injected activity and activitySettings must be set before onCreate, which
 * reads the stored activity source into importSource. onActivityCreated gives all boxes one shared
 * click listener, checks the stored type, and may start an import at once. Both the listener and
 * that start go through importActivityData, whose response is only logged.
 */
package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.fitbit.FitbitCallback;
import com.telrorio.bca.util.fitbit.FitbitClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class ActivityTypeFragment extends BasePreferenceFragment
{
    Activity activity;
    AppSettings activitySettings;
    /**
     * Raw ImportSource value for activity data, NONE until onCreate reads it. It is read only
     * there, so it reflects the source at the time this fragment was last created.
     */
    private int importSource = ImportSource.NONE.getValue();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // ensure that the preference layout has a white background
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Below API 23 the deprecated getColor without a theme is used; from API 23 the color is
        // resolved against the activity theme.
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

        // Needs activitySettings already injected; the value decides whether selections and the
        // initial display send Fitbit requests.
        importSource = activitySettings.getFitnessItemValue(ImportDataType.ACTIVITY);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        Timber.d("onCreatePreferences");

        addPreferencesFromResource(R.xml.settings_import_data_activity_type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final View list = getListView();
        if (null != list)
            list.setPadding(0, 0, 0, 0);

        // Filled only after the listener is built, but read only on a click, so by then it holds
        // the four boxes; each box's position in it doubles as its ActivityType value.
        final List<CheckBoxPreference> checkList = new ArrayList<CheckBoxPreference>();

        final Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                // Unchecks every box whose key differs and checks the tapped one, so exactly one
                // stays checked. Example: tapping distance unchecks calories (0) and steps (1). It
                // then checks distance, stores 2 and requests distance data when the source is
                // Fitbit, and finally unchecks active time (3).
                for (int i = 0; i < checkList.size(); i++)
                {
                    CheckBoxPreference checkPreference = checkList.get(i);
                    if (checkPreference.getKey().equals(preference.getKey()) == false)
                    {
                        checkPreference.setChecked(false);
                        continue;
                    }
                    if (checkPreference.getKey().equals(preference.getKey()))
                    {
                        checkPreference.setChecked(true);
                        activitySettings.setImportDataActivityType(i);

                        if (importSource == ImportSource.FITBIT.getValue())
                            importActivityData(i);
                    }
                }
                return false;
            }
        };

        final CheckBoxPreference caloriesPreference =
                (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_activity_type_calories));
        caloriesPreference.setOnPreferenceClickListener(clickListener);

        final CheckBoxPreference stepsPreference =
                (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_activity_type_steps));
        stepsPreference.setOnPreferenceClickListener(clickListener);

        final CheckBoxPreference distancePreference =
                (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_activity_type_distance));
        distancePreference.setOnPreferenceClickListener(clickListener);

        final CheckBoxPreference activeTimePreference =
                (CheckBoxPreference) findPreference(getString(R.string.pref_key_import_data_activity_type_active_time));
        activeTimePreference.setOnPreferenceClickListener(clickListener);

        // The order must match ActivityType values 0 to 3, because the listener stores the list
        // index as the type.
        checkList.add(caloriesPreference);
        checkList.add(stepsPreference);
        checkList.add(distancePreference);
        checkList.add(activeTimePreference);

        // Only stored values 1, 2 and 3 check their own box; 0 and any other value check calories.
        int activityType = activitySettings.getImportDataActivityType();
        if (activityType == ActivityType.STEPS.getValue())
        {
            stepsPreference.setChecked(true);
        } else if (activityType == ActivityType.DISTANCE.getValue())
        {
            distancePreference.setChecked(true);
        } else if (activityType == ActivityType.ACTIVE_TIME.getValue())
        {
            activeTimePreference.setChecked(true);
        } else
        {
            caloriesPreference.setChecked(true);
        }

        // The stored raw value goes straight to importActivityData, so the data for the current
        // type is requested as soon as the screen is built.
        if (importSource == ImportSource.FITBIT.getValue())
            importActivityData(activityType);
    }

    /**
     * Maps CALORIES, STEPS and DISTANCE to their FitbitClient URL paths; ACTIVE_TIME and any other
     * value leave fitbitApi null and send nothing. The request carries the stored Fitbit user id
     * and access token. The callback only logs the tag and response or the error, so nothing on
     * screen changes.
     */
    private void importActivityData(int activityType)
    {
        String fitbitApi = null;
        if (activityType == ActivityType.CALORIES.getValue())
            fitbitApi = FitbitClient.CALORIES_URL_PATH;
        else if (activityType == ActivityType.STEPS.getValue())
            fitbitApi = FitbitClient.STEPS_URL_PATH;
        else if (activityType == ActivityType.DISTANCE.getValue())
            fitbitApi = FitbitClient.DISTANCE_URL_PATH;

        if (null != fitbitApi)
        {
            new FitbitClient(new FitbitCallback()
            {
                @Override
                public void onSuccess(String tag, JSONObject object)
                {
                    Timber.e("::::::[import data notifySuccess] : " + tag);
                    Timber.e("::::::[import data response] : " + object);
                }

                @Override
                public void onError(String tag, VolleyError error)
                {
                    Timber.e("::::::error = " + error);
                }

            }, activity)
                    .fetchActivity(fitbitApi, activitySettings.getFitbitUserId(), activitySettings.getFitbitAccessToken(), null, null);
        }
    }

    @Override
    public void onDestroy()
    {
        Timber.d("OnDestrod");
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setHomeEnabled(true);
    }

    @Override
    public void onDestroyView()
    {
        Timber.d("OnDestroyView");
        super.onDestroyView();
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.minibca_activity_type);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home button goes back through the injected activity's own back handling.
        if (item.getItemId() == android.R.id.home)
        {
            activity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
