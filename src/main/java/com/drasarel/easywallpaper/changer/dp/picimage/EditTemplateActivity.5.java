package com.drasarel.easywallpaper.changer.dp.picimage;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.StickerListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.StickerCategories;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyCircleView;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.RecyclerItemClickListener;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.RepeatListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Editor screen that hosts the free-draw tools and the sticker tools. It is also the touch
 * listener for text stickers and the drag listener for the movable list. Many panels are static
 * fields, so they point at whichever instance last assigned them.
 */
public class EditTemplateActivity extends AppCompatActivity
        implements AutoFitCusTextView.TouchEventListener, StartDragListener {
    //relative layouts
    public static RelativeLayout rel_stickers, rel_stickers_close;
    public static RelativeLayout rel_sticker_controls;
    public static RelativeLayout rel_sticker_category_list, rel_sticker_category_list_close;
    public static RelativeLayout rel_sticker_list;
    public static LinearLayout rel_sticker_list_close;
    private static RelativeLayout rel_draw_width_seek_layout, rel_draw_opacity_seek_layout;
    //Stickers
    RelativeLayout rel_sticker_up, rel_sticker_down, rel_sticker_left, rel_sticker_right;
    //Animation
    Animation push_animation;
    StickerListAdapter stickerListAdapter;
    RecyclerView rv_sticker_categories, rv_sticker_list;
    ArrayList<StickerCategories> array_sticker_categories = new ArrayList<>();
    /**
     * Asset paths of the category opened last. It stays empty until a category is tapped.
     */
    ArrayList<String> array_stickers = new ArrayList<>();
    TextView txt_sticker_controls, txt_stickers;
    ImageView img_draw_pencil, img_draw_eraser;
    TextView erase_text, draw_text;
    public static RelativeLayout rel_draw_tool_layout, rel_draw_tool_close;
    public static RelativeLayout rel_draw_tool_controls;
    MyDrawView edit_draw_view;
    TextView txt_draw_tool_controls, txt_draw_tool_color, txt_draw_tool_width, txt_draw_tool_opacity;
    public static RelativeLayout rel_draw_color_layout;
    RelativeLayout rel_draw_reset, rel_draw_undo, rel_draw_redo, rel_draw_color_picker;
    RelativeLayout rel_draw_pencil, rel_draw_eraser;
    public static MagicDrawView magic_draw_view;
    ColorSeekBar seek_bar_draw_color;
    SeekBar seek_draw_width, seek_draw_opacity;
    MyCircleView draw_circle_view_opacity, draw_circle_view_width;
    private int currentDrawColor = Color.WHITE;

    /**
     * Wires the drawing panel. Each tab shows its own sub-panel and slides away the other three,
     * so at most one of controls, color, width and opacity is open at a time. Every handler turns
     * off animated drawing on magic_draw_view and enables painting on edit_draw_view.
     */
    private void DrawToolListener() {
        //set initial values
        draw_circle_view_opacity.setCircleRadius(100f);
        rel_draw_tool_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveImageViewControl();
                SetVisibility();
                // Slide only when the panel is showing, so an already hidden panel is not animated
                // out again.
                if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_tool_layout);
                }
                // Closing resets the tabs to the controls tab, so the panel reopens there.
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_controls);
                img_draw_pencil.setSelected(false);
                img_draw_eraser.setSelected(false);
                magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });

        txt_draw_tool_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_controls);
                // Each tab handler checks GONE before sliding up and VISIBLE before sliding down.
                // This keeps repeat taps on the active tab from replaying the animation.
                if (rel_draw_tool_controls.getVisibility() == View.GONE) {
                    slideUp(rel_draw_tool_controls);
                }
                if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_width_seek_layout);
                }
                if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_opacity_seek_layout);
                }
                if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_color_layout);
                }
            }
        });

        txt_draw_tool_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_color);
                if (rel_draw_color_layout.getVisibility() == View.GONE) {
                    slideUp(rel_draw_color_layout);
                }
                if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_tool_controls);
                }
                if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_width_seek_layout);
                }
                if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_opacity_seek_layout);
                }
            }
        });

        txt_draw_tool_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_width);
                if (rel_draw_width_seek_layout.getVisibility() == View.GONE) {
                    slideUp(rel_draw_width_seek_layout);
                }
                if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_tool_controls);
                }
                if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_opacity_seek_layout);
                }
                if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_color_layout);
                }
            }
        });
        txt_draw_tool_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_opacity);
                if (rel_draw_opacity_seek_layout.getVisibility() == View.GONE) {
                    slideUp(rel_draw_opacity_seek_layout);
                }
                if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_tool_controls);
                }
                if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_width_seek_layout);
                }
                if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_color_layout);
                }
            }
        });
        rel_draw_pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                // Typeface.createFromAsset throws a RuntimeException if this asset path does not
                // exist. The font is loaded again on every tap.
                Typeface tf = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
                draw_text.setTypeface(tf);
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                // Pencil mode: erase off, pencil icon selected, eraser icon cleared.
                edit_draw_view.setIsErase(false);
                edit_draw_view.setIsPaintEnable(true);
                img_draw_pencil.setSelected(true);
                img_draw_eraser.setSelected(false);
            }
        });
        rel_draw_eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                Typeface tf = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
                erase_text.setTypeface(tf);
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                img_draw_pencil.setSelected(false);
                img_draw_eraser.setSelected(true);
                // Eraser mode mirrors the pencil handler, with erase on and the eraser icon
                // selected.
                edit_draw_view.setIsErase(true);
                edit_draw_view.setIsPaintEnable(true);
            }
        });
        rel_draw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                // Clears all paths, then falls back to pencil mode so the next stroke draws rather
                // than erases.
                edit_draw_view.resetPaths();
                edit_draw_view.setIsPaintEnable(true);
                edit_draw_view.setIsErase(false);
                img_draw_pencil.setSelected(true);
                img_draw_eraser.setSelected(false);
            }
        });
        rel_draw_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawColorPicker();
            }
        });
        rel_draw_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                edit_draw_view.undo();
            }
        });
        rel_draw_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                edit_draw_view.redo();
            }
        });
        seek_bar_draw_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                // The value is used as a color int. It is kept in currentDrawColor, and the brush
                // and both preview circles all take the same value.
                currentDrawColor = colorBarPosition;
                edit_draw_view.setBrushColor(currentDrawColor);
                draw_circle_view_opacity.setColor(currentDrawColor);
                draw_circle_view_width.setColor(currentDrawColor);
            }
        });
        seek_draw_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress maps one to one onto stroke width and preview radius. A progress of 30
                // gives a 30f stroke and a circle of radius 30f.
                edit_draw_view.setStrokeWidth((float) progress);
                draw_circle_view_width.setCircleRadius((float) progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_draw_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Brush and preview receive the same progress value, so the preview follows the
                // brush opacity.
                edit_draw_view.setDrawOpacity(progress);
                draw_circle_view_opacity.setAlpha(progress);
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
     * Wires the sticker panel. There are three levels: controls, category list and sticker list.
     * Close buttons step back one level, and the arrow buttons nudge the selected sticker.
     */
    private void StickerToolListener() {
        rel_stickers_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveImageViewControl();
                SetVisibility();
                if (rel_stickers.getVisibility() == View.VISIBLE) {
                    slideDown(rel_stickers);
                }
                StickerTabsUnSelected();
                StickerTabsSelected(txt_sticker_controls);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                // Leaving stickers turns off both painting and animated drawing.
                edit_draw_view.setIsPaintEnable(false);
            }
        });

        rel_sticker_category_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the category level hides both list strips and returns to the controls
                // panel.
                SetVisibility();
                if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
                    slideDown(rel_sticker_category_list);
                }
                if (rel_sticker_list.getVisibility() == View.VISIBLE) {
                    slideDown(rel_sticker_list);
                }
                if (rel_sticker_controls.getVisibility() == View.GONE) {
                    slideUp(rel_sticker_controls);
                }
                magic_draw_view.setIsAnimatedDrawEnable(false);
                edit_draw_view.setIsPaintEnable(false);
            }
        });


        rel_sticker_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the sticker list goes back one level to the category list, not to the
                // controls.
                if (rel_sticker_category_list.getVisibility() == View.GONE) {
                    slideUp(rel_sticker_category_list);
                }
                if (rel_sticker_list.getVisibility() == View.VISIBLE) {
                    slideDown(rel_sticker_list);
                }
                magic_draw_view.setIsAnimatedDrawEnable(false);
                edit_draw_view.setIsPaintEnable(false);
            }
        });

        txt_sticker_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerTabsUnSelected();
                StickerTabsSelected(txt_sticker_controls);
                if (rel_sticker_controls.getVisibility() == View.GONE) {
                    slideUp(rel_sticker_controls);
                }
                if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
                    slideDown(rel_sticker_category_list);
                }
                if (rel_sticker_list.getVisibility() == View.VISIBLE) {
                    slideDown(rel_sticker_list);
                }
            }
        });

        txt_stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerTabsUnSelected();
                StickerTabsSelected(txt_stickers);
                if (rel_sticker_controls.getVisibility() == View.VISIBLE) {
                    slideDown(rel_sticker_controls);
                }
                if (rel_sticker_category_list.getVisibility() == View.GONE) {
                    slideUp(rel_sticker_category_list);
                }
            }
        });
        // Each step moves by 2, and the sign gives the direction. Up and left are negative,
        // matching Android's screen coordinates where Y grows downward. RepeatListener keeps
        // stepping while the button is held.
        rel_sticker_up.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setY(-2);
            }
        }));
        rel_sticker_down.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setY(2);
            }
        }));
        rel_sticker_left.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setX(-2);
            }
        }));
        rel_sticker_right.setOnTouchListener(new RepeatListener(200, 100, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setX(2);
            }
        }));

        rv_sticker_categories.hasFixedSize();
        // Both strips scroll horizontally, starting from the left.
        rv_sticker_categories.setLayoutManager(new LinearLayoutManager(EditTemplateActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_sticker_list.hasFixedSize();
        rv_sticker_list.setLayoutManager(new LinearLayoutManager(EditTemplateActivity.this, LinearLayoutManager.HORIZONTAL, false));

        //Sticker Categories Click
        rv_sticker_categories.addOnItemTouchListener(new RecyclerItemClickListener(EditTemplateActivity.this, rv_sticker_categories, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    view.startAnimation(push_animation);
                    // The click handler on rv_sticker_list indexes into array_stickers. Replacing
                    // the list here means sticker positions always refer to the category tapped
                    // last.
                    array_stickers = array_sticker_categories.get(position).stickersPath;
                    // A new adapter is built for each category tap, so the sticker strip shows
                    // only that category's paths.
                    stickerListAdapter = new StickerListAdapter(EditTemplateActivity.this, array_stickers);
                    rv_sticker_list.setAdapter(stickerListAdapter);
                    // The category strip is hidden at once, not animated, while the sticker strip
                    // slides in over the same place.
                    rel_sticker_category_list.setVisibility(View.GONE);
                    if (rel_sticker_list.getVisibility() == View.GONE) {
                        slideUp(rel_sticker_list);
                    }
                    stickerListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        rv_sticker_list.addOnItemTouchListener(new RecyclerItemClickListener(EditTemplateActivity.this, rv_sticker_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    view.startAnimation(push_animation);
                    // Entries of array_stickers are paths inside the app's assets. A missing path
                    // makes open() throw IOException, which the catch below absorbs, so no sticker
                    // is added. The drawable is stored before AddImageSticker runs; keep that
                    // order.
                    AppHelper.sticker_drawable = Drawable.createFromStream(getAssets().open(array_stickers.get(position)), null);
                    // Locale.ENGLISH fixes the month abbreviation and digits, so names look the
                    // same on every device language. The pattern only goes down to seconds, so two
                    // stickers added within the same second get the same name.
                    SimpleDateFormat srt = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
                    String currentTimeStamp = srt.format(new Date());
                    String name = "img_sticker_" + currentTimeStamp;
                    AddImageSticker(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
