/*
 * Handles a broadcast by posting a reminder notification that opens MainActivity, but only while
 * the reminder state in WeeklyNotificationPrefs is on. Each notification also moves the stored
 * step one place along a cycle from "1" to "4" and back to "1". Every post uses the same
 * notification id, so a new reminder replaces the one still showing.
 */
package com.zenbevex.voice.languages.meaning.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.zenbevex.voice.languages.meaning.MainActivity;
import com.zenbevex.voice.languages.meaning.R;

public class WeeklyNotificationReciever extends BroadcastReceiver {

    WeeklyNotificationPrefs weeklyNotificationPrefs;
    String text;

    @Override
    public void onReceive(Context context, Intent intent) {

        weeklyNotificationPrefs = new WeeklyNotificationPrefs(context);

        // True by default, so reminders are posted until the user turns them off.
        if(weeklyNotificationPrefs.hGetNotificationState())
        {
            generateNotification(context);
        }
    }

    private void generateNotification(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task makes a tap start MainActivity fresh instead of resuming an older
        // stack.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        PendingIntent pendingIntent = PendingIntent.getActivity(context,2,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

        // Each branch picks the text and stores the following step. For example, a stored "3"
        // shows the text and saves "4", and a stored "4" saves "1". Any other stored value matches
        // no branch, so the step stays as it is and text keeps its earlier value.
        if (new WeeklyNotificationPrefs(context).getNotificationStep().equals("1"))
        {
            text="Speak and Translate your language to other ";
            new WeeklyNotificationPrefs(context).setNotificationStep("2");
        }
        else
        {

            if (new WeeklyNotificationPrefs(context).getNotificationStep().equals("2"))
            {
                text="Speak and Translate your language to other";
                new WeeklyNotificationPrefs(context).setNotificationStep("3");

            }
            else
            {
                if (new WeeklyNotificationPrefs(context).getNotificationStep().equals("3"))
                {
                    text="Speak and Translate your language to other";
                    new WeeklyNotificationPrefs(context).setNotificationStep("4");

                }
                else
                {
                    if (new WeeklyNotificationPrefs(context).getNotificationStep().equals("4"))
                    {
                        text="Speak and Translate your language to other";
                        new WeeklyNotificationPrefs(context).setNotificationStep("1");

                    }
                }
            }


        }


        // The vibrate pattern waits 1000 ms and then vibrates for 1000 ms. The light flashes red,
        // 3000 ms on and 3000 ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText( text)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[] { 1000,1000})
                .setLights(Color.RED,3000,3000)
                .setAutoCancel(true);
        // The synthetic back stack lets Back from MainActivity follow its declared parent chain
        // instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        builder.setContentIntent(pendingIntent);
        // This call replaces the content intent set above, so a tap launches through the back
        // stack built here.
        builder.setContentIntent(stackBuilder.getPendingIntent(2, PendingIntent.FLAG_UPDATE_CURRENT));
        // The fixed id 3 replaces any earlier reminder instead of stacking a new one.
        manager.notify(3,builder.build());
    }
}
