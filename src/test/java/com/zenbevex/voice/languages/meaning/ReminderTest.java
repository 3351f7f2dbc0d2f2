/*
 * Fires the reminder alarm that a launch of MainActivity schedules, and checks the notification it
 * posts. The notification has id 3, a fixed title and text, and a content intent that opens
 * MainActivity. Each delivery advances a step stored in WeeklyNotificationPrefs through 2, 3, 4
 * and back to 1. Once the stored state is off, a delivery posts nothing.
 */
package com.zenbevex.voice.languages.meaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.zenbevex.voice.languages.meaning.utils.WeeklyNotificationPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily alarm that the start schedules, delivered to WeeklyNotificationReciever. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void alarmPostsTheCyclingReminderWhileItIsOn() throws Exception {
        MainActivity activity = App.launch();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        WeeklyNotificationPrefs prefs = new WeeklyNotificationPrefs(activity);

        // peekNextScheduledAlarm leaves the alarm scheduled, so the same PendingIntent can be sent
        // again below. The broadcast it sends is handled when the looper is idled.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(notifications).getNotification(3);
        assertEquals("Voice Translator", shadowOf(reminder).getContentTitle());
        assertEquals("Speak and Translate your language to other ", shadowOf(reminder).getContentText());
        assertEquals("2", prefs.getNotificationStep());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // After step 4 the counter wraps to 1, so four deliveries bring it back to where it
        // started.
        for (String next : new String[] {"3", "4", "1"}) {
            shadowOf(alarms).peekNextScheduledAlarm().operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(next, prefs.getNotificationStep());
        }

        prefs.hSetNotificationState(false);
        // Clearing earlier notifications first means the empty check below reflects only the
        // delivery made with the state off.
        notifications.cancelAll();
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
