/*
 * Static fields shared by every screen; they are plain mutable statics, so a change made by one
 * screen is seen by all of them for the life of the process.
 */
package com.drasarel.easywallpaper.changer.dp;

/**
 * Ad unit ids, the remove-ads product id and the ad flags the screens share.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = false;
    public static boolean is_ad_closed = false;
    public static boolean is_show_interstitial_ad = false;

    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    // Google's published test units.
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_banner_rectangle_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
