/*
 * Checks the reminder alarm and usage streak the game keeps as it is left and reopened. Stopping
 * the activity arms an alarm about three days ahead for a logged-in user with notifications on,
 * and stores its time in GamePreferences; coming back removes it. Reopening updates a count of
 * launch days in a row from the stored last launch time. On a purchased user's seventh day, it
 * starts the notification service and restarts the count. Each test launches to the map and drives
 * the lifecycle through the activity's controller.
 */
package com.melrator.violeta.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.receivers.NotificationAlarmReceiver;
import com.melrator.violeta.app.services.NotificationsIntentService;
import com.melrator.violeta.app.utils.GamePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The game's usage reminders, armed and counted as the game is left and opened again. */
@RunWith(RobolectricTestRunner.class)
public class TrackingGameActivityTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final GamePreferences preferences = new GamePreferences(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private ActivityController<GameActivity> game;

    @Before
    public void startToTheMap() {
        Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
        game = Start.gameController();
    }

    @After
    public void close() {
        Start.closeGame();
    }

    /**
     * Now moved back by calendar days with the time of day kept, so daysAgo(1) is yesterday at
     * this hour.
     */
    private static long daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return day.getTimeInMillis();
    }

    /** The player leaves the game and opens it again. */
    private void leaveAndReturn() {
        game.pause().stop();
        comeBack();
    }

    /** Opens the stopped game again; its engine resumes on the main looper. */
    private void comeBack() {
        game.restart().start().resume();
        // With a condition that already holds, this waits on no game state; it is kept after
        // resume so that Start.waitFor runs once before the test reads alarms or preferences.
        Start.waitFor(() -> true);
    }

    @Test
    public void noUsageReminderIsArmedOnStopAndClearedOnResume() {
        Start.logIn(app);

        game.pause().stop();

        // The game computes its trigger at its own moment, so a minute of tolerance is allowed
        // around now plus three days.
        long inThreeDays = System.currentTimeMillis() + 3 * DAY;
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inThreeDays) < 60000);
        assertEquals(alarm.getTriggerAtMs(), preferences.getNextNotificationNoUsageMillis());
        // The alarm's pending intent is read back through its shadow to check that it targets the
        // receiver.
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationAlarmReceiver.class.getName(), reminder.getComponent().getClassName());

        comeBack();

        // Coming back must leave no alarm scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void seventhDayInARowSendsThePurchasedUserTheHighUsageNotification() {
        Start.logIn(app);
        preferences.setIsPurchased(true);
        // A streak of 6 with the last launch yesterday makes this reopening the seventh day in a
        // row.
        preferences.setUsageDaysInARow(6);
        preferences.setLastLaunchMillis(daysAgo(1));

        leaveAndReturn();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationsIntentService.class.getName(), started.getComponent().getClassName());
        // The service must carry 900003 under this extra, and the streak restarts at 0 instead of
        // reaching 7.
        assertEquals(900003, started.getIntExtra("com.melrator.violeta.app.startUsageNotification", 0));
        assertEquals(0, preferences.getUsageDaysInARow());

        NotificationsIntentService service = Robolectric.buildService(NotificationsIntentService.class, started).create().get();
        // Robolectric only records a started service, so it is created and run by hand to post the
        // notification.
        service.onStartCommand(started, 0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Start.waitFor(() -> shadowOf(notifications).getNotification(0) != null);
        assertEquals(app.getString(R.string.t_044),
                shadowOf(notifications).getNotification(0).extras.getCharSequence("android.text").toString());
    }

    @Test
    public void streakCountsOnlyDaysInARowAndNotifiesOnlyAPurchase() {
        Start.logIn(app);
        preferences.setUsageDaysInARow(6);

        preferences.setLastLaunchMillis(daysAgo(1));
        leaveAndReturn();
        assertEquals("an unpaid user's streak goes on", 7, preferences.getUsageDaysInARow());
        // Unpaid, so the count reaches 7 but no service is started.
        assertNull(shadowOf(app).getNextStartedService());

        leaveAndReturn();
        // The previous return made today the last launch, so an immediate second return leaves the
        // count at 7.
        assertEquals("the same day counts once", 7, preferences.getUsageDaysInARow());

        // Two days ago leaves a day out, so the count drops to 0.
        preferences.setLastLaunchMillis(daysAgo(2));
        leaveAndReturn();
        assertEquals("a missed day restarts it", 0, preferences.getUsageDaysInARow());

        Calendar lastDayOfLastYear = Calendar.getInstance();
        lastDayOfLastYear.add(Calendar.YEAR, -1);
        lastDayOfLastYear.set(Calendar.MONTH, Calendar.DECEMBER);
        lastDayOfLastYear.set(Calendar.DAY_OF_MONTH, 31);
        preferences.setUsageDaysInARow(3);
        preferences.setLastLaunchMillis(lastDayOfLastYear.getTimeInMillis());
        leaveAndReturn();
        // Last year's 31 December is yesterday only when today is 1 January, giving 3 + 1 = 4; on
        // any other day the count drops to 0. On a 31 December the day of the year can match last
        // year's, so the year must count too.
        assertEquals("a launch last year is not today", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1 ? 4 : 0,
                preferences.getUsageDaysInARow());
    }

    @Test
    public void reminderNeedsALoggedInUserWithNotificationsOn() {
        game.pause().stop();
        // With no login yet, the player is a guest.
        assertNull("a guest gets no reminder", alarms.getNextScheduledAlarm());
        // Each stop is followed by comeBack, so the next pause and stop act on a resumed activity.
        comeBack();

        Start.logIn(app);
        // Logged in this time, so only the disabled switch can keep the alarm from being armed.
        preferences.setNotificationsEnabled(false);
        game.pause().stop();
        assertNull(alarms.getNextScheduledAlarm());
        comeBack();
    }
}
