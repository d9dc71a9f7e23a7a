/*
 * Settings screen for the wallpaper changer: four toggles (random, double tap, screen unlock,
 * shake) and an interval picker. Each control is read from SharePreHelper when the screen opens
 * and written back on every change. Leaving the screen goes through onBackPressed, which shows an
 * interstitial when a manager exists. Both the manager's success callback and the branch with no
 * manager end in BackScreen. A banner ad is placed in ad_layout on every resume.
 */
package com.drasarel.easywallpaper.changer.dp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.MyInterstitialAdsManager;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.SharePreHelper;
import com.suke.widget.SwitchButton;

public class WallpaperSettingActivity extends AppCompatActivity {

    ImageView back_btn;
    /**
     * Only the position in this array is saved, not the label, so reordering or inserting entries
     * changes what a stored index means; for example, saved index 4 shows as "1 Minutes".
     */
    private static final String[] INTERVALS = {"5 Second","10 Second", "20 Second","30 Second", "1 Minutes", "2 Minutes", "3 Minutes", "5 Minutes", "10 Minutes", "30 Minutes", "1 Hour"};
    String interval = "";
    /**
     * pos is the value that gets persisted; interval keeps the matching label.
     */
    int pos;
    /**
     * Null until initDefine assigns it, so nothing may use it earlier.
     */
    Context context;
    SwitchButton sv_random,sv_doubleTap,sv_screenUnlock,sv_shakePhone;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_setting);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        // Runs before any back press can happen, so onBackPressed normally finds a non-null
        // manager.
        LoadInterstitialAd();

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

        // Must come before the switch setup below, because it assigns context and the four switch
        // fields.
        initDefine();

        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write back to preferences.
        sv_random.setChecked(SharePreHelper.getRandomVal(context));
        sv_random.setOnCheckedChangeListener((view, isChecked) -> {
            SharePreHelper.setRandomVal(context,isChecked);
        });

        sv_doubleTap.setChecked(SharePreHelper.getCheck_doubleTap(context));
        sv_doubleTap.setOnCheckedChangeListener((view, isChecked) -> {
            SharePreHelper.setCheck_doubleTap(context,isChecked);
        });

        sv_shakePhone.setChecked(SharePreHelper.getCheck_shake(context));
        sv_shakePhone.setOnCheckedChangeListener((view, isChecked) -> {
            SharePreHelper.setCheck_shake(context,isChecked);
        });

        sv_screenUnlock.setChecked(SharePreHelper.getCheck_unlock(context));
        sv_screenUnlock.setOnCheckedChangeListener((view, isChecked) -> {
            SharePreHelper.setCheck_unlock(context,isChecked);
        });
    }

    private void initDefine() {
        context = WallpaperSettingActivity.this;
        sv_random = findViewById(R.id.sv_random);
        sv_doubleTap = findViewById(R.id.sv_doubleTap);
        sv_screenUnlock = findViewById(R.id.sv_screenUnlock);
        sv_shakePhone = findViewById(R.id.sv_shakePhone);

        initIntervalSpinner();
    }

    private void initIntervalSpinner() {
        MaterialSpinner spinner = findViewById(R.id.materialspinner);
        spinner.setItems(INTERVALS);
        // The saved interval is treated as a position in INTERVALS, so it is expected to be within
        // 0..10.
        spinner.setSelectedIndex(SharePreHelper.getIntervalTime(context));
        // The position comes straight from the spinner; picking "30 Minutes" stores 9.
        spinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, id, item) -> {
            pos = position;
            interval = item;
            SharePreHelper.setIntervalTime(context,pos);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first resume too, so the banner is loaded when the screen first appears and
        // again on each return.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, ad_layout);
    }

    MyInterstitialAdsManager interstitialAdManager;
    private void LoadInterstitialAd() {
        // Only the success callback closes the screen; a failed ad leaves it to the rest of
        // onBackPressed.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null){
            interstitialAdManager.ShowInterstitialAd(this);
        }else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // The flag is set before finish so it is already true once this screen closes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero for both resources turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }
}
