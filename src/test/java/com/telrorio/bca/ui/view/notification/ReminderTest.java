/*
 * Covers reminders along two paths. Through the settings UI, a weekly Wednesday 09:30 reminder is
 * chosen and then switched to never. Along the alarm path, stored settings are rescheduled, the
 * alarm's intent is handed to AlarmReceiver, and the posted notification is inspected. setUp
 * fetches the app's component, its shared settings and the shadow AlarmManager that both tests
 * check. The UI test moves through preference screens by fragment tag, from tab4 to Notification
 * to the reminder fragment, and choose opens the frequency list and taps an entry by its key.
 */
package com.telrorio.bca.ui.view.notification;

import static com.telrorio.bca.TestSupport.registerOwner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.ApplicationComponent;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.reminder.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Reminders: chosen on the reminder screen, scheduled with AlarmManager, posted when they fire. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private BcaApplication app;
    private ApplicationComponent component;
    private AppSettings settings;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = (BcaApplication) RuntimeEnvironment.getApplication();
        // Settings and the reminder manager both come from the app's own component.
        component = app.getComponent(app);
        settings = component.getSharedPrefs();
        // The owner is registered before MainActivity is built in the first test.
        registerOwner(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Next Wednesday 09:30 after now, to the second. */
    private static long nextWednesdayAt930() {
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Starts from today at 09:30:00.000 and steps a day at a time until the day is a Wednesday
        // strictly after now. For example, on a Wednesday at 10:00 today's slot has passed, so the
        // loop goes seven days on.
        while (next.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY || !next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Compared in whole seconds, like the alarm's trigger time below.
        return next.getTimeInMillis() / 1000;
    }

    @Test
    public void weeklyReminderIsScheduledAndNoneClearsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_settings).performClick();
        ShadowLooper.idleMainLooper();
        // tab4 is the settings screen, and its notification preference opens the screen tagged
        // Notification.
        screen(activity, "tab4").findPreference(activity.getString(R.string.pref_key_notification)).performClick();
        ShadowLooper.idleMainLooper();
        Preference reminders = screen(activity, "Notification").findPreference(activity.getString(R.string.pref_key_notification_reminders));
        reminders.performClick();
        ShadowLooper.idleMainLooper();
        ReminderFragment reminder = (ReminderFragment) activity.getSupportFragmentManager().findFragmentByTag(ReminderFragment.logTag);

        choose(activity, reminder, R.string.pref_key_notification_freq_every_week);
        TimePicker time = reminder.getView().findViewById(R.id.tp_reminder_time);
        time.setCurrentHour(9);
        time.setCurrentMinute(30);
        // Weekdays are listed from Monday, so Wednesday is the third box.
        ((CheckBox) ((ViewGroup) reminder.getView().findViewById(R.id.layout_reminder_days_of_week)).getChildAt(2)).setChecked(true);

        // The weekly choice stores frequency code 2, and the time is stored as hour,minute.
        assertEquals(2, settings.getNotificationFrequency());
        assertEquals("9,30", settings.getNotificationRemindersTime());
        // Ticking the weekday schedules one alarm, at the next Wednesday 09:30.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(nextWednesdayAt930(), alarms.getNextScheduledAlarm().triggerAtTime / 1000);

        // Up on the notification screen, its summary reads the new frequency.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The summary is read from the same preference object, now that the reminder screen is
        // closed.
        assertEquals(activity.getString(R.string.minibca_weekly_reminder), reminders.getSummary());

        reminders.performClick();
        ShadowLooper.idleMainLooper();
        choose(activity, reminder, R.string.pref_key_notification_freq_never);
        assertEquals(0, settings.getNotificationFrequency());
        // Choosing never clears the alarm scheduled above.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private static PreferenceFragmentCompat screen(MainActivity activity, String tag) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void choose(MainActivity activity, ReminderFragment reminder, int key) {
        // The frequency row opens the list tagged NotificationFrequencyFragment.BACK_STACK_TAG;
        // each step is idled so the fragment exists before it is looked up.
        reminder.getView().findViewById(R.id.layout_reminder_frequency).performClick();
        ShadowLooper.idleMainLooper();
        screen(activity, NotificationFrequencyFragment.BACK_STACK_TAG).findPreference(activity.getString(key)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firedReminderPostsNotificationOpeningBodyTest() {
        // Settings are written directly, skipping the UI: weekly frequency, 09:30 and weekday
        // value "2", then every reminder is rescheduled from them.
        settings.setNotificationFrequency(ReminderFrequency.EVERY_WEEK.getCode());
        settings.setNotificationRemindersTime("9,30");
        settings.setNotificationRemindersDayOfWeek("2");
        component.getReminderManager().rescheduleAll();
        // The alarm's PendingIntent holds the broadcast intent AlarmReceiver gets when it fires.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();

        // Delivered by hand, since the shadow AlarmManager only records alarms and never fires
        // them.
        new AlarmReceiver().onReceive(app, fired);

        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Tapping the notification opens MainActivity with KEY_REQUEST_JUMP_TO_BODY_TEST set.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(MainActivity.KEY_REQUEST_JUMP_TO_BODY_TEST, false));
        // The one-shot weekly alarm arms the same weekday a week on.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
