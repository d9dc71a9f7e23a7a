/*
 * Subclasses supply the two outcomes. The constructor starts an asynchronous load, and
 * ShowInterstitialAd later chooses between the outcomes by whether a loaded ad is present. One
 * manager serves one showing, because the field is cleared after show.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads an interstitial when created. ShowInterstitialAd shows it if it loaded and reports
 * onSuccessInterstitialAd when it is dismissed; otherwise it reports onFailedInterstitialAd.
 */
public abstract class MyInterstitialAdsManager {
    private InterstitialAd interstitialAd;

    public MyInterstitialAdsManager(Activity activity) {
        // With ads bought no load starts, so the field stays null and every show call reports
        // failure at once.
        if (FireBaseInitializeApp.IsAdPurchased()) {
            return;
        }
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();

    public void ShowInterstitialAd(Activity activity) {
        // Also reached when show is called before the asynchronous load has finished, or after it
        // failed.
        if (interstitialAd == null) {
            onFailedInterstitialAd();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onSuccessInterstitialAd();
            }
        });
        interstitialAd.show(activity);
        // An interstitial object can be shown only once, so clearing it makes a second call report
        // failure instead.
        interstitialAd = null;
    }
}
