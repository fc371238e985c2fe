/*
 * Checks the reminder chain. NotificationAlarmReceiver starts NotificationsIntentService only for
 * some user types. The service posts a notification with text t_043, arms the next alarm about
 * three days ahead, and stores that time in GamePreferences. BootBroadcastReceiver re-arms a
 * stored future time, but only once a user has logged in. Started services, notifications and
 * alarms are all read back from Robolectric's shadows.
 */
package com.melrator.violeta.app.services;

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
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.receivers.BootBroadcastReceiver;
import com.melrator.violeta.app.receivers.NotificationAlarmReceiver;
import com.melrator.violeta.app.utils.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * These extra names must match exactly the ones that the receiver and the service read, or the
     * user type and the notification would not be found.
     */
    private static final String USER_TYPE = "com.melrator.violeta.app.startUsageNotificationUserType";
    private static final String NOTIFICATION = "com.melrator.violeta.app.startUsageNotification";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void alarmStartsTheServiceWhichNotifiesAndRearms() {
        // An ACTIVE user type starts no service, while the DISABLED type below does.
        new NotificationAlarmReceiver().onReceive(app, new Intent().putExtra(USER_TYPE, UserType.ACTIVE.getIntValue()));
        assertNull("an unpaid user gets no reminder", shadowOf(app).getNextStartedService());

        new NotificationAlarmReceiver().onReceive(app, new Intent().putExtra(USER_TYPE, UserType.DISABLED.getIntValue()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(900001, started.getIntExtra(NOTIFICATION, 0));

        NotificationsIntentService service = Robolectric.buildService(NotificationsIntentService.class, started).create().get();
        // create() runs only onCreate, so the intent is handled by calling onHandleIntent
        // directly, which runs it on the test thread.
        service.onHandleIntent(started);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.t_043),
                shadowOf(notifications).getNotification(0).extras.getCharSequence("android.text").toString());
        // 3 × 24 × 3600 × 1000 is 259,200,000 ms, and the 3L keeps the product in long arithmetic.
        // The one-minute tolerance covers the time between scheduling the alarm and this line.
        long inThreeDays = System.currentTimeMillis() + 3L * 24 * 3600 * 1000;
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inThreeDays) < 60000);
        // The stored time must equal the alarm's trigger time, because that stored time is what
        // boot re-arms later.
        assertEquals(alarm.getTriggerAtMs(), new GamePreferences(app).getNextNotificationNoUsageMillis());
    }

    @Test
    public void bootRearmsAStoredFutureReminderForALoggedInUser() {
        // 3,600,000 ms, one hour ahead, so the stored time is still in the future when boot reads
        // it.
        long future = System.currentTimeMillis() + 3600 * 1000;
        new GamePreferences(app).setNextNotificationNoUsageMillis(future);

        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The stored time is already there, but before the login no alarm is armed from it.
        assertNull("a guest gets no reminder", alarms.getNextScheduledAlarm());

        Stage stage = new Stage();
        stage.setStageId(1);
        stage.setStageOrder(1);
        DatabaseManager.createOrUpdateStages(app, Collections.singletonList(stage));
        Start.logIn(app);

        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The alarm fires at exactly the stored time rather than at a newly computed one.
        assertEquals(future, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
