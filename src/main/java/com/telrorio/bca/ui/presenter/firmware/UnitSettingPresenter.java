/*
 * Each of the four getters reads one preference key and falls back to a string resource when
 * nothing is stored. setUnitKeys shows all four units in the view at once. onSelected broadcasts a
 * unit change and refreshes just one unit. Height is the one special case: a stored foot
 * abbreviation is shown as a combined foot-and-inch label.
 */
package com.telrorio.bca.ui.presenter.firmware;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.util.unit.LengthUnit;

/**
 * Shows the saved weight, height, distance and energy units from default shared preferences.
 * setUnitKeys must run before onSelected, because it sets the keys and preferences.
 */
public class UnitSettingPresenter implements ShareContract.Presenter {
    /**
     * Injected by UnitSettingPresenterMembersInjector; it supplies the preferences, the default
     * strings and the broadcast manager.
     */
    protected Context context;
    protected ShareContract.ShareView view;
    private SharedPreferences preferences;
    private String weightKey = null;
    private String heightKey = null;
    private String distanceKey = null;
    private String energyKey = null;

    @Override
    public void attachView(ShareContract.ShareView view) {
        this.view = view;
    }

    private String getWeightUnit() {
        return preferences.getString(weightKey, context.getString(R.string.unit_weight_default));
    }

    private String getHeightUnit() {
        String abbreviation = preferences.getString(heightKey, context.getString(R.string.unit_height_default));
        // The stored foot abbreviation is replaced by the foot-and-inch label. Any other value,
        // including the default, is shown as stored.
        if(abbreviation.equals(LengthUnit.foot().getAbbreviation())) {
            abbreviation = context.getString(R.string.unit_height_foot_and_inch_display);
        }

        return abbreviation;
    }

    private String getDistanceUnit() {
        return preferences.getString(distanceKey, context.getString(R.string.unit_distance_default));
    }

    private String getEnergyUnit() {
        return preferences.getString(energyKey, context.getString(R.string.unit_energy_default));
    }

    @Override
    public void setUnitKeys(String weight, String height, String distance, String energy) {
        weightKey = weight;
        heightKey = height;
        distanceKey = distance;
        energyKey = energy;

        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // All four units reach the view each time the keys are set, height first.
        view.showHeightUnit(getHeightUnit());
        view.showWeightUnit(getWeightUnit());
        view.showDistanceUnit(getDistanceUnit());
        view.showEnergyUnit(getEnergyUnit());
    }

    @Override
    public void onSelected(String key) {
        // The stored unit has changed: the dashboard, history, body-test and statistics screens
        // reload their values in it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UnitSettingChange"));
        // The broadcast above goes out for every key. Any key that is not the height, weight or
        // distance key falls through to the energy unit, including keys never passed to
        // setUnitKeys.
        if (key.equals(heightKey))
            view.showHeightUnit(getHeightUnit());
        else if (key.equals(weightKey))
            view.showWeightUnit(getWeightUnit());
        else if (key.equals(distanceKey))
            view.showDistanceUnit(getDistanceUnit());
        else
            view.showEnergyUnit(getEnergyUnit());
    }
}
