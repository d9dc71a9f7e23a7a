package com.drasarel.easywallpaper.changer.dp.picimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.chimbori.colorpicker.Utils;
import com.chimbori.colorpicker.slider.AlphaSlider;
import com.chimbori.colorpicker.slider.OnValueChangedListener;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.RepeatListener;

/**
 * This is the template editor screen. It receives touch events from AutoFitCusTextView through
 * TouchEventListener and drag starts through StartDragListener.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {
    public static MagicDrawView magic_draw_view;
    public static RelativeLayout rel_text_color_layout;
    private static RelativeLayout rel_text_font_style_layout;
    private static RelativeLayout rel_text_shadow_color_layout;
    private static RelativeLayout rel_text_shadow_layout;
    public static RelativeLayout rel_text_tool_close;
    public static RelativeLayout rel_text_tool_controls;
    public static RelativeLayout rel_text_tool_layout;
    RelativeLayout Bg_color_picker;
    RelativeLayout Bg_color_rel;
    ColorSeekBar Bg_color_seek_bar;
    RelativeLayout bg_gallery;
    RelativeLayout bg_list_relative;
    MyDrawView edit_draw_view;
    ImageView img_template_bg;
    RelativeLayout rel_text_color_picker;
    RelativeLayout rel_text_down;
    RelativeLayout rel_text_left;
    RelativeLayout rel_text_right;
    RelativeLayout rel_text_shadow_color_picker;
    RelativeLayout rel_text_up;
    ColorSeekBar seek_bar_text_color;
    ColorSeekBar seek_bar_text_shadow_color;
    SeekBar seek_txt_shadow_radius;
    SeekBar seek_txt_shadow_x;
    SeekBar seek_txt_shadow_y;
    LinearLayout select_bg_color;
    LinearLayout select_bg_image;
    AlphaSlider text_color_alpha_slider;
    TextView txt_text_tool_color;
    TextView txt_text_tool_controls;
    TextView txt_text_tool_shadow;
    TextView txt_text_tool_shadow_color;
    TextView txt_text_tool_style;
    /**
     * -1 is 0xFFFFFFFF, so text colour and shadow colour both start as opaque white until their
     * seek bars report a value.
     */
    private int currentTextColor = -1;
    private int currentShadowColor = -1;
    /**
     * This is true while img_template_bg shows a drawable chosen from the list. In this method
     * only the background colour callback sets it back to false.
     */
    private boolean isDrawableSetFromList = false;

    // Wires up the click, touch and seek-bar listeners for the text tools and the background controls.
    private void TextToolListener() {
        rel_text_tool_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.RemoveImageViewControl();
                EditTemplateActivity.this.SetVisibility();
                // 0 is View.VISIBLE and 8 is View.GONE. Every panel switch here tests against
                // these values, so a panel that is INVISIBLE (4) is neither slid up nor slid down.
                if (EditTemplateActivity.rel_text_tool_layout.getVisibility() == 0) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_tool_layout);
                }
                EditTemplateActivity.this.TextToolTabsUnSelected();
                // Closing resets the tab highlight to Controls, so the tool bar opens on that tab
                // the next time.
                EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_controls);
                // Freehand paint and animated draw are turned off on every tool action. A touch on
                // the canvas should then move text rather than draw.
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });
        txt_text_tool_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                EditTemplateActivity.this.TextToolTabsUnSelected();
                EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_controls);
                // The tab handlers keep at most one text panel open. Each one shows its own panel
                // only if it is GONE and slides every other panel down only if it is VISIBLE, so a
                // panel already in place is not animated again.
                if (EditTemplateActivity.rel_text_tool_controls.getVisibility() == 8) {
                    EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_tool_controls);
                }
                if (EditTemplateActivity.rel_text_color_layout.getVisibility() == 0) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_color_layout);
                }
                if (EditTemplateActivity.rel_text_font_style_layout.getVisibility() == 0) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_font_style_layout);
                }
                if (EditTemplateActivity.rel_text_shadow_layout.getVisibility() == 0) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_layout);
                }
                if (EditTemplateActivity.rel_text_shadow_color_layout.getVisibility() == 0) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_color_layout);
                }
            }
        });
        txt_text_tool_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                // The colour, style, shadow and shadow colour panels open only when
                // checkDrawable() returns true. Otherwise the tabs and panels stay as they were
                // and only a short toast is shown.
                if (EditTemplateActivity.this.checkDrawable()) {
                    EditTemplateActivity.this.TextToolTabsUnSelected();
                    EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_color);
                    if (EditTemplateActivity.rel_text_color_layout.getVisibility() == 8) {
                        EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_color_layout);
                    }
                    if (EditTemplateActivity.rel_text_tool_controls.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_tool_controls);
                    }
                    if (EditTemplateActivity.rel_text_font_style_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_font_style_layout);
                    }
                    if (EditTemplateActivity.rel_text_shadow_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_layout);
                    }
                    if (EditTemplateActivity.rel_text_shadow_color_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_color_layout);
                    }
                    return;
                }
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(EditTemplateActivity.this, "" + "Please select text only!", 0).show();
            }
        });
        txt_text_tool_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                if (EditTemplateActivity.this.checkDrawable()) {
                    EditTemplateActivity.this.TextToolTabsUnSelected();
                    EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_style);
                    if (EditTemplateActivity.rel_text_font_style_layout.getVisibility() == 8) {
                        EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_font_style_layout);
                    }
                    if (EditTemplateActivity.rel_text_tool_controls.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_tool_controls);
                    }
                    if (EditTemplateActivity.rel_text_color_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_color_layout);
                    }
                    if (EditTemplateActivity.rel_text_shadow_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_layout);
                    }
                    if (EditTemplateActivity.rel_text_shadow_color_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_color_layout);
                    }
                    return;
                }
                Toast.makeText(EditTemplateActivity.this, "" + "Please select text only!", 0).show();
            }
        });
        txt_text_tool_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                if (EditTemplateActivity.this.checkDrawable()) {
                    EditTemplateActivity.this.TextToolTabsUnSelected();
                    EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_shadow);
                    if (EditTemplateActivity.rel_text_shadow_layout.getVisibility() == 8) {
                        EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_shadow_layout);
                    }
                    if (EditTemplateActivity.rel_text_tool_controls.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_tool_controls);
                    }
                    if (EditTemplateActivity.rel_text_color_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_color_layout);
                    }
                    if (EditTemplateActivity.rel_text_font_style_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_font_style_layout);
                    }
                    if (EditTemplateActivity.rel_text_shadow_color_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_color_layout);
                    }
                    return;
                }
                Toast.makeText(EditTemplateActivity.this, "" + "Please select text only!", 0).show();
            }
        });
        txt_text_tool_shadow_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                if (EditTemplateActivity.this.checkDrawable()) {
                    EditTemplateActivity.this.TextToolTabsUnSelected();
                    EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_shadow_color);
                    if (EditTemplateActivity.rel_text_shadow_color_layout.getVisibility() == 8) {
                        EditTemplateActivity.slideUp(EditTemplateActivity.rel_text_shadow_color_layout);
                    }
                    if (EditTemplateActivity.rel_text_tool_controls.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_tool_controls);
                    }
                    if (EditTemplateActivity.rel_text_color_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_color_layout);
                    }
                    if (EditTemplateActivity.rel_text_font_style_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_font_style_layout);
                    }
                    if (EditTemplateActivity.rel_text_shadow_layout.getVisibility() == 0) {
                        EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_shadow_layout);
                    }
                    return;
                }
                Toast.makeText(EditTemplateActivity.this, "" + "Please select text only!", 0).show();
            }
        });
        // This uses the same checkDrawable() gate as the tabs, so the full colour picker cannot
        // open without a text selection.
        rel_text_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                if (EditTemplateActivity.this.checkDrawable()) {
                    EditTemplateActivity.this.TextColorPicker();
                } else {
                    Toast.makeText(EditTemplateActivity.this, "" + "Please select text only!", 0).show();
                }
            }
        });
        rel_text_shadow_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                if (EditTemplateActivity.this.checkDrawable()) {
                    EditTemplateActivity.this.TextShadowColorPicker();
                } else {
                    Toast.makeText(EditTemplateActivity.this, "" + "Please select text only!", 0).show();
                }
            }
        });
        text_color_alpha_slider.setOnValueChangedListener(new OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // The alpha is applied to currentTextColor, which only the colour seek bar
                // updates. Each slider move therefore starts again from the last picked colour
                // instead of compounding on the previous alpha result.
                EditTemplateActivity.this.changeTextColor(Utils.adjustAlpha(value, EditTemplateActivity.this.currentTextColor));
            }
        });
        // Each callback from RepeatListener nudges by 2 units. Up is negative and down is
        // positive, following screen coordinates where y grows downward.
        rel_text_up.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.setY(-2.0f);
            }
        }));
        rel_text_down.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.setY(2.0f);
            }
        }));
        // Left is negative and right is positive, with the same 2-unit step as the vertical
        // buttons.
        rel_text_left.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.setX(-2.0f);
            }
        }));
        rel_text_right.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.setX(2.0f);
            }
        }));
        select_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour panel and the background image list replace each other. The swap
                // happens only when the target panel is GONE, so tapping the active option again
                // does nothing.
                if (EditTemplateActivity.this.Bg_color_rel.getVisibility() == 8) {
                    EditTemplateActivity.slideUp(EditTemplateActivity.this.Bg_color_rel);
                    EditTemplateActivity.slideDown(EditTemplateActivity.this.bg_list_relative);
                }
            }
        });
        select_bg_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EditTemplateActivity.this.bg_list_relative.getVisibility() == 8) {
                    EditTemplateActivity.slideUp(EditTemplateActivity.this.bg_list_relative);
                    EditTemplateActivity.slideDown(EditTemplateActivity.this.Bg_color_rel);
                }
            }
        });
        bg_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever handles the picked image must check for this same request code, 112.
                EditTemplateActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 112);
            }
        });
        Bg_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.BGColorPicker();
            }
        });
        Bg_color_seek_bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i) {
                // A drawable picked from the list would cover the background colour, because an
                // ImageView draws its drawable above its background. It is cleared once, and the
                // flag is reset, so later colour changes skip this step.
                if (EditTemplateActivity.this.isDrawableSetFromList) {
                    EditTemplateActivity.this.img_template_bg.setImageDrawable(null);
                    EditTemplateActivity.this.isDrawableSetFromList = false;
                }
                EditTemplateActivity.this.img_template_bg.setBackgroundColor(i);
                int bgViewWidth = EditTemplateActivity.this.img_template_bg.getWidth();
                int bgViewHeight = EditTemplateActivity.this.img_template_bg.getHeight();
                // Before the first layout pass the view reports a width or height of 0, and
                // Bitmap.createBitmap rejects that size. In that case AppHelper.editimage keeps
                // its previous value and only the view background changes.
                if (bgViewWidth > 0 && bgViewHeight > 0) {
                    // This is a full-size ARGB_8888 copy, so each colour change allocates width ×
                    // height × 4 bytes. For example, 1080 × 1920 gives 8,294,400 bytes, about 8 MB
                    // per callback.
                    Bitmap backGroundImg = Bitmap.createBitmap(bgViewWidth, bgViewHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(backGroundImg).drawColor(i);
                    AppHelper.editimage = backGroundImg;
                }
            }
        });
        seek_bar_text_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i) {
                // The raw colour is stored before it is applied. The alpha slider later rebuilds
                // its result from this value.
                EditTemplateActivity.this.currentTextColor = i;
                EditTemplateActivity.this.changeTextColor(EditTemplateActivity.this.currentTextColor);
            }
        });
        seek_bar_text_shadow_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i) {
                // The stored shadow colour is also used by all three shadow seek bars, so it must
                // be set before updateShadowLayer runs.
                EditTemplateActivity.this.currentShadowColor = i;
                EditTemplateActivity.this.changeShadowColor(EditTemplateActivity.this.currentShadowColor);
                // Changing the shadow colour reapplies the whole shadow layer with the current
                // radius and offsets. Without this the new colour would not show until one of the
                // shadow seek bars moved.
                EditTemplateActivity.this.updateShadowLayer((float) EditTemplateActivity.this.seek_txt_shadow_radius.getProgress(), (float) EditTemplateActivity.this.seek_txt_shadow_x.getProgress(), (float) EditTemplateActivity.this.seek_txt_shadow_y.getProgress(), EditTemplateActivity.this.currentShadowColor);
            }
        });
        seek_txt_shadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                // All three values are read from the bars rather than from the progress argument,
                // so the layer is always rebuilt from the full current set. The int progress
                // becomes a float offset, so a progress of 10 gives 10.0f.
                float x = (float) EditTemplateActivity.this.seek_txt_shadow_x.getProgress();
                float y = (float) EditTemplateActivity.this.seek_txt_shadow_y.getProgress();
                EditTemplateActivity.this.updateShadowLayer((float) EditTemplateActivity.this.seek_txt_shadow_radius.getProgress(), x, y, EditTemplateActivity.this.currentShadowColor);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_txt_shadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                // This uses the same rebuild as the x and radius bars, so moving any one bar keeps
                // the other two values and the colour.
                EditTemplateActivity.this.updateShadowLayer((float) EditTemplateActivity.this.seek_txt_shadow_radius.getProgress(), (float) EditTemplateActivity.this.seek_txt_shadow_x.getProgress(), (float) EditTemplateActivity.this.seek_txt_shadow_y.getProgress(), EditTemplateActivity.this.currentShadowColor);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_txt_shadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                float x = (float) EditTemplateActivity.this.seek_txt_shadow_x.getProgress();
                float y = (float) EditTemplateActivity.this.seek_txt_shadow_y.getProgress();
                EditTemplateActivity.this.updateShadowLayer((float) EditTemplateActivity.this.seek_txt_shadow_radius.getProgress(), x, y, EditTemplateActivity.this.currentShadowColor);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
