/*
 * Runs the app's start screen, which opens the image picker or wallpaper settings once
 * PermissionClass reports permission, toggles MyService from a switch, shows a one-time auto-start
 * prompt on some devices, sells a remove-ads item through the Play Billing library, and places a
 * banner or rectangle ad. action_name carries the chosen button across the permission request so
 * onRequestPermissionsResult can resume it. Purchase results from queryPurchases,
 * onPurchasesUpdated and handlePurchase all meet in the FastSave "REMOVE_ADS" flag and in
 * HideViews. onCreate builds views, database and billing once, and onResume resyncs the switch and
 * ad views on every return.
 */
package com.drasarel.easywallpaper.changer.dp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.FireBaseInitializeApp;
import com.drasarel.easywallpaper.changer.dp.InfoActivity;
import com.drasarel.easywallpaper.changer.dp.MyService;
import com.drasarel.easywallpaper.changer.dp.PermissionClass;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.SharePreHelper;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Registered as the listener of its own BillingClient, so the result of every billing flow
 * launched in InAppPurchase arrives in onPurchasesUpdated.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    DBhelper dBhelper;
    SwitchButton sv_service;
    RelativeLayout btn_start, btn_wallpaperSetting,ad_layout, rel_banner, rel_rect_banner;
    RelativeLayout rl_main, setting_main_layout, rl_act;
    /**
     * Static handle to the current instance, set in onCreate and handed to the exit dialog in
     * onBackPressed.
     */
    public static Activity start_activity;
    ImageView img_info, img_ad_free;
    Context context;
    Animation push_animation;
    SharedPreferences prefs = null;
    /**
     * Holds the stored "firstrun" flag, which stays false until the auto-start dialog has been
     * shown once.
     */
    boolean checkrunapp = false;
    PermissionClass permissionClass;
    /**
     * Set by each button before the permission check and read by EnablePermissionProcess after the
     * permission result, so the screen the user asked for opens. While it is empty, neither screen
     * opens.
     */
    String action_name = "";
    String MULTI_IMAGE_PICKER = "multi_image_picker";
    String WALLPAPER_SETTINGS = "wallpaper_settings";
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Published before any other setup, so anything reading start_activity during creation
        // already sees this instance.
        start_activity = this;

        EUGeneralHelper.is_show_open_ad = false;

        MyExitView.init(this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        img_info = (ImageView) findViewById(R.id.img_info);

        img_ad_free = (ImageView) findViewById(R.id.img_ad_free);

        // Runs after setContentView, so billing callbacks that reach HideViews can already find
        // ad_layout and img_ad_free in the layout.
        InAppBillingSetup();

        rel_banner = findViewById(R.id.rel_banner);

        rel_rect_banner = findViewById(R.id.rel_rect_banner);

        rl_main = findViewById(R.id.rel_main);

        setting_main_layout = findViewById(R.id.setting_main_layout);

        rl_act = findViewById(R.id.rl_act);

        ad_layout = findViewById(R.id.ad_layout);

        permissionClass = new PermissionClass(this);

        initDefine();

        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                Intent intent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);

                ConformPurchaseDialog();
            }
        });
    }

    /**
     * Opens the database, wires both navigation buttons, runs the first-run auto-start check and
     * binds the service switch. It must run before onResume, because GetData uses dBhelper,
     * context and sv_service.
     */
    private void initDefine() {
        context = StartActivity.this;

        dBhelper = new DBhelper(context);

        // A failed createDatabase is only logged, and openDatabase still runs after it.
        try {
            dBhelper.createDatabase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        dBhelper.openDatabase();

        sv_service = findViewById(R.id.sv_service);

        btn_start = findViewById(R.id.btn_start);

        btn_wallpaperSetting = findViewById(R.id.btn_wallpaperSetting);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                action_name = MULTI_IMAGE_PICKER;

                // With permission granted the screen opens at once; otherwise the request goes out
                // and the screen opens later from onRequestPermissionsResult.
                if (PermissionClass.HasPermission()) {
                    MultiImagePickerScreen();
                } else {
                    permissionClass.RequestPermissions();
                }
            }
        });

        btn_wallpaperSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                action_name = WALLPAPER_SETTINGS;

                if (PermissionClass.HasPermission()) {
                    WallpaperSettingsScreen();
                } else {
                    permissionClass.RequestPermissions();
                }
            }
        });

        //AutoRun App
        prefs = getSharedPreferences("com.drasarel.earpiece", MODE_PRIVATE);
        // Reads the flag with a default of false, so a fresh install counts as not yet prompted.
        checkrunapp = prefs.getBoolean("firstrun", false);
        // Only three manufacturers, matched without regard to case, get the dialog and have
        // firstrun set. On any other device the flag stays false, so this check repeats on every
        // creation and still shows nothing. commit writes the flag synchronously before the code
        // goes on.
        if (!checkrunapp) {
            try {
                String manufacturer = Build.MANUFACTURER;
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    showAutoStartDialog();
                    prefs.edit().putBoolean("firstrun", true).commit();
                } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                    showAutoStartDialog();
                    prefs.edit().putBoolean("firstrun", true).commit();
                } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                    showAutoStartDialog();
                    prefs.edit().putBoolean("firstrun", true).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The stored state is applied before the listener below is attached, so this initial
        // setChecked does not start or stop the service.
        sv_service.setChecked(SharePreHelper.getServiceStart(context));

        // The listener ignores isChecked and toggles from the stored CheckSwitchnum value. For
        // example, with three entries from getAllfav and CheckSwitchnum true, it starts MyService,
        // stores ServiceStart true and CheckSwitchnum false, and the next toggle stops the service
        // and flips both values back.
        sv_service.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (dBhelper.getAllfav().size() > 1) {
                    if (SharePreHelper.getCheckSwitchnum(context)) {
                        Intent serviceIntent = new Intent(context, MyService.class);
                        startService(serviceIntent);
                        SharePreHelper.setServiceStart(context, true);
                        SharePreHelper.setCheckSwitchNum(context, false);
                    } else {
                        Intent serviceIntent = new Intent(context, MyService.class);
                        stopService(serviceIntent);
                        SharePreHelper.setServiceStart(context, false);
                        SharePreHelper.setCheckSwitchNum(context, true);
                    }
                } else {
                    Toast.makeText(context, "Please Min 2 Wallpaper Select", Toast.LENGTH_SHORT).show();
                    sv_service.post(() -> sv_service.setChecked(false));
                    SharePreHelper.setServiceStart(context, false);
                    Intent serviceIntent = new Intent(context, MyService.class);
                    stopService(serviceIntent);
                }
            }
        });
    }

    /**
     * The requestCode is ignored, and permission is checked again directly. When it is still
     * denied and checkRequestPermissionRationale returns false, the settings dialog opens in place
     * of a further prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionClass.HasPermission()) {
            EnablePermissionProcess();
        } else {
            if (!PermissionClass.checkRequestPermissionRationale()) {
                PermissionClass.openSettingDialog();
            }
        }
    }

    /**
     * Resumes the action saved in action_name after a permission grant. Any other value of
     * action_name does nothing.
     */
    public void EnablePermissionProcess() {
        if (action_name.equals(MULTI_IMAGE_PICKER)) {
            MultiImagePickerScreen();
        } else if (action_name.equals(WALLPAPER_SETTINGS)) {
            WallpaperSettingsScreen();
        }
    }

    /**
     * Sets the shared interstitial flag before leaving this screen, and opens the picker with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void MultiImagePickerScreen() {
        EUGeneralHelper.is_show_interstitial_ad = true;

        Intent intent = new Intent(StartActivity.this, MultiImagePickerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void WallpaperSettingsScreen() {
        EUGeneralHelper.is_show_interstitial_ad = true;

        Intent intent = new Intent(StartActivity.this, WallpaperSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * When AutoStartPermissionHelper reports an auto-start setting for this device, the dialog
     * offers "Auto Start" and "Cancel", and the yes button opens that setting. Otherwise only an
     * "OK" button is shown, and it just dismisses the dialog.
     */
    private void showAutoStartDialog() {

        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_auto_start);

        RelativeLayout btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        RelativeLayout btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        TextView txt_yes = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_yes);
        TextView txt_no = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_no);

        txt_header.setText("Auto Start");
        txt_message.setText(Html.fromHtml(getResources().getString(R.string.dialog_text)));
        // This hides the cancel button by default, and the branch below then sets its final
        // visibility.
        btn_no.setVisibility(View.GONE);

        // Declared final so the click listener below can read the same answer it was built with.
        final boolean isAutoStartAvail = AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this);

        if (isAutoStartAvail) {
            txt_yes.setText("Auto Start");
            txt_no.setText("Cancel");
            btn_no.setVisibility(View.VISIBLE);
        } else {
            txt_yes.setText("OK");
            txt_no.setText("Cancel");
            btn_no.setVisibility(View.GONE);
        }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAutoStartAvail) {
                    AutoStartPermissionHelper.getInstance().getAutoStartPermission(StartActivity.this);
                    conform_dialog.dismiss();
                } else {
                    conform_dialog.dismiss();
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Called from onResume to bring the switch and CheckSwitchnum back in line with the database
     * and the stored service state. CheckSwitchnum is always set opposite to the shown state, so
     * the switch listener's next toggle goes the other way. For example, with one entry the switch
     * shows off and CheckSwitchnum is true, so once a second entry exists a toggle starts the
     * service.
     */
    private void GetData() {
        if (dBhelper.getAllfav().size() > 1) {
            if (SharePreHelper.getServiceStart(context)) {
                sv_service.setChecked(true);
                SharePreHelper.setCheckSwitchNum(context, false);
            } else {
                sv_service.setChecked(false);
                SharePreHelper.setCheckSwitchNum(context, true);
            }
        } else {
            sv_service.setChecked(false);
            SharePreHelper.setCheckSwitchNum(context, true);
        }
    }

    /**
     * Builds the client with pending one-time purchases enabled and this activity as the update
     * listener. The connection callbacks take no action, and owned purchases are queried straight
     * after startConnection.
     */
    private void InAppBillingSetup() {
        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build();

        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        queryPurchases();
    }

    /**
     * The Purchase button runs InAppPurchase inside a try block that only logs a failure, and the
     * dialog is dismissed in both cases.
     */
    private void ConformPurchaseDialog() {

        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");

        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Asks for the details of the single remove-ads in-app product and launches the billing flow
     * for the entry whose id matches. The response code of launchBillingFlow is read and then
     * discarded, and the outcome arrives later in onPurchasesUpdated.
     */
    private void InAppPurchase() {

        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {

                        // The loop runs over whatever list the callback supplies, without first
                        // checking billingResult. Only an entry matching REMOVE_ADS_PRODUCT_ID
                        // starts a flow.
                        for (ProductDetails productDetails : productDetailsList) {
                            String id = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(id)) {
                                ImmutableList productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams).getResponseCode();
                            }
                        }
                    }
                }
        );
    }


    /**
     * Restores ownership when the app starts. It sets REMOVE_ADS only for a PURCHASED purchase
     * that includes the remove-ads product, and it never sets the flag back to false. Unlike the
     * update path, it only saves the flag and does not call HideViews.
     */
    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        mBillingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A null list returns early, and an empty list leaves the flag unchanged.
                        if (purchases == null) {
                            return;
                        }

                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * An OK result with a list passes each purchase to handlePurchase. ITEM_ALREADY_OWNED saves
     * the flag and hides the ad views directly. USER_CANCELED and any other code change nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancelled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);

            HideViews();
        }
    }

    /**
     * Only purchases in the PURCHASED state are handled, so a pending purchase does nothing here
     * until a later update reports it as purchased. An unacknowledged purchase is acknowledged
     * first, and the flag is set only when that succeeds. An already acknowledged purchase must
     * include the remove-ads product before the flag is set.
     */
    private void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    // Response code 0 is BillingResponseCode.OK. Any other acknowledgement result
                    // is only logged.
                    if (billingResult.getResponseCode() == 0) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            } else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    /**
     * Runs on every return to this screen, so the switch and the ad views reflect changes made in
     * other screens or in billing.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetData();

        AdMobConsent();
    }

    /**
     * Sets the shared ad-closed flag before loading ads, then updates the ad-free icon.
     */
    private void AdMobConsent() {
        EUGeneralHelper.is_ad_closed = true;
        AdsProcess();

        ShowHideAdFreeIcon();
    }

    /**
     * Ads load only for users that FireBaseInitializeApp reports as Google Play users. Everyone
     * else gets the ad area and the ad-free icon hidden.
     */
    private void AdsProcess() {
        boolean isGooglePlayUser = FireBaseInitializeApp.IsGooglePlayUser();

        if (isGooglePlayUser) {
            LoadBannerOrRectBanner();
        } else {
            HideViews();
        }
    }

    /**
     * Looks both views up again before hiding them, so this works the same when reached from a
     * billing callback.
     */
    private void HideViews() {
        ad_layout = findViewById(R.id.ad_layout);

        AdNetworkClass.HideAdLayout(ad_layout);

        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    /**
     * Waits for a layout pass so that the view heights are real, and removes the listener at the
     * first call so each call chooses the ad only once. Free height is rl_main minus
     * setting_main_layout, normalPadding and rl_act. For example, 1600 − 700 − 32 − 400 = 468,
     * which exceeds a rectangle height of 250, so the rectangle ad loads and rel_banner is hidden.
     */
    private void LoadBannerOrRectBanner() {
        ViewTreeObserver vto = rl_main.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rl_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int totalHeight = rl_main.getHeight();
                int mainLayoutHeight = totalHeight - setting_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - rl_act.getHeight();

                int rectangleAdHeight = getResources().getDimensionPixelSize(R.dimen.ad_rectangle_height);

                // Both ad types load into ad_layout. Only the unused container, rel_banner or
                // rel_rect_banner, is hidden here.
                if (mainLayoutHeight > rectangleAdHeight) {
                    LoadBannerRectangleAd();
                    rel_banner.setVisibility(View.GONE);
                } else {
                    LoadBannerAd();
                    rel_rect_banner.setVisibility(View.GONE);
                }
            }
        });
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    private void LoadBannerRectangleAd() {
        AdNetworkClass.ShowBannerRectangleAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    /**
     * The ad-free icon shows only when the device is online, the user is a Google Play user and
     * FireBaseInitializeApp reports no ad purchase. Every other combination hides it.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(this)) {
            boolean isGooglePlayUser = FireBaseInitializeApp.IsGooglePlayUser();
            if (isGooglePlayUser) {
                boolean isAdPurchased = FireBaseInitializeApp.IsAdPurchased();
                if (!isAdPurchased) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    /**
     * The exit screen with a rectangle ad opens only for a user who has not bought ad removal, is
     * online and is a Google Play user. In every other case the plain ExitDialog runs, and
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        boolean isAdPurchased = FireBaseInitializeApp.IsAdPurchased();

        if (!isAdPurchased) {
            if (EUGeneralClass.isOnline(this)) {
                boolean isGooglePlayUser = FireBaseInitializeApp.IsGooglePlayUser();
                if (isGooglePlayUser) {
                    MyExitView.OpenExitScreen(isAdPurchased, isGooglePlayUser, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(this, start_activity);
        }
    }
}
