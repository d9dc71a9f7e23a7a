/*
 * Lets the user tune the shared image in AppHelper.adjusted_image with four SeekView sliders for
 * contrast, brightness, saturation and opacity, each in a panel that slides up from its tab.
 * Tapping a tab clears that slider's flag, so the next touch of the slider rebuilds
 * brightness_bitmap from org_img with the other three current values. Each drag step then applies
 * just that slider's filter to the rebuilt base and shows the result. Done stores a capture of the
 * ImageView and finishes, Back puts org_img back first, and every resume loads a banner ad.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.R;

import org.ithot.android.view.SeekView;
import org.ithot.android.view.listener.SVRangeMapCallback;

/**
 * Edits AppHelper.adjusted_image with four sliders. Each slider redraws from brightness_bitmap, a
 * base that already holds the other three adjustments, so moving one slider never compounds its
 * own earlier steps.
 */
public class SaturationActivity extends AppCompatActivity {

    ImageView mainimage, donebtn, img_contrast, img_brightness, img_saturation, img_opacity, back_btn;
    public LinearLayout bt_contrast, bt_brightness, bt_saturation, bt_opacity, contras_rel, brightness_rel, saturation_rel, opacity_rel;
    SeekView seek_view_contras, seek_view_brightness, seek_view_saturation, seek_view_opacity;
    /**
     * Current slider values, all starting at neutral: 0 leaves a channel unchanged, and opacity
     * 255 is fully opaque. contras keeps the raw slider number and is divided by 100 wherever it
     * is applied.
     */
    float contras = 0, brightness = 0, saturation = 0;
    int opacity = 255;
    /**
     * org_img is the image as opened and the source every rebuild starts from. Despite its name,
     * brightness_bitmap is the base all four sliders draw on, holding whichever three adjustments
     * the active slider does not own.
     */
    Bitmap org_img, change_bitmap, brightness_bitmap;

    Animation slide_up, slide_down, push_animation;

    TextView txt_contrast, txt_brightness, txt_saturation, txt_opacity;

