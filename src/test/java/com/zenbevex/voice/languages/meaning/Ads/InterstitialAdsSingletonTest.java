/*
 * Checks that InterstitialAdsSingleton hands out one shared instance and keeps its interstitial
 * loaded. The first getInstance registers a close callback, and a later call without one returns
 * the same object. After each show the ad is expected to be loaded again once the main looper
 * runs. A load that fails for lack of network is expected to succeed when the network returns.
 */
package com.zenbevex.voice.languages.meaning.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsSingletonTest {

    @Test
    public void oneSharedAdReloadedAfterItClosesOrFails() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] closed = new int[1];
        // The callback counts closes in a one-element array, because a lambda can only capture
        // effectively final locals.
        InterstitialAdsSingleton singleton = InterstitialAdsSingleton.getInstance(context, () -> closed[0]++);
        assertSame(singleton, InterstitialAdsSingleton.getInstance(context));
        InterstitialAd ad = singleton.getInterstitialAd();
        // Idling the main looper lets the posted load finish before isLoaded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        ad.show();
        assertEquals(1, closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the reload after this show fails. runOneTask runs just that
        // attempt, so the unloaded state is visible before the network is restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ad.show();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(ad.isLoaded());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        // The count reaches two because the callback fires on each show, including the one whose
        // reload failed.
        assertEquals(2, closed[0]);
    }
}
