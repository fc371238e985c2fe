/*
 * Builds and posts the app's reminder notifications on the IntentService worker thread, one intent
 * at a time. Each intent carries a notification type; the handler first loads GamePreferences into
 * a field and applies the saved language, so string lookups come out localized. It then posts the
 * matching message, and for the two no-usage types schedules the next alarm three days out. The
 * due time is also saved to preferences so BootBroadcastReceiver can re-arm it. Both helpers read
 * mGamePreferences, so they must only run after onHandleIntent has set it.
 */
package com.melrator.violeta.app.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.NotificationUtils;

import java.util.Calendar;

public class NotificationsIntentService extends IntentService {
    private GamePreferences mGamePreferences;
    private int mNotificationType = 0;

    public NotificationsIntentService() {
        super("NotificationsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            // getInt yields 0 when the key is missing, which then runs no case in the switch
            // below.
            mNotificationType = intent.getExtras().getInt("com.melrator.violeta.app.startUsageNotification");
            mGamePreferences = new GamePreferences(this);

            // Must run before any getResources().getString call below, or the messages come out in
            // the device locale instead of the saved language.
            new SettingsManager(this).updateLocale(mGamePreferences.getLanguage());

            // The two no-usage notifications re-arm a reminder three days later. The high-usage
            // one is sent once and re-arms nothing. Unknown values do nothing.
            switch (mNotificationType) {
                case Constants.NOTIFICATION_NO_USAGE_DISABLED: {
                    sendNotification(getResources().getString(R.string.t_043));
                    // Re-armed with the DISABLED code, so NotificationAlarmReceiver will keep
                    // sending this reminder without a purchase check.
                    setNextNoUsageAlarm(UserType.DISABLED.getIntValue());
                }
                break;
                case Constants.NOTIFICATION_NO_USAGE_IAP: {
                    sendNotification(getResources().getString(R.string.t_041));
                    // Re-armed with the ACTIVE code, so the next alarm passes
                    // NotificationAlarmReceiver's purchase check again before anything is shown.
                    setNextNoUsageAlarm(UserType.ACTIVE.getIntValue());
                }
                break;
                case Constants.NOTIFICATION_HIGH_USAGE: {
                    sendNotification(getResources().getString(R.string.t_044));
                }
                break;
            }
        }
    }

    /**
     * Schedules the next no-usage alarm for now plus three calendar days and stores the same
     * millis, for example fired at noon on one day it next fires at noon three days later.
     */
    private void setNextNoUsageAlarm(int userStatus) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        NotificationUtils.startNotificationAlarm(this, calendar.getTimeInMillis(),
                Constants.NOTIFICATION_NO_USAGE_ALARM_ID, userStatus);
        mGamePreferences.setNextNotificationNoUsageMillis(calendar.getTimeInMillis());
    }

    private void sendNotification(String message) {
        // An empty or null message posts nothing and leaves both counters unchanged.
        if (message != null && !message.equals("")) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            Intent launchAppIntent = new Intent(this, GameActivity.class);
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 111 before
            // making a new one that opens GameActivity.
            PendingIntent launchAppPendingIntent = PendingIntent.getActivity(this, 111,
                    launchAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            mBuilder.setContentIntent(launchAppPendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // A fixed id of 0 means each new notification replaces the one still showing instead
            // of stacking.
            mNotificationManager.notify(0, mBuilder.build());
            mGamePreferences.setLastNotificationMillis(System.currentTimeMillis());
            // Counts notifications since the last launch by reading and rewriting the stored
            // value.
            mGamePreferences.setNumNotificationsSinceLaunch(mGamePreferences.getNumNotificationsSinceLaunch() + 1);
        }
    }
}
