/*
 * Application subclass that sets a static instance and initialises FastSave in onCreate, so both
 * static queries work only after the application has been created. IsAdPurchased reads a stored
 * flag, and IsGooglePlayUser asks the package manager which installer put the app on the device.
 */
package com.drasarel.easywallpaper.changer.dp;

import com.appizona.yehiahd.fastsave.FastSave;
import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;

/**
 * The Application named in the manifest. It initialises FastSave before any screen reads it and
 * answers the purchase and installer questions the screens ask.
 */
public class FireBaseInitializeApp extends AppHelper {
    private static FireBaseInitializeApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FastSave.init(this);
    }

    /**
     * True once a billing path stored "REMOVE_ADS".
     */
    public static boolean IsAdPurchased() {
        // An absent key reads as false, so a fresh install shows ads.
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    /**
     * True when Google Play installed the app. The answer is also stored as
     * "GOOGLE_PLAY_STORE_USER_ONLY", which SplashActivity reads.
     */
    public static boolean IsGooglePlayUser() {
        String installer = instance.getPackageManager().getInstallerPackageName(instance.getPackageName());
        // A null installer name compares as false here.
        boolean isGooglePlayUser = "com.android.vending".equals(installer);
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", isGooglePlayUser);
        return isGooglePlayUser;
    }
}
