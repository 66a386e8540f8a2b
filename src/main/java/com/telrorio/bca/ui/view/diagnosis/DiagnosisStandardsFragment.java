package com.telrorio.bca.ui.view.diagnosis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.util.AppSettings;

import timber.log.Timber;

/**
 * Two check boxes working as a radio pair: Korean or US diagnosis standards. The choice is stored
 * as the diagnosis standards index that the calculator, the report and the rank read.
 */
public class DiagnosisStandardsFragment extends BasePreferenceFragment {

    Activity activity;

    AppSettings settings;

    private CheckBoxPreference koreanCheckBox = null;
    private CheckBoxPreference usCheckBox = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View output = super.onCreateView(inflater, container, savedInstanceState);
        output.setBackgroundColor(getResources().getColor(R.color.white_background));
        return output;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_diagnosis_standards);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View list = getListView();
        if (list != null) {
            list.setPadding(0, 0, 0, 0);
        }
        koreanCheckBox = (CheckBoxPreference) findPreference(getString(R.string.pref_key_diagnosis_standards_korean));
        usCheckBox = (CheckBoxPreference) findPreference(getString(R.string.pref_key_diagnosis_standards_us));

        Preference.OnPreferenceClickListener l = preference -> {
            DiagnosisStandard standard = preference == koreanCheckBox ? DiagnosisStandard.KOREAN : DiagnosisStandard.US;
            koreanCheckBox.setChecked(standard == DiagnosisStandard.KOREAN);
            usCheckBox.setChecked(standard == DiagnosisStandard.US);
            settings.setDiagnosisStandardsIndex(standard.getValue());
            return false;
        };
        koreanCheckBox.setOnPreferenceClickListener(l);
        usCheckBox.setOnPreferenceClickListener(l);

        boolean us = settings.getDiagnosisStandardsIndex() == DiagnosisStandard.US.getValue();
        koreanCheckBox.setChecked(!us);
        usCheckBox.setChecked(us);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHomeEnabled(true);
    }

    @Override
    public String getTitle() {
        return getString(R.string.minibca_diagnosis_standards);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
