/*
 * Reads and writes individual app settings as key-value pairs in the private SharedPreferences
 * file "MY_PREFS_NAME", with one static getter and setter per key. Each call fetches the file anew
 * from the given Context. No state is held here, and any Context of the app sees the same values.
 * Setters use apply, which updates memory at once and writes to disk in the background, so a
 * getter called right after sees the new value. Getters fall back to a fixed default when a key is
 * absent, which is what they return on a fresh install.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreHelper {
    public static void setIntervalTime(Context context, int interval) {
        SharedPreferences preferences = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under "InterPos". getIntervalTime returns 3 until this has been called once.
        editor.putInt("InterPos",interval);
        editor.apply();
    }

    public static int getIntervalTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        int InterPos = prefs.getInt("InterPos",3);
        return InterPos;
    }
    /**
     * Despite the parameter name, this stores a boolean under "randomVal", which getRandomVal
     * reads back with a default of false.
     */
    public static void setRandomVal(Context context,boolean interval) {
        SharedPreferences preferences = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("randomVal",interval);
        editor.apply();
    }


    /**
     * Which screens get the wallpaper, under the key "checkOrioWall": 1 home, 2 lock, 3 both, the
     * value read when it was never set.
     */
    public static void setWallpaperScreens(Context context,int value){
        SharedPreferences preferences = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("checkOrioWall",value);
        editor.apply();

    }
    public static  int getWallpaperScreens(Context context){

        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        int screens = prefs.getInt("checkOrioWall",3);
        return  screens;
    }

    public static boolean getRandomVal(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        boolean RandomSet = prefs.getBoolean("randomVal", false);
        return RandomSet;
    }
    /**
     * Removes only "savelastPos" and leaves every other key in place. commit writes synchronously
     * on the calling thread, and its success result is ignored.
     */
    public static void clearSharePre(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        pref.edit().remove("savelastPos").commit();
    }

    /**
     * Flag under "checkService". Like every boolean getter here, it reads false when never set.
     */
    public static boolean getServiceStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        boolean boo = pref.getBoolean("checkService",false);
        return boo;
    }
    public static void setServiceStart(Context context,boolean b) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences = pref.edit();
        preferences.putBoolean("checkService",b);
        preferences.apply();
    }
    /**
     * Flag under "switchval", read back by getCheckSwitchnum.
     */
    public static void setCheckSwitchNum(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences = pref.edit();
        preferences.putBoolean("switchval",b);
        preferences.apply();
    }
    public static boolean getCheckSwitchnum(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("switchval",false);
        return check;
    }
    /**
     * The doubleTap, shake and unlock pairs follow one pattern: each is a boolean under its own
     * key, defaulting to false.
     */
    public static void setCheck_doubleTap(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences = pref.edit();
        preferences.putBoolean("doubletap",b);
        preferences.apply();
    }

    public static boolean getCheck_doubleTap(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("doubletap",false);
        return check;
    }
    public static void setCheck_shake(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences = pref.edit();
        preferences.putBoolean("shake",b);
        preferences.apply();
    }

    public static boolean getCheck_shake(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("shake",false);
        return check;
    }

    public static void setCheck_unlock(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor preferences = pref.edit();
        preferences.putBoolean("unlock",b);
        preferences.apply();
    }

    public static boolean getCheck_unlock(Context context) {
        SharedPreferences pref = context.getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE);
        boolean check = pref.getBoolean("unlock",false);
        return check;
    }
}
