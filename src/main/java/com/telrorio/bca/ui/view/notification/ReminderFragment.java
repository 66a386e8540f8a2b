/*
 * Builds the reminder screen, restores it from the stored settings, and writes back every change
 * the user makes. onCreateView creates one checkbox per weekday and per day of the month, and ties
 * the picker and each box to save(). refresh() fills the widgets while the refreshing flag is set,
 * so their listeners do nothing. It then calls save() once. save() reads the frequency again,
 * stores the time and checked days, and then clears or reschedules the alarms.
 */
package com.telrorio.bca.ui.view.notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.reminder.AlarmScheduler;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * Reminder screen: the frequency row opens NotificationFrequencyFragment; below it the time and,
 * for a weekly or monthly reminder, the days. Every change is stored in AppSettings ("hour,minute",
 * Monday-based weekday indices, 0-based month-day indices, as AlarmScheduler reads them) and the
 * alarms are scheduled again, or cleared when the reminder is off or has no day yet.
 */
public class ReminderFragment extends BaseFragment {

    public static String logTag = "ReminderFragment";

    MainActivity activity;
    NotificationFrequencyFragment frequencyMode;
    AppSettings preferences;
    /**
     * preferences and scheduler are read by refresh() from onViewCreated, so they must be set
     * before the view is created.
     */
    AlarmScheduler scheduler;

    private TextView frequencyView;
    private TimePicker timePicker;
    private View timeLayout;
    private ViewGroup weekLayout;
    private ViewGroup monthLayout;
    private final List<CheckBox> weekDays = new ArrayList<>();
    private final List<CheckBox> monthDays = new ArrayList<>();
    /**
     * While true, save() returns at once, so the listener calls fired by refresh() setting widgets
     * one by one store nothing half-restored. Without it, check() unchecking every box first would
     * store an empty day list.
     */
    private boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reminder_fragment, container, false);
        frequencyView = view.findViewById(R.id.tv_reminder_frequency);
        timeLayout = view.findViewById(R.id.layout_reminder_time);
        timePicker = view.findViewById(R.id.tp_reminder_time);
        weekLayout = view.findViewById(R.id.layout_reminder_days_of_week);
        monthLayout = view.findViewById(R.id.layout_reminder_days_of_month);

        view.findViewById(R.id.layout_reminder_frequency).setOnClickListener(
                v -> activity.navigate(frequencyMode, NotificationFrequencyFragment.BACK_STACK_TAG));
        // Every change of hour or minute stores the time and schedules the alarms again at once.
        timePicker.setOnTimeChangedListener((picker, hour, minute) -> save());

        // Monday first, matching AlarmScheduler's weekday indices.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        // names is indexed by the Calendar constants, so box i gets the name of order[i]: box 0 is
        // Monday, box 6 is Sunday.
        int[] order = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        // Cleared because a new view builds new boxes; the list index is the stored index, so old
        // boxes must not stay in front.
        weekDays.clear();
        for (int day : order) {
            weekDays.add(addDayBox(weekLayout, names[day]));
        }
        monthDays.clear();
        // 31 boxes, one per day; box index is day minus 1, so the 15th is stored as "14".
        for (int day = 1; day <= 31; day++) {
            monthDays.add(addDayBox(monthLayout, String.valueOf(day)));
        }
        return view;
    }

    private CheckBox addDayBox(ViewGroup parent, String text) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        // A setChecked from code also fires this listener, which is why refresh() sets refreshing
        // first.
        box.setOnCheckedChangeListener((button, checked) -> save());
        parent.addView(box);
        return box;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
        setHomeEnabled(true);
    }

    /**
     * Back from the frequency list: that list stores its choice when its view goes, which is after
     * this fragment is shown again, so the screen is read again afterwards.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getView() is null when visibility changes before the view exists or after it is gone.
        if (!hidden && getView() != null) {
            getView().post(this::refresh);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.minibca_reminders);
    }

    /**
     * Shows the stored settings. A frequency without a stored time gets the picker's time, which
     * save() then stores and schedules.
     */
    private void refresh() {
        ReminderFrequency frequency = ReminderFrequency.fromCode(preferences.getNotificationFrequency());
        refreshing = true;
        String[] labels = getResources().getStringArray(R.array.reminder_frequency_labels);
        // The label array is indexed by the frequency code, so it needs one entry for each code, 0
        // to 4.
        frequencyView.setText(labels[frequency.getCode()]);
        timeLayout.setVisibility(frequency == ReminderFrequency.NONE ? View.GONE : View.VISIBLE);
        weekLayout.setVisibility(frequency == ReminderFrequency.EVERY_WEEK
                || frequency == ReminderFrequency.EVERY_2_WEEK ? View.VISIBLE : View.GONE);
        monthLayout.setVisibility(frequency == ReminderFrequency.EVERY_MONTH ? View.VISIBLE : View.GONE);

        String time = preferences.getNotificationRemindersTime();
        if (time != null) {
            // Stored as "hour,minute", e.g. "7,5" gives 7:05. When null, the picker keeps its
            // time.
            String[] hourMinute = time.split(",");
            timePicker.setCurrentHour(Integer.valueOf(hourMinute[0]));
            timePicker.setCurrentMinute(Integer.valueOf(hourMinute[1]));
        }
        check(weekDays, preferences.getNotificationRemindersDayOfWeek());
        check(monthDays, preferences.getNotificationRemindersDayOfMonth());
        refreshing = false;
        save();
    }

    private void check(List<CheckBox> boxes, String indices) {
        for (CheckBox box : boxes) {
            box.setChecked(false);
        }
        // Each stored index must fall within the list, or get() throws.
        if (!TextUtils.isEmpty(indices)) {
            for (String index : indices.split(",")) {
                boxes.get(Integer.valueOf(index)).setChecked(true);
            }
        }
    }

    /**
     * Checked boxes 0 and 4 give "0,4"; no checked box gives "", which save() reads as no day.
     */
    private static String checkedIndices(List<CheckBox> boxes) {
        List<String> indices = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                indices.add(String.valueOf(i));
            }
        }
        return TextUtils.join(",", indices);
    }

    private void save() {
        if (refreshing) {
            return;
        }
        // Read from the settings, not the screen, because the frequency list stores the choice.
        ReminderFrequency frequency = ReminderFrequency.fromCode(preferences.getNotificationFrequency());
        if (frequency == ReminderFrequency.NONE) {
            // Returns before storing, so the time and days already stored stay for a later
            // frequency.
            scheduler.clearAll();
            return;
        }
        String weekIndices = checkedIndices(weekDays);
        String monthIndices = checkedIndices(monthDays);
        // 7:05 is written as "7,5", which refresh() splits back into hour and minute.
        preferences.setNotificationRemindersTime(timePicker.getCurrentHour() + "," + timePicker.getCurrentMinute());
        preferences.setNotificationRemindersDayOfWeek(weekIndices);
        preferences.setNotificationRemindersDayOfMonth(monthIndices);
        Timber.tag(logTag).d("[save] " + frequency + " " + preferences.getNotificationRemindersTime()
                + " week: " + weekIndices + " month: " + monthIndices);

        // A weekly or monthly reminder without a day has nothing to schedule yet.
        if ((frequency == ReminderFrequency.EVERY_WEEK && weekIndices.isEmpty())
                || (frequency == ReminderFrequency.EVERY_MONTH && monthIndices.isEmpty())) {
            scheduler.clearAll();
        } else {
            // Runs after the writes above, since AlarmScheduler reads these settings.
            scheduler.rescheduleAll();
        }
    }
}
