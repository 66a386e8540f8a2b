/*
 * Help preference screen whose entries each do one of three things: start another activity through
 * the injected activity, open a guide through the base helper, or push a new help
 * ImportDataFragment through the injected FragmentNavigator. onCreatePreferences loads the XML
 * first, and onViewCreated then attaches the click listeners. Leaving the screen goes through
 * finishFlow, either from the Up item or when onReady finds the fragment being removed. finishFlow
 * pops the back stack and finishes a SettingsJumpActivity host.
 */
package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.telrorio.bca.ui.view.Report.ReportHelpActivity;
import com.telrorio.bca.ui.view.fitness.GuideType;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragment;
import com.telrorio.bca.ui.view.fitness.ImportSource;
import com.telrorio.bca.ui.view.help.ImportDataFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.preference.SettingsPreference;

import timber.log.Timber;

/**
 * Help preference screen. Its injector must run before onViewCreated, because the click handlers
 * dereference activity and navigator. importHelpFragment is never injected; it is set only when
 * the import entry is clicked.
 */
public class HelpSettingsFragment extends BasePreferenceFragment {

	/**
	 * Injected. It launches the two report activities and is cast in finishFlow, which requires an
	 * AppCompatActivity.
	 */
	Activity activity;
	FragmentNavigator navigator;
	AppSettings userStore;
    ImportDataSourceFragment importSourceFragment;
    ImportDataFragment importHelpFragment;

	private int selectedMode = ImportSource.NONE.getValue();
	private Preference ridmScorePreference = null;
	private Preference bodyFatPreference = null;
    private Preference measureCautionPreference = null;
    private Preference simpleMeasureGuidePreference = null;
    private Preference advancedMeasureGuidePreference = null;
    private Preference importDataPreference = null;

	private SettingsPreference preferences = null;

	private int state = 0;

	/**
	 * Public no-argument constructor. The platform re-creates fragments through it, and
	 * HelpSettingsFragmentFactory calls it before injecting fields.
	 */
	public HelpSettingsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = super.onCreateView(inflater, container, bundle);
		// The themed getColor(int, Theme) overload exists only from API 23 (M), so older devices
		// take the one-argument call.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			view.setBackgroundColor(getResources().getColor(R.color.white_background));
		} else {
			view.setBackgroundColor(getResources().getColor(R.color.white_background, getActivity().getTheme()));
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.d("onCreate");
		// Without this the fragment gets no onOptionsItemSelected calls, and the Up handling below
		// would never run.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		Timber.d("onCreatePreferences");
		// This XML must declare all six keys looked up in onViewCreated. findPreference returns
		// null for a missing key, and the listener call after it would throw.
		addPreferencesFromResource(R.xml.settings_help_fragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set no padding
		final View list = getListView();
		if(list != null) {
			list.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState){
		super.onInflate(context, attrs, savedInstanceState);
	}


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ridmScorePreference = findPreference(getString(R.string.pref_key_ridm_score));
        ridmScorePreference.setOnPreferenceClickListener(preference -> {
            // Starts SettingsJumpActivity with EXTRA_REQUEST_MOVE set to "ReportBodyAgeFragment",
            // using the injected activity as both context and launcher.
            Intent intent = new Intent(activity, SettingsJumpActivity.class);
            intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "ReportBodyAgeFragment");
            activity.startActivity(intent);
            return true;
        });

        bodyFatPreference = findPreference(getString(R.string.pref_key_body_fat));
        bodyFatPreference.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(activity, ReportHelpActivity.class);
            intent.putExtra(ReportHelpActivity.EXTRA_POSITION, 0);
            activity.startActivity(intent);
            return true;
        });

        measureCautionPreference = findPreference(getString(R.string.pref_key_measure_caution));
        measureCautionPreference.setOnPreferenceClickListener(preference -> {
            // The three guide entries differ only in the GuideType handed to openHelp on the base
            // helper; none of them uses the injected fields.
            getHelper().openHelp(GuideType.MEASURE_CAUTION);
            return true;
        });

        simpleMeasureGuidePreference = findPreference(getString(R.string.pref_key_simple_measure_guide));
        simpleMeasureGuidePreference.setOnPreferenceClickListener(preference -> {
            getHelper().openHelp(GuideType.SIMPLE_GUIDE);
            return true;
        });

        advancedMeasureGuidePreference = findPreference(getString(R.string.pref_key_advanced_measure_guide));
        advancedMeasureGuidePreference.setOnPreferenceClickListener(preference -> {
            getHelper().openHelp(GuideType.ADVANCED_GUIDE);
            return true;
        });

        importDataPreference = findPreference(getString(R.string.pref_key_settings_import_data));
        importDataPreference.setOnPreferenceClickListener(preference -> {
            // This builds a fresh help ImportDataFragment on every click, not the injected fitness
            // navigator. importHelpFragment holds only the most recent one.
            importHelpFragment = new ImportDataFragment();
            // navigate receives the fragment just created and the tag "ImportSourceActivity".
            // navigator must have been injected, or this line throws NullPointerException.
            navigator.navigate(importHelpFragment, "ImportSourceActivity");
            return true;
        });

		// state goes back to 0 each time the view is created again.
		state = 0;
		setHomeEnabled(true);
    }

	@Override
	public void onDestroyView() {
		Timber.d("OnDestroyView");
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// The Up arrow closes the help screen, as Back does.
			case android.R.id.home:
				finishFlow();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public String getTitle() {
		return getString(R.string.minibca_help);
	}

	@Override
	public void onReady() {
		super.onReady();
		// If the base class reports ready while this fragment is already being removed, finishFlow
		// closes the flow at once.
		if(true == isRemoving()) {
            finishFlow();
		}
	}

	/**
	 * Pops every back-stack entry down to and including this screen's, "Units" (the tag that both
	 * MainSettingsFragment and SettingsJumpActivity give it), then finishes a SettingsJumpActivity
	 * host; MainActivity shows its settings again. The cast requires activity to be an
	 * AppCompatActivity, or it throws ClassCastException.
	 */
	private void finishFlow() {
		((AppCompatActivity)activity).getSupportFragmentManager().popBackStackImmediate("Units", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Only a SettingsJumpActivity host is finished; any other host keeps running after the
		// pop.
		if (activity instanceof SettingsJumpActivity) activity.finish();
	}
}
