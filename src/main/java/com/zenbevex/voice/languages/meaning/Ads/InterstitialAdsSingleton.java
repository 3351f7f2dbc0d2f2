/*
 * Keeps one process-wide interstitial ad that loads itself and reloads after every close or failed
 * load, so an ad is usually ready when a caller gets it from getInterstitialAd and shows it. Only
 * the first getInstance call builds the object, using the application context so no activity is
 * held. Later calls return that same instance and ignore any listener they pass, so setAdsListener
 * is the way to change who hears about closes. The optional listener is told only when an ad is
 * closed, after the next load has already begun.
 */
package com.zenbevex.voice.languages.meaning.Ads;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenbevex.voice.languages.meaning.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdsSingleton {
    private Context context;
    private static InterstitialAdsSingleton INSTANCE;
    private InterstitialAd mInterstitialAd;
    private AdsListener adsListener;

    private InterstitialAdsSingleton(Context context, @Nullable AdsListener adsListener) {
        this.context = context;
        this.adsListener = adsListener;
        setupAd();
    }

    public static InterstitialAdsSingleton getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new InterstitialAdsSingleton(context.getApplicationContext(), null);
        }
        return INSTANCE;
    }

    public static InterstitialAdsSingleton getInstance(Context context, AdsListener adsListener) {
        if (INSTANCE == null) {
            INSTANCE = new InterstitialAdsSingleton(context.getApplicationContext(), adsListener);
        }
        return INSTANCE;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    private void setupAd() {
        // The same request object is reused for every reload in the listener below.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interistitial));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad before notifying the listener, so the listener can
                // hand off without waiting for a load.
                mInterstitialAd.loadAd(adRequest);
                if (adsListener != null)
                    adsListener.onAdClosed();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Retries straight away with the same request, with no delay and no limit on
                // attempts.
                mInterstitialAd.loadAd(adRequest);
                super.onAdFailedToLoad(i);
            }
        });
    }

    public interface AdsListener {
        void onAdClosed();
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }
}
