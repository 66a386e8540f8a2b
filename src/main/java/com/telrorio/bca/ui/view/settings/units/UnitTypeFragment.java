/*
 * Shows a two-choice screen for one measurement category (height, weight, distance or energy) and
 * stores the user's pick in the injected app settings. The owner calls setUnitType, setSubtitle
 * and setCallback before the screen's activity is created; onActivityCreated then titles the two
 * checkboxes from the category's unit abbreviations and checks the one matching the stored unit. A
 * shared click listener makes the boxes behave like radio buttons, writes the chosen unit and
 * reports the category's preference key to the presenter.
 */
package com.telrorio.bca.ui.view.settings.units;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandardsFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.KilometerMileUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.base.Unit;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * A PreferenceFragment that allows the user to select the measurement type to display.
 */
public class UnitTypeFragment extends BasePreferenceFragment {

  private static final String TAG = DiagnosisStandardsFragment.class.getSimpleName();

  /**
   * Starts as NONE; in that case onActivityCreated returns before titling or checking the boxes,
   * and clicks store nothing.
   */
  private UnitType unitType = UnitType.NONE;
  /**
   * Set through setCallback; must be non-null before a box is clicked for a known category, since
   * the listener calls onSelected on it.
   */
  private ShareContract.Presenter presenter;
  private CheckBoxPreference firstCheckBox = null;
  private CheckBoxPreference secondCheckBox = null;
  private String subtitle = null;

  /**
   * Injected directly by UnitTypeFragmentInjector; read for the current unit and written on each
   * selection.
   */
  AppSettings unitPreferences;

