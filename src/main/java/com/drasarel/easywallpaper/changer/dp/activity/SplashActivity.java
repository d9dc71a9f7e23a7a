/*
 * Shows the system splash screen, decides whether the user goes through the consent and ad flow or
 * straight on, and then opens StartActivity. Timed steps chain through main-thread handlers. After
 * 1 s, SetView reads purchase state, and 5 s later it branches to the consent process or to the
 * no-ad path. Consent state and ad flags persist through FastSave and reach other screens through
 * static fields of EUGeneralHelper. Ad_Show guards the ad load callbacks and a fallback timer, so
 * only the first path that sees it true navigates.
 */
package com.drasarel.easywallpaper.changer.dp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.drasarel.easywallpaper.changer.dp.EUGeneralClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.FireBaseInitializeApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {
    String TAG = "SplashActivity :";
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * Seconds the no-ad path and the ad-load-failure path wait before opening StartActivity. It is
     * multiplied by 1000 for the handler.
     */
    int waiting_second = 3;
    /**
     * Set true by LoadAdMobInterstitialAd. Whichever path navigates first clears it, which turns
     * the remaining pending paths into no-ops.
     */
    boolean Ad_Show = false;
    /**
     * The splash library polls this before drawing, and the system splash stays up while it is
     * true. Only LoadConsentForm sets it false, just before the consent form appears.
     */
    private boolean keepSplashOn = true;
    private final int SPLASH_API_DELAY = 1000;
    ConsentForm mConsentForm;
    ConsentInformation mConsentInformation;

    boolean in_app_check =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen must run before super.onCreate for the splash theme handover to
        // work.
        SplashScreen splashScreen=SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });
        // A Handler created with no looper binds to the current thread, which is the main thread
        // here. It runs mRunnable after SPLASH_API_DELAY, which is 1000 ms.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // Cleared here. Only the interstitial dismiss callback sets it true again.
            EUGeneralHelper.is_show_open_ad = false;
            SetView();
        }
    };

    private void SetView() {

            // Read once, before the wait. The branch below uses this value even if the purchase
            // state changes during the 5000 ms delay.
            in_app_check = FireBaseInitializeApp.IsAdPurchased();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                        if (in_app_check) {
                            // Persisted in FastSave, where ErrorProcess reads it to choose the
                            // no-ad path.
                            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                            ContinueWithoutAdsProcess();
                        } else {
                            if (EUGeneralClass.isOnline(SplashActivity.this)) {
                                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                                    DoConsentProcess();
                                }  else {
                                    ContinueWithoutAdsProcess();
                                }
                            } else {
                                ContinueWithoutAdsProcess();
                            }
                        }
                }
            }, 5000);

    }

    private void DoConsentProcess() {

        // Requests consent info with the user marked as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // Create a ConsentInformation object.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Request an update for the consent information.
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // EEA_USER first follows the consent status, and is then forced true
                        // whenever a form is available. A NOT_REQUIRED status with an available
                        // form therefore still ends as true.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER",false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER",true);
                            Log.e(TAG, "User Consent required!");
                        }
                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER",true);
                            // ADS_CONSENT_SET is saved once a form has been dismissed. Later
                            // launches then skip the form and go straight to ContinueAdsProcess.
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }

                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e(TAG, "Consent From Failure!");
                        ErrorProcess();
                    }
                });

    }

    /**
     * The form is shown only when the status is REQUIRED; otherwise the ad flow continues at once.
     * After it is dismissed, the form is reloaded, consent is marked as set and the ad flow
     * continues. formError is not inspected.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {

                            // Releases the system splash so that the consent form is visible.
                            keepSplashOn = false;
                            mConsentForm.show(
                                    SplashActivity.this,
                                    (ConsentForm.OnConsentFormDismissedListener) formError -> {
                                        LoadConsentForm();
                                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",true);
                                        ContinueAdsProcess();
                                    });
                        } else {
                            // Consent was already given, so the ad flow goes on without the form.
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.e(TAG, "Consent From Failure!");
                        ErrorProcess();
                    }
                }
        );

    }

    /**
     * After any consent failure, the ad flow still runs unless REMOVE_ADS was saved true. In that
     * case, StartActivity opens after the plain 3000 ms delay.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the hex MD5 of the string's bytes in the platform default charset, two lowercase
     * digits per byte. The 16-byte digest always gives 32 characters. An empty string is returned
     * only when MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255. For example, byte -1 gives
                // "ff", and byte 10 gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        Log.e("SplashScreen","Continue Ads process call!");
        // Ads are attempted only when GOOGLE_PLAY_STORE_USER_ONLY is saved true. Otherwise the
        // no-ad path runs.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            // Fallback timer, posted before the load starts. If no load callback has navigated
            // within 15000 ms, Ad_Show is still true and this opens StartActivity.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);
            LoadAdMobInterstitialAd();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Sets is_ad_closed true and opens StartActivity after waiting_second * 1000 = 3000 ms. On the
     * purchased path, that is 1000 + 5000 + 3000 = 9000 ms after onCreate.
     */
    private void ContinueWithoutAdsProcess() {
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before loading, so the callbacks and the 15 s timer can tell that nothing has
        // navigated yet.
        Ad_Show = true;
        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                ad_mob_interstitial = interstitialAd;
                // The ad is shown only if no other path has navigated and the app process is at
                // least STARTED. Otherwise nothing happens here, and the 15 s timer opens
                // StartActivity.
                if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // StartActivity opens first without finishing the splash. The interstitial
                    // then covers it while the splash stays alive to host the ad, and the ad
                    // callbacks finish the splash.
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    DisplayInterstitialAd();
                    // With zero animations, the switch to StartActivity is not seen behind the ad.
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                ad_mob_interstitial = null;
                EUGeneralHelper.is_ad_closed = true;
                // After a load failure, navigation waits 3000 ms. For example, a failure 2 s into
                // loading opens StartActivity at 5 s, and the 15 s timer later finds Ad_Show
                // false.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, waiting_second * 1000);
            }
        });
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    // The splash was kept alive only to host the ad. Finishing it reveals
                    // StartActivity, which was opened before the show.
                    finish();
                    overridePendingTransition(0, 0);
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    // StartActivity is already underneath, so the splash closes as on a dismiss.
                    finish();
                    EUGeneralHelper.is_ad_closed = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(SplashActivity.this);
        // Cleared as the ad is asked to show. The dismiss callback sets it true again.
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * Clears Ad_Show as well, so the 15 s timer and the load-failure delay do nothing afterwards.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent i = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(i);
    }

    /**
     * Also clears Ad_Show, so any pending timer skips navigation. Finishing removes the splash
     * from the back stack.
     */
    private void HomeScreen() {
        Ad_Show = false;
        Intent i = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the background, finishes, then kills the process. Killing the process also
     * drops the pending handler callbacks, so StartActivity cannot open later.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