    /**
     * One flag per slider, true once that slider's base has been rebuilt; tapping the slider's tab
     * sets it back to false.
     */
    boolean cont = false, bright = false, saturat = false, opaci = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saturation);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        mainimage = (ImageView) findViewById(R.id.mainimage);

        // The image is read once here. Later steps write results back to AppHelper.adjusted_image
        // but always compute from org_img or brightness_bitmap.
        mainimage.setImageBitmap(AppHelper.adjusted_image);
        change_bitmap = AppHelper.adjusted_image;

        bt_contrast = (LinearLayout) findViewById(R.id.bt_contrast);
        bt_brightness = (LinearLayout) findViewById(R.id.bt_brightness);
        bt_saturation = (LinearLayout) findViewById(R.id.bt_saturation);
        bt_opacity = (LinearLayout) findViewById(R.id.bt_opacity);

        contras_rel = (LinearLayout) findViewById(R.id.contras_rel);
        brightness_rel = (LinearLayout) findViewById(R.id.brightness_rel);
        saturation_rel = (LinearLayout) findViewById(R.id.saturation_rel);
        opacity_rel = (LinearLayout) findViewById(R.id.opacity_rel);

        donebtn = (ImageView) findViewById(R.id.donebtn);

        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is sized to the ImageView, not to the source bitmap, so what is
                // stored is the image as laid out on screen with the view's scaling.
                Bitmap bitmap = captureView(mainimage);
                AppHelper.adjusted_image = bitmap;

                // Calls BackScreen directly rather than onBackPressed, which would overwrite the
                // captured result with org_img.
                BackScreen();
            }
        });

        /***********************************
         Image View for Giving Simple Border
         ***********************************/

        img_contrast = (ImageView) findViewById(R.id.img_contrast);
        img_brightness = (ImageView) findViewById(R.id.img_brightness);
        img_saturation = (ImageView) findViewById(R.id.img_saturation);
        img_opacity = (ImageView) findViewById(R.id.img_opacity);

        txt_opacity = (TextView) findViewById(R.id.txt_opacity);
        txt_saturation = (TextView) findViewById(R.id.txt_saturation);
        txt_brightness = (TextView) findViewById(R.id.txt_brightness);
        txt_contrast = (TextView) findViewById(R.id.txt_contrast);


        bt_contrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag makes the next touch of the contrast slider rebuild the base,
                // so changes made on other tabs since the last rebuild are picked up.
                cont = false;
                clearTabSelection();

                slideanimcontrast();
                // Must run before the pressed background is set below, since it clears all four
                // icons, this one included.
                set_unselected();
                img_contrast.setBackgroundResource(R.drawable.rounded_tab_press);

            }
        });

        bt_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bright = false;
                clearTabSelection();

                slideanimbrightness();
                set_unselected();
                img_brightness.setBackgroundResource(R.drawable.rounded_tab_press);
            }
        });

        bt_saturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saturat = false;
                clearTabSelection();

                slideanimsaturation();
                set_unselected();
                img_saturation.setBackgroundResource(R.drawable.rounded_tab_press);
            }
        });

        bt_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opaci = false;
                clearTabSelection();

                slideanimopacity();
                set_unselected();
                img_opacity.setBackgroundResource(R.drawable.rounded_tab_press);
            }
        });

        // Before any slider is touched, the base and org_img are the same object as the shared
        // image; the filter methods only read their source and draw into new bitmaps, so org_img
        // stays as opened.
        brightness_bitmap = AppHelper.adjusted_image;

        /**********************
         Set Default Image
         ***********************/
        org_img = AppHelper.adjusted_image;

        /*************************
         Contrast
         ***********************/

        seek_view_contras = (SeekView) findViewById(R.id.seek_view_contras);
        // The mapped range -50..120 divided by 100 gives a contrast value of -0.5..1.2, which
        // setContrast turns into a channel scale of 0.5..2.2.
        seek_view_contras.init(0, -50, 120);

        seek_view_contras.setSVCallback(new SVRangeMapCallback(-50, 120) {
            @Override
            public void step(int i) {
                contras = i;

                // The step draws on the prebuilt base, so only the latest contrast value is
                // applied. The shared image is replaced on every step; Back restores it.
                AppHelper.adjusted_image = setContrast(brightness_bitmap, contras / 100);
                mainimage.setImageBitmap(AppHelper.adjusted_image);

            }

            @Override
            public void start() {

                // A rebuild takes three full-image passes, so it is done once per tab selection
                // instead of on every touch.
                if (!cont) {
                    imageforcontras();
                    cont = true;
                }

            }
        });


        /*************************
         Brightness
         ************************/


        seek_view_brightness = (SeekView) findViewById(R.id.seek_view_brightness);
        seek_view_brightness.init(0, -100, 100);

        seek_view_brightness.setSVCallback(new SVRangeMapCallback(-100, 100) {
            @Override
            public void step(int i) {
                brightness = i;

                // The slider value is passed as is, so it adds -100..100 to each of red, green and
                // blue on the 0..255 scale.
                AppHelper.adjusted_image = changeBitmapContrastBrightness(brightness_bitmap, brightness);
                mainimage.setImageBitmap(AppHelper.adjusted_image);

            }

            @Override
            public void start() {
                if (!bright) {
                    imageforbright();
                    bright = true;
                }
            }

            @Override
            public void end() {

            }
        });


        /*************************
         Saturation
         ************************/


        seek_view_saturation = (SeekView) findViewById(R.id.seek_view_saturation);
        seek_view_saturation.init(0, -50, 50);

        seek_view_saturation.setSVCallback(new SVRangeMapCallback(-50, 50) {
            @Override
            public void step(int i) {
                saturation = i;

                // At the ends of -50..50, setSaturation works with factors 0.5 and 2.5; 0 leaves
                // the colours as they are.
                AppHelper.adjusted_image = setSaturation(brightness_bitmap, saturation);
                mainimage.setImageBitmap(AppHelper.adjusted_image);

            }

            @Override
            public void start() {

                if (!saturat) {
                    imageforsaturat();
                    saturat = true;
                }
            }
        });

        /*************************
         opacity
         ************************/


        seek_view_opacity = (SeekView) findViewById(R.id.seek_view_opacity);
        // Opacity is an alpha from 100 to 255, so the image never fades below 100/255, about 39
        // percent.
        seek_view_opacity.init(255, 100, 255);


        seek_view_opacity.setSVCallback(new SVRangeMapCallback(100, 255) {
            @Override
            public void step(int i) {
                opacity = i;


                AppHelper.adjusted_image = setOpacity(brightness_bitmap, opacity);
                mainimage.setImageBitmap(AppHelper.adjusted_image);

            }


            @Override
            public void start() {

                if (!opaci) {
                    imageforopaci();
                    opaci = true;
                }
            }
        });

    }

    public void set_unselected()
    {
        img_contrast.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_brightness.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_saturation.setBackgroundColor(getResources().getColor(R.color.transparent));
        img_opacity.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Rebuilds the base from org_img with the current brightness, saturation and opacity, leaving
     * contrast for the slider step. Each imagefor method adds the active slider's filter last, so
     * the order in which the four filters end up applied depends on which slider is active.
     */
    public void imageforcontras() {

        brightness_bitmap = org_img;
        brightness_bitmap = changeBitmapContrastBrightness(brightness_bitmap, brightness);
        brightness_bitmap = setSaturation(brightness_bitmap, saturation);
        brightness_bitmap = setOpacity(brightness_bitmap, opacity);

    }

    /**
     * Same rebuild as imageforcontras, but brightness is left out and contrast is applied first.
     */
    public void imageforbright() {

        brightness_bitmap = org_img;
        brightness_bitmap = setContrast(brightness_bitmap, contras / 100);
        brightness_bitmap = setSaturation(brightness_bitmap, saturation);
        brightness_bitmap = setOpacity(brightness_bitmap, opacity);

    }

    /**
     * Rebuild without saturation: contrast, then brightness, then opacity.
     */
    public void imageforsaturat() {

        brightness_bitmap = org_img;
        brightness_bitmap = setContrast(brightness_bitmap, contras / 100);
        brightness_bitmap = changeBitmapContrastBrightness(brightness_bitmap, brightness);
        brightness_bitmap = setOpacity(brightness_bitmap, opacity);

    }

    /**
     * Rebuild without opacity, so the opacity step applies the only alpha change and repeated
     * steps do not stack.
     */
    public void imageforopaci() {

        brightness_bitmap = org_img;

        brightness_bitmap = setContrast(brightness_bitmap, contras / 100);
        brightness_bitmap = changeBitmapContrastBrightness(brightness_bitmap, brightness);
        brightness_bitmap = setSaturation(brightness_bitmap, saturation);

    }

    /**
     * Despite the name, only shifts brightness: the fifth column adds the value to R, G and B and
     * leaves alpha alone. ColorMatrix clamps results to 0..255, so with brightness 40 a channel at
     * 200 becomes 240 and one at 230 becomes 255.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float brightness) {

        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0
                });

        // The result has the source's size and config; the source itself is only read.
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }


    public static Bitmap setContrast(Bitmap src, float value) {
        // temp is the scale applied to each colour channel, and the offset 127.5 * (1 - temp)
        // keeps mid-grey fixed. For value 0.5, temp is 1.5 and the offset -63.75: a channel at 200
        // becomes 236.25 while 127.5 stays 127.5. For value -0.5, 200 becomes 163.75.
        float temp = value + 1;
        ColorMatrix matrix = new ColorMatrix(
                new float[]
                        {
                                temp, 0, 0, 0, 0.5f * (-temp + 1) * 255,
                                0, temp, 0, 0, 0.5f * (-temp + 1) * 255,
                                0, 0, temp, 0, 0.5f * (-temp + 1) * 255,
                                0, 0, 0, 1, 0
                        });


        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(src, 0, 0, paint);

        return ret;
    }


    public static Bitmap setSaturation(Bitmap src, float saturation) {

        if (saturation > 0) {
            // Positive input is tripled so the upper half of the slider reaches further: 50
            // becomes 150.
            saturation = saturation * 3;

        }

        // A value of 1 leaves colours as they are, 0 gives grey and above 1 boosts. Slider 50
        // gives 2.5 and slider -50 gives 0.5.
        float value = saturation / 100 + 1;

        // In each row the three weights add to 1, so a grey pixel keeps its value at any
        // saturation; each channel's distance from the weighted mix of R, G and B is scaled by
        // value.
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        0.3086f * (1 - value) + value, 0.6094f * (1 - value), (1 - value) * 0.0820f, 0, 0,
                        0.3086f * (1 - value), 0.6094f * (1 - value) + value, (1 - value) * 0.0820f, 0, 0,
                        0.3086f * (1 - value), 0.6094f * (1 - value), (1 - value) * 0.0820f + value, 0, 0,
                        0, 0, 0, 1, 0
                });


        Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0, 0, paint);

        return ret;
    }

    public Bitmap setOpacity(Bitmap sourceImg, int alpha) {
        // Always ARGB_8888, whatever the source config, so the result has an alpha channel to hold
        // the transparency.
        Bitmap argbBitmap = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(argbBitmap);

        cv.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        // The paint alpha scales every source pixel's alpha: 255 copies the image as is and 128
        // roughly halves it.
        paint.setAlpha(alpha);
        cv.drawBitmap(sourceImg, 0, 0, paint);

        return argbBitmap;
    }

    private Bitmap captureView(View view) {

        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;

    }


    /**
     * Clears all four tab backgrounds; the slideanim methods mark a tab again only when its panel
     * closes.
     */
    public void clearTabSelection() {
        bt_contrast.setBackgroundColor(getResources().getColor(R.color.transparent));
        bt_brightness.setBackgroundColor(getResources().getColor(R.color.transparent));
        bt_saturation.setBackgroundColor(getResources().getColor(R.color.transparent));
        bt_opacity.setBackgroundColor(getResources().getColor(R.color.transparent));


    }

    /**
     * Hides the other panels and toggles the contrast panel. Only when the panel closes is the tab
     * marked with main_green; clearTabSelection has already cleared all the tabs.
     */
    public void slideanimcontrast() {


        if (brightness_rel.getVisibility() == View.VISIBLE) {
            brightness_rel.startAnimation(slide_down);
            brightness_rel.setVisibility(View.GONE);
        }

        if (saturation_rel.getVisibility() == View.VISIBLE) {
            saturation_rel.startAnimation(slide_down);
            saturation_rel.setVisibility(View.GONE);
        }


        if (opacity_rel.getVisibility() == View.VISIBLE) {
            opacity_rel.startAnimation(slide_down);
            opacity_rel.setVisibility(View.GONE);
        }


        if (contras_rel.getVisibility() == View.GONE) {
            contras_rel.startAnimation(slide_up);
            contras_rel.setVisibility(View.VISIBLE);

        } else {
            contras_rel.startAnimation(slide_down);
            contras_rel.setVisibility(View.GONE);
            bt_contrast.setBackgroundColor(getResources().getColor(R.color.main_green));
        }


    }


    /**
     * Same toggle as slideanimcontrast, for the brightness panel and tab.
     */
    public void slideanimbrightness() {

        if (contras_rel.getVisibility() == View.VISIBLE) {
            contras_rel.startAnimation(slide_down);
            contras_rel.setVisibility(View.GONE);
        }

        if (saturation_rel.getVisibility() == View.VISIBLE) {
            saturation_rel.startAnimation(slide_down);
            saturation_rel.setVisibility(View.GONE);
        }


        if (opacity_rel.getVisibility() == View.VISIBLE) {
            opacity_rel.startAnimation(slide_down);
            opacity_rel.setVisibility(View.GONE);
        }


        if (brightness_rel.getVisibility() == View.GONE) {
            brightness_rel.startAnimation(slide_up);
            brightness_rel.setVisibility(View.VISIBLE);

        } else {
            brightness_rel.startAnimation(slide_down);
            brightness_rel.setVisibility(View.GONE);
            bt_brightness.setBackgroundColor(getResources().getColor(R.color.main_green));
        }


    }


    /**
     * Same toggle as slideanimcontrast, for the saturation panel and tab.
     */
    public void slideanimsaturation() {

        if (contras_rel.getVisibility() == View.VISIBLE) {
            contras_rel.startAnimation(slide_down);
            contras_rel.setVisibility(View.GONE);
        }

        if (brightness_rel.getVisibility() == View.VISIBLE) {
            brightness_rel.startAnimation(slide_down);
            brightness_rel.setVisibility(View.GONE);
        }


        if (opacity_rel.getVisibility() == View.VISIBLE) {
            opacity_rel.startAnimation(slide_down);
            opacity_rel.setVisibility(View.GONE);
        }


        if (saturation_rel.getVisibility() == View.GONE) {
            saturation_rel.startAnimation(slide_up);
            saturation_rel.setVisibility(View.VISIBLE);

        } else {
            saturation_rel.startAnimation(slide_down);
            saturation_rel.setVisibility(View.GONE);
            bt_saturation.setBackgroundColor(getResources().getColor(R.color.main_green));
        }


    }


    /**
     * Same toggle as slideanimcontrast, for the opacity panel and tab.
     */
    public void slideanimopacity() {

        if (contras_rel.getVisibility() == View.VISIBLE) {
            contras_rel.startAnimation(slide_down);
            contras_rel.setVisibility(View.GONE);
        }

        if (brightness_rel.getVisibility() == View.VISIBLE) {
            brightness_rel.startAnimation(slide_down);
            brightness_rel.setVisibility(View.GONE);
        }


        if (saturation_rel.getVisibility() == View.VISIBLE) {
            saturation_rel.startAnimation(slide_down);
            saturation_rel.setVisibility(View.GONE);
        }


        if (opacity_rel.getVisibility() == View.GONE) {
            opacity_rel.startAnimation(slide_up);
            opacity_rel.setVisibility(View.VISIBLE);

        } else {
            opacity_rel.startAnimation(slide_down);
            opacity_rel.setVisibility(View.GONE);
            bt_opacity.setBackgroundColor(getResources().getColor(R.color.main_green));
        }


    }


    /************************************************************
     on Resume Ads
     **********************************************************/

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the banner is requested again each time the screen comes back.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Goes straight to loading the banner.
        LoadBannerAd();
    }

    private void LoadBannerAd() {

        // The banner is placed in this screen's ad_layout container.
        AdNetworkClass.ShowBannerAd(SaturationActivity.this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        // Leaving without Done drops the edits: the shared image goes back to the one opened.
        AppHelper.adjusted_image = org_img;
        super.onBackPressed();

        // BackScreen still runs after the super call, so is_show_open_ad is set on this path as
        // well.
        BackScreen();
    }

    /**
     * Shared exit for Done and Back: raises is_show_open_ad, then finishes.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
