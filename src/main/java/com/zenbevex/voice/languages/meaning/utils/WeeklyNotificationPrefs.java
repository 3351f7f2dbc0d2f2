/*
 * Wraps the private "NOTIFICATION" preferences file, which stores whether weekly reminders are on,
 * a language flag and the step of a four-step reminder cycle. One editor is created per instance
 * and reused by every setter. Each read falls back to a default when its key has never been
 * written, so a new install reads as reminders on, language off and step "1". The receiver reads
 * the reminder state and step here and writes the next step back.
 */
package com.zenbevex.voice.languages.meaning.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WeeklyNotificationPrefs {

    SharedPreferences hNotificationPrefs;
    SharedPreferences.Editor hEditor;
    Context hContext;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static final String PREF_NAME = "NOTIFICATION";
    public static final String NOTIFICATION_STATE = "weekly_notification_state";
    public static final String NOTIFICATION_STATE_CHECK = "weekly_Notification_state_check";
    public static final String LANGUAGE_SELECTION = "language";
    // Stored key of the reminder step; its text stays so that saved steps are still read.
    public static final String NOTIFICATION_STEP = "CheckActiveLock";

    public WeeklyNotificationPrefs(Context hContext)
    {
        this.hContext = hContext;
        hNotificationPrefs = hContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        hEditor = hNotificationPrefs.edit();
        hEditor.apply();
    }

    /**
     * Defaults to true, so reminders are on until hSetNotificationState(false) is called.
     */
    public boolean hGetNotificationState()
    {
        return hNotificationPrefs.getBoolean(NOTIFICATION_STATE,true);
    }

    public void hSetNotificationState(boolean state) {

        // Writes both state keys with the same value, so after any call they always agree.
        hEditor.putBoolean(NOTIFICATION_STATE_CHECK,state);
        hEditor.putBoolean(NOTIFICATION_STATE,state);
        hEditor.apply();
    }

    public boolean getLanguage() {
        return hNotificationPrefs.getBoolean(LANGUAGE_SELECTION,false);
    }

    public void setLanguage(boolean state) {
        hEditor.putBoolean(LANGUAGE_SELECTION,state);
        hEditor.apply();
    }

    public String getNotificationStep()
    {
        // Returns "1" until a step has been saved, which starts the receiver's cycle at its first
        // step.
        return hNotificationPrefs.getString(NOTIFICATION_STEP,"1");
    }

    public void setNotificationStep(String step)
    {
        hEditor.putString(NOTIFICATION_STEP,step);
        // Uses commit rather than apply, so the new step is written to disk before this returns.
        hEditor.commit();
    }

    /**
     * True once hSetNotificationState has run at least once, whatever value it stored, because
     * only that method writes NOTIFICATION_STATE.
     */
    public boolean chkFirstRun()
    {
        return hNotificationPrefs.contains(NOTIFICATION_STATE);
    }
}
