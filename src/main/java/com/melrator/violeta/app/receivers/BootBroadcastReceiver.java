/*
 * Re-arms the saved no-usage reminder alarm for any non-guest user, using the due time that
 * NotificationsIntentService writes to GamePreferences each time it schedules that reminder.
 */
package com.melrator.violeta.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.NotificationUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GamePreferences gamePreferences = new GamePreferences(context);
        UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(context);

        // Guests never get the reminder re-armed.
        if (userDbWrapper.getUserType() != UserType.GUEST.getIntValue()) {
            long nextNotificationMillis = gamePreferences.getNextNotificationNoUsageMillis();

            // Zero means no reminder was ever saved; a due time already in the past is dropped
            // rather than fired at once.
            if (nextNotificationMillis != 0 && nextNotificationMillis > System.currentTimeMillis()) {
                // Uses the same request code that NotificationsIntentService uses when it
                // schedules this alarm.
                NotificationUtils.startNotificationAlarm(context,
                        nextNotificationMillis,
                        Constants.NOTIFICATION_NO_USAGE_ALARM_ID,
                        userDbWrapper.getUserStatus());
            }
        }
    }
}
