package com.drasarel.easywallpaper.changer.dp.picimage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyCircleView;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import java.util.ArrayList;

/**
 * Editor screen. This part wires the magic-draw tool panel, its tabs, its undo, redo and reset
 * history, and the width and opacity preview seek bars.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {
    public static boolean magic_draw_enable = false;
    public static MagicDrawView magic_draw_view;
    private static RelativeLayout rel_magic_draw_root_layout;
    private static ImageView img_magic_draw;
    /**
     * Number of history entries currently applied from array_magic_bitmaps. Undo moves it down and
     * redo moves it up. Reset clears the list but leaves this count as it is.
     */
    private static int magic_bitmap_size = 0;
    public static RelativeLayout rel_magic_draw_tool_layout,
            rel_magic_draw_tool_controls,magicOpacity, rel_magic_draw_effects, magicDrawSeekWidth,
            rel_magic_draw_opacity_seek_layout,
            rel_magic_draw_width_seek_layout,
            rel_magic_draw_tool_close,
            rel_magic_draw_undo;
    TextView txt_magic_draw_tool_controls,
            txt_magic_draw_tool_effects,
            txt_magic_draw_tool_width,
            txt_magic_draw_tool_opacity;
    TextView magicDrawWidth,magicDrawOpacity;
    SeekBar seek_magic_draw_width, seek_magic_draw_opacity,magicDrawSeekbar,magicOpacitySeek;
    /**
     * History of magic-draw bitmaps. Being static, like the other magic-draw state, it outlives a
     * single activity instance within the process. After reset, index 0 holds null, which stands
     * for the blank image.
     */
    private static ArrayList<Bitmap> array_magic_bitmaps = new ArrayList<Bitmap>();
    MyCircleView  magic_draw_circle_view_width,magicDrawWidthScale,magicOpacityScale, magic_draw_circle_view_opacity;
    RelativeLayout rel_magic_draw_redo, rel_magic_draw_reset;
    MyDrawView edit_draw_view;

    private void MagicDrawToolListener() {

        // The opacity preview keeps a fixed radius of 100, so only its alpha changes with the
        // opacity bars.
        magic_draw_circle_view_opacity.setCircleRadius(100);
        rel_magic_draw_tool_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveImageViewControl();
                SetVisibility();
                // Slides down only when shown, so closing an already hidden panel does not rerun
                // the animation.
                if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_layout);
                }
                // Selection returns to the controls tab, so the tool reopens on it.
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_controls);
                // Freehand painting stays off after the tool closes.
                edit_draw_view.setIsPaintEnable(false);
            }
        });
        // Every tab handler follows one pattern. It turns off freehand paint, turns on animated
        // drawing and highlights only its own tab. It slides its own panel up if GONE and slides
        // every other panel down if VISIBLE. This keeps at most one panel open, so a new panel
        // must be added to the hide list of every handler.
        txt_magic_draw_tool_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_controls);
                // Checked against GONE rather than "not VISIBLE", so a panel left INVISIBLE would
                // not slide up.
                if (rel_magic_draw_tool_controls.getVisibility() == View.GONE) {
                    slideUp(rel_magic_draw_tool_controls);
                }
                if (magicOpacity.getVisibility() == View.VISIBLE) {
                    slideDown(magicOpacity);
                }
                if (magicDrawSeekWidth.getVisibility() == View.VISIBLE) {
                    slideDown(magicDrawSeekWidth);
                }
                if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_effects);
                }
                if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_width_seek_layout);
                }
                if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_opacity_seek_layout);
                }
            }
        });
        txt_magic_draw_tool_effects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_effects);
                if (rel_magic_draw_effects.getVisibility() == View.GONE) {
                    slideUp(rel_magic_draw_effects);
                }
                if (magicOpacity.getVisibility() == View.VISIBLE) {
                    slideDown(magicOpacity);
                }
                if (magicDrawSeekWidth.getVisibility() == View.VISIBLE) {
                    slideDown(magicDrawSeekWidth);
                }
                if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_controls);
                }
                if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_width_seek_layout);
                }
                if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_opacity_seek_layout);
                }
            }
        });
        txt_magic_draw_tool_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_width);
                if (rel_magic_draw_width_seek_layout.getVisibility() == View.GONE) {
                    slideUp(rel_magic_draw_width_seek_layout);
                }
                if (magicOpacity.getVisibility() == View.VISIBLE) {
                    slideDown(magicOpacity);
                }
                if (magicDrawSeekWidth.getVisibility() == View.VISIBLE) {
                    slideDown(magicDrawSeekWidth);
                }
                if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_controls);
                }
                if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_effects);
                }
                if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_opacity_seek_layout);
                }
            }
        });
        // Uses the same highlight steps as txt_magic_draw_tool_width but opens magicDrawSeekWidth,
        // a separate panel from rel_magic_draw_width_seek_layout.
        magicDrawWidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(magicDrawWidth);
                if (magicDrawSeekWidth.getVisibility() == View.GONE) {
                    slideUp(magicDrawSeekWidth);
                }
                if (magicOpacity.getVisibility() == View.VISIBLE) {
                    slideDown(magicOpacity);
                }
                if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_width_seek_layout);
                }
                if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_controls);
                }
                if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_effects);
                }
                if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_opacity_seek_layout);
                }
            }
        });
        txt_magic_draw_tool_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_opacity);
                if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.GONE) {
                    slideUp(rel_magic_draw_opacity_seek_layout);
                }
                if (magicOpacity.getVisibility() == View.VISIBLE) {
                    slideDown(magicOpacity);
                }
                if (magicDrawSeekWidth.getVisibility() == View.VISIBLE) {
                    slideDown(magicDrawSeekWidth);
                }
                if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_controls);
                }
                if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_effects);
                }
                if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_width_seek_layout);
                }
            }
        });
        // Likewise opens magicOpacity rather than rel_magic_draw_opacity_seek_layout.
        magicDrawOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(magicDrawOpacity);
                if (magicOpacity.getVisibility() == View.GONE) {
                    slideUp(magicOpacity);
                }
                if (magicDrawSeekWidth.getVisibility() == View.VISIBLE) {
                    slideDown(magicDrawSeekWidth);
                }
                if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_opacity_seek_layout);
                }
                if (rel_magic_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_controls);
                }
                if (rel_magic_draw_effects.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_effects);
                }
                if (rel_magic_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_width_seek_layout);
                }
            }
        });
        rel_magic_draw_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement runs only after the bitmap is shown, so when the lookup throws,
                // the count stays unchanged. With a count of 3, the image becomes entry 1 and the
                // count becomes 2. At 1, the image is cleared and the count drops to 0. At 0, the
                // lookup of index -2 throws and is swallowed here.
                try {
                    edit_draw_view.setIsPaintEnable(false);
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                    // step back to the bitmap before the current one
                    if (magic_bitmap_size == 1) {
                        img_magic_draw.setImageBitmap(null);
                    } else {
                        img_magic_draw.setImageBitmap(array_magic_bitmaps.get(((magic_bitmap_size - 1) - 1)));
                    }
                    magic_bitmap_size--;
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        rel_magic_draw_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    edit_draw_view.setIsPaintEnable(false);
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                    // Shows the entry at the current count, then advances. When the count already
                    // equals the list size, get throws before the increment, so redo at the end of
                    // the history does nothing.
                    img_magic_draw.setImageBitmap(array_magic_bitmaps.get(magic_bitmap_size));
                    magic_bitmap_size++;
                } catch (IndexOutOfBoundsException e) { e.printStackTrace();}
            }
        });
        rel_magic_draw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                magic_draw_view.Erase(false);
                // Empties the root layout and re-adds the drawing view, so that view is its only
                // child.
                rel_magic_draw_root_layout.removeAllViews();
                img_magic_draw.setImageBitmap(null);
                // Magic drawing is switched back on after every reset.
                magic_draw_enable = true;
                // The view is created here only when absent. Its square side is the screen width
                // less 80, so a width of 1080 gives 1000.
                if (magic_draw_view == null) {
                    magic_draw_view = new MagicDrawView(getApplicationContext(), widthScreen - 80, widthScreen - 80);
                }
                magic_draw_view.clearCanvas();
                rel_magic_draw_root_layout.addView(magic_draw_view);
                // History restarts with a single null entry at index 0, the blank state that undo
                // falls back to.
                array_magic_bitmaps.clear();
                array_magic_bitmaps.add(0, null);
            }
        });
        seek_magic_draw_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius never drops below 30, so progress 10 gives 30 and progress 45 gives 45.
                int progress2 = progress;
                if (progress < 30) {
                    progress2 = 30;
                }
                magic_draw_circle_view_width.setCircleRadius(progress2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_magic_draw_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is passed to setAlpha unchanged, so the bar's range decides the
                // alpha values the preview receives.
                magic_draw_circle_view_opacity.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        magicDrawSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same floor of 30 as the other width bar, so both previews never shrink below it.
                int progress2 = progress;
                if (progress < 30) {
                    progress2 = 30;
                }
                magicDrawWidthScale.setCircleRadius(progress2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        magicOpacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                magicOpacityScale.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Sizes the magic-draw view created on reset, so it must be set before reset can run.
     */
    int widthScreen;
    TextView txt_draw_tool_controls;
    TextView txt_draw_tool_width;
    TextView txt_draw_tool_color;
    TextView txt_draw_tool_opacity;
    TextView txt_sticker_controls;
    TextView txt_stickers;
    TextView txt_text_tool_controls;
    TextView txt_text_tool_color;
    TextView txt_text_tool_style;
    TextView txt_text_tool_shadow;
    TextView txt_text_tool_shadow_color;

    /**
     * Selected and unselected tabs both use white text, so only the background resource marks the
     * active tab. The sticker, draw and magic-draw helpers follow the same rule.
     */
    private void TextToolTabsSelected(TextView selectedView){
        selectedView.setBackgroundResource(R.drawable.select_tab_normal);
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Resets every text-tool tab. Call it before TextToolTabsSelected, or the previous tab stays
     * highlighted.
     */
    private void TextToolTabsUnSelected(){
        txt_text_tool_controls.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_text_tool_controls.setTextColor(getResources().getColor(R.color.white));

        txt_text_tool_color.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_text_tool_color.setTextColor(getResources().getColor(R.color.white));

        txt_text_tool_style.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_text_tool_style.setTextColor(getResources().getColor(R.color.white));

        txt_text_tool_shadow.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_text_tool_shadow.setTextColor(getResources().getColor(R.color.white));

        txt_text_tool_shadow_color.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_text_tool_shadow_color.setTextColor(getResources().getColor(R.color.white));
    }

    private void StickerTabsSelected(TextView selectedView){
        selectedView.setBackgroundResource(R.drawable.select_tab_normal);
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Resets both sticker tabs before one is highlighted again.
     */
    private void StickerTabsUnSelected(){
        txt_sticker_controls.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_sticker_controls.setTextColor(getResources().getColor(R.color.white));

        txt_stickers.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_stickers.setTextColor(getResources().getColor(R.color.white));
    }
    private void DrawTabsSelected(TextView selectedView){
        selectedView.setBackgroundResource(R.drawable.select_tab_normal);
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Resets all four draw tabs before one is highlighted again.
     */
    private void DrawTabsUnSelected(){
        txt_draw_tool_controls.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_draw_tool_controls.setTextColor(getResources().getColor(R.color.white));

        txt_draw_tool_width.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_draw_tool_width.setTextColor(getResources().getColor(R.color.white));

        txt_draw_tool_color.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_draw_tool_color.setTextColor(getResources().getColor(R.color.white));

        txt_draw_tool_opacity.setBackgroundResource(R.drawable.inner_function_btn_normal);
        txt_draw_tool_opacity.setTextColor(getResources().getColor(R.color.white));
    }
    private void MagicDrawTabsSelected(TextView selectedView){
        selectedView.setBackgroundResource(R.drawable.select_tab_normal);
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }
}
