/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to NotificationAlarmReceiver, each
 * alarm identified by its request code.
 */
package com.melrator.violeta.app.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melrator.violeta.app.receivers.NotificationAlarmReceiver;

/**
 * Απλή κλάση για utility notification
 */
public class NotificationUtils {

    /**
     * pNotificationTime is wall-clock milliseconds, because of RTC_WAKEUP. With
     * FLAG_UPDATE_CURRENT, scheduling again with the same request code reuses the PendingIntent
     * with the new user-status extra, and set replaces the earlier alarm.
     */
    public static void startNotificationAlarm(Context pContext, long pNotificationTime, int pRequestCode, int pUserStatus) {
        final AlarmManager alarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);

        final Intent alarmIntent = new Intent(pContext, NotificationAlarmReceiver.class);
        alarmIntent.putExtra("com.melrator.violeta.app.startUsageNotificationUserType", pUserStatus);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, pRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, pNotificationTime, pendingIntent);
    }

    /**
     * PendingIntent matching ignores extras, so this bare intent with the same request code finds
     * the alarm made by startNotificationAlarm.
     */
    public static void removeNotificationAlarm(Context pContext, int pRequestCode) {
        final Intent intent = new Intent(pContext, NotificationAlarmReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(pContext, pRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
