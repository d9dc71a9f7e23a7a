package com.drasarel.easywallpaper.changer.dp.picimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chimbori.colorpicker.slider.AlphaSlider;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.BgListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.FontAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.LockListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.MagicEffectsListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.StickerCategoriesAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.StickerListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.StickerCategories;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyCircleView;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.RecyclerItemClickListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {

    /**
     * Request code used to tell the image-pick result apart from other activity results.
     */
    private static final int PICK_IMAGE_REQUEST = 112;

    /**
     * Animations are static, and each new instance reloads them in SetView.
     */
    private static Animation right_swipe_animation;
    Animation left_swipe_animation;
    public static Animation slide_down_anim, slide_up_anim;
    Animation push_animation;

    public static boolean magic_draw_enable = false;
    /**
     * Null until SetView runs. It holds the most recent instance, so static helpers reach that
     * instance only.
     */
    public static EditTemplateActivity edit_template_activity;
    public static RelativeLayout magicDrawSeekWidth;
    public static RelativeLayout magicOpacity;

    public static ItemTouchHelper touchHelper;

    int widthScreen;
    int heightScreen;

    int wallPaperId;
    int pos;

    public static Bitmap final_bitmap;

    RelativeLayout rel_main_capture_layout;

    FontAdapter fontAdapter;

    public static EditText et_add_text;
    public static RelativeLayout btn_add_text;
    RelativeLayout rel_bottom_inner, bg_gallery, rel_edit_main_layout, rel_magic_draw, rel_layer;
    public static RelativeLayout rel_text_tool_layout;
    public static RelativeLayout rel_text_tool_close, rel_draw_tool_close, rel_text_color_layout, rel_magic_draw_tool_close, rel_draw_color_layout;
    private static RelativeLayout rel_text_shadow_color_layout;
    RelativeLayout rel_text_color_picker, rel_text_shadow_color_picker, rel_draw_color_picker;

    public static RelativeLayout rel_draw_tool_layout;
    private static RelativeLayout rel_text_shadow_layout;
    private static RelativeLayout rel_text_font_style_layout;
    public static RelativeLayout rel_text_tool_controls, rel_magic_draw_tool_controls, rel_draw_tool_controls;

    public static RelativeLayout rel_magic_draw_tool_layout;
    private static RelativeLayout rel_draw_width_seek_layout;
    public static RelativeLayout rel_magic_draw_width_seek_layout;
    private static RelativeLayout rel_draw_opacity_seek_layout;
    public static RelativeLayout rel_magic_draw_opacity_seek_layout;
    private static RelativeLayout rel_magic_draw_root_layout;
    public static RelativeLayout rel_magic_draw_effects;

    public static RelativeLayout rel_input_sticker, rel_layer_list, rel_sticker_category_list, rel_sticker_category_list_close,
            rel_sticker_controls, rel_sticker_list, rel_stickers, rel_stickers_close;
    public static LinearLayout rel_sticker_list_close;
    RelativeLayout rel_sticker_down, rel_sticker_left, rel_sticker_right, rel_sticker_up;
    RelativeLayout rel_text_down, rel_text_left, rel_text_right, rel_text_up;

    public static RecyclerView layer_list_view;
    public static LinearLayout lin_main_tools;
    static LockListClass lockListClass;
    public static LockListAdapter lock_list_adapter;
    public static MagicDrawView magic_draw_view;
    static int sticker_value;
    /**
     * Shared across instances and cleared at the start of SetView.
     */
    public static ArrayList<LockListClass> array_lock = new ArrayList<>();
    /**
     * Static, so its bitmaps stay referenced after the activity finishes.
     */
    private static ArrayList<Bitmap> array_magic_bitmaps = new ArrayList<>();
    static boolean add_or_update = false;
    static String getTextString_val = "";

    TextView txt_text_tool_controls, txt_text_tool_style, txt_text_tool_color, txt_text_tool_shadow,
            txt_text_tool_shadow_color, txt_magic_draw_tool_controls, txt_magic_draw_tool_opacity, txt_magic_draw_tool_width, txt_magic_draw_tool_effects;

    TextView txt_draw_tool_controls, txt_draw_tool_color, txt_draw_tool_opacity, txt_draw_tool_width;
    TextView txt_sticker_controls, txt_stickers;

    SeekBar seek_txt_shadow_y, seek_txt_shadow_x, seek_txt_shadow_radius, seek_draw_width, seek_draw_opacity, seek_magic_draw_width, seek_magic_draw_opacity;

    ImageView img_back, img_done, img_template_bg, img_draw_eraser, img_draw_pencil, layer_img_arrow;
    ImageView edit_img_draw_redo, edit_img_draw_reset, edit_img_draw_undo;

    private static ImageView img_magic_draw;

    ColorSeekBar Bg_color_seek_bar, seek_bar_text_color, seek_bar_text_shadow_color, seek_bar_draw_color;
    AlphaSlider text_color_alpha_slider;
    RelativeLayout bg_list_relative, Bg_color_lay, Bg_color_picker, Bg_color_rel, rel_draw_eraser, rel_draw_pencil, rel_draw_undo, rel_draw_redo, rel_draw_reset;
    public static RelativeLayout rel_magic_draw_undo;
    RelativeLayout rel_magic_draw_redo, rel_magic_draw_reset;
    String[] bg_list;
    BgListAdapter bgListAdapter;
    RecyclerView bg_list_recyclerview;
    RecyclerView rv_font_list, rv_magic_effects_list, rv_sticker_categories, rv_sticker_list;
    LinearLayout select_bg_color, select_bg_image, saturation_btn, Add_quotes, Add_bf_color, Crop_btn;
    ImageView add_text_img, add_draw_img, add_magic_img, add_sticker_img;
    TextView add_txt_text, add_draw_text, add_magic_text, add_sticker_text, erase_text, undo_text, redo_text, reset_text;
    TextView background_txt, draw_text;
    LinearLayout lin_btn_stickers, lin_btn_draw, lin_btn_magic_brush, lin_btn_english_text;
    TextView magicDrawOpacity, magicDrawWidth;
    SeekBar magicDrawSeekbar, magicOpacitySeek;
    MyCircleView magicDrawWidthScale, magicOpacityScale;
    MyCircleView draw_circle_view_opacity, draw_circle_view_width, magic_draw_circle_view_opacity, magic_draw_circle_view_width;

    StickerCategories categories_data;
    MagicEffectsListAdapter magicEffectsListAdapter;
    StickerListAdapter stickerListAdapter;
    StickerCategoriesAdapter sticker_categories_adapter;
    Bitmap selectedMagicBrush;

    private static int magic_brush_size;
    private static int magic_bitmap_size;

    TextView quotes_txt;

    View colorLayer;

    String[] array_typeface;
    String[] array_fonts;

    TextView add_txt_btn;

    String sticker_text;

    DBhelper dBhelper;
    MyDrawView edit_draw_view;

    String bg_img_url = "";
    ArrayList<StickerCategories> array_sticker_categories = new ArrayList<>();
    ArrayList<String> array_stickers = new ArrayList<>();
    ArrayList<String> array_magic_arts = new ArrayList<>();
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, which is opaque white, so every colour starts as white.
     */
    private int currentTextColor = -1;
    private int currentShadowColor = -1;
    private int currentDrawColor = -1;
    private int currentBGColor = -1;
    private int whiteColor = -1;
    int cardDesign = 0;
    /**
     * The shadow starts with zero blur and a 1 px offset on both axes.
     */
    int shadow_radius = 0;
    int shadow_x = 1;
    int shadow_y = 1;
    private boolean isDrawableSetFromList = false;
    boolean isShowArtDialog = true;

    // Fills the sticker category list once the categories are loaded
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0 && array_sticker_categories.size() > 0) {
                sticker_categories_adapter = new StickerCategoriesAdapter(EditTemplateActivity.this, array_sticker_categories);
                rv_sticker_categories.setAdapter(sticker_categories_adapter);
            }
        }
    };
    String save_image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_edit_template);

        SetView();
    }

    private void SetView() {
        // array_lock is static and outlives any single activity, so it is emptied here; otherwise
        // a new editor would start with the layer entries left by the previous one.
        array_lock.clear();
        // Stored before the view setup below, so static callbacks triggered from it can already
        // find this instance.
        edit_template_activity = this;
        push_animation = AnimationUtils.loadAnimation(EditTemplateActivity.this, R.anim.view_push);
        slide_down_anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slide_up_anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        right_swipe_animation = AnimationUtils.loadAnimation(this, R.anim.right_swipe);
        left_swipe_animation = AnimationUtils.loadAnimation(this, R.anim.left_swipe);
        dBhelper = new DBhelper(EditTemplateActivity.this);


        FindByID();
        Init();
        ClickListeners();


        UnlockSticker(0);

        // Quotes and background colour are shown in both cases. Only saturation and crop depend on
        // from_edit.
        if (AppHelper.from_edit) {
            Add_quotes.setVisibility(View.VISIBLE);
            Add_bf_color.setVisibility(View.VISIBLE);
            saturation_btn.setVisibility(View.VISIBLE);
            Crop_btn.setVisibility(View.VISIBLE);
        } else {
            Add_quotes.setVisibility(View.VISIBLE);
            Add_bf_color.setVisibility(View.VISIBLE);
            saturation_btn.setVisibility(View.GONE);
            Crop_btn.setVisibility(View.GONE);
        }

        bg_list_fill();


        Intent mIntent = getIntent();
        // When an extra is absent the field keeps 0. The -1 fallback applies only when the key
        // exists but does not hold an int.
        if (mIntent.hasExtra("WALLPAPER_ID")) {
            wallPaperId = mIntent.getIntExtra("WALLPAPER_ID", -1);
            Log.d("WALLPAPER_ID", "GET: " + wallPaperId);
        }
        if (mIntent.hasExtra("pos")) {
            pos = mIntent.getIntExtra("pos", -1);
            Log.d("pos", "GET: " + pos);
        }
    }

    /**
     * Relies on edit_template_activity being set by SetView; calling this before any editor has
     * been created throws a NullPointerException.
     */
    public static void set_add_txt(String s) {
        edit_template_activity.Quotes_txt(s);
    }

    public void bg_list_fill() {

        bg_list_recyclerview.hasFixedSize();
        bg_list_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets 20 fixed asset paths. Index 0 maps to background/bg_1.png and index 19
        // to background/bg_20.png.
        bg_list = new String[20];
        for (int i = 0; i < bg_list.length; i++) {
            bg_list[i] = "background/bg_" + (i + 1) + ".png";
        }
        bgListAdapter = new BgListAdapter(EditTemplateActivity.this, bg_list);
        bg_list_recyclerview.setAdapter(bgListAdapter);

        bg_list_recyclerview.addOnItemTouchListener(
                new RecyclerItemClickListener(this, bg_list_recyclerview, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View mView, final int myPosition) {
                        try {

                            mView.startAnimation(push_animation);
                            // The click position indexes bg_list directly, so the adapter must
                            // show exactly these entries in this order.
                            String img_url = bg_list[myPosition];
                            InputStream ims = getAssets().open(img_url);
                            // BitmapFactory.decodeStream returns null for data it cannot decode.
                            // In that case the current background is left unchanged.
                            Bitmap selectedbitmap = BitmapFactory.decodeStream(ims);
                            ims.close();

                            if (selectedbitmap != null) {
                                img_template_bg.setImageBitmap(selectedbitmap);
                                // Clears any colour set earlier, so it does not show through
                                // transparent parts of the chosen image.
                                img_template_bg.setBackgroundColor(Color.TRANSPARENT);
                                // The same Bitmap object is shared with AppHelper, not a copy.
                                AppHelper.editimage = selectedbitmap;
                                // Records that the background now comes from the built-in list.
                                isDrawableSetFromList = true;

                            }

                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }


                    }

                    @Override
                    public void onItemLongClick(View mView, int myPosition) {

                    }
                })
        );
    }
}
