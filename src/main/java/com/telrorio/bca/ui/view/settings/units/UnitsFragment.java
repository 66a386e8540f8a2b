/*
 * Lists the four unit categories as preferences whose summaries the ShareContract presenter fills
 * in through the show*Unit callbacks. On view creation it attaches itself to the presenter, hands
 * over the four preference keys, and wires each preference to reconfigure the single injected
 * UnitTypeFragment for that category and navigate to it through MainActivity. setCallback shares
 * the presenter with that sub-screen so its selections report back to the same presenter.
 */
package com.telrorio.bca.ui.view.settings.units;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;

import timber.log.Timber;

/**
 * This class is the preference listing for changing units preferences.
 */
public class UnitsFragment extends BasePreferenceFragment
        implements ShareContract.ShareView {

  /**
   * Found in onViewCreated; the show*Unit methods write their summaries, so the presenter must not
   * call those before then.
   */
  private Preference weightPreference;
  private Preference heightPreference;
  private Preference distancePreference;
  private Preference energyPreference;

  private ShareContract.Presenter presenter;

  /**
   * One injected instance reused for every category; each click overwrites its type and subtitle
   * before navigating.
   */
  UnitTypeFragment unitTypeFragment;

  AppSettings unitPreferences;

  MainActivity activity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.d("onCreate");
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    Timber.d("onCreatePreferences");
    addPreferencesFromResource(R.xml.settings_unit);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    weightPreference = findPreference(getString(R.string.pref_key_unit_weight));
    heightPreference = findPreference(getString(R.string.pref_key_unit_height));
    distancePreference = findPreference(getString(R.string.pref_key_unit_distance));
    energyPreference = findPreference(getString(R.string.pref_key_unit_energy));
    // The presenter is attached before setUnitKeys so that it already has this view when the
    // summaries are requested.
    presenter.attachView(this);
    // These are the same strings UnitTypeFragment passes to onSelected, since each preference was
    // looked up by that resource key.
    presenter.setUnitKeys(weightPreference.getKey(), heightPreference.getKey(),
                        distancePreference.getKey(), energyPreference.getKey());
    setHomeEnabled(true);

    weightPreference.setOnPreferenceClickListener(preference -> {
      // Type and subtitle are set before navigating so the sub-screen reads them when its activity
      // is created.
      unitTypeFragment.setUnitType(UnitType.WEIGHT);
      unitTypeFragment.setSubtitle(getString(R.string.minibca_weight));
      activity.navigate(unitTypeFragment, "ImportSourceHeight");
      return true;
    });

    heightPreference.setOnPreferenceClickListener(preference -> {
      unitTypeFragment.setUnitType(UnitType.HEIGHT);
      unitTypeFragment.setSubtitle(getString(R.string.minibca_height));
      activity.navigate(unitTypeFragment, "ImportSourceWeight");
      return true;
    });

    distancePreference.setOnPreferenceClickListener(preference -> {
      unitTypeFragment.setUnitType(UnitType.DISTANCE);
      unitTypeFragment.setSubtitle(getString(R.string.minibca_distance));
      activity.navigate(unitTypeFragment, "ImportSourceDistance");
      return true;
    });

    energyPreference.setOnPreferenceClickListener(preference -> {
      unitTypeFragment.setUnitType(UnitType.ENERGY);
      unitTypeFragment.setSubtitle(getString(R.string.minibca_energy));
      activity.navigate(unitTypeFragment, "ImportSourceActivityEnergy");
      return true;
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    final View output = super.onCreateView(inflater, container, savedInstanceState);
    output.setBackgroundColor(getResources().getColor(R.color.white_background));
    return output;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Remove padding on list.
    View list = getListView();
    if (list != null) {
      list.setPadding(0, 0, 0, 0);
    }
  }

  @Override
  public void onDestroyView() {
    Timber.d("OnDestroyed");
    super.onDestroyView();
  }

  @Override
  public void showWeightUnit(String unit) {
    weightPreference.setSummary(unit);
  }

  @Override
  public void showHeightUnit(String unit) {
    heightPreference.setSummary(unit) ;
  }

  @Override
  public void showDistanceUnit(String unit) {
    distancePreference.setSummary(unit);
  }

  @Override
  public void showEnergyUnit(String unit) {
    energyPreference.setSummary(unit);
  }

  @Override
  public String getTitle() {
    // Fixed title from resources, unlike UnitTypeFragment whose title is set by the caller.
    return getString(R.string.minibca_units);
  }

  /**
   * Requires unitTypeFragment to be set first, since the presenter is forwarded to it;
   * UnitsFragmentInjector assigns that field before calling this.
   */
  public void setCallback(ShareContract.Presenter presenter) {
    this.presenter = presenter;
    unitTypeFragment.setCallback(presenter);
  }

  @Override
  public Context getContext() {
    return getActivity();
  }
}
