/*
 * Drives the navigation drawer's menu items on a launched MainActivity and checks what each does:
 * the API spinner choice, the notification on/off dialog stored in WeeklyNotificationPrefs, the
 * share and rate-us intents, and back-press handling. The @Before method opens the drawer without
 * animation, so every test starts with it open. select performs a menu action and then idles the
 * main looper, so posted work finishes before the asserts.
 */
package com.zenbevex.voice.languages.meaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Spinner;

import com.zenbevex.voice.languages.meaning.utils.WeeklyNotificationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void launch() throws Exception {
        activity = App.launch();
        drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
    }

    private void select(int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleAndYandexPickTheApi() {
        Spinner api = activity.findViewById(R.id.spinnerApi);
        select(R.id.nav_yandex);
        assertEquals("Yandex", api.getSelectedItem());
        select(R.id.nav_google);
        assertEquals("Google", api.getSelectedItem());
        // Only the latest toast is read, so this checks the toast from the Google selection, not
        // the Yandex one.
        assertEquals("Google", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationDialogStoresOnOkAndKeepsOnCancel() {
        WeeklyNotificationPrefs prefs = new WeeklyNotificationPrefs(activity);
        select(R.id.nav_notification);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 reads "ON"; clickOnItem(0) picks the entry before it.
        assertEquals("ON", shadowOf(dialog).getItems()[1]);
        shadowOf(dialog).clickOnItem(0);
        // Picking item 0 and then cancelling leaves the stored state true. The same pick followed
        // by OK below stores false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.hGetNotificationState());

        select(R.id.nav_notification);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.hGetNotificationState());
    }

    @Test
    public void shareApp() {
        select(R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the store-details part of the shared text is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id="));
    }

    @Test
    public void rateUsOpensTheStoreElseTheWebListing() {
        select(R.id.nav_rateus);
        // With activity checks off, the default here, the market intent starts even though nothing
        // resolves it, so no fallback runs and the activity keeps going.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertFalse(activity.isFinishing());

        // With checks on, starting an unresolved intent throws, which sends the app to its web
        // listing. The ResolveInfo added below lets that web intent resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://market.android.com/details?id=com.amharicenglish.translator.voice.converter"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        select(R.id.nav_rateus);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // The web fallback path also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheOpenDrawerBeforeLeaving() {
        activity.onBackPressed();
        // The drawer closes by animation, so frames are stepped by hand. Each pass advances the
        // looper clock 20 ms and calls computeScroll, for at most 40 frames (800 ms).
        for (int frame = 0; frame < 40 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer already closed, back falls through and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
