package com.drasarel.easywallpaper.changer.dp.picimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chimbori.colorpicker.ColorPickerView;
import com.chimbori.colorpicker.OnColorChangedListener;
import com.chimbori.colorpicker.OnColorSelectedListener;
import com.chimbori.colorpicker.builder.ColorPickerClickListener;
import com.chimbori.colorpicker.builder.ColorPickerDialogBuilder;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.FontAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.LockListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.MagicEffectsListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.StickerCategoriesAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.HelperImgFunctions;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.TextStickerDetail;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.RecyclerItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Text stickers are AutoFitCusTextView children of rel_input_sticker, and a sticker counts as
 * selected while its border is visible. Each per-sticker editing method below acts on every
 * selected child, or reads the last one.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {
    private static RelativeLayout rel_magic_draw_root_layout;

    public static RelativeLayout rel_input_sticker;
    public static RelativeLayout rel_sticker_controls;
    public static RelativeLayout rel_stickers;
    public static RelativeLayout rel_text_tool_controls;
    public static RelativeLayout rel_text_tool_layout;

    TextView txt_sticker_controls;
    TextView txt_text_tool_controls;

    RecyclerView rv_font_list, rv_magic_effects_list;

    Animation push_animation;

    ImageView img_template_bg;

    String array_fonts[];
    String array_typeface[];
    MyDrawView edit_draw_view;
    public static MagicDrawView magic_draw_view;
    public static boolean magic_draw_enable = false;
    Bitmap selectedMagicBrush;


    private int currentBGColor = Color.WHITE;

    static int sticker_value = 0;
    ArrayList<String> array_magic_arts = new ArrayList<String>();
    public static ArrayList<LockListClass> array_lock = new ArrayList<LockListClass>();
    static LockListClass lockListClass;
    public static LockListAdapter lock_list_adapter;
    static boolean add_or_update = false;
    public static EditText et_add_text;
    static String getTextString_val = "";

    FontAdapter fontAdapter;
    MagicEffectsListAdapter magicEffectsListAdapter;
    StickerCategoriesAdapter sticker_categories_adapter;
    public static ItemTouchHelper touchHelper;

    /**
     * Natural ascending order, so numbered assets sort as 2 before 10 rather than in string order.
     */
    public class IntegerComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Shows a dialog for new sticker text. Empty input shows a toast instead of adding, and the
     * dialog closes in every case.
     */
    public void AddTextDialog() {
        final Dialog dialog = new Dialog(EditTemplateActivity.this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_add_text);

        // This local field hides the static et_add_text, so this dialog never touches the shared
        // text box.
        final EditText et_add_text = (EditText) dialog.findViewById(R.id.dialog_add_text_et_add_text);

        Button btn_yes = (Button) dialog.findViewById(R.id.dialog_add_text_btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.dialog_add_text_btn_no);


        et_add_text.setText("");
        et_add_text.setSelection(et_add_text.getText().length());
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sticker_value 0 or 1 adds text; any other value gets the toast even when
                // text was entered.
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

        // If listing the "font" assets fails, this 30-slot array stays in place, so the typeface
        // paths below are built from null entries.
        array_fonts = new String[30];
        AssetManager assetManager = getAssets();
        try {
            array_fonts = assetManager.list("font");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array_typeface = new String[array_fonts.length];

        for (int i = 0; i < array_fonts.length; i++) {
            // Paths are relative to the assets root, for example "font/abc.ttf".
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
                // Typeface.createFromAsset throws for a missing asset, so a bad entry fails here
                // before the font is applied.
                Typeface.createFromAsset(getAssets(), array_typeface[position]);
                String typeFace = array_typeface[position];
                setTextFonts(typeFace);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Applies the font only to selected stickers; nothing changes when none is selected.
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

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper must be assigned before any drag starts.
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Returns sticker asset paths in numeric order. Each file name must have a number between its
     * first "_" and the following ".". The underscore search runs on the whole path, so folderpath
     * must not contain "_".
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
            String[] files = assetManager.list(folderpath);
            for (int i = 0; i < files.length; i++) {
                tempStickerName.add(folderpath + File.separator + files[i]);
            }

            if (tempStickerName.size() > 0) {
                for (int i = 0; i < tempStickerName.size(); i++) {
                    String stickerName = tempStickerName.get(i).trim();
                    // Example: "stickers/sticker_12.png" gives "12.png", then 12.
                    String tempStr = stickerName.substring(stickerName.indexOf("_") + 1);
                    tempStickerNo.add(Integer.parseInt(tempStr.substring(0, tempStr.indexOf("."))));
                }

                // The list is filled only after every name parses, so a single bad name leaves it
                // empty rather than partly filled.
                Collections.sort(tempStickerNo, new IntegerComparator());

                for (int i = 0; i < tempStickerNo.size(); i++) {
                    // Names are rebuilt as "sticker_N.png" whatever the original prefix or
                    // extension, so only files named that way resolve.
                    String object = folderpath + File.separator + "sticker_" + tempStickerNo.get(i) + ".png";
                    tempArray.add(object.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempArray;
    }

    //**********************************************************************
    //                     Fill Magic Effects
    //**********************************************************************
    private void FillMagicEffectsArray() {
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
                    // As with stickers, entries are rebuilt as "art_N.png", so files must follow
                    // that naming.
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

                        Bitmap bitmap = getBitmapFromAsset(EditTemplateActivity.this, (String) array_magic_arts.get(position));
                        // This is null when the asset cannot be opened; getBitmapFromAsset returns
                        // null rather than throwing.
                        selectedMagicBrush = bitmap;

                        if (magic_draw_view != null) {
                            magic_draw_view.clearCanvas();
                        }

                        magic_draw_enable = true;
                        // Clearing the layout first means magic_draw_view is never added twice. An
                        // exception here is logged and the click is ignored.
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
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the asset cannot be opened.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try {
            bitmap = BitmapFactory.decodeStream(assetManager.open(strName));
        } catch (IOException e) {
        }
        return bitmap;
    }

    // set background color to the project -----------
    private void ShowBGColorPicker() {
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
                        // The colour is applied as a filter on the background image, and only on
                        // Apply. The change and select listeners only log.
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
     * Assumes array_lock is indexed in the same order as the children of rel_input_sticker.
     * Returns true only if the last selected sticker's entry has no icon. Entries created with a
     * null icon, as in Quotes_txt, mark text stickers.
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
     * Moves every selected sticker by f pixels relative to its current position; this is not an
     * absolute position.
     */
    public void setX(float f) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setX(textSticker.getX() + f);
                }
            }
        }
    }

    public void setY(float f) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setY(textSticker.getY() + f);
                }
            }
        }
    }

    /**
     * Static, so rel_input_sticker must already be assigned. Returns the text of the last selected
     * sticker, or "" when none is selected.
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

    private void updateColor(int i) {
        int count = rel_input_sticker.getChildCount();
        for (int i2 = 0; i2 < count; i2++) {
            View v = rel_input_sticker.getChildAt(i2);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setTextColor(i);
                }
            }
        }
    }

    private void updateShadowColor(int i) {
        int count = rel_input_sticker.getChildCount();
        for (int i2 = 0; i2 < count; i2++) {
            View v = rel_input_sticker.getChildAt(i2);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setTextShadowColor(i);
                }
            }
        }
    }

    private void updateShadowLayer(float f, float f2, float f3, int i) {
        int count = rel_input_sticker.getChildCount();
        for (int i2 = 0; i2 < count; i2++) {
            View v = rel_input_sticker.getChildAt(i2);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setTextShadowLayer(f, f2, f3, i);
                }
            }
        }
    }

    /**
     * Replaces the text of every selected sticker.
     */
    public static void updateText(String str) {
        int count = rel_input_sticker.getChildCount();
        for (int i2 = 0; i2 < count; i2++) {
            View v = rel_input_sticker.getChildAt(i2);
            if (v instanceof AutoFitCusTextView) {
                AutoFitCusTextView textSticker = (AutoFitCusTextView) v;
                if (textSticker.getBorderVisibility()) {
                    textSticker.setText(str);
                }
            }
        }
    }

    /**
     * Casts every child without checking its type, so rel_input_sticker must hold only
     * AutoFitCusTextView children here.
     */
    public static void setLockClick(String str) {
        int count = rel_input_sticker.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = rel_input_sticker.getChildAt(i);
            ((AutoFitCusTextView) v).getText();
        }
    }

    /**
     * Copies the selected sticker's text into et_add_text and marks the next text action as an
     * update. Empty text leaves the box unchanged.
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
     * Matches entries by sticker text. The adapter is refreshed once after the loop, so
     * lock_list_adapter must be set.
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
     * A touched sticker whose text contains "sticker_" opens the image-sticker panels, and any
     * other text opens the text tools. User text that contains "sticker_" is therefore routed to
     * the sticker panels.
     */
    @Override
    public void onTouchDown(View view) {
        // Controls from any earlier selection are cleared before the new panels open.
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
            // Painting and magic drawing are switched off so touches go to the sticker.
            // magic_draw_view must be non-null on both branches.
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

            if (!text.equals("")) {
                et_add_text.setText(text);
            }
            add_or_update = true;
            getTextString_val = text;
        }
    }

    /**
     * Adds a text sticker for name and records it in array_lock with a null icon, marking it as
     * text. Any exception is swallowed, leaving whatever state was reached.
     */
    public void Quotes_txt(String name) {
        try {
            AppHelper.select_txt = name;
            AppHelper.img_bg = 0;
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = name;
            lockListClass.icon = null;
            array_lock.add(lockListClass);
            AppHelper.sticker_drawable = null;
            final TextStickerDetail textStickerDetail = new TextStickerDetail(1, "", "", Color.BLACK, 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 50.0f, 100.0f, 200, 800, 0.0f, "", 1);
            // Start position is 110 px on both axes. Width and height are 200 dp and 400 dp,
            // converted to pixels for the current screen density.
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
            // view, and the flag then resets so the next call adds again. The array_lock entry
            // above is appended in both cases.
            if (sticker_value == 1) {
                ((AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1))
                        .setTextInfo(textStickerDetail);
                sticker_value = 0;
            } else {
                AutoFitCusTextView mSticker = new AutoFitCusTextView(this);
                // The view is attached before its details and listener are set. Its border starts
                // hidden, so it is not selected until touched.
                rel_input_sticker.addView(mSticker);
                mSticker.setTextInfo(textStickerDetail);
                mSticker.setOnTouchCallbackListener(this);
                mSticker.setBorderVisibility(false);
            }

            UpdateLayerList(this, array_lock);
        } catch (Exception unused) {
        }
    }


}
