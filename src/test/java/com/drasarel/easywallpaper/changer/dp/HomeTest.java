/*
 * Drives the splash and home screens through Robolectric and checks what each control leaves
 * behind: started or stopped activities and services, shown dialogs and toasts, and the REMOVE_ADS
 * flag in FastSave. Every test builds a fresh StartActivity with home(), acts on its views, then
 * reads the outcome from Robolectric's shadows. getNextStartedActivity and getNextStoppedService
 * take from a queue, so each call returns the launch that followed the previous assertion. Stored
 * wallpapers, preferences and clock control come from the AppTestSupport helpers.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.drasarel.easywallpaper.changer.dp.activity.SplashActivity;
import com.drasarel.easywallpaper.changer.dp.activity.StartActivity;
import com.drasarel.easywallpaper.changer.dp.activity.WallpaperSettingActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * setup() runs create, start, postCreate and resume and then makes the activity visible. Click
     * listeners and any dialog shown while the screen is built are therefore in place when it
     * returns.
     */
    private StartActivity home() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Records the Play Store package as this app's installer. It has to run before home() so the
     * screen is built with the installer already set.
     */
    private void playUserOnline() {
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    @Test
    public void launchGoesFromSplashToHomeWithoutNetworkOrPurchase() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the splash.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Stops short of visible(), as StartApp does when it launches the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().postCreate(null).resume().get();
        idle(5000);
        // Nothing has launched after the first idle(5000), but something has after the second. The
        // splash's hand-off therefore falls between 5 and 10 seconds of idled time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Offline and with no purchase, the splash never sets the ad-free flag.
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));

        // The home screen is built from the splash's own intent. With no installer recorded, the
        // ad-free button stays hidden.
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.img_ad_free).getVisibility());
    }

    @Test
    public void serviceSwitchNeedsTwoWallpapers() throws Exception {
        // One stored wallpaper is below the two that the service switch requires.
        database(pictures(1));
        StartActivity home = home();
        SwitchButton service = home.findViewById(R.id.sv_service);
        service.setChecked(true);
        idle(1000);
        // The refusal shows a toast, flips the switch back off and leaves the service-start
        // preference false.
        assertEquals("Please Min 2 Wallpaper Select", ShadowToast.getTextOfLatestToast());
        assertFalse(service.isChecked());
        assertFalse(SharePreHelper.getServiceStart(home));

        // database() adds to the rows already stored, so this makes two wallpapers.
        database(picture("second.png", 0xFF00FF00));
        service.setChecked(true);
        idle(1000);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        assertTrue(SharePreHelper.getServiceStart(home));

        service.setChecked(false);
        idle(1000);
        // Turning the switch off stops the same MyService and clears the preference.
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(SharePreHelper.getServiceStart(home));
    }

    @Test
    public void homeButtonsOpenScreensOnlyWithPermission() {
        StartActivity home = home();
        // Without the notification permission, btn_start asks for it before it opens anything.
        home.findViewById(R.id.btn_start).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Refused for good: no rationale to show, so the settings dialog opens.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Yes on the settings dialog opens this app's page in the system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Once the permission is granted, btn_start opens the picker and btn_wallpaperSetting
        // opens the settings screen.
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(MultiImagePickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_wallpaperSetting).performClick();
        assertEquals(WallpaperSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoButtonOpensTheInfoScreen() {
        StartActivity home = home();
        home.findViewById(R.id.img_info).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        // The info screen shows its version text, and its back button finishes it.
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.txt_version)).getText().toString());
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void removeAdsPurchaseEndsUnpaidUnlessTheStoreHoldsOne() {
        // The installer is set before the screen is built, so img_ad_free is shown. Each purchase
        // attempt is confirmed through the dialog's yes button.
        playUserOnline();
        StartActivity home = home();
        View adFree = home.findViewById(R.id.img_ad_free);
        assertEquals(View.VISIBLE, adFree.getVisibility());

        adFree.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        // With no purchase held by the billing client, the flow ends unpaid: the flag stays false
        // and the button stays visible.
        idle(100);
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, adFree.getVisibility());

        // A held purchase of REMOVE_ADS_PRODUCT_ID makes the same flow set REMOVE_ADS and hide
        // both the button and the ad_layout banner.
        BillingClient.addTestPurchase(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "token", false));
        adFree.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle(100);
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, adFree.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        StartActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and leaves home running. A second back press followed by Yes
        // finishes the activity.
        tapInWindow(dialog.findViewById(R.id.dialog_conform_btn_no));
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        tapInWindow(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes));
        assertTrue(home.isFinishing());
    }

    @Test
    public void autoStartDialogShowsOnceOnXiaomi() {
        // With the manufacturer reported as Xiaomi, the first home screen shows the Auto Start
        // dialog.
        ShadowBuild.setManufacturer("Xiaomi");
        home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Auto Start", ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // reset() clears the latest dialog, so a null after the second home() means no new dialog
        // appeared. The shown-once state outlives the first activity.
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
