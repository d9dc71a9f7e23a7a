package com.drasarel.easywallpaper.changer.dp.picimage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.AppConstants;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.picimage.classes.StickerCategories;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;
import com.drasarel.easywallpaper.changer.dp.picimage.stickerview.AutoFitCusTextView;
import com.drasarel.easywallpaper.changer.dp.picimage.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditTemplateActivity extends AppCompatActivity implements AutoFitCusTextView.TouchEventListener, StartDragListener {

    /**
     * Overlay view that stamps the selected brush bitmap at each touch point. It reads the width
     * and opacity bars of the enclosing activity on every draw.
     */
    public class MagicDrawView extends View {
        private int count = 0;
        Context mContext;
        Paint mPaint;
        Paint mPaint2;
        boolean IsErase = false;

        ArrayList<Stars_effect> array_star_effects = new ArrayList<>();

        public MagicDrawView(Context context, int originalBrushWidth, int originalBrushHeight) {
            super(context);
            this.mContext = context;
            Paint paint = new Paint();
            this.mPaint = paint;
            paint.setColor(-16711936);
            this.mPaint.setAntiAlias(true);
            this.mPaint.setStyle(Paint.Style.STROKE);
            this.mPaint.setStrokeWidth(3.0f);
            Paint paint2 = new Paint();
            this.mPaint2 = paint2;
            paint2.setAntiAlias(true);
        }

        boolean is_draw_circle = false;

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            magic_brush_size = (int) seek_magic_draw_width.getProgress();
            drawStars(canvas);
        }

        public Bitmap getBitmap(View v) {

            // The capture has the view's current size. A view not yet laid out has zero width or
            // height, which Bitmap.createBitmap rejects.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);

            v.draw(c);

            return bitmap;
        }

        // Draws the selected brush bitmap at every recorded touch point
        private void drawStars(Canvas canvas) {
            // Brush size has a floor of 30 px, so a width bar set to 0–29 still stamps 30×30. This
            // overrides the raw value assigned in onDraw.
            if (seek_magic_draw_width.getProgress() < 30)
                magic_brush_size = 30;
            else
                magic_brush_size = (int) seek_magic_draw_width.getProgress();

            if (magic_draw_enable) {
                // The brush is rescaled and given its opacity on every redraw, so width and
                // opacity bar changes also apply to points already placed.
                Bitmap resizedDrawable = Bitmap.createScaledBitmap(selectedMagicBrush, magic_brush_size, magic_brush_size, false);
                Bitmap bitmap = adjustOpacity(resizedDrawable, seek_magic_draw_opacity.getProgress());
                for (int i = 0; i < array_star_effects.size(); i++) {
                    try {
                        Stars_effect temp = array_star_effects.get(i);
                        // Each stamp is shifted 10 px up and left of the recorded touch point. One
                        // failed point is logged and skipped so the others still draw.
                        canvas.drawBitmap(bitmap, temp.draw_x_position - 10, temp.draw_y_position - 10, this.mPaint2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Leaving drawing mode throws away every recorded point, so the next redraw is
                // empty.
                if (array_star_effects.size() > 0) {
                    array_star_effects.removeAll(array_star_effects);
                }
            }
        }

        /**
         * Removes every stored point. On an empty list nothing is removed, but the view is still
         * redrawn.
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

        class Stars_effect {
            int draw_x_position;
            int draw_y_position;

            Stars_effect(int i, int i2) {
                StarSetXY(i, i2);
            }

            public void StarSetXY(int i, int i2) {
                this.draw_x_position = i;
                this.draw_y_position = i2;
            }
        }

        boolean isAnimatedDrawEnable = true;

        public void setIsAnimatedDrawEnable(boolean z) {
            this.isAnimatedDrawEnable = z;
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            // Returning false here, before any point is recorded, leaves the touch unhandled by
            // this view.
            if (!isAnimatedDrawEnable) {
                return false;
            }

            // In drawing mode every delivered touch event, including down and up, adds one point.
            if (magic_draw_enable) {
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

            // The snapshot step runs once per gesture, when the finger lifts, after that gesture's
            // points are recorded.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                is_draw_circle = false;
                BackupMagicView();
            }

            invalidate();
            return true;
        }
    }

    /**
     * Sorts integers in ascending natural order.
     */
    public class IntegerComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1.compareTo(o2);
        }
    }

    /**
     * Loads sticker categories from the bundled JSON asset off the main thread. It reports to
     * data_handler with what 0 for success and 99 for failure.
     */
    private class GetStickerCategoriesTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Emptied first so a second run does not append duplicate categories.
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
                JSONObject jsonObject = null;
                try {

                    // Get the root object of json file
                    jsonObject = new JSONObject(json);

                } catch (Exception e) {
                    Log.e("JSON", e.toString());
                }

                if (jsonObject == null)
                    data_handler.sendMessage(data_handler.obtainMessage(99));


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
                    // Folder names drop all whitespace, for example "Love Quotes" gives
                    // "Stickers/LoveQuotes". The stored display name is only trimmed.
                    String stickersPath = "Stickers" + File.separator + categoryName.replaceAll("\\s+", "");

                    categories_data.stickersPath = GetStickersData(stickersPath);

                    array_sticker_categories.add(categories_data);
                }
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
     * Renders the capture layout to JPEG and records it in the database. In edit mode it replaces
     * the existing file and row; otherwise it adds new ones.
     */
    private class SaveImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            final_bitmap = loadBitmapFromView(rel_main_capture_layout);

            try {
                File file;
                if (AppHelper.from_edit) {
                    // The old file is deleted and then rewritten at the same path, so the stored
                    // path for wallPaperId stays valid.
                    String dirName = AppHelper.pickbitmaps.get(wallPaperId);
                    file = new File(dirName);
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d("ImageReplace", "Old image deleted successfully.");
                        } else {
                            Log.d("ImageReplace", "Failed to delete old image.");
                        }
                    }

                } else {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + AppConstants.app_folder_saved_name.trim());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Names follow day-month-year_hour-minute-second. Two saves within the same
                    // second get the same name and the second overwrites the first.
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
                    String imageFileName = "Image_" + timeStamp + ".jpg";
                    file = new File(dir, imageFileName);
                }

                OutputStream fOut = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality setting.
                final_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();

                FileUtil.RefreshGallery(EditTemplateActivity.this, file.getPath());
                // The shared bitmap is recycled here and must not be drawn or compressed after
                // this point.
                final_bitmap.recycle();

                save_image_path = file.getPath();
                if (AppHelper.from_edit) {
                    dBhelper.updateData(save_image_path, "gallery", wallPaperId);
                    Log.d("ImageReplace", "Image updated successfully in DB.");
                } else {
                    dBhelper.insertData(save_image_path, "gallery");
                    Log.d("ImageReplace", "New image inserted successfully in DB.");
                }

            } catch (Exception e) {
                Log.e("ImageReplace", "Error: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.e("Final Image:", save_image_path);
            // If an exception happened before the path was set, this still holds the earlier
            // value, which starts out empty.
            AppHelper.final_saved_image_path = save_image_path.trim();
            MultiImagePickerActivity.populateRecyclerView();
            ViewArtScreen();
        }
    }


    Bitmap selectedMagicBrush;

    public static boolean magic_draw_enable = false;
    private static int magic_brush_size;
    DBhelper dBhelper;

    public static MagicDrawView magic_draw_view;
    public static Bitmap final_bitmap;
    private static RelativeLayout rel_magic_draw_root_layout;

    ArrayList<StickerCategories> array_sticker_categories = new ArrayList<>();
    String save_image_path = "";
    int wallPaperId;
    RelativeLayout rel_main_capture_layout;
    StickerCategories categories_data;
    SeekBar seek_magic_draw_width, seek_magic_draw_opacity;

    /**
     * The button named save_btn discards: it clears the drawing and leaves the screen. No_btn only
     * closes the dialog.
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
                // The overlay's container is emptied on every resume where a draw view exists.
                rel_magic_draw_root_layout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdMobConsent();

    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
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

    @Override
    public void onBackPressed() {

        showDiscardDialog();
    }

    private void BackScreen() {

        if (rel_magic_draw_root_layout != null)
            rel_magic_draw_root_layout.removeAllViews();

        // Set before finish() so the open ad flag is already raised when the previous screen
        // resumes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
