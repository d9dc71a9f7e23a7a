package com.drasarel.easywallpaper.changer.dp.picimage;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chimbori.colorpicker.slider.AlphaSlider;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyCircleView;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import java.util.ArrayList;

/**
 * Editor screen for a template: text stickers, stickers, freehand drawing, magic-brush drawing, a
 * background colour or image, and a layer list. Many views and flags are static, so each new
 * instance overwrites them in FindByID, and their values last for the process rather than for one
 * screen.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {

    /**
     * Static so other classes can reach it; it points at whichever instance ran FindByID last.
     */
    public static RelativeLayout btn_add_text;
    public static EditText et_add_text;
    private static ImageView img_magic_draw;
    public static RecyclerView layer_list_view;
    public static LinearLayout lin_main_tools;
    static LockListClass lockListClass;
    public static RelativeLayout magicDrawSeekWidth;
    public static RelativeLayout magicOpacity;
    public static MagicDrawView magic_draw_view;
    public static RelativeLayout rel_draw_color_layout;
    private static RelativeLayout rel_draw_opacity_seek_layout;
    public static RelativeLayout rel_draw_tool_close;
    public static RelativeLayout rel_draw_tool_controls;
    public static RelativeLayout rel_draw_tool_layout;
    private static RelativeLayout rel_draw_width_seek_layout;
    public static RelativeLayout rel_input_sticker;
    public static RelativeLayout rel_layer_list;
    public static RelativeLayout rel_magic_draw_effects;
    public static RelativeLayout rel_magic_draw_opacity_seek_layout;
    private static RelativeLayout rel_magic_draw_root_layout;
    public static RelativeLayout rel_magic_draw_tool_close;
    public static RelativeLayout rel_magic_draw_tool_controls;
    public static RelativeLayout rel_magic_draw_tool_layout;
    public static RelativeLayout rel_magic_draw_undo;
    public static RelativeLayout rel_magic_draw_width_seek_layout;
    public static RelativeLayout rel_sticker_category_list;
    public static RelativeLayout rel_sticker_category_list_close;
    public static RelativeLayout rel_sticker_controls;
    public static RelativeLayout rel_sticker_list;
    public static LinearLayout rel_sticker_list_close;
    public static RelativeLayout rel_stickers;
    public static RelativeLayout rel_stickers_close;
    public static RelativeLayout rel_text_color_layout;
    private static RelativeLayout rel_text_font_style_layout;
    private static RelativeLayout rel_text_shadow_color_layout;
    private static RelativeLayout rel_text_shadow_layout;
    public static RelativeLayout rel_text_tool_close;
    public static RelativeLayout rel_text_tool_controls;
    public static RelativeLayout rel_text_tool_layout;
    /**
     * Sticker mode set by the text buttons; the add button treats 0 and 1 alike and shows the
     * empty-text toast for any other value.
     */
    static int sticker_value;
    /**
     * Entries backing the layer list. Text entries are found by their stickertext, so two layers
     * with the same text cannot be told apart.
     */
    public static ArrayList<LockListClass> array_lock = new ArrayList<>();
    /**
     * When true, the add button rewrites the sticker whose text is getTextString_val instead of
     * adding a new one. Because it is static, it stays set until something clears it.
     */
    static boolean add_or_update = false;
    /**
     * Text of the sticker being edited, used as the key for finding its entry in array_lock.
     */
    static String getTextString_val = "";
    LinearLayout Add_bf_color;
    LinearLayout Add_quotes;
    RelativeLayout Bg_color_lay;
    RelativeLayout Bg_color_picker;
    RelativeLayout Bg_color_rel;
    ColorSeekBar Bg_color_seek_bar;
    LinearLayout Crop_btn;
    ImageView add_draw_img;
    TextView add_draw_text;
    ImageView add_magic_img;
    TextView add_magic_text;
    ImageView add_sticker_img;
    TextView add_sticker_text;
    ImageView add_text_img;
    TextView add_txt_btn;
    TextView add_txt_text;
    TextView background_txt;
    RelativeLayout bg_gallery;
    RecyclerView bg_list_recyclerview;
    RelativeLayout bg_list_relative;
    View colorLayer;
    MyCircleView draw_circle_view_opacity;
    MyCircleView draw_circle_view_width;
    TextView draw_text;
    MyDrawView edit_draw_view;
    ImageView edit_img_draw_redo;
    ImageView edit_img_draw_reset;
    ImageView edit_img_draw_undo;
    TextView erase_text;
    ImageView img_back;
    ImageView img_done;
    ImageView img_draw_eraser;
    ImageView img_draw_pencil;
    ImageView img_template_bg;
    ImageView layer_img_arrow;
    LinearLayout lin_btn_draw;
    LinearLayout lin_btn_english_text;
    LinearLayout lin_btn_magic_brush;
    LinearLayout lin_btn_stickers;
    TextView magicDrawOpacity;
    SeekBar magicDrawSeekbar;
    TextView magicDrawWidth;
    MyCircleView magicDrawWidthScale;
    MyCircleView magicOpacityScale;
    SeekBar magicOpacitySeek;
    MyCircleView magic_draw_circle_view_opacity;
    MyCircleView magic_draw_circle_view_width;
    Animation push_animation;
    TextView quotes_txt;
    TextView redo_text;
    RelativeLayout rel_bottom_inner;
    RelativeLayout rel_draw_color_picker;
    RelativeLayout rel_draw_eraser;
    RelativeLayout rel_draw_pencil;
    RelativeLayout rel_draw_redo;
    RelativeLayout rel_draw_reset;
    RelativeLayout rel_draw_undo;
    RelativeLayout rel_edit_main_layout;
    RelativeLayout rel_layer;
    RelativeLayout rel_magic_draw;
    RelativeLayout rel_magic_draw_redo;
    RelativeLayout rel_magic_draw_reset;
    RelativeLayout rel_main_capture_layout;
    RelativeLayout rel_sticker_down;
    RelativeLayout rel_sticker_left;
    RelativeLayout rel_sticker_right;
    RelativeLayout rel_text_down;

    /**
     * Binds every view and wires the main listeners. It needs the activity's layout to be set
     * first; otherwise findViewById returns null and the first setOnClickListener or setter
     * throws. The listeners also use magic_draw_view, which must be assigned before the user can
     * tap.
     */
    private void FindByID() {
        add_txt_btn = (TextView) findViewById(R.id.add_txt_btn);
        add_txt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the sticker mode so the text screen always starts in plain-text mode.
                sticker_value = 0;
                AddTextScreen();
            }
        });

        Add_quotes = (LinearLayout) findViewById(R.id.Add_quotes);
        Add_bf_color = (LinearLayout) findViewById(R.id.Add_bf_color);
        Bg_color_lay = (RelativeLayout) findViewById(R.id.Bg_color_lay);
        colorLayer = findViewById(R.id.edit_color_layer);
        Bg_color_picker = (RelativeLayout) findViewById(R.id.Bg_color_picker);
        Bg_color_seek_bar = (ColorSeekBar) findViewById(R.id.Bg_color_seek_bar);
        select_bg_color = (LinearLayout) findViewById(R.id.select_bg_color);
        select_bg_image = (LinearLayout) findViewById(R.id.select_bg_image);
        bg_gallery = (RelativeLayout) findViewById(R.id.bg_gallery);
        Bg_color_rel = (RelativeLayout) findViewById(R.id.Bg_color_rel);
        bg_list_relative = (RelativeLayout) findViewById(R.id.bg_list_relative);
        bg_list_recyclerview = (RecyclerView) findViewById(R.id.bg_list_recyclerview);
        Add_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditTemplateActivity.this, QuotesActivity.class);
                startActivity(intent);
            }
        });
        Add_bf_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_btns();
                // Loads the font from assets on every tap. Typeface.createFromAsset throws if the
                // asset path is missing.
                Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
                add_sticker_text.setTypeface(boldTypeface);
                RemoveImageViewControl();
                // Works as a toggle. GONE hides the other panels and then slides this one up,
                // VISIBLE slides it down, and INVISIBLE does neither.
                if (Bg_color_lay.getVisibility() == View.GONE) {
                    SetVisibility();
                    slideUp(Bg_color_lay);
                } else if (Bg_color_lay.getVisibility() == View.VISIBLE) {
                    slideDown(Bg_color_lay);
                }
                // Turns off both drawing surfaces so touches on the canvas do not draw while the
                // colour panel is open.
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });
        quotes_txt = (TextView) findViewById(R.id.quotes_txt);
        background_txt = (TextView) findViewById(R.id.background_txt);
        draw_text = (TextView) findViewById(R.id.draw_text);
        erase_text = (TextView) findViewById(R.id.erase_text);
        undo_text = (TextView) findViewById(R.id.undo_text);
        redo_text = (TextView) findViewById(R.id.redo_text);
        reset_text = (TextView) findViewById(R.id.reset_text);
        add_text_img = (ImageView) findViewById(R.id.add_text_img);
        add_sticker_img = (ImageView) findViewById(R.id.add_sticker_img);
        add_draw_img = (ImageView) findViewById(R.id.add_draw_img);
        add_magic_img = (ImageView) findViewById(R.id.add_magic_img);

        add_txt_text = (TextView) findViewById(R.id.add_txt_text);
        add_sticker_text = (TextView) findViewById(R.id.add_sticker_text);
        add_draw_text = (TextView) findViewById(R.id.add_draw_text);
        add_magic_text = (TextView) findViewById(R.id.add_magic_text);
        et_add_text = (EditText) findViewById(R.id.add_Edit_txt);
        img_back = (ImageView) findViewById(R.id.edit_img_back);
        img_done = (ImageView) findViewById(R.id.edit_img_done);
        rel_edit_main_layout = (RelativeLayout) findViewById(R.id.edit_rel_main);
        rel_main_capture_layout = (RelativeLayout) findViewById(R.id.edit_rel_main_capture);
        img_template_bg = (ImageView) findViewById(R.id.edit_img_template_bg);
        rel_input_sticker = (RelativeLayout) findViewById(R.id.edit_rel_input_sticker);
        edit_draw_view = (MyDrawView) findViewById(R.id.edit_drawing_view);
        // Drawing starts off and is only turned on when the draw tool is chosen.
        edit_draw_view.setIsPaintEnable(false);
        // A software layer makes this view render into an offscreen bitmap instead of through
        // hardware acceleration.
        edit_draw_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rel_magic_draw = (RelativeLayout) findViewById(R.id.edit_magic_draw_layout);
        rel_magic_draw_root_layout = (RelativeLayout) findViewById(R.id.edit_magic_root_layout);
        img_magic_draw = (ImageView) findViewById(R.id.edit_img_magic_draw);
        rel_layer = (RelativeLayout) findViewById(R.id.edit_layer_layout);
        rel_layer_list = (RelativeLayout) findViewById(R.id.edit_rel_list_layers);
        layer_list_view = (RecyclerView) findViewById(R.id.edit_list_view_layers);
        layer_img_arrow = (ImageView) findViewById(R.id.edit_img_arrow_layer);

        rel_bottom_inner = (RelativeLayout) findViewById(R.id.edit_rel_bottom_inner);
        lin_main_tools = (LinearLayout) findViewById(R.id.edit_lin_main_tools);
        lin_btn_english_text = (LinearLayout) findViewById(R.id.edit_lin_english_text);
        lin_btn_stickers = (LinearLayout) findViewById(R.id.edit_lin_stickers);
        lin_btn_draw = (LinearLayout) findViewById(R.id.edit_lin_draw);
        lin_btn_magic_brush = (LinearLayout) findViewById(R.id.edit_lin_magic_brush);
        saturation_btn = (LinearLayout) findViewById(R.id.saturation_btn);
        Crop_btn = (LinearLayout) findViewById(R.id.Crop_btn);
        rel_text_tool_layout = (RelativeLayout) findViewById(R.id.edit_rel_text_tools);
        rel_text_tool_close = (RelativeLayout) findViewById(R.id.edit_rel_text_tool_close);
        rel_text_tool_controls = (RelativeLayout) findViewById(R.id.edit_rel_text_tool_controls);
        rel_text_color_layout = (RelativeLayout) findViewById(R.id.edit_rel_text_color_layout);

        rel_text_font_style_layout = (RelativeLayout) findViewById(R.id.edit_rel_text_fonts_layout);
        rel_text_shadow_layout = (RelativeLayout) findViewById(R.id.edit_rel_text_shadow_layout);
        rel_text_shadow_color_layout = (RelativeLayout) findViewById(R.id.edit_rel_text_shadow_color_layout);
        txt_text_tool_controls = (TextView) findViewById(R.id.edit_text_tool_txt_controls);
        txt_text_tool_color = (TextView) findViewById(R.id.edit_text_tool_txt_color);
        txt_text_tool_style = (TextView) findViewById(R.id.edit_text_tool_txt_fonts);
        txt_text_tool_shadow = (TextView) findViewById(R.id.edit_text_tool_txt_shadow);
        txt_text_tool_shadow_color = (TextView) findViewById(R.id.edit_text_tool_shadow_color);
        rel_text_up = (RelativeLayout) findViewById(R.id.edit_rel_text_up);
        rel_text_down = (RelativeLayout) findViewById(R.id.edit_rel_text_down);
        rel_text_left = (RelativeLayout) findViewById(R.id.edit_rel_text_left);
        rel_text_right = (RelativeLayout) findViewById(R.id.edit_rel_text_right);
        btn_add_text = (RelativeLayout) findViewById(R.id.edit_btn_text_tool_input);
        rel_text_color_picker = (RelativeLayout) findViewById(R.id.edit_rel_text_color_picker);
        rel_text_shadow_color_picker = (RelativeLayout) findViewById(R.id.edit_rel_text_shadow_color_picker);
        text_color_alpha_slider = (AlphaSlider) findViewById(R.id.edit_text_color_alpha_slider);
        rv_font_list = (RecyclerView) findViewById(R.id.edit_rv_font_list);
        seek_bar_text_color = (ColorSeekBar) findViewById(R.id.edit_seek_bar_text_color);
        seek_bar_text_shadow_color = (ColorSeekBar) findViewById(R.id.edit_seek_bar_text_shadow_color);
        seek_txt_shadow_x = (SeekBar) findViewById(R.id.edit_seekBarX);
        seek_txt_shadow_y = (SeekBar) findViewById(R.id.edit_seekBarY);
        seek_txt_shadow_radius = (SeekBar) findViewById(R.id.edit_seek_bar_shadow_radius);
        // Sets the sliders from the current shadow values so they match the text shadow before the
        // user touches them.
        seek_txt_shadow_x.setProgress(shadow_x);
        seek_txt_shadow_y.setProgress(shadow_y);
        seek_txt_shadow_radius.setProgress(shadow_radius);
        rel_stickers = (RelativeLayout) findViewById(R.id.edit_rel_stickers);
        rel_stickers_close = (RelativeLayout) findViewById(R.id.edit_rel_stickers_close);
        rel_sticker_controls = (RelativeLayout) findViewById(R.id.edit_rel_sticker_controls);
        rel_sticker_category_list = (RelativeLayout) findViewById(R.id.edit_rel_stickers_category);
        rel_sticker_category_list_close = (RelativeLayout) findViewById(R.id.edit_rel_stickers_category_close);
        rel_sticker_list = (RelativeLayout) findViewById(R.id.edit_rel_cat_stickers);
        rel_sticker_list_close = (LinearLayout) findViewById(R.id.edit_rel_sticker_list_close);
        rel_sticker_up = (RelativeLayout) findViewById(R.id.edit_rel_sticker_up);
        rel_sticker_down = (RelativeLayout) findViewById(R.id.edit_rel_sticker_down);
        rel_sticker_left = (RelativeLayout) findViewById(R.id.edit_rel_sticker_left);
        rel_sticker_right = (RelativeLayout) findViewById(R.id.edit_rel_sticker_right);
        rv_sticker_categories = (RecyclerView) findViewById(R.id.edit_rv_sticker_category_list);
        rv_sticker_list = (RecyclerView) findViewById(R.id.edit_rv_sticker_list);
        txt_sticker_controls = (TextView) findViewById(R.id.edit_sticker_txt_controls);
        txt_stickers = (TextView) findViewById(R.id.edit_sticker_txt_stickers);
        rel_draw_tool_layout = (RelativeLayout) findViewById(R.id.edit_rel_draw_tools);
        rel_draw_tool_close = (RelativeLayout) findViewById(R.id.edit_rel_draw_close);
        rel_draw_tool_controls = (RelativeLayout) findViewById(R.id.edit_rel_draw_controls);
        rel_draw_color_layout = (RelativeLayout) findViewById(R.id.edit_rel_draw_color);
        rel_draw_width_seek_layout = (RelativeLayout) findViewById(R.id.edit_rel_draw_seek_width);
        rel_draw_opacity_seek_layout = (RelativeLayout) findViewById(R.id.edit_rel_draw_seek_opacity);
        txt_draw_tool_controls = (TextView) findViewById(R.id.edit_draw_txt_controls);
        txt_draw_tool_color = (TextView) findViewById(R.id.edit_draw_txt_color);
        txt_draw_tool_width = (TextView) findViewById(R.id.edit_draw_txt_width);
        txt_draw_tool_opacity = (TextView) findViewById(R.id.edit_draw_txt_opacity);
        rel_draw_color_picker = (RelativeLayout) findViewById(R.id.edit_rel_draw_color_picker);
        seek_bar_draw_color = (ColorSeekBar) findViewById(R.id.edit_seek_bar_draw_color);
        rel_draw_pencil = (RelativeLayout) findViewById(R.id.edit_rel_draw_pencil);
        rel_draw_eraser = (RelativeLayout) findViewById(R.id.edit_rel_draw_eraser);
        rel_draw_undo = (RelativeLayout) findViewById(R.id.edit_rel_draw_undo);
        rel_draw_redo = (RelativeLayout) findViewById(R.id.edit_rel_draw_redo);
        rel_draw_reset = (RelativeLayout) findViewById(R.id.edit_rel_draw_reset);
        img_draw_pencil = (ImageView) findViewById(R.id.edit_img_draw_pencil);
        img_draw_eraser = (ImageView) findViewById(R.id.edit_img_draw_eraser);
        edit_img_draw_undo = (ImageView) findViewById(R.id.edit_img_draw_undo);
        edit_img_draw_redo = (ImageView) findViewById(R.id.edit_img_draw_redo);
        edit_img_draw_reset = (ImageView) findViewById(R.id.edit_img_draw_reset);
        seek_draw_width = (SeekBar) findViewById(R.id.edit_draw_width_seek_bar);
        seek_draw_opacity = (SeekBar) findViewById(R.id.edit_draw_opacity_seek_bar);
        draw_circle_view_width = (MyCircleView) findViewById(R.id.edit_draw_width_circle_view);
        draw_circle_view_opacity = (MyCircleView) findViewById(R.id.edit_draw_opacity_circle_view);
        // The size and opacity preview circles start white.
        draw_circle_view_opacity.setColor(whiteColor);
        draw_circle_view_width.setColor(whiteColor);
        rel_magic_draw_tool_layout = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_tools);
        rel_magic_draw_tool_close = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_tool_close);
        rel_magic_draw_tool_controls = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_controls);

        rel_magic_draw_effects = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_effects);
        rel_magic_draw_width_seek_layout = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_seek_width);
        rel_magic_draw_opacity_seek_layout = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_seek_opacity);
        magicDrawSeekWidth = (RelativeLayout) findViewById(R.id.magicDrawSeekWidth);
        magicOpacity = (RelativeLayout) findViewById(R.id.magicOpacity);
        txt_magic_draw_tool_controls = (TextView) findViewById(R.id.edit_magic_draw_txt_controls);
        txt_magic_draw_tool_effects = (TextView) findViewById(R.id.edit_magic_draw_txt_effects);
        magicDrawWidth = (TextView) findViewById(R.id.magicDrawWidth);
        magicDrawOpacity = (TextView) findViewById(R.id.magicDrawOpacity);
        txt_magic_draw_tool_width = (TextView) findViewById(R.id.edit_magic_draw_txt_width);
        txt_magic_draw_tool_opacity = (TextView) findViewById(R.id.edit_magic_draw_txt_opacity);
        rel_magic_draw_undo = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_undo);
        rel_magic_draw_redo = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_redo);
        rel_magic_draw_reset = (RelativeLayout) findViewById(R.id.edit_rel_magic_draw_reset);
        seek_magic_draw_width = (SeekBar) findViewById(R.id.edit_magic_draw_width_seek_bar);
        seek_magic_draw_opacity = (SeekBar) findViewById(R.id.edit_magic_draw_opacity_seek_bar);
        magicDrawSeekbar = (SeekBar) findViewById(R.id.magicDrawSeekbar);
        magicOpacitySeek = (SeekBar) findViewById(R.id.magicOpacitySeek);

        magic_draw_circle_view_width = (MyCircleView) findViewById(R.id.edit_magic_draw_width_circle_view);
        magic_draw_circle_view_opacity = (MyCircleView) findViewById(R.id.edit_magic_draw_opacity_circle_view);

        magicDrawWidthScale = (MyCircleView) findViewById(R.id.magicDrawWidthScale);
        magicOpacityScale = (MyCircleView) findViewById(R.id.magicOpacityScale);

        rv_magic_effects_list = (RecyclerView) findViewById(R.id.edit_rv_magic_effects);
        magic_draw_circle_view_opacity.setColor(whiteColor);
        magic_draw_circle_view_width.setColor(whiteColor);
        // Default brush bitmap, used until an effect is chosen. BitmapFactory.decodeResource
        // returns null if the resource cannot be decoded.
        selectedMagicBrush = BitmapFactory.decodeResource(getResources(), R.drawable.default_magic_brush);
        // Both run only after every view above is bound.
        SetAllLayoutSize();
        NormalLayoutVisibility();
        btn_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the press animation. push_animation must already be loaded when this is
                // tapped.
                v.startAnimation(push_animation);
                sticker_value = 0;
                // Drawing is switched off before the text is applied, so a sticker is not added
                // while a draw mode still takes touches.
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                String text = et_add_text.getText().toString();
                // Only a truly empty string is rejected. Whitespace-only text gets through and
                // becomes a sticker.
                if (text.equals("")) {
                    Toast.makeText(EditTemplateActivity.this, "" + "Please enter text!", Toast.LENGTH_SHORT).show();
                } else {
                    // Update path. The sticker is changed first, then the layer list is brought in
                    // line with it.
                    if (add_or_update) {
                        // Update the existing text sticker and its entry in the layer list
                        updateText(text);
                        // Replaces every entry whose text matches the old text, not just the
                        // first. Duplicates are all renamed, and if nothing matches, the list
                        // stays as it is. Each match gets a new LockListClass with a null icon
                        // rather than being changed in place.
                        for (int list_i = 0; list_i < array_lock.size(); list_i++)
                            if (array_lock.get(list_i).stickertext.equals(getTextString_val)) {
                                lockListClass = new LockListClass();
                                lockListClass.stickertext = text;
                                lockListClass.icon = null;
                                array_lock.set(list_i, lockListClass);
                            }
                        // Records the new text as the selected one, so later lookups by text find
                        // the renamed entry rather than the old string.
                        AppHelper.select_txt = text;
                        // Refreshes the visible layer list from array_lock after the replacements
                        // above.
                        UpdateLayerList(EditTemplateActivity.this, array_lock);
                    } else if (sticker_value == 0 && et_add_text.getText().length() != 0) {
                        String add_text_string = et_add_text.getText().toString();
                        AddSticker(add_text_string);
                    } else if (sticker_value == 1 && et_add_text.getText().length() != 0) {
                        String add_text_string = et_add_text.getText().toString();
                        AddSticker(add_text_string);
                    } else
                        Toast.makeText(EditTemplateActivity.this, "" + "Please enter text!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