  Activity activity;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    final View output = super.onCreateView(inflater, container, savedInstanceState);
    // The theme-aware getColor overload only exists from API 23 (M), so older devices use the
    // one-argument form.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      output.setBackgroundColor(getResources().getColor(R.color.white_background));
    } else {
      output.setBackgroundColor(getResources().getColor(R.color.white_background,
                                                             getActivity().getTheme()));
    }
    return output;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.d("onCreate");
    // Needed so the fragment receives onOptionsItemSelected for the home button.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    Timber.d("onCreatePreferences");
    addPreferencesFromResource(R.xml.settings_unit_type);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Remove padding on list.
    View list = getListView();
    if (list != null) {
      list.setPadding(0, 0, 0, 0);
    }
    // In every category the first box maps to centimeter, kilogram, kilometer or kilocalorie and
    // the second to foot, pound, mile or kilojoule.
    firstCheckBox = (CheckBoxPreference)findPreference(getString(R.string.pref_key_unit_type_first));
    secondCheckBox = (CheckBoxPreference)findPreference(getString(R.string.pref_key_unit_type_second));

    // The listener captures this list; it is filled right after the listener is attached, and both
    // happen in this method before any click can arrive.
    final ArrayList<Preference> mCheckBoxPreferences = new ArrayList<>();
    final Preference.OnPreferenceClickListener l = (Preference preference) -> {
      for (int i = 0; i < mCheckBoxPreferences.size(); ++i) {
        CheckBoxPreference pref = (CheckBoxPreference)mCheckBoxPreferences.get(i);
        // Every box other than the clicked one is unchecked, so at most one of the two stays
        // checked.
        if (!pref.getKey().equals(preference.getKey())) {
          pref.setChecked(false);
        } else {
          if (pref.getKey().equals(preference.getKey())) {
            // Checking explicitly rather than relying on the click's own toggle keeps the clicked
            // box selected even when it was already checked.
            pref.setChecked(true);
            // Example: for WEIGHT, clicking the second box stores MassUnit.pound() and then passes
            // the weight preference key to presenter.onSelected.
            switch (unitType) {
              case HEIGHT:
                if (firstCheckBox.getKey().equals(preference.getKey()))
                  unitPreferences.setHeightUnit(LengthUnit.centimeter());
                else
                  unitPreferences.setHeightUnit(LengthUnit.foot());
                presenter.onSelected(getString(R.string.pref_key_unit_height));
                break;
              case WEIGHT:
                if (firstCheckBox.getKey().equals(preference.getKey()))
                  unitPreferences.setWeightUnit(MassUnit.kilogram());
                else
                  unitPreferences.setWeightUnit(MassUnit.pound());
                presenter.onSelected(getString(R.string.pref_key_unit_weight));
                break;
              case DISTANCE:
                if (firstCheckBox.getKey().equals(preference.getKey()))
                  unitPreferences.setDistanceUnit(KilometerMileUnit.kilometer());
                else
                  unitPreferences.setDistanceUnit(KilometerMileUnit.mile());
                presenter.onSelected(getString(R.string.pref_key_unit_distance));
                break;
              case ENERGY:
                if (firstCheckBox.getKey().equals(preference.getKey()))
                  unitPreferences.setEnergyUnit(EnergyUnit.kilocalory());
                else
                  unitPreferences.setEnergyUnit(EnergyUnit.kilojoule());
                presenter.onSelected(getString(R.string.pref_key_unit_energy));
                break;
              default:
                break;
            }
          }
        }
      }
      return false;
    };

    firstCheckBox.setOnPreferenceClickListener(l);
    secondCheckBox.setOnPreferenceClickListener(l);
    mCheckBoxPreferences.add(firstCheckBox);
    mCheckBoxPreferences.add(secondCheckBox);

    final String firstCheckBoxLabel;
    final String secondCheckBoxLabel;
    final Unit currentUnit;
    // Only HEIGHT sets this, replacing the second box's title with a foot-and-inch display string.
    String secondCheckBoxValue = null;

    switch (unitType) {
      case HEIGHT:
        currentUnit = unitPreferences.getHeightUnit();
        firstCheckBoxLabel = LengthUnit.centimeter().getAbbreviation();
        secondCheckBoxLabel = LengthUnit.foot().getAbbreviation();
        secondCheckBoxValue = this.getString(R.string.unit_height_foot_and_inch_display);
        break;
      case WEIGHT:
        currentUnit = unitPreferences.getWeightUnit();
        firstCheckBoxLabel = MassUnit.kilogram().getAbbreviation();
        secondCheckBoxLabel = MassUnit.pound().getAbbreviation();
        break;
      case DISTANCE:
        currentUnit = unitPreferences.getDistanceUnit();
        firstCheckBoxLabel = KilometerMileUnit.kilometer().getAbbreviation();
        secondCheckBoxLabel = KilometerMileUnit.mile().getAbbreviation();
        break;
       case ENERGY:
        currentUnit = unitPreferences.getEnergyUnit();
        firstCheckBoxLabel = EnergyUnit.kilocalory().getAbbreviation();
        secondCheckBoxLabel = EnergyUnit.kilojoule().getAbbreviation();
        break;
      // For NONE the method stops here: listeners are attached, but the boxes keep their XML
      // titles and check states.
      default:
        return;
    }
    firstCheckBox.setTitle(firstCheckBoxLabel);
    if(secondCheckBoxValue != null)
      secondCheckBox.setTitle(secondCheckBoxValue);
    else
      secondCheckBox.setTitle(secondCheckBoxLabel);

    // The stored unit is matched by abbreviation against the labels, not the titles, so for HEIGHT
    // the foot abbreviation still selects the second box despite its foot-and-inch title. Example:
    // a stored pound weight unit matches secondCheckBoxLabel and checks the second box; a null or
    // unmatched unit falls through to checking the first.
    if (currentUnit != null && true == firstCheckBoxLabel.equals(currentUnit.getAbbreviation())) {
      firstCheckBox.setChecked(true);
    }else if (currentUnit != null && true == secondCheckBoxLabel.equals(currentUnit.getAbbreviation())) {
      secondCheckBox.setChecked(true);
    }else {
      firstCheckBox.setChecked(true);
    }
  }

  @Override
  public void onDestroy() {
    Timber.d("OnDestrod");
    super.onDestroy();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setHomeEnabled(true);
  }

  @Override
  public void onDestroyView() {
    Timber.d("OnDestroyView");
    super.onDestroyView();
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  @Override
  public String getTitle() {
    return subtitle;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    // The home (up) button goes back through the injected activity; other items go to the
    // superclass.
    if (itemId == android.R.id.home) {
      // Handle the home button.
      activity.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

   /**
    * Must be called before the screen's activity is created, because onActivityCreated reads the
    * type once to title and check the boxes.
    */
   public void setUnitType(UnitType unitType) {
    this.unitType = unitType;
  }

  /**
   * Supplied by UnitsFragment.setCallback, so selections here report to the same presenter as the
   * units list.
   */
  public void setCallback(ShareContract.Presenter presenter) {
    this.presenter = presenter;
  }

}
