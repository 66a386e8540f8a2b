/*
 * Shows the notification settings screen: it loads settings_notification, removes the push on/off
 * switch, and uses the reminders entry both as a summary of the stored frequency and as a link
 * onward. Its collaborators arrive by injection, and onCreate reads the application from activity,
 * so injection must come first. onViewCreated finds the reminders entry, attaches a click handler
 * that hides the bottom bar and navigates to the injected navigator fragment, and fills the
 * summary. onHiddenChanged fills the summary again whenever the fragment is shown again.
 */
package com.telrorio.bca.ui.view.notification;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.preference.SwitchPreferenceEx;

import javax.inject.Inject;

import timber.log.Timber;

public class NotificationSettingsFragment extends BasePreferenceFragment {

	private static String TAG = "b";

	/**
	 * Assigned in onViewCreated, and showFrequency dereferences it, so the summary can only be
	 * refreshed once the view exists.
	 */
	private Preference reminderPreference = null;
	private SwitchPreferenceEx pushPreference = null;
	@Inject
	MainActivity activity;
	@Inject
	BaseFragment navigator;
	@Inject
	AppSettings settings;
	@Inject
	WellnessManager2 wellnessManager;
	private String lastKey = "";

	private BcaApplication application;

	private Object lock = new Object();

	/**
	 * Shown again after the reminders screen that it pushed: the frequency set there.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showFrequency();
		}
	}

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

		// Needs activity to be injected before this call.
		this.application = (BcaApplication) activity.getApplication();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		Timber.d("onCreatePreferences");
		addPreferencesFromResource(R.xml.settings_notification);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getListView();
		if (view != null) {
			// Removes the list's default padding so rows reach the screen edges.
			view.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lastKey = "";

		reminderPreference = this.findPreference(getString(R.string.pref_key_notification_reminders));

		// Reminders navigation click handler
		this.findPreference(getString(R.string.pref_key_notification_reminders))
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						// Hides the bottom bar first, then navigates to the injected fragment
						// under ReminderFragment.logTag.
						activity.setBottomBarVisible(false, true);
						activity.navigate(navigator, ReminderFragment.logTag);

						// Returning true consumes the click.
						return true;
					}
				});

		// Remove the push preference
		removePushPreference();

		showFrequency();

		// Enable the back button
		setHomeEnabled(true);
	}

	private void showFrequency() {
		int frequency = this.settings.getNotificationFrequency();
		// Maps the stored code to a summary string; a code with no matching case leaves the
		// previous summary in place.
		switch (ReminderFrequency.fromCode(frequency)) {

			case EVERY_DAY:
				reminderPreference.setSummary(getString(R.string.minibca_daily_reminder));
				break;

			case EVERY_WEEK:
				reminderPreference.setSummary(getString(R.string.minibca_weekly_reminder));
				break;

			case EVERY_2_WEEK:
				reminderPreference.setSummary(getString(R.string.minibca_biweekly));
				break;

			case EVERY_MONTH:
				reminderPreference.setSummary(getString(R.string.minibca_monthly_reminder));
				break;

			case NONE:
				reminderPreference.setSummary(getString(R.string.minibca_never));
				break;

			default:
				break;

		}
	}

	@Override
	public void onDestroyView() {
		Timber.d("OnDestroyview");

		super.onDestroyView();
	}

	@Override
	public String getTitle() {
		return getString(R.string.minibca_notifications);
	}

	private void removePushPreference() {
		SwitchPreferenceEx switchPreferenceEx =
				(SwitchPreferenceEx) this.findPreference(getString(R.string.pref_key_notification_push_on_off));
		// When the switch is not in the screen, for example after an earlier removal, nothing is
		// done.
		if (switchPreferenceEx != null) {
			switchPreferenceEx.release();
			final PreferenceScreen preferenceScreen = getPreferenceScreen();
			preferenceScreen.removePreference(switchPreferenceEx);
			pushPreference = null;
		}
	}


}
