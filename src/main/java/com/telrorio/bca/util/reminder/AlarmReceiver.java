/*
 * Handles the reminder alarms armed by AlarmScheduler, plus time zone changes and device boot, by
 * matching the intent's action string. The daily and weekly branches post a notification and then
 * ask the scheduler to arm the next one-shot alarm. The monthly branch only posts, the biweekly
 * branch only logs, and the every-day-for-month branch only arms tomorrow's monthly alarm. A time
 * zone change or a boot makes the scheduler clear all alarms and rebuild them from the saved
 * settings. The posted notification opens MainActivity with an extra asking it to jump to the body
 * test.
 */
package com.telrorio.bca.util.reminder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.ui.view.MainActivity;

import timber.log.Timber;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set at the start of onReceive and read by showNotification, so showNotification relies on
     * onReceive running first.
     */
    BcaApplication app = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String alarmIntentAction = intent.getAction();
        Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] Action: " + alarmIntentAction);

        app = (BcaApplication) context.getApplicationContext();
        AlarmScheduler alarmScheduler = ((BcaApplication) context.getApplicationContext()).getComponent(context).getReminderManager();
        // These action strings must equal the ones AlarmScheduler puts on its intents; anything
        // else ends in the Unknown Action branch.
        if (alarmIntentAction.equals("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_DAILY")) {
            showNotification(context);

            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] sent notification for ACTION_ALARM_INTENT_DAILY");

            // The daily alarm is one-shot, so the same time tomorrow is armed here.
            alarmScheduler.setDailyAlarmForRepeat();
        } else if (alarmIntentAction.equals("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_WEEKLY")) {
            showNotification(context);

            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] sent notification for ACTION_ALARM_INTENT_WEEKLY");

            // Re-arms the slot for today's weekday one week ahead.
            alarmScheduler.setWeeklyAlarmForRepeat();
        } else if (alarmIntentAction.equals("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_BIWEEKLY")) {
            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] sent notification for ACTION_ALARM_INTENT_BIWEEKLY");
        } else if (alarmIntentAction.equals("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_MONTHLY")) {
            showNotification(context);

            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] sent notification for ACTION_ALARM_INTENT_MONTHLY");
        } else if (alarmIntentAction.equals("com.telrorio.bca.util.reminder.INTENT_ALARM_ACTION_EVERY_DAY_FOR_MONTH")) {
            // Sent in monthly mode by the repeating alarm shortly after midnight; it arms
            // tomorrow's monthly reminder if that date is selected.
            alarmScheduler.setTomorrowAlarmForMonth();
        } else if (alarmIntentAction.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] ACTION_TIMEZONE_CHANGED");

            // Alarm times were computed in local time and stored as absolute milliseconds. After a
            // zone change they no longer fall at the chosen local hour, so they are rebuilt.
            alarmScheduler.rescheduleAll();

        } else if (alarmIntentAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // AlarmManager drops its alarms on reboot, so everything is rebuilt from the saved
            // settings.
            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] ACTION_TIMEZONE_CHANGED");

            // 디바이스 리부트 하는 경우
            alarmScheduler.rescheduleAll();
        } else {
            Timber.tag(AlarmScheduler.TAG).d("[AlarmReceiver:onReceive] Unknown Action");
        }
    }

    private void showNotification(Context context) {
        // Nothing is posted while the application reports isAuthenticated() as true.
        if ( app.isAuthenticated() ) {
            return ;
        }

        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it on for a while after the immediate release.
        PowerManager.WakeLock wl = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, AlarmScheduler.wakeLockTag);
        wl.acquire();
        wl.release();

        // 푸쉬 받았을 때 실행할 화면 연결
        // 1. 인텐트 정보 셋팅. 2. 인텐트 생성 3. 펜딩 인텐트 생성
        Intent openIntent = new Intent(context, MainActivity.class);
        // With these flags, an existing MainActivity in the task is brought to the top and reused
        // instead of a new instance being created.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openIntent.putExtra(MainActivity.KEY_REQUEST_JUMP_TO_BODY_TEST, true);

        // The pending intent can be used only once and shares notificationId as its request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AlarmScheduler.notificationId, openIntent, PendingIntent.FLAG_ONE_SHOT);

        //푸시에 표시할 메시지 만들기.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // The app's label is substituted into the resource's format string.
        String contentText = String.format(context.getString(R.string.minibca_test_your_body_and_val), appName);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notihicationBuider = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.minibca_test_reminder))
                .setContentText(contentText)
                .setAutoCancel(true)
                .setSound(soundUri);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notihicationBuider.setContentIntent(pendingIntent);

        // The fixed id makes each new reminder replace one that is still showing.
        manager.notify(AlarmScheduler.notificationId, notihicationBuider.build());
    }
}
