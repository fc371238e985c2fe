/*
 * Adds usage-based notifications to the game activity, with state kept in GamePreferences. Each
 * resume cancels the pending no-usage alarm and updates a count of consecutive days played. After
 * a long enough streak it asks a notifications service for a high-usage notification. Each stop
 * schedules a no-usage alarm a fixed number of days ahead. Both paths skip guest users and users
 * with notifications turned off.
 */
package com.melrator.violeta.app.activities;

import android.content.Intent;
import android.os.Bundle;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.melrator.violeta.app.services.NotificationsIntentService;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.NotificationUtils;

import java.util.Calendar;

public abstract class TrackingGameActivity extends GameEngineActivity {

    private static final int NOTIFICATION_ID_NO_USAGE = Constants.NOTIFICATION_NO_USAGE_ALARM_ID;
    private static final int NOTIFICATION_ID_HIGH_USAGE = Constants.NOTIFICATION_HIGH_USAGE;
    /** Days without usage before the reminder notification fires */
    private static final int NO_USAGE_NOTIFICATION_STEP = 3;

    private GamePreferences mGamePreferences;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {

        // Created before anything else because onResume and onStop both read it.
        mGamePreferences = new GamePreferences(this);
        // When launched with the brought-to-front flag, the activity finishes itself.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

        super.onCreate(pSavedInstanceState);
    }



    @Override
    protected synchronized void onResume() {
        super.onResume();
        // Cancels the reminder scheduled by the last onStop, since the user is back.
        NotificationUtils.removeNotificationAlarm(this, NOTIFICATION_ID_NO_USAGE);
        setHighUsageNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setNoUsageNotification();
    }

    private void setHighUsageNotification() {
        UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(this);
        if (userDbWrapper.getUserStatus() != UserType.GUEST.getIntValue() && mGamePreferences.getNotificationsEnabled()) {
            Calendar dateCalendar = Calendar.getInstance();
            int today = dateCalendar.get(Calendar.DAY_OF_YEAR);

            dateCalendar.setTimeInMillis(mGamePreferences.getLastLaunchMillis());
            int lastLaunch = dateCalendar.get(Calendar.DAY_OF_YEAR);
            // A last launch from an earlier year has its day number shifted down by that year's
            // length; for example Dec 31 of a 365-day year is day 365, becoming 0, so a launch on
            // Jan 1 (day 1) gives diff 1.
            if (dateCalendar.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                lastLaunch -= dateCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            int diff = today - lastLaunch;

            // diff 0, another launch on the same day, leaves the counter unchanged.
            if (diff == 1) {
                //last launch was yesterday, increase consecutive usage days
                mGamePreferences.setUsageDaysInARow(mGamePreferences.getUsageDaysInARow() + 1);
            } else if (diff > 1){
                //not in a row, restart counter
                mGamePreferences.setUsageDaysInARow(0);
            }

            //save new launch time
            mGamePreferences.setLastLaunchMillis(System.currentTimeMillis());

            //if usage in a row is >= 7, and user has purchased, send usage notification
            if (mGamePreferences.getUsageDaysInARow() >= 7 && mGamePreferences.isPurchased()) {
                Intent notificationsServiceIntent = new Intent(this, NotificationsIntentService.class);
                notificationsServiceIntent.putExtra("com.melrator.violeta.app.startUsageNotification", NOTIFICATION_ID_HIGH_USAGE);
                startService(notificationsServiceIntent);

                // The streak restarts after notifying, so the next notification needs the count to
                // climb back to seven.
                mGamePreferences.setUsageDaysInARow(0);
            }
        }
    }

    private void setNoUsageNotification() {
        UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(this);
        if (userDbWrapper.getUserStatus() != UserType.GUEST.getIntValue() && mGamePreferences.getNotificationsEnabled()) {
            Calendar now = Calendar.getInstance();
            // Moves the calendar date three days ahead at the same time of day, so stopping at
            // 18:00 sets the alarm for 18:00 three days later.
            now.add(Calendar.DATE, NO_USAGE_NOTIFICATION_STEP);

            NotificationUtils.startNotificationAlarm(this, now.getTimeInMillis(), NOTIFICATION_ID_NO_USAGE, userDbWrapper.getUserStatus());
            // Records the alarm time in preferences alongside the alarm itself.
            mGamePreferences.setNextNotificationNoUsageMillis(now.getTimeInMillis());
        }
    }
}
