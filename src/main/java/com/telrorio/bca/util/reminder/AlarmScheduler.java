/*
 * Computes reminder times from AppSettings and registers them with AlarmManager as broadcasts to
 * AlarmReceiver. Each slot gets its own request code, so it can be replaced or cancelled on its
 * own. Daily, weekly and monthly reminders are one-shot exact alarms; after one fires, the
 * receiver calls setDailyAlarmForRepeat, setWeeklyAlarmForRepeat or setTomorrowAlarmForMonth to
 * arm the next. Monthly mode also keeps a repeating alarm just after midnight that triggers that
 * last call. rescheduleAll cancels every slot of every mode and then arms only the mode chosen in
 * settings. Times come from an "hour,minute" setting, and selected days come from comma lists of
 * zero-based indexes.
 */
package com.telrorio.bca.util.reminder;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telrorio.bca.ui.view.notification.ReminderFrequency;
import com.telrorio.bca.util.AppSettings;

import java.util.Calendar;

import timber.log.Timber;

public class AlarmScheduler {
    // 요청 코드: 1000은 매일, 2000번대는 주간, 4000번대는 월간, 5000은 월간 알람을 위한 매일 반복
    public static String wakeLockTag = "NotificationWakeLockTag";
    /**
     * AlarmReceiver uses this both as the notification id and as the request code of the
     * notification's content intent.
     */
    public static int notificationId = 500;

    private final long weekMillis = 604800000;
    private final long biweekMillis = 1209600000;
    /**
     * Seven slots per weekly mode: the clear loop covers offsets 0..6, and the same value pushes a
     * weekday that has passed into next week.
     */
    private final int weekDays = 7;
    private final int biweekDays = 14;

    public static final String TAG = AlarmScheduler.class.getCanonicalName();
    private AppSettings settings = null;

    private AlarmManager alarmManager = null;
    private Context context = null;

    // 생성자
    public AlarmScheduler(Context context, AppSettings appSettings) {
        this.context = context;
        this.settings = appSettings;
        // The context is kept for building intents, and the alarm manager is looked up once here.
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 모든 알람을 제거한 후 설정된 알림 주기에 따라 다시 설정한다.
     */
    public void rescheduleAll() {
        // 정책 재생성을 위해 모두 제거.
        clearAll();

        // Codes that ReminderFrequency maps to none of the three modes leave every alarm cleared.
        int freq = this.settings.getNotificationFrequency();
                switch (ReminderFrequency.fromCode(freq)) {
                    case EVERY_DAY:
                        setDailyAlarm();
                        break;
                    case EVERY_WEEK:
                        setWeeklyAlarm();
                        break;
                    case EVERY_MONTH:
                        setMonthlyAlarm();
                        break;
                    default:
                        break;
                }
    }

    /**
     * Cancels every request code any mode can use (1000, 2000 to 2006, 4000 to 4030 and 5000), so
     * no alarm of an earlier mode survives a switch of mode.
     */
    public void clearAll() {
        clearDailyAlarm2();
        clearWeeklyAlarm2();
        clearMonthlyAlarm2();

        clearDailyAlarmForMonth2();
    }

    private void clearDailyAlarm2() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_DAILY");
        Timber.d("[clearDailyAlarm()] REQUEST_CODE: 1000");

        // A PendingIntent is matched by component, action and request code, so rebuilding it with
        // the values used when arming returns a handle to the same one. cancel() retires that
        // handle, and alarmManager.cancel removes its alarm.
        PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, 1000, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
        pAlarmIntent.cancel();
        alarmManager.cancel(pAlarmIntent);
    }

    private void clearWeeklyAlarm2() {
        clearRepeatingAlarms("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_WEEKLY", 2000);
    }

    private void clearRepeatingAlarms(String action, int weekDayRequestBase) {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction(action);
        // Offsets 0..6 match the codes that setWeeklyAlarms builds as the base plus a Monday-based
        // weekday.
        for (int i = 0; i < weekDays; i++) {
            int weekDayRequestCode = weekDayRequestBase + i;
            Timber.d("[clearWeeklyAlarm()] REQUEST_CODE: " + weekDayRequestCode);
            PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, weekDayRequestCode, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
            pAlarmIntent.cancel();
            alarmManager.cancel(pAlarmIntent);
        }
    }

