package com.drasarel.easywallpaper.changer.dp.picimage;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.picimage.adapter.LockListAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.LockListClass;
import com.drasarel.easywallpaper.changer.dp.picimage.customview.MyDrawView;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.ItemNewMoveCallback;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.HelperImgFunctions;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.TextStickerDetail;
import com.yalantis.ucrop.UCrop;
import java.util.ArrayList;

/**
 * Editor screen that stacks text and image stickers, a pencil layer and a magic-brush layer over a
 * background. Much of its state is static, so it outlives a single instance and is reset in
 * onDestroy.
 */
public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {
    public static EditTemplateActivity edit_template_activity;
    /**
     * One entry per sticker, appended in the order stickers are added; the layer list adapter is
     * built over this same list.
     */
    public static ArrayList<LockListClass> array_lock = new ArrayList<>();
    public static LockListAdapter lock_list_adapter;
    public static RecyclerView layer_list_view;
    static LockListClass lockListClass;
    /**
     * When set to 1, the next add call reuses the last child of rel_input_sticker instead of
     * adding a new view, then resets this to 0.
     */
    static int sticker_value = 0;
    public static ItemTouchHelper touchHelper;
    Bitmap selectedMagicBrush;
    ImageView add_text_img;
    ImageView add_magic_img;
    ImageView add_sticker_img;
    ImageView add_draw_img;
    public static RelativeLayout rel_input_sticker;
    ImageView img_template_bg;
    public static boolean magic_draw_enable;
    public static MagicDrawView magic_draw_view;
    /**
     * History of composited magic-brush frames; magic_bitmap_size mirrors its size after each
     * backup.
     */
    private static ArrayList<Bitmap> array_magic_bitmaps = new ArrayList<>();
    private static ImageView img_magic_draw;
    private static RelativeLayout rel_magic_draw_root_layout;
    private static int magic_bitmap_size = 0;
    ImageView img_draw_pencil;
    ImageView img_draw_eraser;
    MyDrawView edit_draw_view;
    TextView add_txt_text;
    TextView add_sticker_text;
    TextView add_draw_text;
    TextView add_magic_text;
    TextView quotes_txt;
    TextView background_txt;

    TextView draw_text;
    TextView erase_text;

    public void AddSticker(final String select_txt) {
        try {
            AppHelper.select_txt = select_txt;
            AppHelper.img_bg = 0;
            // Clear every sticker border first, so only the sticker added below ends up selected.
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            lockListClass.icon = null;
            array_lock.add(lockListClass);
            AppHelper.sticker_drawable = null;

            final int width = HelperImgFunctions.dpToPx(this, 100);
            final int height = HelperImgFunctions.dpToPx(this, 100);
            final TextStickerDetail srcdet = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, width, height, 0.0f, "", 1);
            srcdet.setWIDTH(width);
            srcdet.setHEIGHT(height);
            srcdet.setTEXT(select_txt);
            srcdet.setFONT_NAME("textfont.ttf");
            srcdet.setTEXT_COLOR(getResources().getColor(R.color.black));
            srcdet.setTEXT_ALPHA(100);
            srcdet.setSHADOW_COLOR(Color.parseColor("#000000"));
            srcdet.setSHADOW_PROG(0);
            srcdet.setBG_COLOR(0);
            srcdet.setBG_DRAWABLE("0");
            srcdet.setBG_ALPHA(255);
            srcdet.setROTATION(0.0f);
            // Center the sticker once the container has been laid out
            rel_input_sticker.post(new Runnable() {
                public void run() {
                    int x = (rel_input_sticker.getWidth() - width) / 2;
                    int y = (rel_input_sticker.getHeight() - height) / 2;
                    srcdet.setPOS_X(x);
                    srcdet.setPOS_Y(y);
                    if (sticker_value == 1) {
                        ((AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1)).setTextInfo(srcdet);
                        sticker_value = 0;
                    } else {
                        AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(EditTemplateActivity.this);
                        rel_input_sticker.addView(autoFitTextView);
                        autoFitTextView.setTextInfo(srcdet);
                        autoFitTextView.setOnTouchCallbackListener(EditTemplateActivity.this);
                        autoFitTextView.setBorderVisibility(true);
                    }
                    // Rebuilt only after the view exists, so the layer list and the sticker views
                    // stay the same length.
                    UpdateLayerList(EditTemplateActivity.this, array_lock);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void AddStickerDefault(String select_txt, String text_color, int x, int y, String s_path, int width, int height, String emoji, float rotation) {
        try {
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            lockListClass.icon = null;
            lockListClass.islock = false;
            array_lock.add(lockListClass);

            // Here x and y are used as given, not converted from dp, while width and height go
            // through dpToPx.
            TextStickerDetail srcdet = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1);
            srcdet.setPOS_X(x);
            srcdet.setPOS_Y(y);
            srcdet.setWIDTH(HelperImgFunctions.dpToPx(this, width));
            srcdet.setHEIGHT(HelperImgFunctions.dpToPx(this, height));
            srcdet.setTEXT(select_txt);
            srcdet.setFONT_NAME(s_path);
            // text_color must be a format Color.parseColor accepts; otherwise it throws and the
            // empty catch drops the whole sticker. The lock entry added above is still kept.
            srcdet.setTEXT_COLOR(Color.parseColor(text_color));
            srcdet.setTEXT_ALPHA(100);
            srcdet.setSHADOW_COLOR(Color.parseColor(text_color));
            srcdet.setSHADOW_PROG(0);
            srcdet.setBG_COLOR(0);
            srcdet.setBG_DRAWABLE(emoji);
            srcdet.setBG_ALPHA(255);
            srcdet.setROTATION(rotation);

            if (sticker_value == 1) {
                AutoFitCusTextView poptextview = (AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1);
                poptextview.setTextInfo(srcdet);
                sticker_value = 0;
                poptextview.setBorderVisibility(true);
            } else {
                AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(this);
                rel_input_sticker.addView(autoFitTextView);
                autoFitTextView.setTextInfo(srcdet);
                autoFitTextView.setOnTouchCallbackListener(this);
                autoFitTextView.setBorderVisibility(false);
            }

        } catch (Exception e) {
        }

    }

    public void AddImageSticker(final String select_txt) {
        try {
            AppHelper.select_txt = select_txt;
            AppHelper.img_bg = 0;
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            // The lock entry captures the shared drawable before it is cleared at the end of this
            // method.
            lockListClass.icon = AppHelper.sticker_drawable;
            lockListClass.islock = false;
            array_lock.add(lockListClass);
            RemoveImageViewControl();

            final int width = HelperImgFunctions.dpToPx(this, 150);
            final int hieght = HelperImgFunctions.dpToPx(this, 150);
            final TextStickerDetail srcdet = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1);
            srcdet.setWIDTH(width);
            srcdet.setHEIGHT(hieght);
            srcdet.setTEXT(select_txt);
            srcdet.setFONT_NAME("textfont.ttf");
            srcdet.setTEXT_COLOR(Color.parseColor("#00000000"));
            srcdet.setTEXT_ALPHA(100);
            srcdet.setSHADOW_COLOR(Color.parseColor("#00000000"));
            srcdet.setSHADOW_PROG(0);
            srcdet.setBG_COLOR(0);
            srcdet.setBG_DRAWABLE("0");
            srcdet.setBG_ALPHA(255);
            srcdet.setROTATION(0.0f);

            if (sticker_value == 1) {
                ((AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1)).setTextInfo(srcdet);
                sticker_value = 0;
            } else {
                AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(this);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, so the new sticker is centred by layout rather than
                // by an explicit position.
                p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                autoFitTextView.setLayoutParams(p);
                rel_input_sticker.addView(autoFitTextView);
                autoFitTextView.setTextInfo(srcdet);
                autoFitTextView.setOnTouchCallbackListener(this);
                autoFitTextView.setBorderVisibility(true);
            }
            UpdateLayerList(EditTemplateActivity.this, array_lock);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Outside the try, so the shared drawable is cleared even when adding the sticker fails.
        AppHelper.sticker_drawable = null;
    }

    public void AddDefaultImageSticker(String select_txt, float x, float y, int width, int height, float rotation) {

        try {
            AppHelper.img_bg = 0;
            RemoveImageViewControl();
            lockListClass = new LockListClass();
            lockListClass.stickertext = select_txt;
            // No islock is set here, so the entry keeps LockListClass's default.
            lockListClass.icon = AppHelper.sticker_drawable;
            array_lock.add(lockListClass);

            TextStickerDetail srcdet = new TextStickerDetail(1, "", "", Color.parseColor("#4149b6"), 100, Color.parseColor("#7641b6"), 5, "0", 0, 255, 0.0f, 0.0f, 200, 200, 0.0f, "", 1);
            srcdet.setPOS_X(x);
            srcdet.setPOS_Y(y);
            srcdet.setWIDTH(HelperImgFunctions.dpToPx(this, width));
            srcdet.setHEIGHT(HelperImgFunctions.dpToPx(this, height));
            srcdet.setTEXT(select_txt);
            srcdet.setFONT_NAME("textfont.ttf");
            srcdet.setTEXT_COLOR(Color.parseColor("#00000000"));
            srcdet.setTEXT_ALPHA(100);
            srcdet.setSHADOW_COLOR(Color.parseColor("#00000000"));
            srcdet.setSHADOW_PROG(0);
            srcdet.setBG_COLOR(0);
            srcdet.setBG_DRAWABLE("0");
            srcdet.setBG_ALPHA(255);
            srcdet.setROTATION(rotation);

            if (sticker_value == 1) {
                AutoFitCusTextView poptextview = (AutoFitCusTextView) rel_input_sticker.getChildAt(rel_input_sticker.getChildCount() - 1);
                poptextview.setTextInfo(srcdet);
                sticker_value = 0;
                poptextview.setBorderVisibility(false);
            } else {
                AutoFitCusTextView autoFitTextView = new AutoFitCusTextView(this);
                rel_input_sticker.addView(autoFitTextView);
                autoFitTextView.setTextInfo(srcdet);
                autoFitTextView.setOnTouchCallbackListener(this);
                autoFitTextView.setBorderVisibility(true);
            }
        } catch (Exception e) {
        }

        AppHelper.sticker_drawable = null;
    }

    /**
     * Deselects all stickers and switches off both pencil and magic drawing. Call it before
     * selecting or adding something new, and before capturing the canvas.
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
     * Creates a fresh adapter and ItemTouchHelper on every call and attaches the helper to the
     * same RecyclerView each time.
     */
    private static void UpdateLayerList(Context context, final ArrayList<LockListClass> array_lock2) {

        layer_list_view.setLayoutManager(new LinearLayoutManager(context));
        lock_list_adapter = new LockListAdapter(context, edit_template_activity, array_lock2, new LockListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Toggle the lock state of the clicked layer
                LockListClass llc = new LockListClass();
                llc.icon = array_lock2.get(position).icon;
                llc.stickertext = array_lock2.get(position).stickertext;
                llc.islock = !array_lock2.get(position).islock;
                array_lock2.set(position, llc);
                lock_list_adapter.notifyItemChanged(position);
            }
        });
        ItemTouchHelper.Callback callback = new ItemNewMoveCallback(lock_list_adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(layer_list_view);
        layer_list_view.setAdapter(lock_list_adapter);
    }

    public void saveDialog() {
        final Dialog save_dialog = new Dialog(this, R.style.TransparentBackground);
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before setContentView,
        // or the platform throws.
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
                    // Borders and draw modes are switched off first, so selection frames are not
                    // captured in the saved image.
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
     * Returns null if drawing fails, for example when the view has zero width or height, which
     * makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            // A view with no measured height is measured and laid out at the origin first.
            // Otherwise it is re-laid out at its current bounds before drawing.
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
     * Scales each pixel's existing alpha by opacity/255 using DST_IN. For example, opacity 128
     * keeps about half the alpha, and only the low 8 bits count, so 300 acts as 44. A mutable
     * input is changed in place and returned; an immutable one is copied first.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(mutableBitmap).drawColor((opacity & 255) << 24, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Flattens the live magic layer onto the stored image, saves the result to the history, then
     * gives the live view a blank canvas for new strokes.
     */
    public static void BackupMagicView() {
        try {
            Bitmap MagicBitmap = captureDrawScreen(rel_magic_draw_root_layout);
            Bitmap palling = captureDrawScreen(img_magic_draw);
            // Uses img_magic_draw's size, so the root layout's capture is drawn unscaled at the
            // origin. Anything outside that size is clipped.
            Bitmap newDrawView = Bitmap.createBitmap(img_magic_draw.getWidth(), img_magic_draw.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasnewDrawView = new Canvas(newDrawView);

            // Order matters: the previous image goes underneath and the new strokes on top.
            canvasnewDrawView.drawBitmap(palling, 0.0f, 0.0f, null);
            canvasnewDrawView.drawBitmap(MagicBitmap, 0.0f, 0.0f, null);

            img_magic_draw.setImageBitmap(newDrawView);
            array_magic_bitmaps.add(newDrawView);

            magic_bitmap_size = array_magic_bitmaps.size();
            // All views are removed and magic_draw_view is re-added alone, so the root layout
            // holds exactly one child afterwards.
            rel_magic_draw_root_layout.removeAllViews();
            magic_draw_enable = true;

            magic_draw_view.clearCanvas();
            rel_magic_draw_root_layout.addView(magic_draw_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when v is null or bitmap creation fails, for example with zero size.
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
        System.gc();
        return bitmap;
    }

    public void ViewArtScreen() {
        if (rel_magic_draw_root_layout != null) {
            rel_magic_draw_root_layout.removeAllViews();
        }
        MultiImagePickerActivity multiImagePickerActivity;
        // Editing an existing image replaces the path at update_img_pos, which must be a valid
        // index. Otherwise the path is appended.
        if (AppHelper.from_edit) {
            AppHelper.pickbitmaps.set(AppHelper.update_img_pos, AppHelper.final_saved_image_path);
            Log.d("CheckUpdate", "Update: " + AppHelper.update_img_pos);
            Log.d("CheckUpdate", "UpdatePath: " + AppHelper.final_saved_image_path);
        } else {
            AppHelper.pickbitmaps.add(AppHelper.final_saved_image_path);
        }
        multiImagePickerActivity = MultiImagePickerActivity.multiImagePickerActivity;
        MultiImagePickerActivity.edit_refresh();
        finish();
    }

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

    public void set_non_erase() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_light.ttf");

        img_draw_pencil.setImageResource(R.drawable.pencil_icn);

        draw_text.setTextColor(getResources().getColor(R.color.txt_color));
        draw_text.setTypeface(typeface);

        img_draw_eraser.setImageResource(R.drawable.eraser_ic);
        erase_text.setTextColor(getResources().getColor(R.color.txt_color));
        erase_text.setTypeface(typeface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri resultUri;
        // Branches are checked in order, so the resultCode 96 case is reached only when the
        // request code matched none of the earlier ones.
        if (requestCode == 3) {
            if (AppHelper.erreserimage != null) {
                Glide.with(this).load(AppHelper.erreserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) this.img_template_bg);
            }
        } else if (requestCode == 100) {
            Glide.with(this).load(AppHelper.erreserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) this.img_template_bg);
        } else if (requestCode == 69 && data != null) {
            resultUri = UCrop.getOutput(data);
            AppHelper.erreserimage = uriToBitmap(resultUri);
            // The bitmap was already decoded, and may be null, before this check on the URI.
            if (resultUri != null) {
                Glide.with(this).load(AppHelper.erreserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) this.img_template_bg);
            }
        } else if (resultCode == 96) {
            Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                cropError.printStackTrace();
            }
        } else if (requestCode == 112 && resultCode == -1 && data != null) {
            resultUri = data.getData();
            AppHelper.select_bg_uri = resultUri;
            AppHelper.from_act = "create";
            startCrop(resultUri);
        }
    }

    private Bitmap uriToBitmap(Uri selectedFileUri) {
        try {
            // Returns null on any failure, including a null URI or an unreadable stream.
            return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedFileUri));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MagicDrawView", "onDestroy called: Clearing resources");
        // The static magic-brush state would otherwise carry over to the next instance, so it is
        // reset here.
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
            // After cleanup the history holds a single null entry rather than being empty.
            array_magic_bitmaps.add(0, null);
        }
        this.selectedMagicBrush = null;
    }

}
