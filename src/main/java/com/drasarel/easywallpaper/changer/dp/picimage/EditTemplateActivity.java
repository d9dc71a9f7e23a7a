/*
 * Lets the user build a picture by layering text stickers, asset image stickers, a pencil drawing
 * and a magic-brush drawing over a background image or colour, then saves the composed layout as a
 * JPEG. onCreate calls SetView, which clears the shared layer list and loads the animations, then
 * runs FindByID, Init and ClickListeners in that order, because the later steps use views and the
 * magic layer that FindByID sets up. Every sticker is an AutoFitCusTextView inside
 * rel_input_sticker with a matching LockListClass entry in array_lock, which backs the layer list,
 * and the per-sticker tools act on children whose border is visible. Magic-brush points are
 * recorded by the inner MagicDrawView, merged into img_magic_draw on each finger lift and kept in
 * a static history for undo and redo. Saving runs SaveImage in the background, writes the file,
 * records it through DBhelper and hands the path back to MultiImagePickerActivity before the
 * screen finishes.
 */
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
import android.graphics.Typeface;
import android.widget.Toast;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.core.content.ContextCompat;
import com.appizona.yehiahd.fastsave.FastSave;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import java.io.FileOutputStream;
import android.graphics.Canvas;
import android.provider.MediaStore;
import com.chimbori.colorpicker.Utils;
import com.chimbori.colorpicker.slider.OnValueChangedListener;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.RepeatListener;
import android.graphics.drawable.Drawable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chimbori.colorpicker.ColorPickerView;
import com.chimbori.colorpicker.OnColorChangedListener;
import com.chimbori.colorpicker.OnColorSelectedListener;
import com.chimbori.colorpicker.builder.ColorPickerClickListener;
import com.chimbori.colorpicker.builder.ColorPickerDialogBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.HelperImgFunctions;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.TextStickerDetail;
import java.util.Collections;
import java.util.Comparator;
import android.content.ActivityNotFoundException;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.ItemNewMoveCallback;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Window;
import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.AppConstants;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.FileUtil;
import java.io.OutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Editor screen for a template: text stickers, stickers, freehand drawing, magic-brush drawing, a
 * background colour or image, and a layer list. Many views and flags are static, so each new
 * instance overwrites them in FindByID, and their values last for the process rather than for one
 * screen.
 * <p>
 * Editor screen for a template. Most panels and the layer list are static fields, so they are
 * shared class-wide and are reassigned by whichever instance set them last.
 * <p>
 * This is the template editor screen. It receives touch events from AutoFitCusTextView through
 * TouchEventListener and drag starts through StartDragListener.
 * <p>
 * Editor screen that hosts the free-draw tools and the sticker tools. It is also the touch
 * listener for text stickers and the drag listener for the movable list. Many panels are static
 * fields, so they point at whichever instance last assigned them.
 * <p>
 * Editor screen. This part wires the magic-draw tool panel, its tabs, its undo, redo and reset
 * history, and the width and opacity preview seek bars.
 * <p>
 * Template editor screen. Panels slide up and down over the template image, and text and sticker
 * views report touches back through TouchEventListener.
 * <p>
 * Text stickers are AutoFitCusTextView children of rel_input_sticker, and a sticker counts as
 * selected while its border is visible. Each per-sticker editing method below acts on every
 * selected child, or reads the last one.
 * <p>
 * Editor screen that stacks text and image stickers, a pencil layer and a magic-brush layer over a
 * background. Much of its state is static, so it outlives a single instance and is reset in
 * onDestroy.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {

    /**
     * Request code for the gallery pick launched from bg_gallery. onActivityResult tests its
     * branch last, after the crop and crop-error branches. A picked image is not shown directly:
     * its Uri goes straight to UCrop, and only the cropped output lands on the background.
     */
    private static final int PICK_IMAGE_REQUEST = 112;

    /**
     * Static because the static helper RemoveAllInnerViews plays it when it brings back the main
     * tool row. Like the other animations it is loaded in SetView, so the static helpers depend on
     * some instance having run SetView first.
     */
    private static Animation right_swipe_animation;
    Animation left_swipe_animation;
    /**
     * Shared by the static slideUp and slideDown helpers, which every panel toggle on the screen
     * goes through. Each SetView reloads them from the current instance's context.
     */
    public static Animation slide_down_anim, slide_up_anim;
    //Animation
    Animation push_animation;

    /**
     * Read by MagicDrawView on every draw and every touch: while false, recorded brush points are
     * dropped instead of drawn. It starts false, and every assignment in the shown code sets it to
     * true, the first one in ActiveMagicDrawView during FindByID.
     */
    public static boolean magic_draw_enable = false;
    /**
     * The instance that last ran SetView. Static helpers such as set_add_txt and UpdateLayerList
     * reach the live screen only through this reference, so they act on whichever editor was
     * created most recently.
     */
    public static EditTemplateActivity edit_template_activity;
    /**
     * A second pair of width and opacity panels for the magic brush, opened by the magicDrawWidth
     * and magicDrawOpacity tabs. The magic-brush button hides both before it shows the tool.
     */
    public static RelativeLayout magicDrawSeekWidth;
    public static RelativeLayout magicOpacity;

    /**
     * Drag helper for the layer list. UpdateLayerList replaces it on every call, and requestDrag
     * forwards drag starts from list items to whichever helper is current.
     */
    public static ItemTouchHelper touchHelper;

    int widthScreen;
    int heightScreen;

    /**
     * Database row id taken from the WALLPAPER_ID extra. When an existing image is edited,
     * SaveImage updates this row instead of inserting a new one. It stays 0 when the extra is
     * absent.
     */
    int wallPaperId;
    /**
     * Index into AppHelper.picked_paths taken from the pos extra. When editing, SaveImage deletes
     * and rewrites the file stored at this index.
     */
    int pos;

    /**
     * Snapshot of rel_main_capture_layout taken by SaveImage. It is recycled right after it is
     * compressed, so nothing may draw or read it once a save has finished.
     */
    public static Bitmap final_bitmap;

    /**
     * Root of everything that ends up in the saved picture. loadBitmapFromView renders exactly
     * this view, so any layer meant to be saved must sit inside it.
     */
    RelativeLayout rel_main_capture_layout;

    FontAdapter fontAdapter;

    /**
     * Text input of the text panel. It is static so UpdateStickerText and onTouchDown can copy a
     * touched sticker's text into it. AddTextDialog declares a local with the same name, and that
     * local does not touch this field.
     */
    public static EditText et_add_text;
    /**
     * Add or update button of the text panel. Its click handler, set in FindByID, either renames
     * the touched sticker or adds a new one.
     */
    public static RelativeLayout btn_add_text;
    /**
     * Instance-level containers: bg_gallery opens the system picker, and rel_edit_main_layout and
     * rel_layer get their tap handlers in ClickListeners.
     */
    RelativeLayout rel_bottom_inner, bg_gallery, rel_edit_main_layout, rel_magic_draw, rel_layer;
    /**
     * Outer panel of the text tool. onTouchDown slides it up when a text sticker is touched, and
     * SetVisibility slides it down together with every other panel.
     */
    public static RelativeLayout rel_text_tool_layout;
    /**
     * Close buttons and colour panels of the text, draw and magic-brush tools. They are static so
     * the static helpers can read and hide them.
     */
    public static RelativeLayout rel_text_tool_close, rel_draw_tool_close, rel_text_color_layout, rel_magic_draw_tool_close, rel_draw_color_layout;
    private static RelativeLayout rel_text_shadow_color_layout;
    RelativeLayout rel_text_color_picker, rel_text_shadow_color_picker, rel_draw_color_picker;

    /**
     * Outer draw-tool panel. The draw button always leaves it open, while its close button and
     * SetVisibility hide it.
     */
    public static RelativeLayout rel_draw_tool_layout;
    private static RelativeLayout rel_text_shadow_layout;
    private static RelativeLayout rel_text_font_style_layout;
    /**
     * Controls sub-panels of the text, magic-brush and draw tools. Each is the default tab that
     * SetVisibility marks again.
     */
    public static RelativeLayout rel_text_tool_controls, rel_magic_draw_tool_controls, rel_draw_tool_controls;

    /**
     * Outer magic-brush panel, opened by the magic-brush button or by confirming the introduction
     * dialog.
     */
    public static RelativeLayout rel_magic_draw_tool_layout;
    private static RelativeLayout rel_draw_width_seek_layout;
    public static RelativeLayout rel_magic_draw_width_seek_layout;
    private static RelativeLayout rel_draw_opacity_seek_layout;
    public static RelativeLayout rel_magic_draw_opacity_seek_layout;
    /**
     * Container that hosts magic_draw_view. Several paths empty it with removeAllViews and then
     * add the view back, because a View can only have one parent at a time.
     */
    private static RelativeLayout rel_magic_draw_root_layout;
    /**
     * Panel holding the list of brush effect images under the magic tool's effects tab.
     */
    public static RelativeLayout rel_magic_draw_effects;

    //relative layouts
    public static RelativeLayout rel_input_sticker, rel_layer_list, rel_sticker_category_list, rel_sticker_category_list_close,
            rel_sticker_controls, rel_sticker_list, rel_stickers, rel_stickers_close;
    /**
     * Close control of the per-category sticker list. Unlike the other sticker panels it is a
     * LinearLayout, and it returns the user to the category list.
     */
    public static LinearLayout rel_sticker_list_close;
    //Stickers
    RelativeLayout rel_sticker_down, rel_sticker_left, rel_sticker_right, rel_sticker_up;
    /**
     * Arrow buttons of the text panel. Each one nudges the selected stickers by 2 pixels per
     * click.
     */
    RelativeLayout rel_text_down, rel_text_left, rel_text_right, rel_text_up;

    /**
     * RecyclerView listing array_lock. UpdateLayerList rebuilds its adapter and drag helper.
     */
    public static RecyclerView layer_list_view;
    /**
     * Row of main tool buttons. img_done slides it back up if it is hidden, and
     * RemoveAllInnerViews swipes it in.
     */
    public static LinearLayout lin_main_tools;
    /**
     * Scratch reference for the entry being built. Every add method assigns a fresh instance
     * before filling it, so entries already in array_lock are never changed through it.
     */
    static LockListClass lockListClass;
    /**
     * Adapter of the layer list. deleteItem calls notifyDataSetChanged on it, so UpdateLayerList
     * must have run before any delete.
     */
    public static LockListAdapter lock_list_adapter;
    /**
     * Static magic-brush layer. ActiveMagicDrawView reuses it only when it has no parent,
     * onDestroy sets it to null, and BackScreen and ViewArtScreen detach it from its container
     * before the screen finishes.
     */
    public static MagicDrawView magic_draw_view;
    /**
     * Sticker mode set by the text buttons; the add button treats 0 and 1 alike and shows the
     * empty-text toast for any other value.
     *
	 * Static, so the value carries over between instances of the screen.
     *
     * When set to 1, the next add call reuses the last child of rel_input_sticker instead of
     * adding a new view, then resets this to 0.
     */
    static int sticker_value;
    /**
     * Shared across instances and cleared at the start of SetView.
     *
     * Entries backing the layer list. Text entries are found by their stickertext, so two layers
     * with the same text cannot be told apart.
     *
     * Layers shared across the class. When this list is empty the layer button only shows a toast.
     *
	 * Static, so the list is shared by every instance and outlives the activity.
     *
     * One entry per sticker, appended in the order stickers are added; the layer list adapter is
     * built over this same list.
     */
    public static ArrayList<LockListClass> array_lock = new ArrayList<>();
    /**
     * Static, so its bitmaps stay referenced after the activity finishes.
     *
     * History of magic-draw bitmaps. Being static, like the other magic-draw state, it outlives a
     * single activity instance within the process. After reset, index 0 holds null, which stands
     * for the blank image.
     *
     * History of composited magic-brush frames; magic_bitmap_size mirrors its size after each
     * backup.
     */
    private static ArrayList<Bitmap> array_magic_bitmaps = new ArrayList<>();
    /**
     * When true, the add button rewrites the sticker whose text is getTextString_val instead of
     * adding a new one. Because it is static, it stays set until something clears it.
     *
     * false means the next text entry creates an item instead of updating one.
     */
    static boolean add_or_update = false;
    /**
     * Text of the sticker last touched or loaded into the input for editing. When the add button
     * renames layers after an update, it matches layer entries against this value.
     */
    static String getTextString_val = "";

    /**
     * Tab labels of the text and magic-brush tools. The TabsSelected and TabsUnSelected helpers
     * swap their background drawables to mark the open tab.
     */
    TextView txt_text_tool_controls, txt_text_tool_style, txt_text_tool_color, txt_text_tool_shadow,
            txt_text_tool_shadow_color, txt_magic_draw_tool_controls, txt_magic_draw_tool_opacity, txt_magic_draw_tool_width, txt_magic_draw_tool_effects;

    /**
     * Tab labels of the draw tool: controls, colour, opacity and width.
     */
    TextView txt_draw_tool_controls, txt_draw_tool_color, txt_draw_tool_opacity, txt_draw_tool_width;
    /**
     * Tab labels of the sticker tool: the controls with the arrow buttons, and the category list.
     */
    TextView txt_sticker_controls, txt_stickers;

    /**
     * Bars for shadow offsets and radius, draw width and opacity, and magic-brush width and
     * opacity. The three shadow bars are always read together, so a change to any one reapplies
     * the whole shadow.
     */
    SeekBar seek_txt_shadow_y, seek_txt_shadow_x, seek_txt_shadow_radius, seek_draw_width, seek_draw_opacity, seek_magic_draw_width, seek_magic_draw_opacity;

    /**
     * img_template_bg shows the background image or colour. img_draw_pencil and img_draw_eraser
     * use their selected state to show which draw mode is active.
     */
    ImageView img_back, img_done, img_template_bg, img_draw_eraser, img_draw_pencil, layer_img_arrow;
    ImageView edit_img_draw_redo, edit_img_draw_reset, edit_img_draw_undo;

    /**
     * Static because BackupMagicView, itself static, draws the merged magic-brush frames into it.
     */
    private static ImageView img_magic_draw;

    /**
     * Hue strips for the background colour, text colour, text shadow colour and draw colour.
     */
    ColorSeekBar Bg_color_seek_bar, seek_bar_text_color, seek_bar_text_shadow_color, seek_bar_draw_color;
    /**
     * Alpha control for the text colour. It changes only the opacity applied to the selected text,
     * never currentTextColor itself.
     */
    AlphaSlider text_color_alpha_slider;
    /**
     * Parts of the background panel (colour row, image list, picker) and the draw tool's pencil,
     * eraser, undo, redo and reset buttons.
     */
    RelativeLayout bg_list_relative, Bg_color_lay, Bg_color_picker, Bg_color_rel, rel_draw_eraser, rel_draw_pencil, rel_draw_undo, rel_draw_redo, rel_draw_reset;
    /**
     * Undo button of the magic-brush history.
     */
    public static RelativeLayout rel_magic_draw_undo;
    RelativeLayout rel_magic_draw_redo, rel_magic_draw_reset;
    /**
     * Asset paths of the built-in background images, filled by bg_list_fill.
     */
    String[] bg_list;
    BgListAdapter bgListAdapter;
    RecyclerView bg_list_recyclerview;
    /**
     * Horizontal lists for fonts, magic-brush effects, sticker categories and the stickers of the
     * chosen category.
     */
    RecyclerView rv_font_list, rv_magic_effects_list, rv_sticker_categories, rv_sticker_list;
    /**
     * Background, quote, crop and saturation buttons. SetView shows saturation_btn and Crop_btn
     * only when an existing image is being edited.
     */
    LinearLayout select_bg_color, select_bg_image, saturation_btn, Add_quotes, Add_bf_color, Crop_btn;
    /**
     * Icons and labels of the main tool row. set_non_btns resets all of them to the light font
     * before the chosen label is made bold.
     */
    ImageView add_text_img, add_draw_img, add_magic_img, add_sticker_img;
    TextView add_txt_text, add_draw_text, add_magic_text, add_sticker_text, erase_text, undo_text, redo_text, reset_text;
    TextView background_txt, draw_text;
    /**
     * Main tool buttons that open the sticker, draw, magic-brush and text panels.
     */
    LinearLayout lin_btn_stickers, lin_btn_draw, lin_btn_magic_brush, lin_btn_english_text;
    TextView magicDrawOpacity, magicDrawWidth;
    SeekBar magicDrawSeekbar, magicOpacitySeek;
    /**
     * Preview circles that show the brush size or opacity next to each width and opacity bar.
     */
    MyCircleView magicDrawWidthScale, magicOpacityScale;
    MyCircleView draw_circle_view_opacity, draw_circle_view_width, magic_draw_circle_view_opacity, magic_draw_circle_view_width;

    /**
     * Scratch object the sticker category task reuses for each category it parses.
     */
    StickerCategories categories_data;
    MagicEffectsListAdapter magicEffectsListAdapter;
    StickerListAdapter stickerListAdapter;
    StickerCategoriesAdapter sticker_categories_adapter;
    /**
     * Brush image drawn at every magic-brush point. It starts as the default brush resource, is
     * replaced when an effect is picked, and is set to null in onDestroy.
     */
    Bitmap selectedMagicBrush;

    /**
     * Side length in pixels of the square brush bitmap. It is recomputed from the width bar on
     * every draw, with a minimum of 30.
     */
    private static int magic_brush_size;
    /**
     * History cursor: the frame on display is array_magic_bitmaps at index magic_bitmap_size minus
     * 1. BackupMagicView sets it to the list size, undo decrements it and redo increments it.
     */
    private static int magic_bitmap_size;

    TextView quotes_txt;

    View colorLayer;

    /**
     * Asset paths of the fonts, each being the listed file name with font/ in front. The font list
     * passes these strings on to setTextFonts.
     */
    String[] array_typeface;
    /**
     * Raw file names returned by listing the font asset folder.
     */
    String[] array_fonts;

    TextView add_txt_btn;

    /**
     * Text that AddTextScreen checks when sticker_value is 1.
     */
    String sticker_text;

    /**
     * Database helper that SaveImage uses to insert or update the saved image's row.
     */
    DBhelper dBhelper;
    /**
     * Pencil layer. Its paint input is switched on only while the draw tool is in use, and most
     * other controls switch it off.
     */
    MyDrawView edit_draw_view;

    /**
     * Asset Uri loaded as the background for the basic template.
     */
    String bg_img_url = "";
    /**
     * Filled on the background thread by GetStickerCategoriesTask, then given to the category
     * adapter by data_handler.
     */
    ArrayList<StickerCategories> array_sticker_categories = new ArrayList<>();
    /**
     * Sticker asset paths of the category tapped last. The sticker list click reads from here by
     * position.
     */
    ArrayList<String> array_stickers = new ArrayList<>();
    /**
     * Asset paths of the magic-brush effects, sorted by the number in each file name.
     */
    ArrayList<String> array_magic_arts = new ArrayList<>();
    /**
     * Every colour starts as opaque white, so the seek bars and pickers open on white until a
     * colour is applied.
     */
    private int currentTextColor = Color.WHITE;
    private int currentShadowColor = Color.WHITE;
    private int currentDrawColor = Color.WHITE;
    private int currentBGColor = Color.WHITE;
    /**
     * Starting colour of every preview circle.
     */
    private int whiteColor = Color.WHITE;
    int cardDesign = 0;
    /**
     * Initial shadow radius and offsets. FindByID copies them into the three shadow bars before
     * their listeners are attached, so seeding the bars triggers no shadow update.
     */
    int shadow_radius = 0;
    int shadow_x = 1;
    int shadow_y = 1;
    /**
     * True while img_template_bg shows an image from the built-in list. A colour change from the
     * hue strip or the picker clears that image first so the colour is visible.
     */
    private boolean isDrawableSetFromList = false;
    /**
     * Cached copy of the FastSave flag that decides whether the magic-brush introduction dialog
     * appears.
     */
    boolean isShowArtDialog = true;

    // Fills the sticker category list once the categories are loaded
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only message 0, posted after a successful parse, builds the adapter, and only when
            // at least one category loaded. The 99 messages posted on failure match nothing here,
            // so the category list stays empty. The Handler was created on the UI thread, so this
            // code runs there even though the task posts from its worker thread.
            if (message.what == 0 && array_sticker_categories.size() > 0) {
                sticker_categories_adapter = new StickerCategoriesAdapter(EditTemplateActivity.this, array_sticker_categories);
                rv_sticker_categories.setAdapter(sticker_categories_adapter);
            }
        }
    };
    /**
     * Path of the last saved image. It is empty before any save, holds the written file's path on
     * success, and is null as the failure signal passed from doInBackground to onPostExecute.
     */
    String save_image_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before SetView runs, because FindByID looks up every view in
        // it.
        this.setContentView(R.layout.activity_edit_template);

        SetView();
    }

    private void SetView() {
        // array_lock is static, so it may still hold the layers of an earlier editor. Clearing it
        // first keeps them out of this screen's layer list.
        array_lock.clear();
        // Set before FindByID and Init, because UpdateLayerList, reached from Init, passes this
        // reference to the layer adapter.
        edit_template_activity = this;
        // All animations are loaded here, before any panel can be toggled. The static ones are
        // replaced with copies loaded from this instance.
        push_animation = AnimationUtils.loadAnimation(EditTemplateActivity.this, R.anim.view_push);
        slide_down_anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slide_up_anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        right_swipe_animation = AnimationUtils.loadAnimation(this, R.anim.right_swipe);
        left_swipe_animation = AnimationUtils.loadAnimation(this, R.anim.left_swipe);
        dBhelper = new DBhelper(EditTemplateActivity.this);


        // Order matters: FindByID assigns the views and builds the magic layer, Init fills the
        // lists and loads the background, and ClickListeners attaches handlers that use both.
        FindByID();
        Init();
        ClickListeners();


        // UnlockSticker acts only when array_lock has entries. It then points AppHelper.pos and
        // AppHelper.select_txt at entry 0 and rebuilds the layer list.
        UnlockSticker(0);

        // Quotes and background stay visible in both modes. Saturation and crop appear only when
        // an existing image is being edited, and both of them work through AppHelper.editimage and
        // AppHelper.adjusted_image.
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


        // Each extra is read only if it is present, so a missing one leaves its field at 0 and the
        // -1 defaults are never returned here.
        Intent mIntent = getIntent();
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
     * Static entry point that adds quote text as a sticker on the editor stored in
     * edit_template_activity. It needs SetView to have run in some instance first.
     */
    public static void set_add_txt(String s) {
        edit_template_activity.Quotes_txt(s);
    }

    /**
     * Builds the horizontal list of built-in background images and the tap handler that applies
     * one of them.
     */
    public void bg_list_fill() {

        bg_list_recyclerview.hasFixedSize();
        bg_list_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Paths are numbered from 1: index 0 maps to background/bg_1.png and index 19 to
        // background/bg_20.png, so the asset folder must hold all twenty files.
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
                            String img_url = bg_list[myPosition];
                            // The image is decoded straight from assets at full size. decodeStream
                            // returns null for data it cannot decode, so the result is checked
                            // before use.
                            InputStream ims = getAssets().open(img_url);
                            Bitmap selectedbitmap = BitmapFactory.decodeStream(ims);
                            ims.close();

                            if (selectedbitmap != null) {
                                img_template_bg.setImageBitmap(selectedbitmap);
                                // The background colour is cleared so the chosen image is not
                                // drawn over a colour picked earlier.
                                img_template_bg.setBackgroundColor(Color.TRANSPARENT);
                                // The crop button converts AppHelper.editimage and sends it to
                                // UCrop, so the crop acts on the image chosen here.
                                AppHelper.editimage = selectedbitmap;
                                // Marks the image as coming from the list, so the next colour
                                // change removes it before painting the colour.
                                isDrawableSetFromList = true;

                            }

                        } catch (IOException ex) {
                            // An unreadable asset leaves the background as it was.
                            ex.printStackTrace();
                        }


                    }

                    @Override
                    public void onItemLongClick(View mView, int myPosition) {

                    }
                })
        );
    }

    /**
     * Looks up every view and also wires the add-text, quotes, background and add buttons. It ends
     * by creating the magic layer and hiding all tool panels, and both of these steps need the
     * views looked up above.
     */
    private void FindByID() {
        add_txt_btn = (TextView) findViewById(R.id.add_txt_btn);
        // Opens the add-text dialog in add mode, so the confirmed text becomes a new sticker.
        add_txt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Starts the quote screen without waiting for a result.
                Intent intent = new Intent(EditTemplateActivity.this, QuotesActivity.class);
                startActivity(intent);
            }
        });
        Add_bf_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All main labels are reset to the light font, then only the sticker label is set
                // bold. After that the background panel toggles.
                set_non_btns();
                Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
                add_sticker_text.setTypeface(boldTypeface);
                RemoveImageViewControl();
                // Toggles the background panel. When it is hidden, every other panel is closed
                // first so only this one ends up open.
                if (Bg_color_lay.getVisibility() == View.GONE) {
                    SetVisibility();
                    slideUp(Bg_color_lay);
                } else if (Bg_color_lay.getVisibility() == View.VISIBLE) {
                    slideDown(Bg_color_lay);
                }
                // Both drawing layers stop taking touches while the background panel is in use.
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
        // add_Edit_txt is the static input shared with the sticker touch handlers.
        et_add_text = (EditText) findViewById(R.id.add_Edit_txt);
        img_back = (ImageView) findViewById(R.id.edit_img_back);
        img_done = (ImageView) findViewById(R.id.edit_img_done);
        rel_edit_main_layout = (RelativeLayout) findViewById(R.id.edit_rel_main);
        rel_main_capture_layout = (RelativeLayout) findViewById(R.id.edit_rel_main_capture);
        img_template_bg = (ImageView) findViewById(R.id.edit_img_template_bg);
        rel_input_sticker = (RelativeLayout) findViewById(R.id.edit_rel_input_sticker);
        // Pencil input starts off, and only the draw tool switches it on.
        edit_draw_view = (MyDrawView) findViewById(R.id.edit_drawing_view);
        edit_draw_view.setIsPaintEnable(false);
        // The pencil layer is drawn in a software layer instead of through hardware acceleration.
        edit_draw_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rel_magic_draw = (RelativeLayout) findViewById(R.id.edit_magic_draw_layout);
        rel_magic_draw_root_layout = (RelativeLayout) findViewById(R.id.edit_magic_root_layout);
        // Image view that shows the merged result of finished magic-brush strokes, beneath the
        // live stroke layer.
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
        // The bars are seeded before ClickListeners attaches the shadow listeners, so these calls
        // apply no shadow to any sticker.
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
        // Preview circles start white to match the white default colours.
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
        // Default brush image, used until an effect is chosen from the effects list.
        selectedMagicBrush = BitmapFactory.decodeResource(getResources(), R.drawable.default_magic_brush);
        // Creates or reuses magic_draw_view and places it in rel_magic_draw_root_layout.
        // NormalLayoutVisibility below calls into that view, so this call must come first.
        SetAllLayoutSize();
        NormalLayoutVisibility();
        btn_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Reset so that, unless an update is pending, the text always goes to a new
                // sticker.
                sticker_value = 0;
                // Both drawing layers are switched off so the next tap reaches the stickers.
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                String text = et_add_text.getText().toString();
                // Empty text only shows a toast and changes nothing.
                if (text.equals("")) {
                    Toast.makeText(EditTemplateActivity.this, "" + "Please enter text!", Toast.LENGTH_SHORT).show();
                } else {
                    // add_or_update is set when a text sticker is touched or loaded for editing.
                    // The main layout tap and the text button clear it.
                    if (add_or_update) {
                        // Update the existing text sticker and its entry in the layer list
                        updateText(text);
                        // Every layer entry whose text equals getTextString_val is replaced by a
                        // fresh entry with the new text, a null icon and the default lock state.
                        // Example: after touching a sticker reading Hi and entering Hello, each
                        // layer entry called Hi is renamed, because entries are matched by text
                        // alone.
                        for (int list_i = 0; list_i < array_lock.size(); list_i++)
                            if (array_lock.get(list_i).stickertext.equals(getTextString_val)) {
                                lockListClass = new LockListClass();
                                lockListClass.stickertext = text;
                                lockListClass.icon = null;
                                array_lock.set(list_i, lockListClass);
                            }
                        // Keeps the shared selected text in step with the rename before the layer
                        // list is rebuilt.
                        AppHelper.select_txt = text;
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

    /**
     * Sets the start state without animation: every tool panel is hidden, each tool's controls tab
     * is marked, stickers are deselected, and both drawing layers ignore touches.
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
     * Only activates the magic-brush layer.
     */
    private void SetAllLayoutSize() {
        ActiveMagicDrawView();
    }

    private void ActiveMagicDrawView() {
        // Point recording is enabled before the view is placed, so strokes are drawn as soon as
        // the brush is switched on.
        magic_draw_enable = true;
        // A view still attached to an earlier editor's layout belongs to that editor, so this one
        // makes its own.
        if (magic_draw_view == null || magic_draw_view.getParent() != null) {
            int i = this.widthScreen;
            magic_draw_view = new MagicDrawView(getApplicationContext(), i - 80, i - 80);
        }
        // The layer is placed but ignores touches until the magic-brush tool is opened.
        magic_draw_view.setIsAnimatedDrawEnable(false);
        // A reused view may still hold points from the previous editor, and clearing them keeps
        // old strokes off the new image.
        magic_draw_view.clearCanvas();
        // The container is emptied first so it never holds two magic layers.
        rel_magic_draw_root_layout.removeAllViews();
        // addView throws IllegalStateException for a view that still has a parent. The check above
        // only lets a new or detached view reach this point.
        try {
            rel_magic_draw_root_layout.addView(magic_draw_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the size of the capture layout whenever the window gains or loses focus, by which point
     * its layout is known.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("W-H", rel_main_capture_layout.getWidth() + "-" + rel_main_capture_layout.getHeight());

    }

    /**
     * Loads data into the views: the colour filters, the font list, the sticker categories in the
     * background, the magic effects, the starting background and the layer list.
     */
    private void Init() {
        // Tints the colour icon with the pressed colour, once for text and once for shadow.
        ApplyTextColorFilter(ContextCompat.getColor(this, R.color.tool_bar_color_item_press));
        ApplyShadowColorFilter(ContextCompat.getColor(this, R.color.tool_bar_color_item_press));
        FillFontsArray();
        // Categories load off the UI thread. The list appears when data_handler receives message
        // 0.
        new GetStickerCategoriesTask().execute(new Void[0]);
        FillMagicEffectsArray();
        // An existing image is loaded as the background, and a new one starts on plain white.
        if (AppHelper.from_edit) {
            SetTemplateBg();
        } else {
            img_template_bg.setBackgroundColor(getResources().getColor(R.color.white));
        }
        bg_list_fill();
        // Builds the layer adapter and drag helper over the array_lock that SetView just cleared.
        UpdateLayerList(this, array_lock);
    }

    /**
     * Attaches the handlers for canvas taps, the main tool buttons, crop, saturation, back and
     * done, then hands the per-tool panels to four helper methods.
     */
    private void ClickListeners() {
        // A tap on the editing area closes every panel. It then either closes the layer list or,
        // if the list was already closed, deselects all stickers. It also ends any pending text
        // update by clearing add_or_update and the input.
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
        // Same as the editing-area tap, except that a pending text update survives it.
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
        // Returns false, so the touch is not consumed and the view's own handling of it still
        // runs.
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

        // The layer button only shows a toast when there are no layers. Otherwise it closes the
        // panels, deselects stickers and toggles the list.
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
        // The text button starts in add mode with an empty input. It only opens the text panel and
        // never closes it.
        this.lin_btn_english_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_txt_text.setTypeface(tf);
                et_add_text.setText("");
                EditTemplateActivity.add_or_update = false;
                EditTemplateActivity.this.RemoveImageViewControl();
                // Opens the outer panel together with its controls sub-panel, after closing the
                // others.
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
        // The sticker button toggles its panel. No SetVisibility call comes before the test, so a
        // visible panel is closed.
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
        // The draw button leaves the draw panel open on the controls tab, with the pencil selected
        // and pencil input on.
        this.lin_btn_draw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_draw_text.setTypeface(tf);
                EditTemplateActivity.this.RemoveImageViewControl();
                if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_color_layout);
                }
                // SetVisibility has just hidden the draw panel, so the test below always finds it
                // GONE and the button always reopens the panel.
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
                // Pencil input is on and magic-brush input off, so strokes go only to the pencil
                // layer.
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(true);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });

        // The magic-brush button hides both extra magic panels, then either shows the introduction
        // dialog or opens the tool directly.
        this.lin_btn_magic_brush.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_non_btns();
                Typeface tf = Typeface.createFromAsset(EditTemplateActivity.this.getAssets(), "font/montserrat_semibold.ttf");
                add_magic_text.setTypeface(tf);
                RemoveImageViewControl();
                magicDrawSeekWidth.setVisibility(View.GONE);
                magicOpacity.setVisibility(View.GONE);
                SetVisibility();
                // The flag defaults to true, so the dialog keeps appearing until its checkbox is
                // ticked and the user confirms.
                isShowArtDialog = FastSave.getInstance().getBoolean("art_dialog_show_key", true);
                if (!isShowArtDialog) {
                    // SetVisibility above has hidden this panel, so this branch always runs and
                    // the button always opens the tool.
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
                    // From this point, touches on the magic layer record brush points.
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                } else {
                    ArtGIFDialog();
                }
            }
        });

        // Opens the saturation screen under request code 100. When it returns, onActivityResult
        // loads AppHelper.adjusted_image.
        saturation_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                EditTemplateActivity.this.set_non_btns();
                Intent saturation = new Intent(EditTemplateActivity.this, SaturationActivity.class);
                startActivityForResult(saturation, 100);
            }
        });
        this.Crop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTemplateActivity.this.set_non_btns();
                // Records where the crop was started, before any early return.
                AppHelper.from_act = "edit";
                // Without an image in AppHelper.editimage there is nothing to crop.
                if (AppHelper.editimage==null){
                    Toast.makeText(EditTemplateActivity.this, "No image loaded for editing", Toast.LENGTH_SHORT).show();
                    return;
                }

                // UCrop reads from a Uri, so the bitmap is first written to a PNG in the cache
                // directory.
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
     * Writes the bitmap as a PNG to a new cache file named with the current time in milliseconds
     * and returns that file's Uri. It returns null for a null bitmap or when writing fails.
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
            // PNG is lossless, so the quality argument of 100 does not change the output.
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
     * Launches UCrop on the image and has it write a PNG to a new cache file. The result comes
     * back through onActivityResult under UCrop.REQUEST_CROP, or with UCrop.RESULT_ERROR.
     */
    private void startCrop(Uri imageUri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "CroppedImage_" + System.currentTimeMillis() + ".png"));

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setToolbarColor(getResources().getColor(R.color.color_add_btn));
        // Free-style crop lets the user change the aspect ratio of the crop rectangle.
        options.setFreeStyleCropEnabled(true);

        UCrop.of(imageUri, destinationUri)
                .withOptions(options)
                .start(this);
    }

    /**
     * Shows the magic-brush introduction with its frame animation. Confirming opens the tool, and
     * a ticked checkbox stops the dialog from appearing again. Any failure while building the
     * dialog is caught and only printed.
     */
    private void ArtGIFDialog() {
        try {
            final Dialog art_dialog = new Dialog(this, R.style.TransparentBackground);
            // 1 is Window.FEATURE_NO_TITLE, and this request must come before setContentView.
            art_dialog.requestWindowFeature(1);
            art_dialog.setContentView(R.layout.dialog_art_show);
            art_dialog.setCancelable(true);
            // Touches outside the dialog do not dismiss it, so the user must confirm or press
            // back.
            art_dialog.setCanceledOnTouchOutside(false);
            // The frame view's background must be an AnimationDrawable. Any other drawable throws
            // here, and the catch below drops the dialog.
            AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) art_dialog.findViewById(R.id.frames_view)).getBackground();
            frameAnimation.start();
            final CheckBox checkBox = (CheckBox) art_dialog.findViewById(R.id.check);
            ((Button) art_dialog.findViewById(R.id.dialog_art_btn_yes)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        // Stores the opt-out under the same key that the magic-brush button reads.
                        FastSave.getInstance().saveBoolean("art_dialog_show_key", false);
                    }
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

    // Wires up the click, touch and seek-bar listeners for the text tools and the background controls.
    private void TextToolListener() {
        // Closes the text panel, deselects stickers and resets the text tabs. In these handlers,
        // getVisibility values 0 and 8 are View.VISIBLE and View.GONE.
        rel_text_tool_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.RemoveImageViewControl();
                EditTemplateActivity.this.SetVisibility();
                if (EditTemplateActivity.rel_text_tool_layout.getVisibility() == 0) {
                    EditTemplateActivity.slideDown(EditTemplateActivity.rel_text_tool_layout);
                }
                EditTemplateActivity.this.TextToolTabsUnSelected();
                EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_controls);
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });
        // The controls tab shows the arrows and the input and hides the other four text
        // sub-panels. It needs no selected sticker.
        txt_text_tool_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
                EditTemplateActivity.this.TextToolTabsUnSelected();
                EditTemplateActivity.this.TextToolTabsSelected(EditTemplateActivity.this.txt_text_tool_controls);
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
        // The colour, style, shadow and shadow-colour tabs all call checkDrawable first, so they
        // open only while a text sticker is selected. Otherwise a toast appears.
        txt_text_tool_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.edit_draw_view.setIsPaintEnable(false);
                EditTemplateActivity.magic_draw_view.setIsAnimatedDrawEnable(false);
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
                // A duration of 0 is Toast.LENGTH_SHORT.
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
        // The picker opens only while a text sticker is selected, so the chosen colour has a
        // target.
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
        // Applies currentTextColor, adjusted by Utils.adjustAlpha with the slider value, to the
        // selected text. The result is not stored in currentTextColor.
        text_color_alpha_slider.setOnValueChangedListener(new OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                EditTemplateActivity.this.changeTextColor(Utils.adjustAlpha(value, EditTemplateActivity.this.currentTextColor));
            }
        });
        // Each click moves the selected stickers up by 2 pixels. RepeatListener receives 200 and
        // 100 as its timing arguments.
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
        // Switches the background panel to the colour row and hides the image list, but only when
        // the colour row is hidden.
        select_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EditTemplateActivity.this.Bg_color_rel.getVisibility() == 8) {
                    EditTemplateActivity.slideUp(EditTemplateActivity.this.Bg_color_rel);
                    EditTemplateActivity.slideDown(EditTemplateActivity.this.bg_list_relative);
                }
            }
        });
        // Switches to the built-in image list and hides the colour row.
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
                // ACTION_PICK over external images. The result comes back under PICK_IMAGE_REQUEST
                // and is passed on to UCrop.
                EditTemplateActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
            }
        });
        Bg_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTemplateActivity.this.BGColorPicker();
            }
        });
        // Live background colour from the hue strip. A list image is removed first so the colour
        // shows.
        Bg_color_seek_bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                if (EditTemplateActivity.this.isDrawableSetFromList) {
                    EditTemplateActivity.this.img_template_bg.setImageDrawable(null);
                    EditTemplateActivity.this.isDrawableSetFromList = false;
                }
                EditTemplateActivity.this.img_template_bg.setBackgroundColor(color);
                int bgViewWidth = EditTemplateActivity.this.img_template_bg.getWidth();
                int bgViewHeight = EditTemplateActivity.this.img_template_bg.getHeight();
                // Before layout the view measures 0 by 0, and createBitmap rejects such sizes, so
                // AppHelper.editimage is replaced only once the view has a size. Example: a 1080
                // by 1080 view gives a solid bitmap of 1080 times 1080 times 4, or 4,665,600
                // bytes.
                if (bgViewWidth > 0 && bgViewHeight > 0) {
                    Bitmap backGroundImg = Bitmap.createBitmap(bgViewWidth, bgViewHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(backGroundImg).drawColor(color);
                    // Keeps the crop source in step with the colour now on screen.
                    AppHelper.editimage = backGroundImg;
                }
            }
        });
        seek_bar_text_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                // Stored so that TextColorPicker opens on this colour and the alpha slider works
                // from it.
                EditTemplateActivity.this.currentTextColor = color;
                EditTemplateActivity.this.changeTextColor(EditTemplateActivity.this.currentTextColor);
            }
        });
        seek_bar_text_shadow_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                // Recolours the shadow, then reapplies the full shadow layer so that offsets and
                // radius stay as the bars show them.
                EditTemplateActivity.this.currentShadowColor = color;
                EditTemplateActivity.this.changeShadowColor(EditTemplateActivity.this.currentShadowColor);
                EditTemplateActivity.this.updateShadowLayer((float) EditTemplateActivity.this.seek_txt_shadow_radius.getProgress(), (float) EditTemplateActivity.this.seek_txt_shadow_x.getProgress(), (float) EditTemplateActivity.this.seek_txt_shadow_y.getProgress(), EditTemplateActivity.this.currentShadowColor);
            }
        });
        // Each shadow bar rebuilds the whole layer from all three bars plus currentShadowColor.
        // For example, x 4, y 4 and radius 10 apply setTextShadowLayer(10, 4, 4, colour) to every
        // selected sticker.
        seek_txt_shadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
        seek_txt_shadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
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

    /**
     * Wires the pencil tool: the panel tabs, pencil, eraser, reset, undo, redo, the colour picker
     * and the width and opacity bars, all acting on edit_draw_view.
     */
    private void DrawToolListener() {
        //set initial values
        draw_circle_view_opacity.setCircleRadius(100f);
        // Closes the draw panel. RemoveImageViewControl has already switched pencil input off and
        // cleared the mode icons.
        rel_draw_tool_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveImageViewControl();
                SetVisibility();
                if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_draw_tool_layout);
                }
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_controls);
                img_draw_pencil.setSelected(false);
                img_draw_eraser.setSelected(false);
                magic_draw_view.setIsAnimatedDrawEnable(false);
            }
        });

        // Each draw tab turns pencil input on, shows its own sub-panel and hides the other three.
        txt_draw_tool_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawTabsUnSelected();
                DrawTabsSelected(txt_draw_tool_controls);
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
        // Pencil turns erase mode off, turns pencil input on and marks the pencil icon.
        rel_draw_pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                Typeface tf = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
                draw_text.setTypeface(tf);
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                edit_draw_view.setIsErase(false);
                edit_draw_view.setIsPaintEnable(true);
                img_draw_pencil.setSelected(true);
                img_draw_eraser.setSelected(false);
            }
        });
        // Eraser turns the same input on, with erase mode set on the draw view.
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
                edit_draw_view.setIsErase(true);
                edit_draw_view.setIsPaintEnable(true);
            }
        });
        // Reset clears the drawn paths and returns to pencil mode.
        rel_draw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_non_erase();
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                edit_draw_view.resetPaths();
                edit_draw_view.setIsPaintEnable(true);
                edit_draw_view.setIsErase(false);
                img_draw_pencil.setSelected(true);
                img_draw_eraser.setSelected(false);
            }
        });
        // Opens the pencil colour picker with pencil input on.
        rel_draw_color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(true);
                magic_draw_view.setIsAnimatedDrawEnable(false);
                DrawColorPicker();
            }
        });
        // Undo and redo are passed on to the draw view.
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
            public void onColorChangeListener(int color) {
                // The colour is kept in currentDrawColor, and the brush and both preview circles
                // all take the same value.
                currentDrawColor = color;
                edit_draw_view.setBrushColor(currentDrawColor);
                draw_circle_view_opacity.setColor(currentDrawColor);
                draw_circle_view_width.setColor(currentDrawColor);
            }
        });
        // Progress is used directly as the stroke width and the preview circle radius, with no
        // minimum, so progress 0 sets a width of 0.
        seek_draw_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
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
        // Progress is passed unchanged to both the draw view and the preview circle.
        seek_draw_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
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
     * Wires the sticker panel: the close buttons, its two tabs, the arrow buttons, and the
     * category and sticker lists.
     */
    private void StickerToolListener() {
        // Closes the sticker panel after deselecting every sticker.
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
                edit_draw_view.setIsPaintEnable(false);
            }
        });

        // Leaves the category and sticker lists and returns to the controls.
        rel_sticker_category_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        // Goes back from a category's stickers to the category list.
        rel_sticker_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The stickers tab hides the controls and shows the category list.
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
        // The sticker arrows call the same setX and setY as the text arrows, so every selected
        // sticker view moves 2 pixels per click, whatever it holds.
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

        // Both sticker lists scroll horizontally.
        rv_sticker_categories.hasFixedSize();
        rv_sticker_categories.setLayoutManager(new LinearLayoutManager(EditTemplateActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_sticker_list.hasFixedSize();
        rv_sticker_list.setLayoutManager(new LinearLayoutManager(EditTemplateActivity.this, LinearLayoutManager.HORIZONTAL, false));

        //Sticker Categories Click
        rv_sticker_categories.addOnItemTouchListener(new RecyclerItemClickListener(EditTemplateActivity.this, rv_sticker_categories, new RecyclerItemClickListener.OnItemClickListener() {
            // A category tap loads that category's paths into array_stickers, builds a new list
            // adapter and shows it in place of the category list.
            @Override
            public void onItemClick(View view, int position) {
                try {
                    view.startAnimation(push_animation);
                    array_stickers = array_sticker_categories.get(position).stickersPath;
                    stickerListAdapter = new StickerListAdapter(EditTemplateActivity.this, array_stickers);
                    rv_sticker_list.setAdapter(stickerListAdapter);
                    // Hidden without animation while the sticker list slides in.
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

        // A sticker tap loads the asset as a drawable into AppHelper.sticker_drawable.
        // AddImageSticker then uses it as the new layer's icon and clears it.
        rv_sticker_list.addOnItemTouchListener(new RecyclerItemClickListener(EditTemplateActivity.this, rv_sticker_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    view.startAnimation(push_animation);
                    // try-with-resources closes the asset stream even if creating the drawable
                    // fails.
                    try (InputStream in = getAssets().open(array_stickers.get(position))) {
                        AppHelper.sticker_drawable = Drawable.createFromStream(in, null);
                    }
                    // The name starts with img_sticker_ and ends in a timestamp down to the
                    // second. Because it contains sticker_, onTouchDown treats the view as an
                    // image sticker. Two stickers added within the same second get the same name,
                    // and name lookups such as deleteItem match both.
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

    /**
     * Wires the magic-brush panel: the tabs, undo, redo, reset, and the four width and opacity
     * preview bars.
     */
    private void MagicDrawToolListener() {

        magic_draw_circle_view_opacity.setCircleRadius(100);
        // Closes the magic panel. RemoveImageViewControl has already turned magic input off.
        rel_magic_draw_tool_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoveImageViewControl();
                SetVisibility();
                if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
                    slideDown(rel_magic_draw_tool_layout);
                }
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_controls);
                edit_draw_view.setIsPaintEnable(false);
            }
        });
        // Each magic tab turns magic input on and pencil input off, shows its own sub-panel and
        // hides the other five.
        txt_magic_draw_tool_controls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                MagicDrawTabsUnSelected();
                MagicDrawTabsSelected(txt_magic_draw_tool_controls);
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
        // Example with history null, A, B and magic_bitmap_size 3: the first undo shows index 1
        // (A) and leaves 2, the second shows index 0 (null) and leaves 1, and the third shows null
        // and leaves 0.
        rel_magic_draw_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    edit_draw_view.setIsPaintEnable(false);
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                    // step back to the bitmap before the current one
                    if (magic_bitmap_size == 1) {
                        img_magic_draw.setImageBitmap(null);
                    } else {
                        // Shows the frame before the current one, at index magic_bitmap_size minus
                        // 2.
                        img_magic_draw.setImageBitmap(array_magic_bitmaps.get(((magic_bitmap_size - 1) - 1)));
                    }
                    magic_bitmap_size--;
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        // Redo shows the frame at index magic_bitmap_size, the one after the frame on display,
        // then advances. Past the end, get throws before the increment, so the cursor stays put.
        // Example: from size 2 showing A, redo shows B and sets the cursor to 3.
        rel_magic_draw_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    edit_draw_view.setIsPaintEnable(false);
                    magic_draw_view.setIsAnimatedDrawEnable(true);
                    img_magic_draw.setImageBitmap(array_magic_bitmaps.get(magic_bitmap_size));
                    magic_bitmap_size++;
                } catch (IndexOutOfBoundsException e) { e.printStackTrace();}
            }
        });
        // Reset clears the live strokes and the merged image, then restarts the history as a
        // single null entry with the magic layer attached again.
        rel_magic_draw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_draw_view.setIsPaintEnable(false);
                magic_draw_view.setIsAnimatedDrawEnable(true);
                magic_draw_view.Erase(false);
                // The view is detached before it is added back, because addView rejects a view
                // that still has a parent.
                rel_magic_draw_root_layout.removeAllViews();
                img_magic_draw.setImageBitmap(null);
                magic_draw_enable = true;
                // magic_draw_view is static and onDestroy sets it to null, so a new one is created
                // here when needed.
                if (magic_draw_view == null) {
                    magic_draw_view = new MagicDrawView(getApplicationContext(), widthScreen - 80, widthScreen - 80);
                }
                magic_draw_view.clearCanvas();
                rel_magic_draw_root_layout.addView(magic_draw_view);
                array_magic_bitmaps.clear();
                // Index 0 holds null for the blank state. magic_bitmap_size is not changed here;
                // the next BackupMagicView sets it to the list size.
                array_magic_bitmaps.add(0, null);
            }
        });
        // The preview radius follows the bar with a minimum of 30, the same minimum drawStars uses
        // for the brush: progress 12 shows 30, and progress 45 shows 45.
        seek_magic_draw_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int radius = progress;
                if (progress < 30) {
                    radius = 30;
                }
                magic_draw_circle_view_width.setCircleRadius(radius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Preview only; drawStars reads this bar's progress itself.
        seek_magic_draw_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                magic_draw_circle_view_opacity.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Second width preview, with the same minimum of 30. drawStars does not read this bar.
        magicDrawSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int radius = progress;
                if (progress < 30) {
                    radius = 30;
                }
                magicDrawWidthScale.setCircleRadius(radius);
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
     * Marks a text tab as open. TextToolTabsUnSelected must run first to clear the previous tab,
     * as every caller does.
     */
    private void TextToolTabsSelected(TextView selectedView){
        selectedView.setBackgroundResource(R.drawable.select_tab_normal);
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Restores every text tab to the normal background. The text colour stays white.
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
     * Restores both sticker tabs to the normal background.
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
     * Restores the four draw tabs to the normal background.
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
    /**
     * Marks a magic-brush tab as open, including the magicDrawWidth and magicDrawOpacity tabs.
     */
    private void MagicDrawTabsSelected(TextView selectedView){
        selectedView.setBackgroundResource(R.drawable.select_tab_normal);
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }

	/**
	 * Background colour dialog. It always opens on white, and while the user moves the wheel it
	 * only logs.
	 */
	private void BGColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select BG Color")
				.initialColor(getResources().getColor(R.color.white))
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					// Apply removes a list image first, then colours the view's background. Unlike
					// the hue strip, it leaves AppHelper.editimage as it was.
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						// Check if we need to clear drawable/image
						if (isDrawableSetFromList) {
							// Drawable was set from list, clear image/drawable
							img_template_bg.setImageDrawable(null);
							isDrawableSetFromList = false;
						}
						// Apply the selected color to the ImageView background
						img_template_bg.setBackgroundColor(lastSelectedColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	/**
	 * Text colour dialog that opens on currentTextColor. Apply stores the colour and recolours the
	 * selected stickers.
	 */
	private void TextColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select Text Color")
				.initialColor(currentTextColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						currentTextColor = lastSelectedColor;
						changeTextColor(lastSelectedColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	/**
	 * Shadow colour dialog. Apply stores the colour, recolours the selected shadows and reapplies
	 * the shadow layer from the three bars.
	 */
	private void TextShadowColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select Shadow Color")
				.initialColor(currentShadowColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.d("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						currentShadowColor = lastSelectedColor;
						changeShadowColor(lastSelectedColor);
						//update current shadow
						float x = seek_txt_shadow_x.getProgress();
						float y = seek_txt_shadow_y.getProgress();
						float radius = seek_txt_shadow_radius.getProgress();
						updateShadowLayer(radius, x, y,currentShadowColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	/**
	 * Draw colour dialog. Apply does the same as the draw hue strip: it stores the colour and
	 * passes it to the draw view and both previews.
	 */
	private void DrawColorPicker() {
		ColorPickerDialogBuilder
				.with(this)
				.setTitle("Select Draw Color")
				.initialColor(currentDrawColor)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.showAlphaSlider(false)
				.showColorEdit(false)
				.showLightnessSlider(false)
				.setOnColorChangedListener(new OnColorChangedListener() {
					@Override
					public void onColorChanged(int selectedColor) {
						Log.e("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {
						Log.e("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
					}
				})
				.setPositiveButton("Apply", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface d, int lastSelectedColor,
										Integer[] allColors) {
						currentDrawColor = lastSelectedColor;
						edit_draw_view.setBrushColor(currentDrawColor);
						draw_circle_view_opacity.setColor(currentDrawColor);
						draw_circle_view_width.setColor(currentDrawColor);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				})
				.showColorEdit(true)
				.setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright)).build()
				.show();
	}

	/**
	 * Hides every visible sub-panel of the background, text, sticker, draw and magic tools and
	 * resets each tool to its controls tab. It leaves the layer list, the main tool row and
	 * sticker selection alone.
	 */
	private void SetVisibility() {

		if (rel_text_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_tool_layout);
		}
		if (Bg_color_lay.getVisibility() == View.VISIBLE) {
			slideDown(Bg_color_lay);
		}
		if (rel_text_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_tool_controls);
		}
		if (rel_text_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_color_layout);
		}
		if (rel_text_font_style_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_font_style_layout);
		}
		if (rel_text_shadow_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_shadow_layout);
		}
		if (rel_text_shadow_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_text_shadow_color_layout);
		}

		//Sticker
		if (rel_stickers.getVisibility() == View.VISIBLE) {
			slideDown(rel_stickers);
		}
		if (rel_sticker_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_sticker_controls);
		}
		if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
			slideDown(rel_sticker_category_list);
		}
		if (rel_sticker_list.getVisibility() == View.VISIBLE) {
			slideDown(rel_sticker_list);
		}

		//Draw
		if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_layout);
		}
		if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_controls);
		}
		if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_color_layout);
		}
		if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_width_seek_layout);
		}
		if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_opacity_seek_layout);
		}

		//Magic Draw
		if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_tool_layout);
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
		if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_opacity_seek_layout);
		}

		TextToolTabsUnSelected();
		TextToolTabsSelected(txt_text_tool_controls);

		StickerTabsUnSelected();
		StickerTabsSelected(txt_sticker_controls);

		DrawTabsUnSelected();
		DrawTabsSelected(txt_draw_tool_controls);

		MagicDrawTabsUnSelected();
		MagicDrawTabsSelected(txt_magic_draw_tool_controls);
	}

	/**
	 * Restores all six magic tabs, including both width tabs and both opacity tabs.
	 */
	private void MagicDrawTabsUnSelected() {
		txt_magic_draw_tool_controls.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_controls.setTextColor(getResources().getColor(R.color.white));

		txt_magic_draw_tool_effects.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_effects.setTextColor(getResources().getColor(R.color.white));

		txt_magic_draw_tool_width.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_width.setTextColor(getResources().getColor(R.color.white));
		magicDrawWidth.setBackgroundResource(R.drawable.inner_function_btn_normal);
		magicDrawWidth.setTextColor(getResources().getColor(R.color.white));

		txt_magic_draw_tool_opacity.setBackgroundResource(R.drawable.inner_function_btn_normal);
		txt_magic_draw_tool_opacity.setTextColor(getResources().getColor(R.color.white));
		magicDrawOpacity.setBackgroundResource(R.drawable.inner_function_btn_normal);
		magicDrawOpacity.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Closes panels for a touched sticker; draw and magic panels always close. touch_sticker also
	 * closes the sticker lists and the whole text panel. touch_text closes the sticker panels and
	 * text sub-panels but keeps rel_text_tool_layout and its controls. Tags are compared without
	 * case, and any other tag closes only the draw and magic panels.
	 */
	private void SetStickersVisibility(String tag) {

		if (rel_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_layout);
		}
		if (rel_draw_tool_controls.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_tool_controls);
		}
		if (rel_draw_color_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_color_layout);
		}
		if (rel_draw_width_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_width_seek_layout);
		}
		if (rel_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_draw_opacity_seek_layout);
		}

		//Magic Draw
		if (rel_magic_draw_tool_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_tool_layout);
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
		if (rel_magic_draw_opacity_seek_layout.getVisibility() == View.VISIBLE) {
			slideDown(rel_magic_draw_opacity_seek_layout);
		}

		if (tag.equalsIgnoreCase("touch_sticker")) {
			if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_category_list);
			}
			if (rel_sticker_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_list);
			}
			if (rel_text_tool_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_tool_layout);
			}
			if (rel_text_tool_controls.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_tool_controls);
			}
			if (rel_text_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_color_layout);
			}
			if (rel_text_font_style_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_font_style_layout);
			}
			if (rel_text_shadow_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_layout);
			}
			if (rel_text_shadow_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_color_layout);
			}

			TextToolTabsUnSelected();
			TextToolTabsSelected(txt_text_tool_controls);
		} else if (tag.equalsIgnoreCase("touch_text")) {
			//Sticker
			if (rel_stickers.getVisibility() == View.VISIBLE) {
				slideDown(rel_stickers);
			}
			if (rel_sticker_controls.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_controls);
			}
			if (rel_sticker_category_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_category_list);
			}
			if (rel_sticker_list.getVisibility() == View.VISIBLE) {
				slideDown(rel_sticker_list);
			}

			if (rel_text_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_color_layout);
			}
			if (rel_text_font_style_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_font_style_layout);
			}
			if (rel_text_shadow_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_layout);
			}
			if (rel_text_shadow_color_layout.getVisibility() == View.VISIBLE) {
				slideDown(rel_text_shadow_color_layout);
			}
			StickerTabsUnSelected();
			StickerTabsSelected(txt_sticker_controls);
		}

		DrawTabsUnSelected();
		DrawTabsSelected(txt_draw_tool_controls);

		MagicDrawTabsUnSelected();
		MagicDrawTabsSelected(txt_magic_draw_tool_controls);

	}

	/**
	 * Shows the view and plays the right-swipe animation. The layer list opens this way.
	 */
	public void slideRight(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(right_swipe_animation);
	}

	/**
	 * Visibility is set before the animation starts, so the view is visible while it slides in.
	 */
	public static void slideUp(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slide_up_anim);
	}

	/**
	 * Visibility becomes GONE in the same call, so callers that test getVisibility right
	 * afterwards see the panel as closed at once.
	 */
	public static void slideDown(View view) {
		view.startAnimation(slide_down_anim);
		view.setVisibility(View.GONE);
	}

	/**
	 * Static reset that hides every tool panel without animation, and swipes in the main tool row
	 * if it was hidden.
	 */
	public static void RemoveAllInnerViews() {

		rel_text_tool_layout.setVisibility(View.GONE);
		//Sticker
		rel_sticker_category_list.setVisibility(View.GONE);
		rel_sticker_list.setVisibility(View.GONE);

		//Draw
		rel_draw_tool_layout.setVisibility(View.GONE);
		rel_magic_draw_tool_layout.setVisibility(View.GONE);
		rel_magic_draw_effects.setVisibility(View.GONE);

		rel_text_color_layout.setVisibility(View.GONE);
		rel_text_font_style_layout.setVisibility(View.GONE);
		rel_text_shadow_layout.setVisibility(View.GONE);
		rel_text_shadow_color_layout.setVisibility(View.GONE);

		rel_draw_width_seek_layout.setVisibility(View.GONE);
		rel_draw_opacity_seek_layout.setVisibility(View.GONE);

		rel_magic_draw_width_seek_layout.setVisibility(View.GONE);
		rel_magic_draw_opacity_seek_layout.setVisibility(View.GONE);

		if (lin_main_tools.getVisibility() == View.GONE) {
			lin_main_tools.setVisibility(View.VISIBLE);
			lin_main_tools.startAnimation(right_swipe_animation);
		}
	}

	/**
	 * Selects the layer at the given position: it records it in AppHelper.pos and
	 * AppHelper.select_txt, deselects every sticker and rebuilds the layer list. An empty list is
	 * ignored.
	 */
	private void UnlockSticker(int position) {
		if (array_lock.size() > 0) {

			AppHelper.pos = position;
			RemoveImageViewControl();
			AppHelper.select_txt = array_lock.get(position).stickertext;
			UpdateLayerList(EditTemplateActivity.this, array_lock);
		}
	}

	/**
	 * SRC_ATOP paints the colour only where the icon has pixels, so the icon keeps its shape and
	 * transparency.
	 */
	public void ApplyTextColorFilter(int color) {
		Drawable mIcon = ContextCompat.getDrawable(this, R.drawable.ic_color_24dp);
		if (mIcon != null) {
			mIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
	}

	/**
	 * Same tinting as ApplyTextColorFilter, applied for the shadow colour.
	 */
	public void ApplyShadowColorFilter(int color) {
		Drawable mIcon = ContextCompat.getDrawable(this, R.drawable.ic_color_24dp);
		if (mIcon != null) {
			mIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		}
	}

	/**
	 * Recolours the selected stickers and tints the icon.
	 */
	private void changeTextColor(int color) {
		updateColor(color);
		ApplyTextColorFilter(color);

	}

	private void changeShadowColor(int color) {
		updateShadowColor(color);
	}

	/**
	 * Loads the starting background through Glide. When AppHelper.img_int is 101 it loads the
	 * bundled basic image; otherwise it loads AppHelper.editimage.
	 */
	private void SetTemplateBg() {
		try {
			if (AppHelper.img_int == 101)  // Basic template
			{
				bg_img_url = "file:///android_asset/basic_bg.png";
				Glide.with(EditTemplateActivity.this)
						.load(bg_img_url)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(img_template_bg);
			} else {
				Glide.with(EditTemplateActivity.this)
						.load(AppHelper.editimage)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(img_template_bg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When sticker_value is 1 and sticker_text is empty, a toast warns the user, but the dialog
	 * opens anyway.
	 */
	public void AddTextScreen() {
		if (sticker_value == 1 && sticker_text.equals("")) {
			Toast.makeText(edit_template_activity, "" + "Sorry no text!", Toast.LENGTH_SHORT).show();
		}
		AddTextDialog();
	}

    /**
     * Natural ascending order, used to sort sticker and effect numbers as numbers.
     */
    public class IntegerComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Add-text dialog. A non-empty entry becomes a sticker through AddSticker, an empty one shows
     * a toast, and the dialog closes either way.
     */
    public void AddTextDialog() {
        final Dialog dialog = new Dialog(EditTemplateActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_add_text);

        // This local input hides the static et_add_text, so the text panel's input is unaffected.
        final EditText et_add_text = (EditText) dialog.findViewById(R.id.dialog_add_text_et_add_text);

        Button btn_yes = (Button) dialog.findViewById(R.id.dialog_add_text_btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.dialog_add_text_btn_no);


        et_add_text.setText("");
        et_add_text.setSelection(et_add_text.getText().length());
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sticker_value == 0 && et_add_text.getText().length() != 0) {
                    String select_txt = et_add_text.getText().toString();
                    AddSticker(select_txt);
                } else if (sticker_value == 1 && et_add_text.getText().length() != 0) {
                    String select_txt = et_add_text.getText().toString();
                    AddSticker(select_txt);
                } else {
                    Toast.makeText(EditTemplateActivity.this, "" + "Please enter text!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //**********************************************************************
    //                     Fill Assets Text Fonts
    //**********************************************************************
    public void FillFontsArray() {

        // A placeholder of 30 entries that the folder listing replaces. If listing throws, these
        // null slots remain and each one becomes font/null below.
        array_fonts = new String[30];
        AssetManager assetManager = getAssets();
        try {
            array_fonts = assetManager.list("font");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array_typeface = new String[array_fonts.length];

        for (int i = 0; i < array_fonts.length; i++) {
            // Each name gets its folder in front; for example myfont.ttf becomes font/myfont.ttf,
            // the form that the font adapter and setTextFonts receive.
            array_typeface[i] = "font/" + array_fonts[i];
        }

        rv_font_list.hasFixedSize();
        rv_font_list.setLayoutManager(new LinearLayoutManager(EditTemplateActivity.this, LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(EditTemplateActivity.this, array_typeface);
        rv_font_list.setAdapter(fontAdapter);
        rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(EditTemplateActivity.this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.startAnimation(push_animation);
                Typeface.createFromAsset(getAssets(), array_typeface[position]);
                String typeFace = array_typeface[position];
                // Applies the font to every selected sticker.
                setTextFonts(typeFace);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Gives every selected sticker the font asset path; unselected ones keep theirs.
     */
    private void setTextFonts(String typeFace) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility() == true) {
                    textSticker.setTextFont(typeFace);
                }
            }
        }
    }

    /**
     * Drag requests from the layer list go to the current drag helper.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Lists the asset folder and returns its sticker paths sorted by the number after the first
     * underscore.
     */
    private ArrayList<String> GetStickersData(String folderpath) {

        ArrayList<String> tempArray = new ArrayList<String>();
        ArrayList<String> tempStickerName = new ArrayList<String>();
        ArrayList<Integer> tempStickerNo = new ArrayList<Integer>();

        AssetManager assetManager = getAssets();
        tempStickerNo.clear();
        try {
            if (tempStickerName.size() > 0) {
                tempStickerName.clear();
            }
            // assetManager.list returns plain file names, so the folder path is put back in front.
            String[] files = assetManager.list(folderpath);
            for (int i = 0; i < files.length; i++) {
                tempStickerName.add(folderpath + File.separator + files[i]);
            }

            if (tempStickerName.size() > 0) {
                for (int i = 0; i < tempStickerName.size(); i++) {
                    String stickerName = tempStickerName.get(i).trim();
                    // Takes the text after the first underscore in the whole path, up to its first
                    // dot. Example: Stickers/Love/sticker_12.png gives 12.
                    String tempStr = stickerName.substring(stickerName.indexOf("_") + 1);
                    tempStickerNo.add(Integer.parseInt(tempStr.substring(0, tempStr.indexOf("."))));
                }

                // A numeric sort gives the order 1, 2, 10, where a string sort would put 10 before
                // 2.
                Collections.sort(tempStickerNo, new IntegerComparator());

                for (int i = 0; i < tempStickerNo.size(); i++) {
                    // Paths are rebuilt from the numbers in the sticker_N.png form, so a file with
                    // a different prefix still yields a sticker_N path.
                    String object = folderpath + File.separator + "sticker_" + tempStickerNo.get(i) + ".png";
                    tempArray.add(object.trim());
                }
            }
        } catch (Exception e) {
            // A file name without a number that can be parsed makes the method return an empty
            // list, because tempArray is filled only after all numbers are read.
            e.printStackTrace();
        }

        return tempArray;
    }

    //**********************************************************************
    //                     Fill Magic Effects
    //**********************************************************************
    private void FillMagicEffectsArray() {
        // Same scheme as GetStickersData, applied to the MagicEffects folder and rebuilt as
        // art_N.png, followed by the effects list and its tap handler.
        ArrayList<String> tempArtName = new ArrayList<String>();
        ArrayList<Integer> tempArtNo = new ArrayList<Integer>();
        tempArtNo.clear();
        tempArtName.clear();
        array_magic_arts.clear();

        try {
            String[] files = getAssets().list("MagicEffects");
            for (int i = 0; i < files.length; i++) {
                tempArtName.add("MagicEffects" + File.separator + files[i]);
            }

            if (tempArtName.size() > 0) {
                for (int i = 0; i < tempArtName.size(); i++) {
                    String object = tempArtName.get(i).trim();
                    String tempStr = object.substring(object.indexOf("_") + 1);
                    tempArtNo.add(Integer.parseInt(tempStr.substring(0, tempStr.indexOf("."))));
                }

                Collections.sort(tempArtNo, new IntegerComparator());

                for (int i = 0; i < tempArtNo.size(); i++) {
                    // Example: art_3.png, art_10.png and art_1.png come out as art_1, art_3,
                    // art_10.
                    String object = "MagicEffects" + File.separator + "art_" + tempArtNo.get(i) + ".png";
                    array_magic_arts.add(object.trim());
                }
            }

            rv_magic_effects_list.hasFixedSize();
            rv_magic_effects_list.setLayoutManager(new LinearLayoutManager(EditTemplateActivity.this, LinearLayoutManager.HORIZONTAL, false));
            magicEffectsListAdapter = new MagicEffectsListAdapter(EditTemplateActivity.this, array_magic_arts);
            rv_magic_effects_list.setAdapter(magicEffectsListAdapter);
            rv_magic_effects_list.addOnItemTouchListener(new RecyclerItemClickListener(EditTemplateActivity.this, rv_magic_effects_list, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        view.startAnimation(push_animation);

                        // getBitmapFromAsset returns null when the asset cannot be read, and that
                        // null becomes the brush.
                        Bitmap bitmap = getBitmapFromAsset(EditTemplateActivity.this, array_magic_arts.get(position));
                        selectedMagicBrush = bitmap;

                        if (magic_draw_view != null) {
                            // drawStars redraws every recorded point with the current brush, so
                            // old points are cleared to keep them from turning into the new
                            // effect.
                            magic_draw_view.clearCanvas();
                        }

                        magic_draw_enable = true;
                        // The layer is removed and added back so the container holds exactly this
                        // view.
                        rel_magic_draw_root_layout.removeAllViews();
                        rel_magic_draw_root_layout.addView(magic_draw_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));

        } catch (Exception e) {
            // A listing or parse failure skips the adapter setup and leaves the effects list
            // empty.
            e.printStackTrace();
        }
    }

    /**
     * Decodes an asset into a bitmap and returns null if the asset cannot be opened or decoded.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try (InputStream in = assetManager.open(strName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        return bitmap;
    }

    // set background color to the project -----------
    private void ShowBGColorPicker() {
        // Background tint dialog with a circle wheel and alpha and lightness sliders. Apply stores
        // the colour and sets it as a colour filter on img_template_bg, which tints the shown
        // image rather than its background, then closes the panels.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Select BG Color")
                .initialColor(currentBGColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(true)
                .showColorEdit(false)
                .showLightnessSlider(true)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int newColor) {

                        Log.e("BG Color", "onColorChanged: 0x" + Integer.toHexString(newColor));
                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        Log.e("onColorSelected:", " 0x" + Integer.toHexString(selectedColor));
                    }
                })
                .setPositiveButton("Apply", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        currentBGColor = selectedColor;
                        img_template_bg.setColorFilter(currentBGColor);
                        SetVisibility();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(EditTemplateActivity.this, android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Returns true when a selected sticker is text. It reads array_lock at the child's index, so
     * it relies on children and layers being in the same order, and a later selected child
     * overrides an earlier one. Example: with children text then image and the image selected, it
     * reads entry 1, whose icon is set, and returns false.
     */
    private boolean checkDrawable() {
        boolean flag = false;
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    flag = array_lock.get(i).icon == null;
                }
            }
        }
        return flag;
    }

    /**
     * Moves every selected sticker by dx pixels relative to its current position; this is not an
     * absolute position.
     */
    public void setX(float dx) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setX(textSticker.getX() + dx);
                }
            }
        }
    }

    /**
     * Moves every selected sticker by dy pixels. Negative values move it up, because screen y
     * grows downward.
     */
    public void setY(float dy) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setY(textSticker.getY() + dy);
                }
            }
        }
    }

    /**
     * Returns the text of the last selected sticker in child order, or an empty string when none
     * is selected.
     */
    public static String getText() {
        int count = rel_input_sticker.getChildCount();
        String text = "";
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    text = textSticker.getText();
                }
            }
        }
        return text;
    }

    /**
     * Sets the text colour of every selected sticker.
     */
    private void updateColor(int color) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setTextColor(color);
                }
            }
        }
    }

    /**
     * Sets the shadow colour of every selected sticker.
     */
    private void updateShadowColor(int color) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setTextShadowColor(color);
                }
            }
        }
    }

    /**
     * Applies radius, offsets and colour together to the shadow of every selected sticker.
     */
    private void updateShadowLayer(float radius, float dx, float dy, int color) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setTextShadowLayer(radius, dx, dy, color);
                }
            }
        }
    }

    /**
     * Static so the add button can rename the selected stickers. Every selected one receives the
     * same text.
     */
    public static void updateText(String text) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setText(text);
                }
            }
        }
    }

    public static void setLockClick(String str) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            ((AutoFitCusTextView) v).getText();
        }
    }

    /**
     * Static. Copies the selected sticker's text into the input and switches the add button to
     * update mode, keyed on that text. When nothing is selected the input keeps its old text, but
     * update mode is still set.
     */
    public static void UpdateStickerText(Activity activity) {
        String text = getText();
        if (!text.equals("")) {
            et_add_text.setText(text);
        }
        add_or_update = true;
        getTextString_val = text;
    }

    /**
     * Removes layer entries by their text and refreshes the adapter. It does not touch
     * rel_input_sticker.
     */
    public static void deleteItem(String name) {
        for (int i = 0; i < array_lock.size(); i++) {
            if (array_lock.get(i).stickertext.equals(name)) {
                array_lock.remove(i);
            }
        }
        lock_list_adapter.notifyDataSetChanged();
    }

    /**
     * Called by a sticker when it is touched. All stickers are deselected first, then the text
     * decides the panel: any text containing sticker_, as image sticker names do, opens the
     * sticker tools, and anything else opens the text tools in update mode with the text in the
     * input.
     */
    @Override
    public void onTouchDown(View view) {
        RemoveImageViewControl();

        String text = ((AutoFitCusTextView) view)
                .getText()
                .trim();
        Log.e("Sticker Text:", text);
        if (text.contains("sticker_")) {
            SetStickersVisibility("touch_sticker");
            if (rel_stickers.getVisibility() == View.GONE) {
                slideUp(rel_stickers);
            }
            if (rel_sticker_controls.getVisibility() == View.GONE) {
                slideUp(rel_sticker_controls);
            }

            StickerTabsUnSelected();
            StickerTabsSelected(txt_sticker_controls);

            sticker_categories_adapter.notifyDataSetChanged();
            edit_draw_view.setIsPaintEnable(false);
            magic_draw_view.setIsAnimatedDrawEnable(false);
        }
        else {
            SetStickersVisibility("touch_text");
            if (rel_text_tool_layout.getVisibility() == View.GONE) {
                slideUp(rel_text_tool_layout);
            }
            add_or_update = true;
            if (rel_text_tool_controls.getVisibility() == View.GONE) {
                slideUp(rel_text_tool_controls);
            }

            TextToolTabsUnSelected();
            TextToolTabsSelected(txt_text_tool_controls);

            edit_draw_view.setIsPaintEnable(false);
            magic_draw_view.setIsAnimatedDrawEnable(false);

            // An empty text leaves the input as it was.
            if (!text.equals("")) {
                et_add_text.setText(text);
            }
            add_or_update = true;
            getTextString_val = text;
        }
    }

    /**
     * Adds quote text as a new unselected sticker at 110, 110 pixels, with a 200 by 400 dp box and
     * black text. With sticker_value 1 it replaces the newest sticker instead. Any failure is
     * swallowed.
     */
    public void Quotes_txt(String name) {
        try {
            AppHelper.select_txt = name;
            AppHelper.img_bg = 0;
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = name;
            lockListClass.icon = null;
            // Updating the newest sticker adds no view, so it adds no layer entry either.
            if (sticker_value != 1) {
                array_lock.add(lockListClass);
            }
            AppHelper.sticker_drawable = null;
            final TextStickerDetail textStickerDetail = new TextStickerDetail(1, "", "", Color.BLACK, 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 50.0f, 100.0f, 200, 800, 0.0f, "", 1);
            // A fixed position in pixels, unlike AddSticker, which centres its sticker.
            textStickerDetail.setPOS_X(110.0f);
            textStickerDetail.setPOS_Y(110.0f);
            textStickerDetail.setWIDTH(HelperImgFunctions.dpToPx(this, 200));
            textStickerDetail.setHEIGHT(HelperImgFunctions.dpToPx(this, 400));
            textStickerDetail.setTEXT(name);
            textStickerDetail.setFONT_NAME("textfont.ttf");
            textStickerDetail.setTEXT_COLOR(getResources().getColor(R.color.black));
            textStickerDetail.setTEXT_ALPHA(100);
            textStickerDetail.setSHADOW_COLOR(Color.parseColor("#000000"));
            textStickerDetail.setSHADOW_PROG(0);
            textStickerDetail.setBG_COLOR(0);
            textStickerDetail.setBG_DRAWABLE("0");
            textStickerDetail.setBG_ALPHA(255);
            textStickerDetail.setROTATION(0.0f);


            // With sticker_value 1, the newest child gets the new details instead of adding a
            // view, and the flag then resets so the next call adds again.
            if (sticker_value == 1) {
                ((AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1))
                        .setTextInfo(textStickerDetail);
                sticker_value = 0;
            } else {
                AutoFitCusTextView mSticker = new AutoFitCusTextView(this);
                rel_input_sticker.addView(mSticker);
                mSticker.setTextInfo(textStickerDetail);
                mSticker.setOnTouchCallbackListener(this);
                mSticker.setBorderVisibility(false);
            }

            // Rebuilds the layer list so it shows the new entry.
            UpdateLayerList(this, array_lock);
        } catch (Exception unused) {
        }
    }

    /**
     * Adds typed text as a selected 100 by 100 dp sticker centred in rel_input_sticker, with black
     * text and the shared font file. With sticker_value 1 it rewrites the newest sticker instead.
     */
    public void AddSticker(final String select_txt) {
        try {
            AppHelper.select_txt = select_txt;
            AppHelper.img_bg = 0;
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            lockListClass.icon = null;
            // Updating the newest sticker adds no view, so it adds no layer entry either.
            if (sticker_value != 1) {
                array_lock.add(lockListClass);
            }
            AppHelper.sticker_drawable = null;

            // The size is converted from dp once and used for both the box and the centring.
            final int width = HelperImgFunctions.dpToPx(this, 100);
            final int height = HelperImgFunctions.dpToPx(this, 100);
            final TextStickerDetail textStickerDetail = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, width, height, 0.0f, "", 1);
            textStickerDetail.setWIDTH(width);
            textStickerDetail.setHEIGHT(height);
            textStickerDetail.setTEXT(select_txt);
            textStickerDetail.setFONT_NAME("textfont.ttf");
            textStickerDetail.setTEXT_COLOR(getResources().getColor(R.color.black));
            textStickerDetail.setTEXT_ALPHA(100);
            textStickerDetail.setSHADOW_COLOR(Color.parseColor("#000000"));
            textStickerDetail.setSHADOW_PROG(0);
            textStickerDetail.setBG_COLOR(0);
            textStickerDetail.setBG_DRAWABLE("0");
            textStickerDetail.setBG_ALPHA(255);
            textStickerDetail.setROTATION(0.0f);
            // Center the sticker once the container has been laid out
            rel_input_sticker.post(new Runnable() {
                public void run() {
                    // Example: a container 1080 pixels wide with a 300 pixel sticker gives x =
                    // (1080 - 300) / 2 = 390. The height is centred the same way.
                    int x = (rel_input_sticker.getWidth() - width) / 2;
                    int y = (rel_input_sticker.getHeight() - height) / 2;
                    textStickerDetail.setPOS_X(x);
                    textStickerDetail.setPOS_Y(y);
                    // sticker_value is read when the runnable runs, not when AddSticker was
                    // called.
                    if (sticker_value == 1) {
                        ((AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1)).setTextInfo(textStickerDetail);
                        sticker_value = 0;
                    } else {
                        AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(EditTemplateActivity.this);
                        rel_input_sticker.addView(autoFitTextView);
                        autoFitTextView.setTextInfo(textStickerDetail);
                        autoFitTextView.setOnTouchCallbackListener(EditTemplateActivity.this);
                        autoFitTextView.setBorderVisibility(true);
                    }
                    // Rebuilt inside the runnable so the layer list refreshes after the view
                    // exists.
                    UpdateLayerList(EditTemplateActivity.this, array_lock);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adds a text sticker from stored values: position in pixels, size in dp, one colour string
     * used for both text and shadow, s_path as the font, and emoji as the background drawable. It
     * always appends a layer entry, even when sticker_value is 1, and does not rebuild the layer
     * list. Failures are swallowed.
     */
    public void AddStickerDefault(String select_txt, String text_color, int x, int y, String s_path, int width, int height, String emoji, float rotation) {
        try {
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            lockListClass.icon = null;
            lockListClass.islock = false;
            array_lock.add(lockListClass);

            TextStickerDetail textStickerDetail = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1);
            textStickerDetail.setPOS_X(x);
            textStickerDetail.setPOS_Y(y);
            textStickerDetail.setWIDTH(HelperImgFunctions.dpToPx(this, width));
            textStickerDetail.setHEIGHT(HelperImgFunctions.dpToPx(this, height));
            textStickerDetail.setTEXT(select_txt);
            textStickerDetail.setFONT_NAME(s_path);
            textStickerDetail.setTEXT_COLOR(Color.parseColor(text_color));
            textStickerDetail.setTEXT_ALPHA(100);
            textStickerDetail.setSHADOW_COLOR(Color.parseColor(text_color));
            textStickerDetail.setSHADOW_PROG(0);
            textStickerDetail.setBG_COLOR(0);
            textStickerDetail.setBG_DRAWABLE(emoji);
            textStickerDetail.setBG_ALPHA(255);
            textStickerDetail.setROTATION(rotation);

            // With sticker_value 1 the newest child is overwritten and left selected, and the flag
            // is reset.
            if (sticker_value == 1) {
                AutoFitCusTextView poptextview = (AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1);
                poptextview.setTextInfo(textStickerDetail);
                sticker_value = 0;
                poptextview.setBorderVisibility(true);
            } else {
                AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(this);
                rel_input_sticker.addView(autoFitTextView);
                autoFitTextView.setTextInfo(textStickerDetail);
                autoFitTextView.setOnTouchCallbackListener(this);
                autoFitTextView.setBorderVisibility(false);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Adds an asset image as a selected 150 by 150 dp sticker, centred with a layout rule. The
     * layer entry's icon is the drawable, which checkDrawable uses to tell it from text, and the
     * transparent text colour hides its name.
     */
    public void AddImageSticker(final String select_txt) {
        try {
            AppHelper.select_txt = select_txt;
            AppHelper.img_bg = 0;
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            // AppHelper.sticker_drawable must be set before the call; the sticker tap loads it
            // just beforehand.
            lockListClass.icon = AppHelper.sticker_drawable;
            lockListClass.islock = false;
            array_lock.add(lockListClass);
            RemoveImageViewControl();

            final int width = HelperImgFunctions.dpToPx(this, 150);
            final int height = HelperImgFunctions.dpToPx(this, 150);
            final TextStickerDetail textStickerDetail = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1);
            textStickerDetail.setWIDTH(width);
            textStickerDetail.setHEIGHT(height);
            textStickerDetail.setTEXT(select_txt);
            textStickerDetail.setFONT_NAME("textfont.ttf");
            textStickerDetail.setTEXT_COLOR(Color.parseColor("#00000000"));
            textStickerDetail.setTEXT_ALPHA(100);
            textStickerDetail.setSHADOW_COLOR(Color.parseColor("#00000000"));
            textStickerDetail.setSHADOW_PROG(0);
            textStickerDetail.setBG_COLOR(0);
            textStickerDetail.setBG_DRAWABLE("0");
            textStickerDetail.setBG_ALPHA(255);
            textStickerDetail.setROTATION(0.0f);

            if (sticker_value == 1) {
                ((AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1)).setTextInfo(textStickerDetail);
                sticker_value = 0;
            } else {
                AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(this);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // CENTER_IN_PARENT, where -1 is RelativeLayout.TRUE.
                p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                autoFitTextView.setLayoutParams(p);
                rel_input_sticker.addView(autoFitTextView);
                autoFitTextView.setTextInfo(textStickerDetail);
                autoFitTextView.setOnTouchCallbackListener(this);
                autoFitTextView.setBorderVisibility(true);
            }
            UpdateLayerList(EditTemplateActivity.this, array_lock);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Cleared even after a failure, so the next text sticker gets no icon.
        AppHelper.sticker_drawable = null;
    }

    /**
     * Adds an image sticker at a stored pixel position, with its size in dp and a rotation. The
     * icon comes from AppHelper.sticker_drawable as it is at call time, which is then cleared. The
     * layer list is not rebuilt.
     */
    public void AddDefaultImageSticker(String select_txt, float x, float y, int width, int height, float rotation) {

        try {
            AppHelper.img_bg = 0;
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            lockListClass.icon = AppHelper.sticker_drawable;
            array_lock.add(lockListClass);

            TextStickerDetail textStickerDetail = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1);
            textStickerDetail.setPOS_X(x);
            textStickerDetail.setPOS_Y(y);
            textStickerDetail.setWIDTH(HelperImgFunctions.dpToPx(this, width));
            textStickerDetail.setHEIGHT(HelperImgFunctions.dpToPx(this, height));
            textStickerDetail.setTEXT(select_txt);
            textStickerDetail.setFONT_NAME("textfont.ttf");
            textStickerDetail.setTEXT_COLOR(Color.parseColor("#00000000"));
            textStickerDetail.setTEXT_ALPHA(100);
            textStickerDetail.setSHADOW_COLOR(Color.parseColor("#00000000"));
            textStickerDetail.setSHADOW_PROG(0);
            textStickerDetail.setBG_COLOR(0);
            textStickerDetail.setBG_DRAWABLE("0");
            textStickerDetail.setBG_ALPHA(255);
            textStickerDetail.setROTATION(rotation);

            if (sticker_value == 1) {
                AutoFitCusTextView poptextview = (AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1);
                poptextview.setTextInfo(textStickerDetail);
                sticker_value = 0;
                // The replaced sticker is left unselected, unlike in AddStickerDefault.
                poptextview.setBorderVisibility(false);
            } else {
                AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(this);
                rel_input_sticker.addView(autoFitTextView);
                autoFitTextView.setTextInfo(textStickerDetail);
                autoFitTextView.setOnTouchCallbackListener(this);
                autoFitTextView.setBorderVisibility(true);
            }
        } catch (Exception e) {
        }

        AppHelper.sticker_drawable = null;
    }

    /**
     * Deselects every sticker, clears the pencil and eraser icons and turns both drawing inputs
     * off. magic_draw_view is checked for null because onDestroy of an editor clears the static
     * view.
     */
    public void RemoveImageViewControl() {
        int getTotalChild = rel_input_sticker.getChildCount();
        for (int i = 0; i < getTotalChild; i++) {
            View view = rel_input_sticker.getChildAt(i);
            if (view instanceof AutoFitCusTextView) {
                ((AutoFitCusTextView) view).setBorderVisibility(false);
            }
        }
        img_draw_pencil.setSelected(false);
        img_draw_eraser.setSelected(false);
        edit_draw_view.setIsPaintEnable(false);
        if (magic_draw_view != null) {
            magic_draw_view.setIsAnimatedDrawEnable(false);
        }
    }

    /**
     * Rebuilds the layer adapter over array_lock2 and attaches a new drag helper. Call it after
     * any change that should show in the layer list.
     */
    private static void UpdateLayerList(Context context, final ArrayList<LockListClass> array_lock2) {

        layer_list_view.setLayoutManager(new LinearLayoutManager(context));
        lock_list_adapter = new LockListAdapter(context, edit_template_activity, array_lock2, new LockListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Toggle the lock state of the clicked layer
                LockListClass llc = new LockListClass();
                // A copy with the lock flag flipped replaces the entry, so references held
                // elsewhere keep the old flag.
                llc.icon = array_lock2.get(position).icon;
                llc.stickertext = array_lock2.get(position).stickertext;
                llc.islock = !array_lock2.get(position).islock;
                array_lock2.set(position, llc);
                lock_list_adapter.notifyItemChanged(position);
            }
        });
        ItemTouchHelper.Callback callback = new ItemNewMoveCallback(lock_list_adapter);
        // The previous helper is detached, so only one moves the layers.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(layer_list_view);
        // The adapter is set last, after the drag helper is attached.
        layer_list_view.setAdapter(lock_list_adapter);
    }

    /**
     * Asks for confirmation, then deselects stickers and runs SaveImage in the background. The
     * dialog closes either way.
     */
    public void saveDialog() {
        final Dialog save_dialog = new Dialog(this, R.style.TransparentBackground);
        save_dialog.requestWindowFeature(1);
        save_dialog.setContentView(R.layout.dialog_save);
        TextView btnSave = save_dialog.findViewById(R.id.dialog_save_btn_save);
        TextView btnCancel = save_dialog.findViewById(R.id.dialog_save_btn_cancel);
        TextView txt_header = save_dialog.findViewById(R.id.dialog_save_txt_header);
        TextView txt_message = save_dialog.findViewById(R.id.dialog_save_txt_message);
        txt_header.setText("Save Image");
        txt_message.setText("Would you like to save this image?");
        btnSave.setText("SAVE");
        btnCancel.setText("CANCEL");
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Deselecting first keeps the selection borders out of the captured picture.
                    RemoveImageViewControl();
                    new SaveImage().execute(new Void[0]);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                save_dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                save_dialog.dismiss();
            }
        });
        save_dialog.show();
    }

    /**
     * Renders a view into a new ARGB bitmap. A view that has not been measured is measured and
     * laid out at the origin first; otherwise it is drawn at its current size. Any exception
     * returns null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            if (v.getMeasuredHeight() <= 0) {
                v.measure(-2, -2);
                b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(new Canvas(b));
            } else {
                b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(new Canvas(b));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return b;
    }

    /**
     * Scales the bitmap's alpha by opacity over 255 using DST_IN. Example: opacity 128 keeps about
     * half of each pixel's alpha. The & 255 keeps only the low 8 bits, so 300 acts as 44.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        // Canvas can only draw into a mutable bitmap, so an immutable one is copied first.
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(mutableBitmap).drawColor((opacity & 255) << 24, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Called on each finger lift. It captures the live strokes and the current merged image, draws
     * the strokes over the merged image on a new bitmap sized like img_magic_draw, shows it,
     * appends it to the history and moves the cursor to the end. The strokes are then cleared, so
     * from then on they exist only in the merged image.
     */
    public static void BackupMagicView() {
        try {
            Bitmap MagicBitmap = captureDrawScreen(rel_magic_draw_root_layout);
            Bitmap previousImage = captureDrawScreen(img_magic_draw);
            Bitmap newDrawView = Bitmap.createBitmap(img_magic_draw.getWidth(), img_magic_draw.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newDrawView);

            // Order matters: the older merged image goes down first so the new strokes sit on top.
            canvas.drawBitmap(previousImage, 0.0f, 0.0f, null);
            canvas.drawBitmap(MagicBitmap, 0.0f, 0.0f, null);

            img_magic_draw.setImageBitmap(newDrawView);
            array_magic_bitmaps.add(newDrawView);

            magic_bitmap_size = array_magic_bitmaps.size();
            // The layer is detached and attached again around the clearing of its points.
            rel_magic_draw_root_layout.removeAllViews();
            magic_draw_enable = true;

            magic_draw_view.clearCanvas();
            rel_magic_draw_root_layout.addView(magic_draw_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a view into a new bitmap of its size. A view with zero width or height makes
     * createBitmap throw, which is caught, and null is returned.
     */
    public static Bitmap captureDrawScreen(View v) {
        Bitmap bitmap = null;
        if (v != null) {
            try {
                bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Requests a garbage collection after each capture.
        System.gc();
        return bitmap;
    }

    /**
     * Hands the saved path back to the picker: it replaces the entry at AppHelper.update_img_pos
     * when editing, and is appended otherwise. It then refreshes the picker screen and closes the
     * editor.
     */
    public void ViewArtScreen() {
        if (rel_magic_draw_root_layout != null) {
            // Detaching the static magic layer here lets the next editor attach it.
            rel_magic_draw_root_layout.removeAllViews();
        }
        MultiImagePickerActivity multiImagePickerActivity;
        if (AppHelper.from_edit) {
            AppHelper.picked_paths.set(AppHelper.update_img_pos, AppHelper.final_saved_image_path);
            Log.d("CheckUpdate", "Update: " + AppHelper.update_img_pos);
            Log.d("CheckUpdate", "UpdatePath: " + AppHelper.final_saved_image_path);
        } else {
            AppHelper.picked_paths.add(AppHelper.final_saved_image_path);
        }
        multiImagePickerActivity = MultiImagePickerActivity.multiImagePickerActivity;
        MultiImagePickerActivity.edit_refresh();
        finish();
    }

    /**
     * Resets every main tool icon and label to the plain look with the light font. Click handlers
     * then make the chosen label bold.
     */
    public void set_non_btns() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_light.ttf");

        add_text_img.setImageResource(R.drawable.ic_text);
        add_txt_text.setTextColor(getResources().getColor(R.color.txt_color));
        add_txt_text.setTypeface(typeface);


        add_sticker_img.setImageResource(R.drawable.sticker);
        add_sticker_text.setTextColor(getResources().getColor(R.color.txt_color));
        add_sticker_text.setTypeface(typeface);

        add_draw_img.setImageResource(R.drawable.draw_icn);
        add_draw_text.setTextColor(getResources().getColor(R.color.txt_color));
        add_draw_text.setTypeface(typeface);

        add_magic_img.setImageResource(R.drawable.brush_icn);
        add_magic_text.setTextColor(getResources().getColor(R.color.txt_color));
        add_magic_text.setTypeface(typeface);

        quotes_txt.setTextColor(getResources().getColor(R.color.txt_color));
        quotes_txt.setTypeface(typeface);

        background_txt.setTextColor(getResources().getColor(R.color.txt_color));
        background_txt.setTypeface(typeface);
    }

    /**
     * Same reset for the pencil and eraser labels.
     */
    public void set_non_erase() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_light.ttf");

        img_draw_pencil.setImageResource(R.drawable.pencil_icn);

        draw_text.setTextColor(getResources().getColor(R.color.txt_color));
        draw_text.setTypeface(typeface);

        img_draw_eraser.setImageResource(R.drawable.eraser_ic);
        erase_text.setTextColor(getResources().getColor(R.color.txt_color));
        erase_text.setTypeface(typeface);
    }

    /**
     * Handles results from the saturation screen, UCrop and the gallery picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri resultUri;
        // Branches are checked in order, so the RESULT_ERROR case is reached by a crop that did
        // not succeed or when the request code matched none of the earlier ones.
        if (requestCode == 3) {
            // Request code 3 reloads the adjusted image only when one exists.
            if (AppHelper.adjusted_image != null) {
                Glide.with(this).load(AppHelper.adjusted_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.img_template_bg);
            }
        } else if (requestCode == 100) {
            // Any result from the saturation screen reloads AppHelper.adjusted_image into the
            // background.
            Glide.with(this).load(AppHelper.adjusted_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.img_template_bg);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            resultUri = UCrop.getOutput(data);
            // Decodes the cropped file. The Glide load runs only when UCrop reported an output
            // Uri.
            AppHelper.adjusted_image = uriToBitmap(resultUri);
            if (resultUri != null) {
                Glide.with(this).load(AppHelper.adjusted_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.img_template_bg);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop.getError reads the error that UCrop placed in the result Intent.
            Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
            }
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            resultUri = data.getData();
            // The picked image is stored and sent to UCrop. The background changes only when the
            // crop result comes back.
            AppHelper.select_bg_uri = resultUri;
            AppHelper.from_act = "create";
            startCrop(resultUri);
        }
    }

    /**
     * Decodes the content at the Uri at full size and returns null on any failure.
     */
    private Bitmap uriToBitmap(Uri selectedFileUri) {
        try (InputStream in = getContentResolver().openInputStream(selectedFileUri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resets the static magic-brush state so the next editor starts clean: the view is cleared and
     * dropped, the merged image emptied, and the history restarted as a single null entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MagicDrawView", "onDestroy called: Clearing resources");
        if (magic_draw_view != null) {
            edit_draw_view.setIsPaintEnable(false);
            magic_draw_view.setIsAnimatedDrawEnable(true);
            magic_draw_view.Erase(false);
            rel_magic_draw_root_layout.removeAllViews();
            img_magic_draw.setImageBitmap(null);
            magic_draw_enable = true;
            magic_draw_view.clearCanvas();
            magic_draw_view = null;
            array_magic_bitmaps.clear();
            array_magic_bitmaps.add(0, null);
        }
        // The brush bitmap is released along with the instance.
        this.selectedMagicBrush = null;
    }
    /**
     * Live magic-brush layer. Each touch event adds its point, every draw paints the brush bitmap
     * at each point, and a finger lift passes the result to BackupMagicView. As an inner class it
     * reads the activity's bars and brush directly.
     */
    public class MagicDrawView extends View {
        private int count = 0;
        Context mContext;
        Paint mPaint;
        /**
         * Paint used for the brush bitmaps, with anti-aliasing to smooth their edges.
         */
        Paint mPaint2;
        boolean IsErase = false;

        /**
         * Points of the current stroke. BackupMagicView clears them after each finger lift.
         */
        ArrayList<Stars_effect> array_star_effects = new ArrayList<>();

        public MagicDrawView(Context context, int originalBrushWidth, int originalBrushHeight) {
            super(context);
            this.mContext = context;
            this.mPaint = new Paint();
            this.mPaint.setColor(Color.GREEN);
            this.mPaint.setAntiAlias(true);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeWidth(3.0f);
            this.mPaint2 = new Paint();
            this.mPaint2.setAntiAlias(true);
        }

        boolean is_draw_circle = false;

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            magic_brush_size = seek_magic_draw_width.getProgress();
            drawStars(canvas);
        }

        /**
         * Renders a view into a bitmap of its current size.
         */
        public Bitmap getBitmap(View v) {

            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);

            v.draw(c);

            return bitmap;
        }

        // Draws the selected brush bitmap at every recorded touch point
        private void drawStars(Canvas canvas) {
            // The brush size is the width bar's progress, with a minimum of 30 pixels.
            if (seek_magic_draw_width.getProgress() < 30)
                magic_brush_size = 30;
            else
                magic_brush_size = seek_magic_draw_width.getProgress();

            if (magic_draw_enable) {
                // The brush is scaled to a square on every draw, so a non-square image is
                // stretched.
                Bitmap resizedDrawable = Bitmap.createScaledBitmap(selectedMagicBrush, magic_brush_size, magic_brush_size, false);
                // The opacity comes from the magic opacity bar; adjustOpacity does the alpha
                // scaling.
                Bitmap bitmap = adjustOpacity(resizedDrawable, seek_magic_draw_opacity.getProgress());
                for (int i = 0; i < array_star_effects.size(); i++) {
                    try {
                        Stars_effect temp = array_star_effects.get(i);
                        // Each point draws the brush with its top-left corner 10 pixels above and
                        // left of the touch, whatever the size: at 30 pixels and at 100 pixels
                        // alike, the touch falls at 10, 10 inside the brush, not at its centre.
                        canvas.drawBitmap(bitmap, temp.draw_x_position - 10, temp.draw_y_position - 10, this.mPaint2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // While drawing is disabled, stored points are dropped.
                if (array_star_effects.size() > 0) {
                    array_star_effects.removeAll(array_star_effects);
                }
            }
        }

        /**
         * Empties the points and redraws. The first pass of the loop clears the list, so the body
         * runs at most once.
         */
        public void clearCanvas() {
            for (int i = 0; i < array_star_effects.size(); i++) {
                array_star_effects.clear();
            }
            invalidate();
        }

        public void Erase(boolean isEnable) {
            this.IsErase = isEnable;
        }

        /**
         * One recorded touch position, in whole view pixels.
         */
        class Stars_effect {
            int draw_x_position;
            int draw_y_position;

            Stars_effect(int x, int y) {
                StarSetXY(x, y);
            }

            public void StarSetXY(int x, int y) {
                this.draw_x_position = x;
                this.draw_y_position = y;
            }
        }

        /**
         * Starts true, but FindByID switches it off, and only the magic tool turns it back on.
         */
        boolean isAnimatedDrawEnable = true;

        public void setIsAnimatedDrawEnable(boolean isEnable) {
            this.isAnimatedDrawEnable = isEnable;
        }

        /**
         * Returning false while disabled lets the touch pass on to the views below, such as the
         * stickers.
         */
        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            if (!isAnimatedDrawEnable) {
                return false;
            }

            if (magic_draw_enable) {
                // Any count modulo 1 is 0, so every down, move and up event adds its point.
                this.count += 1;
                if (this.count % 1 == 0) {
                    this.array_star_effects.add(new Stars_effect((int) motionEvent.getX(), (int) motionEvent.getY()));
                }

            } else {
                try {
                    if (array_star_effects.size() > 0) {
                        array_star_effects.removeAll(array_star_effects);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On lift the stroke is merged into the merged image and the points are cleared before
            // the redraw below.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                is_draw_circle = false;
                BackupMagicView();
            }

            invalidate();
            return true;
        }
    }

    /**
     * Loads sticker categories in the background from the asset JSON named by
     * AppHelper.category_json_file. It posts message 0 to data_handler on success and 99 on
     * failure.
     */
    private class GetStickerCategoriesTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Cleared first so that running the task again does not duplicate categories.
                array_sticker_categories.clear();

                InputStream is = getAssets().open(AppHelper.category_json_file);

                // Load the size of the file
                int size = is.available();

                // Create a buffer to read bytes
                byte[] buffer = new byte[size];

                // Read the json file to the buffer
                is.read(buffer);

                // Close the stream
                is.close();

                // Create a string from the buffer
                String json = new String(buffer, "UTF-8");
                // If the text is not valid JSON this stays null: a 99 is posted, and the read that
                // follows throws into the outer catch, which posts another 99.
                JSONObject jsonObject = null;
                try {

                    // Get the root object of json file
                    jsonObject = new JSONObject(json);

                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                if (jsonObject == null)
                    data_handler.sendMessage(data_handler.obtainMessage(99));


                // Categories are stored in the story_data array.
                JSONArray optJSONArray = jsonObject.optJSONArray("story_data");
                if (optJSONArray == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

                // Traverses the list of sticker categories

                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject = optJSONArray.optJSONObject(i);
                    categories_data = new StickerCategories();

                    String categoryName = jSONObject.optString("category_name");
                    categories_data.cat_name = categoryName.trim();
                    categories_data.cat_icon = jSONObject.optString("category_icon");
                    categories_data.template_count = jSONObject.optString("template_count");
                    // Each category's sticker folder is Stickers plus its name with all whitespace
                    // removed; for example, Love Quotes maps to Stickers/LoveQuotes.
                    String stickersPath = "Stickers" + File.separator + categoryName.replaceAll("\\s+", "");

                    // The folder is scanned now, so category taps need no further asset listing.
                    categories_data.stickersPath = GetStickersData(stickersPath);

                    array_sticker_categories.add(categories_data);
                }
                // Posted after the loop; the handler then builds the adapter on the UI thread.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

        }
    }

    /**
     * Captures the editor, writes it as a JPEG, refreshes the gallery and records the path in the
     * database, then hands the path to the picker screen on the UI thread.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Captures exactly the capture layout, at its current size.
            final_bitmap = loadBitmapFromView(rel_main_capture_layout);

            try {
                File file;
                if (AppHelper.from_edit) {
                    // The old file at list position pos is deleted and then rewritten at the same
                    // path; the row with id wallPaperId is updated below.
                    String dirName = AppHelper.picked_paths.get(pos);
                    file = new File(dirName);
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d("ImageReplace", "Old image deleted successfully.");
                        } else {
                            Log.d("ImageReplace", "Failed to delete old image.");
                        }
                    }

                } else {
                    // A new image goes into a folder under the public Documents directory, which
                    // is created if needed.
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + AppConstants.app_folder_saved_name.trim());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
                    // Files are named Image_ followed by the day, month, year, hours, minutes and
                    // seconds of the save.
                    String imageFileName = "Image_" + timeStamp + ".jpg";
                    file = new File(dir, imageFileName);
                }

                try (OutputStream fOut = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG quality. JPEG has no alpha channel, so any
                    // transparency in the capture is not kept.
                    final_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                }

                // Makes the new file visible to gallery apps.
                FileUtil.RefreshGallery(EditTemplateActivity.this, file.getPath());
                // The pixels are already written, so the capture's memory is released here.
                final_bitmap.recycle();

                save_image_path = file.getPath();
                if (AppHelper.from_edit) {
                    // Edits update the row wallPaperId, and new images insert a gallery row.
                    dBhelper.updateData(save_image_path, "gallery", wallPaperId);
                    Log.d("ImageReplace", "Image updated successfully in DB.");
                } else {
                    dBhelper.insertData(save_image_path, "gallery");
                    Log.d("ImageReplace", "New image inserted successfully in DB.");
                }

            } catch (Exception e) {
                Log.e("ImageReplace", "Error: " + e.getMessage());
                // null tells onPostExecute that the save failed.
                save_image_path = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A failed save stores nothing, so the editor stays open to try again.
            if (save_image_path == null) {
                save_image_path = "";
                Toast.makeText(EditTemplateActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("Final Image:", save_image_path);
            // Stored trimmed for ViewArtScreen, which puts it into AppHelper.picked_paths.
            AppHelper.final_saved_image_path = save_image_path.trim();
            MultiImagePickerActivity.populateRecyclerView();
            ViewArtScreen();
        }
    }

    /**
     * Confirms leaving without saving. The confirm button clears the magic strokes and calls
     * BackScreen; No only closes the dialog.
     */
    public void showDiscardDialog() {
        final Dialog save_dialog = new Dialog(this, R.style.TransparentBackground);
        save_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        save_dialog.setContentView(R.layout.dialog_confirm);
        TextView save_btn = (TextView) save_dialog.findViewById(R.id.save_btn);
        TextView No_btn = (TextView) save_dialog.findViewById(R.id.No_btn);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_dialog.dismiss();
                if (magic_draw_view != null)
                    magic_draw_view.clearCanvas();

                BackScreen();
            }
        });

        No_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_dialog.dismiss();

            }
        });

        save_dialog.show();
    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("MagicDrawView", "onResume called: View should be refreshed");
        try {
            if (magic_draw_view != null) {
                magic_draw_view.invalidate();
                rel_magic_draw_root_layout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner is loaded again on every resume.
        AdMobConsent();

    }

    /**
     * Only loads the banner.
     */
    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        // The banner goes into the ad_layout container through AdNetworkClass.
        RelativeLayout rel_banner = (RelativeLayout) findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, rel_banner);
    }

    @Override
    public void onEdit(View view, String s) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onDelete() {

    }

    /**
     * Back never leaves directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {

        showDiscardDialog();
    }

    /**
     * Detaches the static magic layer so another editor can attach it, sets
     * EUGeneralHelper.is_show_open_ad and finishes.
     */
    private void BackScreen() {

        if (rel_magic_draw_root_layout != null)
            rel_magic_draw_root_layout.removeAllViews();

        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
