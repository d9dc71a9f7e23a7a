/*
 * Loads an AdMob banner into a caller's RelativeLayout. The two public entry points only choose
 * the size and the unit id, and LoadBanner checks whether the user should see ads, builds a new
 * AdView, shows the container and starts the request. A listener hides the container again if the
 * load fails, and HideAdLayout is also the path taken for users who should see no ads.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banners are loaded only for a Google Play user who has not bought "remove ads"; otherwise, or
 * when the ad fails to load, the container is hidden.
 */
public class AdNetworkClass {

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, AdSize.BANNER, EUGeneralHelper.ad_mob_banner_ad_id);
    }

    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, AdSize.MEDIUM_RECTANGLE, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
    }

    private static void LoadBanner(Activity activity, final RelativeLayout ad_layout, AdSize adSize, String adUnitId) {
        if (ad_layout == null) {
            return;
        }
        // IsGooglePlayUser also stores its answer in FastSave on every call, so each banner
        // request refreshes that stored flag.
        if (!FireBaseInitializeApp.IsGooglePlayUser() || FireBaseInitializeApp.IsAdPurchased()) {
            HideAdLayout(ad_layout);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HideAdLayout(ad_layout);
            }
        });
        // Clearing first keeps a second call on the same layout from stacking two banners.
        ad_layout.removeAllViews();
        ad_layout.addView(adView);
        ad_layout.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        if (ad_layout != null) {
            ad_layout.removeAllViews();
            ad_layout.setVisibility(View.GONE);
        }
    }
}
