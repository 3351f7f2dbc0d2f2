/*
 * Checks what a launch through the launcher intent sets up: the three spinners, the daily reminder
 * alarm, and the drawer's About entry. The input and output spinners are filled from the shipped
 * language list, and the API spinner defaults to Google. A second launch confirms that the alarm
 * is scheduled only on the first run.
 */
package com.zenbevex.voice.languages.meaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Spinner;

import com.zenbevex.voice.languages.meaning.utils.WeeklyNotificationPrefs;
import com.zenbevex.voice.languages.meaning.utils.WeeklyNotificationReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheScreenAndSchedulesTheReminderOnce() throws Exception {
        MainActivity activity = App.launch();

        Spinner input = activity.findViewById(R.id.spinner);
        Spinner output = activity.findViewById(R.id.spinner2);
        Spinner api = activity.findViewById(R.id.spinnerApi);
        // The shipped list holds 26 entries in file order, so position 0 is Amharic and position
        // 25 is Vietnamese.
        assertEquals(26, input.getCount());
        assertEquals("Amharic", input.getItemAtPosition(0));
        assertEquals("English", input.getItemAtPosition(1));
        assertEquals("Vietnamese", output.getItemAtPosition(25));
        assertEquals("Google", api.getSelectedItem());

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger time is read back in the default time zone. It is expected at 19:00 and to
        // repeat every AlarmManager.INTERVAL_DAY.
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trigger.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(WeeklyNotificationReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // After the first launch has scheduled the alarm, chkFirstRun is expected to return true.
        assertTrue(new WeeklyNotificationPrefs(activity).chkFirstRun());

        App.launch(); // getNextScheduledAlarm took the first one off the list
        // The second launch schedules nothing, so the list stays empty.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void drawerOpensAbout() throws Exception {
        MainActivity activity = App.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());
        // Building About from the started intent checks that that screen starts without throwing.
        Robolectric.buildActivity(About.class, started).setup();
    }
}