    private void clearMonthlyAlarm2() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_MONTHLY");

        // Day indexes 0..30 stand for the 1st to the 31st, giving codes 4000 to 4030.
        for (int i = 0; i < 31; i++) {
            int indexOfMonth = i;

            Timber.d("[clearMonthlyAlarm()] REQUEST_CODE For Today: " + indexOfMonth);
            PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, 4000 + indexOfMonth, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
            pAlarmIntent.cancel();
            alarmManager.cancel(pAlarmIntent);
        }
    }

    private void clearDailyAlarmForMonth2() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_EVERY_DAY_FOR_MONTH");

        Timber.d("[clearDailyAlarmForMonth()] REQUEST_CODE: 5000");
        PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, 5000, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
        pAlarmIntent.cancel();
        alarmManager.cancel(pAlarmIntent);
    }

    public void setDailyAlarm() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_DAILY");

        Calendar calendar = Calendar.getInstance();

        // The setting holds a 24-hour hour and a minute separated by a comma, e.g. "21,30".
        String[] strArray = settings.getNotificationRemindersTime().split(",");

        int hour = Integer.valueOf(strArray[0]);
        int minute = Integer.valueOf(strArray[1]);

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, hour);
        todayCalendar.set(Calendar.MINUTE, minute);
        todayCalendar.set(Calendar.SECOND, 0);

        // e.g. with "21,30", at 20:00 the alarm is set for today at 21:30, and at 22:00 it is set
        // for tomorrow at 21:30.
        if (todayCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
        } else {
            // Adding to DAY_OF_WEEK moves the date one day forward, rolling over month and year
            // ends.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
        }

        Timber.d("[setDailyAlarm] Alarm Time: " + calendar.getTime().toString() + ", REQUEST CODE: 1000");
        // Reusing code 1000 replaces any pending daily alarm instead of adding a second one.
        PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, 1000, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
        setAlarm(pAlarmIntent, calendar.getTimeInMillis());
    }


    public void setWeeklyAlarm() {
        setWeeklyAlarms("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_WEEKLY", 2000);
    }

    private void setWeeklyAlarms(String action, int weekDayRequestBase) {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction(action);

        Calendar calendar = Calendar.getInstance();

        int todayWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7, while the stored weekday indexes run
        // from Monday 0 to Sunday 6.
        todayWeekDay = toMondayBasedDay(todayWeekDay);

        String[] time = settings.getNotificationRemindersTime().split(",");

        int hour = Integer.valueOf(time[0]);
        int minute = Integer.valueOf(time[1]);

        Calendar occurCalendar = Calendar.getInstance();

        // This local array hides the weekDays field, which is why the offsets below use
        // this.weekDays.
        String[] weekDays = settings.getNotificationRemindersDayOfWeek().split(",");
        for (String weekDayStr : weekDays) {
            int weekDay = Integer.valueOf(weekDayStr);

            // Each pass restarts from now, so the day offsets of earlier weekdays do not add up.
            occurCalendar.setTimeInMillis(calendar.getTimeInMillis());

            // e.g. today is Wednesday (2) and Friday (4) is selected: the alarm is two days ahead.
            if (weekDay > todayWeekDay) {
                int dayDiff = weekDay - todayWeekDay;
                occurCalendar.add(Calendar.DAY_OF_MONTH, dayDiff);
                occurCalendar.set(Calendar.HOUR_OF_DAY, hour);
                occurCalendar.set(Calendar.MINUTE, minute);
                occurCalendar.set(Calendar.SECOND, 0);
            } else if (weekDay < todayWeekDay) {
                // e.g. today is Wednesday (2) and Monday (0) is selected: 7 - 2 = 5 days ahead,
                // which is the next Monday.
                int dayDiff = todayWeekDay - weekDay;

                // 이번 주 해당 요일은 이미 지났으니 다음 주에 표시.
                dayDiff = this.weekDays - dayDiff;

                occurCalendar.add(Calendar.DAY_OF_MONTH, dayDiff);
                occurCalendar.set(Calendar.HOUR_OF_DAY, hour);
                occurCalendar.set(Calendar.MINUTE, minute);
                occurCalendar.set(Calendar.SECOND, 0);
            } else {
                // 오늘인 경우 시간이 이미 지났으면 다음 주로 설정한다.
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.set(Calendar.HOUR_OF_DAY, hour);
                timeCalendar.set(Calendar.MINUTE, minute);
                timeCalendar.set(Calendar.SECOND, 0);

                // Today's slot still fires today when its time is ahead of now.
                if (timeCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
                    occurCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    occurCalendar.set(Calendar.MINUTE, minute);
                    occurCalendar.set(Calendar.SECOND, 0);
                }
                else {
                    // Here weekDay equals today, so the offset is a full week of 7 days.
                    int dayDiff = todayWeekDay - weekDay;

                    // 이번 주 해당 요일은 이미 지났으니 다음 주에 표시.
                    dayDiff = this.weekDays - dayDiff;

                    occurCalendar.add(Calendar.DAY_OF_MONTH, dayDiff);
                    occurCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    occurCalendar.set(Calendar.MINUTE, minute);
                    occurCalendar.set(Calendar.SECOND, 0);
                }
            }

            String alarmTime = occurCalendar.getTime().toString();
            // e.g. Sunday gives code 2006; a weekday listed twice re-arms the same slot.
            int weekDayRequestCode = weekDayRequestBase + weekDay;
            Timber.d("[setWeeklyAlarm] Alarm Time:" + alarmTime + ", REQUEST CODE: " + weekDayRequestCode);
            PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, weekDayRequestCode, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
            setAlarm(pAlarmIntent, occurCalendar.getTimeInMillis());
        }
    }

    /**
     * Arms today and tomorrow directly. Each later date is reached by the midnight alarm calling
     * setTomorrowAlarmForMonth one day ahead.
     */
    public void setMonthlyAlarm() {
        setTodayAlarmForMonth();

        setTomorrowAlarmForMonth();

        setDailyAlarmForMonth();
    }

    private void setTodayAlarmForMonth() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_MONTHLY");

        String[] time = settings.getNotificationRemindersTime().split(",");
        int hour = Integer.valueOf(time[0]);
        int minute = Integer.valueOf(time[1]);

        Calendar calendar = Calendar.getInstance();

        int indexOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar days run 1..31 while stored selections are zero-based, e.g. the 15th is index
        // 14 with code 4014.
        indexOfMonth = indexOfMonth -1;

        // 오늘이 설정된 경우에만 처리
        if ( true == this.isDayOfMonthSelected(indexOfMonth) ) {
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.set(Calendar.HOUR_OF_DAY, hour);
            timeCalendar.set(Calendar.MINUTE, minute);
            timeCalendar.set(Calendar.SECOND, 0);

            // A selected today whose time has already passed is not armed.
            if ( timeCalendar.getTimeInMillis() > calendar.getTimeInMillis() ) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);

                String alarmTime = calendar.getTime().toString();
                int requestCode = 4000 + indexOfMonth;
                Timber.d("[setTodayAlarmForMonth] Alarm Time:" + alarmTime + ", REQUEST CODE: " + requestCode);

                PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, requestCode, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
                setAlarm(pAlarmIntent, calendar.getTimeInMillis());
            }
        }
    }

    /**
     * Arms the next calendar day's monthly reminder. The receiver calls this whenever the midnight
     * alarm arrives, so each selected date is armed about a day before it. Rolling past the month
     * end works, e.g. from the 31st the next day is the 1st, index 0.
     */
    public void setTomorrowAlarmForMonth() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_MONTHLY");

        String[] time = settings.getNotificationRemindersTime().split(",");
        int hour = Integer.valueOf(time[0]);
        int minute = Integer.valueOf(time[1]);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        int indexOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        indexOfMonth = indexOfMonth - 1;

        // 다음날이 설정된 경우에만 처리
        if ( true == this.isDayOfMonthSelected(indexOfMonth) ) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            String alarmTime = calendar.getTime().toString();
            int requestCode = 4000 + indexOfMonth;
            Timber.d("[setTomorrowAlarmForMonth] Alarm Time:" + alarmTime + ", REQUEST CODE: " + requestCode);
            PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, requestCode, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
            setAlarm(pAlarmIntent, calendar.getTimeInMillis());
        }
    }

    // alarm setting to set daily
    private void setDailyAlarmForMonth() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_EVERY_DAY_FOR_MONTH");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The alarm is set for 00:01 tomorrow. RTC does not wake the device, so the broadcast may
        // arrive later, once the device is awake.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);

        String alarmTime = calendar.getTime().toString();
        Timber.d("[setDailyAlarmForMonth] Alarm Time:" + alarmTime + ", REQUEST CODE: 5000");

        // FLAG_CANCEL_CURRENT retires any existing intent with code 5000, and the new repeating
        // schedule takes its place, so repeated calls leave a single midnight alarm.
        PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, 5000, intentReceiver, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pAlarmIntent);
    }

    /**
     * 일 단위 알람 셋팅(반복).
     */
    public void setDailyAlarmForRepeat() {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_DAILY");

        Calendar calendar = Calendar.getInstance();

        String[] strArray = settings.getNotificationRemindersTime().split(",");

        int hour = Integer.valueOf(strArray[0]);
        int minute = Integer.valueOf(strArray[1]);

        // The receiver calls this when today's alarm fires, so the next one is always tomorrow at
        // the set time.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        String alarmTime = calendar.getTime().toString();
        Timber.d("[setDailyAlarmForRepeat] Alarm Time:" + alarmTime + ", REQUEST CODE: 1000");
        PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, 1000, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
        setAlarm(pAlarmIntent, calendar.getTimeInMillis());
    }

    /**
     * 주 단위 알람 셋팅. (반복)
     */
    public void setWeeklyAlarmForRepeat() {
        scheduleWeeklyRepeat("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_WEEKLY", weekDays, 2000);
    }

    /**
     * 주단위 알람을 위한 세팅.
     *
     * @param action 인텐트 동작
     * @param addDays 추가할 일수
     * @param weekDayRequestBase 요청 코드 기준값
     */
    private void scheduleWeeklyRepeat(String action, int addDays, int weekDayRequestBase) {
        Intent intentReceiver = new Intent(context, AlarmReceiver.class);
        intentReceiver.setAction(action);

        Calendar calendar = Calendar.getInstance();

        int todayWeekDay = calendar.get(Calendar.DAY_OF_WEEK);

        todayWeekDay = toMondayBasedDay(todayWeekDay);

        String[] time = settings.getNotificationRemindersTime().split(",");

        int hour = Integer.valueOf(time[0]);
        int minute = Integer.valueOf(time[1]);

        // This is called on the day the alarm fires, so seven days later lands on the same
        // weekday, e.g. Monday 21:30 becomes next Monday 21:30 under code 2000.
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        String alarmTime = calendar.getTime().toString();
        // Today's weekday picks the slot; for an alarm delivered on its own day, that is the slot
        // that just fired.
        int weekDayRequestCode = weekDayRequestBase + todayWeekDay;
        Timber.d("[setWeeklyAlarmForRepeat] Alarm Time:" + alarmTime + ", REQUEST CODE: " + weekDayRequestCode);
        PendingIntent pAlarmIntent = PendingIntent.getBroadcast(context, weekDayRequestCode, intentReceiver, PendingIntent.FLAG_ONE_SHOT);
        setAlarm(pAlarmIntent, calendar.getTimeInMillis());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setAlarm(PendingIntent pendingIntent, long millis) {
        // RTC_WAKEUP wakes the device at the wall-clock time. From KitKat on, setExact keeps the
        // time exact where plain set may be deferred, and older releases use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        }
        else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        }
        else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
        }
    }

    /**
     * 매월 알람 설정 날짜 선택 여부
     */
    private boolean isDayOfMonthSelected(int indexOfMonth) {
        boolean isSelected = false;

        // Returns true on the first listed index equal to indexOfMonth. A date missing from a
        // short month, such as index 30 in April, is never passed in by the callers, so it simply
        // never fires that month.
        String[] dayOfMonths = settings.getNotificationRemindersDayOfMonth().split(",");
        for (String dayOfMonth : dayOfMonths) {
            int day = Integer.valueOf(dayOfMonth);
            if (day == indexOfMonth) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    /**
     * 자바의 경우 일~토까지를 1-7 로 넘어오는데 이를 월~일까지로 바꾸기 위해 별도로 계산한다.
     */
    private int toMondayBasedDay(int calendarDay) {
        // e.g. Calendar.MONDAY (2) gives 0, SATURDAY (7) gives 5, and SUNDAY (1) gives 6.
        return (Calendar.SUNDAY == calendarDay) ? 6 : calendarDay - 2;
    }
}
