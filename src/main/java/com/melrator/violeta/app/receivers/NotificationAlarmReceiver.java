/*
 * Turns a fired no-usage alarm into a request to NotificationsIntentService, picking which
 * reminder to show from the user type carried in the alarm intent. Disabled users always get their
 * reminder; for any other type the reminder is sent only if GamePreferences records a purchase.
 */
package com.melrator.violeta.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.services.NotificationsIntentService;
import com.melrator.violeta.app.utils.GamePreferences;

public class NotificationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the user-type extra are ignored entirely and start nothing.
        if (intent != null &&
                intent.hasExtra("com.melrator.violeta.app.startUsageNotificationUserType")) {

            GamePreferences gamePreferences = new GamePreferences(context);
            // The GUEST default is only reached if the extra is present but not readable as an
            // int, since hasExtra was checked above.
            int userType = intent.getIntExtra
                    ("com.melrator.violeta.app.startUsageNotificationUserType", UserType.GUEST.getIntValue());

            Intent notificationsServiceIntent = new Intent(context, NotificationsIntentService.class);
            int startNotificationExtra = 0;
            // The values must match the cases in NotificationsIntentService.onHandleIntent.
            // Disabled users are always notified. Any other type is notified only after a
            // purchase.
            if (userType == UserType.DISABLED.getIntValue()) {
                startNotificationExtra = Constants.NOTIFICATION_NO_USAGE_DISABLED;
            } else {
                // only send this notification when the user has purchased Violeta
                if (!gamePreferences.isPurchased()) {
                    // Returning here means no service is started and so NotificationsIntentService
                    // never re-arms the next reminder for this user.
                    return;
                }
                startNotificationExtra = Constants.NOTIFICATION_NO_USAGE_IAP;
            }
            notificationsServiceIntent.putExtra("com.melrator.violeta.app.startUsageNotification", startNotificationExtra);
            // The service reads this extra with getInt and switches on it to choose the message.
            context.startService(notificationsServiceIntent);
        }
    }
}
