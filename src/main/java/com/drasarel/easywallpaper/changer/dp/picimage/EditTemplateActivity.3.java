package com.drasarel.easywallpaper.changer.dp.picimage;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editor screen for a template. Most panels and the layer list are static fields, so they are
 * shared class-wide and are reassigned by whichever instance set them last.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {

    public static RelativeLayout rel_magic_draw_tool_controls;
    public static boolean magic_draw_enable = false;
    public static RelativeLayout rel_sticker_controls, rel_text_tool_controls, rel_draw_tool_controls, rel_stickers,rel_magic_draw_tool_layout,magicDrawSeekWidth,magicOpacity;
    public static LinearLayout lin_main_tools;
    public static RelativeLayout rel_text_tool_layout, rel_draw_tool_layout, rel_draw_color_layout,rel_layer_list;
    public static MagicDrawView magic_draw_view;
    private static RelativeLayout rel_magic_draw_root_layout;
    /**
     * Layers shared across the class. When this list is empty the layer button only shows a toast.
     */
    public static ArrayList<LockListClass> array_lock = new ArrayList<>();
    public static RecyclerView layer_list_view;
    public static EditText et_add_text;
    /**
     * false means the next text entry creates an item instead of updating one.
     */
    static boolean add_or_update = false;
    TextView txt_text_tool_controls, txt_sticker_controls, txt_draw_tool_controls, txt_magic_draw_tool_controls,add_txt_text, add_sticker_text, add_draw_text, add_magic_text;
    int widthScreen;
    Animation push_animation;
    LinearLayout lin_btn_english_text, lin_btn_stickers, lin_btn_magic_brush, lin_btn_draw, saturation_btn;
    RelativeLayout rel_edit_main_layout,  rel_layer;
    LinearLayout Crop_btn;
    ImageView img_back, img_done, img_template_bg, layer_img_arrow;
    ImageView img_draw_pencil;
    MyDrawView edit_draw_view;
    RelativeLayout rel_main_capture_layout;
    boolean isShowArtDialog = true;

    /**
     * Hides all four tool panels, resets each tab strip to its first tab and turns off both
     * drawing modes.
     */
    private void NormalLayoutVisibility() {
        RemoveImageViewControl();
        rel_text_tool_layout.setVisibility(View.GONE);
        TextToolTabsUnSelected();
        TextToolTabsSelected(txt_text_tool_controls);
        rel_stickers.setVisibility(View.GONE);
        StickerTabsUnSelected();
        StickerTabsSelected(txt_sticker_controls);
        rel_draw_tool_layout.setVisibility(View.GONE);
        DrawTabsUnSelected();
        DrawTabsSelected(txt_draw_tool_controls);
        rel_magic_draw_tool_layout.setVisibility(View.GONE);
       MagicDrawTabsUnSelected();
        MagicDrawTabsSelected(txt_magic_draw_tool_controls);
        edit_draw_view.setIsPaintEnable(false);
        magic_draw_view.setIsAnimatedDrawEnable(false);
    }

    /**
     * Only activates the magic draw view.
     */
    private void SetAllLayoutSize() {
        ActiveMagicDrawView();
    }

    /**
     * Creates the magic draw view once and reuses it afterwards. Its size is a square of screen
     * width minus 80, e.g. 1080 gives 1000 x 1000.
     */
    private void ActiveMagicDrawView() {
        magic_draw_enable = true;
        if (magic_draw_view == null) {
            int i = this.widthScreen;
            magic_draw_view = new MagicDrawView(getApplicationContext(), i - 80, i - 80);
        }
        // The reused view is switched off and cleared before it is attached, so strokes from an
        // earlier session do not show again.
        magic_draw_view.setIsAnimatedDrawEnable(false);
        magic_draw_view.clearCanvas();
        // addView throws if the reused view still has a parent from an earlier layout. That
        // exception is only logged, and this root is then left empty.
        rel_magic_draw_root_layout.removeAllViews();
        try {
            rel_magic_draw_root_layout.addView(magic_draw_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the capture layout size. By the time focus changes the layout has been measured, so
     * these are real dimensions.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("W-H", rel_main_capture_layout.getWidth() + "-" + rel_main_capture_layout.getHeight());

    }

    /**
     * Text and shadow filters start on the pressed toolbar colour. Sticker categories load in a
     * background task. The background is the template when coming from edit, otherwise plain
     * white. The layer list is then built from array_lock.
     */
    private void Init() {
        ApplyTextColorFilter(ContextCompat.getColor(this, R.color.tool_bar_color_item_press));
        ApplyShadowColorFilter(ContextCompat.getColor(this, R.color.tool_bar_color_item_press));
        FillFontsArray();
        // execute takes varargs; the task receives no parameters.
        new GetStickerCategoriesTask().execute(new Void[0]);
        FillMagicEffectsArray();
        if (AppHelper.from_edit) {
            SetTemplateBg();
        } else {
            img_template_bg.setBackgroundColor(getResources().getColor(R.color.white));
        }
        bg_list_fill();
        UpdateLayerList(this, array_lock);
    }

    private void ClickListeners() {
        // Closes the layer list if it is open; otherwise it drops the selection controls. It
        // always clears the text state, so the next text entry adds a new item rather than
        // updating one.
        this.rel_edit_main_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditTemplateActivity.this.SetVisibility();
                if (EditTemplateActivity.rel_layer_list.getVisibility() == View.VISIBLE) {
                    EditTemplateActivity.rel_layer_list.setVisibility(View.GONE);
                    EditTemplateActivity.layer_list_view.setVisibility(View.GONE);
                    EditTemplateActivity.this.layer_img_arrow.setSelected(false);

                } else {
                    EditTemplateActivity.this.RemoveImageViewControl();
                    EditTemplateActivity.this.layer_img_arrow.setSelected(false);

                }
                EditTemplateActivity.add_or_update = false;
                EditTemplateActivity.et_add_text.setText("");

            }
        });
        // Same as the main layout tap, but the text field and add_or_update are left as they are.
        this.rel_main_capture_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditTemplateActivity.this.SetVisibility();
                if (EditTemplateActivity.rel_layer_list.getVisibility() == View.VISIBLE) {
                    EditTemplateActivity.rel_layer_list.setVisibility(View.GONE);
                    EditTemplateActivity.layer_list_view.setVisibility(View.GONE);
                    EditTemplateActivity.this.layer_img_arrow.setSelected(false);

                } else {
                    EditTemplateActivity.this.RemoveImageViewControl();
                    EditTemplateActivity.this.layer_img_arrow.setSelected(false);

                }
            }
        });
        // Runs on every touch event. It returns false so the touch is not consumed and the view's
        // own handling still runs.
        this.img_template_bg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                EditTemplateActivity.this.RemoveImageViewControl();
                EditTemplateActivity.this.SetVisibility();
                EditTemplateActivity.rel_layer_list.setVisibility(View.GONE);
                EditTemplateActivity.layer_list_view.setVisibility(View.GONE);
                EditTemplateActivity.this.layer_img_arrow.setSelected(false);
                return false;
            }
        });

        // The layer list opens only when array_lock has entries. If it is empty, a toast is shown
        // instead.
        this.rel_layer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(EditTemplateActivity.this.push_animation);
                if (array_lock.size() > 0) {
                    EditTemplateActivity.this.RemoveImageViewControl();
                    EditTemplateActivity.this.SetVisibility();
                    if (EditTemplateActivity.rel_layer_list.getVisibility() == View.VISIBLE) {
                        EditTemplateActivity.rel_layer_list.setVisibility(View.GONE);
                        EditTemplateActivity.layer_list_view.setVisibility(View.GONE);
                        EditTemplateActivity.this.layer_img_arrow.setSelected(false);
                    } else {
                        EditTemplateActivity.rel_layer_list.setVisibility(View.VISIBLE);
                        EditTemplateActivity.layer_list_view.setVisibility(View.VISIBLE);
                        EditTemplateActivity.this.layer_img_arrow.setSelected(true);

                        EditTemplateActivity.this.slideRight(EditTemplateActivity.rel_layer_list);
                    }
                } else {
                    Toast.makeText(EditTemplateActivity.this, "" + "No stickers!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Resets the text field and add_or_update so the panel opens in add mode. The panel slides
        // up only when gone and is never toggled closed here. Both draw modes are disabled.
        this.lin_btn_english_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_txt_text.setTypeface(tf);
                et_add_text.setText("");
                EditTemplateActivity.add_or_update = false;
                EditTemplateActivity.this.RemoveImageViewControl();
                if (EditTemplateActivity.rel_text_tool_layout.getVisibility() == View.GONE) {
                    EditTemplateActivity.this.SetVisibility();
                    EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_tool_layout);
                    EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_tool_controls);
                }
                EditTemplateActivity.this.TextToolTabsUnSelected();
                EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_controls);
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);

            }
        });
        // The sticker panel toggles, but only rel_stickers slides down; the sticker controls are
        // not slid down here.
        this.lin_btn_stickers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_sticker_text.setTypeface(tf);
                EditTemplateActivity.this.RemoveImageViewControl();
                if (EditTemplateActivity.rel_stickers.getVisibility() == View.GONE) {
                    EditTemplateActivity.this.SetVisibility();
                    EditTemplateActivity.slideUp(EditTemplateActivity.rel_stickers);
                    EditTemplateActivity.slideUp(EditTemplateActivity.rel_sticker_controls);

                } else if (EditTemplateActivity.rel_stickers.getVisibility() == View.VISIBLE) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_stickers);
                }
                EditTemplateActivity.this.StickerTabsUnSelected();
                EditTemplateActivity.this.StickerTabsSelected(EditTemplateActivity.this.txt_sticker_controls);
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });
        // Closes the colour picker first. Then the draw panel toggles. Paint mode is enabled after
        // either direction of the toggle.
        this.lin_btn_draw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_draw_text.setTypeface(tf);
                EditTemplateActivity.this.RemoveImageViewControl();
                if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_color_layout);
                }
                EditTemplateActivity.this.SetVisibility();
                if (rel_draw_tool_layout.getVisibility() == View.GONE) {
                    EditTemplateActivity.this.SetVisibility();
                    slideUp(rel_draw_tool_layout);
                    slideUp(rel_draw_tool_controls);
                } else if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_tool_layout);
                    slideDown(rel_draw_tool_controls);
                }
                EditTemplateActivity.this.DrawTabsUnSelected();
                EditTemplateActivity.this.DrawTabsSelected(EditTemplateActivity.this.txt_draw_tool_controls);
                EditTemplateActivity.this.img_draw_pencil.setSelected(true);
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(true);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });

        // The width and opacity sub-panels are hidden first. The preference defaults to true, so
        // the dialog is shown until the user opts out. When it is shown, the panel opens only from
        // the dialog.
        this.lin_btn_magic_brush.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_magic_text.setTypeface(tf);
                RemoveImageViewControl();
                magicDrawSeekWidth.setVisibility(View.GONE);
                magicOpacity.setVisibility(View.GONE);
                SetVisibility();
                isShowArtDialog = FastSave.getInstance().getBoolean("art_dialog_show_key", true);
                if (!isShowArtDialog) {
                    if (rel_magic_draw_tool_layout.getVisibility() == View.GONE) {
                        SetVisibility();
                        slideUp(rel_magic_draw_tool_layout);
                        slideUp(rel_magic_draw_tool_controls);

                    } else if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
                        slideDown(rel_magic_draw_tool_layout);
                        slideDown(rel_magic_draw_tool_controls);
                    }
                    MagicDrawTabsUnSelected();
                    MagicDrawTabsSelected(txt_magic_draw_tool_controls);
                    edit_draw_view.setIsPaintEnable(false);
                    // Animated draw is enabled whichever way the panel toggled.
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                } else {
                    ArtGIFDialog();
                }
            }
        });

        saturation_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Intent saturation = new Intent(EditTemplateActivity.this, SaturationActivity.class);
                // Request code 100 identifies the saturation result.
                startActivityForResult(saturation, 100);
            }
        });
        // from_act is set to "edit" even when there is no image and the handler returns early.
        this.Crop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTemplateActivity.this.set_non_btns();
                AppHelper.from_act = "edit";
                if (AppHelper.editimage==null){
                    Toast.makeText(EditTemplateActivity.this, "No image loaded for editing", Toast.LENGTH_SHORT).show();
                    return;
                }

                Uri imageUri = convertBitmapToUri(AppHelper.editimage);
                if (imageUri != null) {
                    startCrop(imageUri);
                } else {
                    Toast.makeText(EditTemplateActivity.this, "Error preparing image for cropping", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextToolListener();
        StickerToolListener();
        DrawToolListener();
        MagicDrawToolListener();
        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(EditTemplateActivity.this.push_animation);
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.this.onBackPressed();

            }
        });
        // Before the save dialog, the main toolbar is brought back and the layer list is closed,
        // and painting is stopped.
        this.img_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(EditTemplateActivity.this.push_animation);
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                if (!lin_main_tools.isShown()) {
                    EditTemplateActivity.this.SetVisibility();
                    if (lin_main_tools.getVisibility() == View.GONE) {
                        EditTemplateActivity.slideUp(lin_main_tools);

                    }
                }
                if (rel_layer_list.getVisibility() == View.VISIBLE) {
                    rel_layer_list.setVisibility(View.GONE);
                    layer_list_view.setVisibility(View.GONE);
                    EditTemplateActivity.this.layer_img_arrow.setSelected(false);
                }

                EditTemplateActivity.this.saveDialog();
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into the cache dir under a timestamped name and returns a file
     * Uri for it. Returns null for a null bitmap or an IO failure. The quality value 100 has no
     * effect on PNG, which is lossless.
     */
    private Uri convertBitmapToUri(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        try {
            // Create a temporary file to store the bitmap
            File cacheDir = new File(getCacheDir(),
                    "BitmapImage_" + System.currentTimeMillis() + ".png");

            FileOutputStream fos = new FileOutputStream(cacheDir);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            // Return the Uri of the saved file
            return Uri.fromFile(cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The cropped output goes to a separate timestamped PNG in the cache dir. Free-style crop
     * allows any aspect ratio. UCrop delivers the result back to this activity through
     * onActivityResult.
     */
    private void startCrop(Uri imageUri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "CroppedImage_" + System.currentTimeMillis() + ".png"));

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(getResources().getColor(R.color.color_add_btn));
        options.setFreeStyleCropEnabled(true);

        UCrop.of(imageUri, destinationUri)
                .withOptions(options)
                .start(this);
    }

    /**
     * Intro dialog for the magic brush. The panel is opened only through its yes button. Any
     * failure, such as the background of frames_view not being an AnimationDrawable, is logged and
     * no dialog is shown.
     */
    private void ArtGIFDialog() {
        try {
            final Dialog art_dialog = new Dialog(this, R.style.TransparentBackground);
            // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
            art_dialog.requestWindowFeature(1);
            art_dialog.setContentView(R.layout.dialog_art_show);
            art_dialog.setCancelable(true);
            // Back can dismiss the dialog but an outside tap cannot. Either way of dismissing
            // leaves the panel closed.
            art_dialog.setCanceledOnTouchOutside(false);
            AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) art_dialog.findViewById(R.id.frames_view)).getBackground();
            frameAnimation.start();
            final CheckBox checkBox = (CheckBox) art_dialog.findViewById(R.id.check);
            ((Button) art_dialog.findViewById(R.id.dialog_art_btn_yes)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is stored only when the box is ticked. Otherwise the dialog appears
                    // on every magic brush tap.
                    if (checkBox.isChecked()) {
                        FastSave.getInstance().saveBoolean("art_dialog_show_key", false);
                    }
                    // This only opens the panel and never toggles it closed.
                    if (rel_magic_draw_tool_layout.getVisibility() == View.GONE) {
                        slideUp(rel_magic_draw_tool_layout);
                        slideUp(rel_magic_draw_tool_controls);
                    }
                    MagicDrawTabsUnSelected();
                    MagicDrawTabsSelected(txt_magic_draw_tool_controls);
                    edit_draw_view.setIsPaintEnable(false);
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                    art_dialog.dismiss();
                }
            });
            art_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
}
