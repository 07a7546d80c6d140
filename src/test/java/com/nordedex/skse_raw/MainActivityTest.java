/*
 * Drives MainActivity through its lifecycle under Robolectric and checks the reminder it
 * schedules. Stopping arms one alarm, and coming back while an alarm is armed cancels it and
 * clears any shown notification. The alarm's broadcast makes TimeAlarm post that notification.
 * Each check reads the shadows of the app's AlarmManager and NotificationManager, so it sees
 * exactly what the activity and receiver asked those services for. The static entry points meant
 * for native code are tested from another thread and through their log output.
 */
package com.nordedex.skse_raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance for each test, so these fields always point at that test's
     * own application and its services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Checks the one reminder alarm armed: RTC_WAKEUP, 48 hours on, a broadcast to TimeAlarm. */
    private void assertReminderArmed() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger expected below is 48 × 3,600,000 = 172,800,000 ms past now, and the L keeps
        // that product a long.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The app's clock: Robolectric's, frozen while the test runs.
        assertEquals(ShadowSystem.currentTimeMillis() + 48L * 60 * 60 * 1000, alarm.getTriggerAtMs());
        // operation is the alarm's PendingIntent, and its shadow keeps the Intent it wraps, so the
        // target component can be compared.
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcastIntent());
        assertEquals(new ComponentName(app, TimeAlarm.class), operation.getSavedIntent().getComponent());
    }

    private void showReminder() {
        // An empty Intent is enough for TimeAlarm to post, which lets a test show a reminder
        // without firing any alarm.
        new TimeAlarm().onReceive(app, new Intent());
        assertNotNull(notifications.getNotification(MainActivity.MY_NOTIFICATION_ID));
    }

    @Test
    public void startClearsShownReminderAndArmedAlarmAndHandsOnContext() {
        // A first activity is run to stopped so that an alarm is armed.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        showReminder();

        // A separate, new activity gets only onCreate here, so the clearing checked below must
        // already happen in create.
        Robolectric.buildActivity(MainActivity.class).create();

        assertNull(notifications.getNotification(MainActivity.MY_NOTIFICATION_ID));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertSame(app, AnalyticXBridge.sessionContext);
    }

    @Test
    public void leavingArmsReminderIn48HoursAndComingBackCancelsIt() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.pause().stop();
        assertReminderArmed();
        showReminder();

        // The same activity comes back from stopped, as when the user returns to the game.
        game.restart();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(notifications.getNotification(MainActivity.MY_NOTIFICATION_ID));
    }

    @Test
    public void startWithNoAlarmArmedLeavesShownReminder() {
        // Create alone arms nothing, so when start runs below there is no alarm, and the reminder
        // shown in between must survive.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
        showReminder();

        game.start();

        assertNotNull(notifications.getNotification(MainActivity.MY_NOTIFICATION_ID));
    }

    @Test
    public void armedAlarmReachesTimeAlarmWhichPostsReminder() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();

        // send() fires the PendingIntent as the alarm would. The broadcast is then delivered
        // through the main looper, so idle() has to run before the notification exists.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = notifications.getNotification(MainActivity.MY_NOTIFICATION_ID);
        assertNotNull(reminder);
        assertEquals(reminder.tickerText, reminder.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .endsWith("you can’t run away from your responsibilities. Come back Now!!"));
        // assertEquals requires FLAG_AUTO_CANCEL and no other flag, so the reminder goes away once
        // it is tapped.
        assertEquals(Notification.FLAG_AUTO_CANCEL, reminder.flags);
        assertEquals(R.drawable.icon, reminder.icon);
        ShadowPendingIntent tap = shadowOf(reminder.contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(new ComponentName(app, MainActivity.class), tap.getSavedIntent().getComponent());
        // A tap reopens the running game's activity, in its own task, rather than a second one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                tap.getSavedIntent().getFlags());
    }

    @Test
    public void nativeSetNotificationAlarmArmsReminderOnUiThread() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        // Calling from a plain thread mimics the native side. Nothing is armed after join, which
        // shows that the call only posts work to the main looper; the idle() call below then runs
        // that work.
        Thread glThread = new Thread(MainActivity::setNotificationAlarm);
        glThread.start();
        glThread.join();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertReminderArmed();
    }

    @Test
    public void nativeAnalyticXBridgeLogsItsString() {
        // This static method needs no activity to be built, and the check matches the full text of
        // the log line.
        MainActivity.AnalyticXBridge("level 3 cleared");

        assertTrue(ShadowLog.getLogsForTag("jdoe").stream()
                .anyMatch(log -> log.msg.equals("java string = level 3 cleared")));
    }
}
