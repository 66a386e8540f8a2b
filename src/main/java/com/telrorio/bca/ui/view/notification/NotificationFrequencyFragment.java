/*
 * Lets the user pick one notification frequency from check boxes that act as a single choice.
 * onActivityCreated gives all five boxes one shared click listener and checks the box that matches
 * the stored frequency. A tap unchecks the other boxes, records the tapped position in
 * selectedIndex and changed, and pops the back stack. onDestroyView writes that position to
 * AppSettings and clears the stored day and time, but only when a tap happened in this fragment.
 */
package com.telrorio.bca.ui.view.notification;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.util.AppSettings;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class NotificationFrequencyFragment extends BasePreferenceFragment {

	/**
	 * Back stack name popped after a choice; if no entry carries this name, popBackStackImmediate
	 * pops nothing and the screen stays open.
	 */
	public static String BACK_STACK_TAG = "NotificationFrequencyFragment";
	@Inject
	AppSettings settings;
	/**
	 * Position in preferenceList of the chosen box, which is also the value saved as the frequency
	 * code.
	 */
	private int selectedIndex = 0;
	/**
	 * Set only by a tap, and checked by onDestroyView, so leaving without a tap keeps the stored
	 * settings untouched.
	 */
	private boolean changed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// getColor(int, Theme) exists only from API 23, so older releases use the one-argument
		// form.
		if (Build.VERSION.SDK_INT < 23) {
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

		changed = false;

	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		Timber.d("onCreatePreferences");
		addPreferencesFromResource(R.xml.settings_notification_frequency);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getListView();
		if (view != null) {
			view.setPadding(0, 0, 0, 0);
		}

		final ArrayList<CheckBoxPreference> preferenceList = new ArrayList<>();
		// Shared by all five boxes; each tap walks the whole list so only the tapped box stays
		// checked. Example: tapping every_week unchecks never, every_day, every_two_week and
		// every_month, and sets selectedIndex to 2.
		Preference.OnPreferenceClickListener listener = preference -> {
			for (int i = 0; i < preferenceList.size(); i++) {
				CheckBoxPreference c = preferenceList.get(i);
				if (!c.getKey().equals(preference.getKey())) {
					c.setChecked(false);
				} else if (c.getKey().equals(preference.getKey())) {
					// Forces the tapped box on, whatever state the tap itself left it in, so
					// tapping the current choice cannot clear it.
					c.setChecked(true);
					// Both fields are set before the pop below, because the pop can destroy this
					// view at once and onDestroyView reads them.
					changed = true;
					selectedIndex = i;
					// Pop the back stack up to and including the entry tagged with BACK_STACK_TAG
					getActivity().getSupportFragmentManager().popBackStackImmediate(BACK_STACK_TAG,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);

				}
			}
			// Returning false leaves the click unconsumed, so the preference framework's own click
			// handling still runs.
			return false;
		};
		// Each of the five keys must exist in settings_notification_frequency, or findPreference
		// returns null and the next call throws.
		CheckBoxPreference never = (CheckBoxPreference) this.findPreference(getString(R.string.pref_key_notification_freq_never));
		never.setOnPreferenceClickListener(listener);
		CheckBoxPreference every_day = (CheckBoxPreference) this.findPreference(
				getString(R.string.pref_key_notification_freq_every_day));
		every_day.setOnPreferenceClickListener(listener);
		CheckBoxPreference every_week = (CheckBoxPreference) this.findPreference(
				getString(R.string.pref_key_notification_freq_every_week));
		every_week.setOnPreferenceClickListener(listener);
		CheckBoxPreference every_two_week = (CheckBoxPreference) this.findPreference(
				getString(R.string.pref_key_notification_freq_every_2_weeks));
		every_two_week.setOnPreferenceClickListener(listener);
		// Hidden, but still added to the list, so it keeps position 3 and the positions after it
		// stay the same.
		every_two_week.setVisible(false);
		CheckBoxPreference every_month = (CheckBoxPreference) this.findPreference(
				getString(R.string.pref_key_notification_freq_every_month));
		every_month.setOnPreferenceClickListener(listener);

		// List order defines the saved value: never 0, every_day 1, every_week 2, every_two_week
		// 3, every_month 4.
		preferenceList.add(never);
		preferenceList.add(every_day);
		preferenceList.add(every_week);
		preferenceList.add(every_two_week);
		preferenceList.add(every_month);

		// The stored value is read back through ReminderFrequency.fromCode, so list positions and
		// codes must agree; a code with no matching case leaves every box unchecked.
		selectedIndex = settings.getNotificationFrequency();
		switch (ReminderFrequency.fromCode(selectedIndex)) {

			case EVERY_DAY:
				every_day.setChecked(true);
				break;

			case EVERY_WEEK:
				every_week.setChecked(true);
				break;

			case EVERY_2_WEEK:
				every_two_week.setChecked(true);
				break;

			case EVERY_MONTH:
				every_month.setChecked(true);
				break;

			case NONE:
				never.setChecked(true);
				break;

			default:
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Enable the back button
		setHomeEnabled(true);
	}

	@Override
	public void onDestroyView() {
		Timber.d("OnDestroyView");
		super.onDestroyView();
		// Example: tapping every_month saves 4 and clears the day of month, the day of week and
		// the reminder time, so a schedule set for the old frequency is not kept.
		if (true == changed) {
			this.settings.setNotificationFrequency(selectedIndex);
			this.settings.setNotificationRemindersDayOfMonth("");
			this.settings.setNotificationRemindersDayOfWeek("");
			this.settings.setNotificationRemindersTime(null);
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.minibca_frequency);
	}


}
