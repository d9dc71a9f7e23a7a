/*
 * Lets the user build an ordered list of gallery images for the live wallpaper. Picked images are
 * copied into the app cache, each copy's path is stored as a database row, and
 * populateRecyclerView reloads the rows into AppHelper.picked_paths and image_list, which back a
 * drag-to-reorder RecyclerView. Saving rewrites the table from picked_paths and opens the system
 * screen for setting NormalWallpaperService as the live wallpaper. The views, database helper and
 * activity are kept in static fields so the static refresh methods can reach them, which requires
 * onCreate to have assigned them first.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.MyInterstitialAdsManager;
import com.drasarel.easywallpaper.changer.dp.NormalWallpaperService;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;
import com.drasarel.easywallpaper.changer.dp.imagepicker.PickImageActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.ItemMoveCallback;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.RecyclerViewAdapter;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.StartDragListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImagePickerActivity extends AppCompatActivity implements StartDragListener {

    /**
     * Passed with both picker intents in ImageScanScreen and checked again in onActivityResult to
     * recognise their results.
     */
    private static final int REQUEST_PICK_IMAGES = 102;
    public static RecyclerViewAdapter mAdapter;
    /**
     * Kept index-aligned with AppHelper.picked_paths by populateRecyclerView; both lists are
     * handed to the adapter.
     */
    public static ArrayList<Fav_model> image_list = new ArrayList<>();
    public static RecyclerView recyclerView;
    public static Button save_btn;
    /**
     * Set in onCreate; the static refresh methods use it as the context and as the drag listener.
     */
    public static MultiImagePickerActivity multiImagePickerActivity;
    static DBhelper dBhelper;
    public static TextView no_print;
    /**
     * Null until the first rebuild, which onCreate triggers through populateRecyclerView.
     */
    public static ItemTouchHelper touchHelper;
    Animation objAnimation;
    RelativeLayout add_image, create_image;
    MyInterstitialAdsManager interstitialAdManager;
    Uri fImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught, so a missing resource during setup is logged
        // and the screen is left partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_multi_image_picker);
            multiImagePickerActivity = this;
            objAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);
            LoadInterstitialAd();
            Log.d("checkData", "onCreate: " + AppHelper.picked_paths);

            recyclerView = findViewById(R.id.recyclerView);
            save_btn = findViewById(R.id.save_btn);
            no_print = findViewById(R.id.no_print);
            add_image = findViewById(R.id.add_image);
            create_image = findViewById(R.id.create_image);
            dBhelper = new DBhelper(this);
            // Must come after dBhelper, recyclerView, save_btn and no_print are assigned, since
            // the static rebuild reads all of them.
            populateRecyclerView();

            ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);
                    onBackPressed();
                }
            });
            save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);
                    SaveWallpaperList();
                }
            });

            add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);
                    ImageScanScreen();
                }
            });
            create_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);

                    // Cleared before opening the template editor, so onResume reloads from the
                    // database unless the flag is set again before returning.
                    AppHelper.from_edit = false;
                    Intent obj = new Intent(MultiImagePickerActivity.this, EditTemplateActivity.class);
                    startActivity(obj);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void ImageScanScreen() {
        // Android 13 and later use GET_CONTENT with a read grant, earlier versions use
        // ACTION_PICK; both go through a chooser and come back with REQUEST_PICK_IMAGES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API level 33 and above)
            Intent intent = new Intent();
            intent.setType("image/*");
            // For Android 13 and above, we still use GET_CONTENT but add additional permissions
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // The app's own album picker, offered by the chooser, needs its minimum.
            intent.putExtra(PickImageActivity.KEY_LIMIT_MIN_IMAGE, 1);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), REQUEST_PICK_IMAGES);
        } else {
            // For older Android versions
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.putExtra(PickImageActivity.KEY_LIMIT_MIN_IMAGE, 1);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), REQUEST_PICK_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, null data and other request codes leave the table and the list
        // untouched.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_PICK_IMAGES) {
                    ArrayList<Uri> imageUris = new ArrayList<>();

                    // Multiple images were selected
                    if (data.getClipData() != null) {
                        // A multi-select arrives as ClipData, so it is checked before getData;
                        // each item is copied and inserted on its own, and a failure is logged
                        // without stopping the rest.
                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            try {
                                Uri imageUri = data.getClipData().getItemAt(i).getUri();
                                File convertedFile = createTempFileFromUri(this, imageUri);
                                if (convertedFile != null && convertedFile.exists()) {
                                    // Store the copied file's path in the database
                                    dBhelper.insertData(convertedFile.getAbsolutePath(), "gallery");
                                    Log.d("FilePath", "File saved: " + convertedFile.getAbsolutePath());
                                } else {
                                    Log.e("FileError", "Failed to create file from URI: " + imageUri);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("FileException", "Error processing URI: " + e.getMessage());
                            }
                        }
                    }
                    // Single image was selected
                    else if (data.getData() != null) {
                        Uri imageUri = data.getData();
                        imageUris.add(imageUri);
                        // Copied to a file like a multiple pick, since every reader opens rows as files.
                        File convertedFile = createTempFileFromUri(this, imageUri);
                        if (convertedFile != null) {
                            dBhelper.insertData(convertedFile.getAbsolutePath(), "gallery");
                        }
                    }

                    // Runs once after all inserts, so the list shows the new rows together with
                    // those already stored.
                    populateRecyclerView();

                }
            }

        }
    }

    /**
     * Copies the content at uri to a new file of its own, cache/images/Image_<unique>.jpg. The
     * name always ends in .jpg whatever the source type. Returns null when the resolver gives no
     * stream or an IOException occurs.
     */
    private File createTempFileFromUri(Context context, Uri uri) {
        // Both streams are closed however the copy ends.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }

            // Create a temporary file of its own in the cache directory
            File cacheDir = new File(context.getCacheDir(), "images");
            // The result of mkdirs is not checked; if the folder is still missing, createTempFile
            // throws an IOException and null is returned.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // createTempFile puts a generated part between prefix and suffix, so repeated picks
            // get separate copies.
            File tempFile = File.createTempFile("Image_", ".jpg", cacheDir);

            // Copy the input stream to the temp file
            try (OutputStream outputStream = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // read returns -1 at end of stream, which ends the loop; the fixed 1024-byte
                // buffer keeps memory use the same for large images.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            return tempFile;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("FileConversion", "Failed to convert URI to file: " + e.getMessage());
            return null;
        }
    }

    /**
     * Removes one entry by index, then rebuilds through populateRecyclerView; with 3 paths,
     * position 3 or -1 is only logged.
     */
    public static void reset_lay(int position) {
        // Bounds check to prevent IndexOutOfBoundsException
        if (position >= 0 && position < AppHelper.picked_paths.size()) {
            AppHelper.picked_paths.remove(position);
            populateRecyclerView();
        } else {
            Log.e("reset_lay", "Invalid position: " + position + ", size: " + AppHelper.picked_paths.size());
        }
    }

    /**
     * Rebuilds the adapter, layout and drag helper from the current AppHelper.picked_paths without
     * reading the database, so in-memory changes survive.
     */
    public static void edit_refresh() {
        mAdapter = new RecyclerViewAdapter(AppHelper.picked_paths, multiImagePickerActivity, multiImagePickerActivity, image_list);
        recyclerView.hasFixedSize();
        LinearLayoutManager layoutManager = new LinearLayoutManager(multiImagePickerActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ItemTouchHelper.Callback callback =
                new ItemMoveCallback(mAdapter);
        // The previous helper is detached, so only one moves the rows.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // An empty list shows the no_print text and hides save_btn, since there is nothing to
        // save.
        if (AppHelper.picked_paths.size() == 0) {
            no_print.setVisibility(View.VISIBLE);
            save_btn.setVisibility(View.GONE);
        } else {
            no_print.setVisibility(View.GONE);
            save_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds AppHelper.picked_paths from the database in row order, so index i in picked_paths
     * matches index i in image_list. An empty table shows no_print and hides save_btn.
     */
    public static void populateRecyclerView() {
        // Clears the old list, which the previous adapter still holds, before the field is pointed
        // at the fresh list from getAllfav.
        image_list.clear();
        AppHelper.picked_paths.clear();
        image_list = dBhelper.getAllfav();
        Log.e("bitmap", "getlist:" + image_list);
        // Copies each row's getUriData value in row order; rows [r0, r1] give picked_paths [r0
        // value, r1 value].
        for (int i = 0; i < image_list.size(); i++) {
            AppHelper.picked_paths.add(image_list.get(i).getUriData());
        }
        // A new adapter over both lists replaces any earlier one; the activity serves as both
        // context and drag listener.
        mAdapter = new RecyclerViewAdapter(AppHelper.picked_paths, multiImagePickerActivity, multiImagePickerActivity, image_list);
        recyclerView.hasFixedSize();
        LinearLayoutManager layoutManager = new LinearLayoutManager(multiImagePickerActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ItemTouchHelper.Callback callback =
                new ItemMoveCallback(mAdapter);
        // The previous helper is detached, so only one moves the rows.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        // A new helper is made on every rebuild, and requestDrag uses it.
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        if (AppHelper.picked_paths.size() == 0) {
            no_print.setVisibility(View.VISIBLE);
            save_btn.setVisibility(View.GONE);
        } else {
            no_print.setVisibility(View.GONE);
            save_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        // Implements StartDragListener by handing the row to the helper attached during the latest
        // rebuild.
        touchHelper.startDrag(viewHolder);
    }


    private void SaveWallpaperList() {

        // With no images there is nothing to save, so the click does nothing.
        if (AppHelper.picked_paths.size() != 0) {
            Log.e("bitmap", "getlist:" + AppHelper.picked_paths);
            Log.d("ImageListSize", "Size" + AppHelper.picked_paths.size());
            saveWallpaperOrder();
        }

    }

    /**
     * Replaces every database row with the entries of picked_paths, inserted from the last index to
     * the first, then opens the live wallpaper chooser.
     */
    private void saveWallpaperOrder() {
        // A separate helper instance; db_delete empties the table before the rows are inserted
        // again.
        DBhelper dBhelper = new DBhelper(multiImagePickerActivity);
        dBhelper.db_delete();
        // Inserts from last to first, so picked_paths [A, B, C] is inserted as rows C, then B,
        // then A.
        for (int i = AppHelper.picked_paths.size() - 1; i >= 0; i--) {
            dBhelper.insertData(AppHelper.picked_paths.get(i), "gallery");

            //saved position remove code
            SharedPreferences s = getSharedPreferences("MY_PREFS_NAME_POS", Context.MODE_PRIVATE);
            // Runs once per entry. At commit the editor applies clear before its puts, so every
            // other key in MY_PREFS_NAME_POS is removed and savelastPos ends up as -1.
            SharedPreferences.Editor editor = s.edit();
            editor.putInt("savelastPos", -1);
            editor.clear();
            editor.commit();
        }

        // Opened only after the table has been rewritten.
        normalWallpaperSelect();
    }

    public void normalWallpaperSelect() {
        // The extra names NormalWallpaperService, so the system screen opens for that service
        // rather than a general list.
        Intent localIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        localIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, NormalWallpaperService.class));
        startActivity(localIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // from_edit decides between reloading from the database and redrawing the in-memory list,
        // which keeps edits that are not yet saved.
        if (!AppHelper.from_edit) {
            populateRecyclerView();
        } else {
            edit_refresh();
        }
        Log.d("checkData", "onResume: " + AppHelper.picked_paths);
        Log.d("checkData", "onResume: " + AppHelper.from_edit);
        // The banner is loaded again on every resume.
        AdMobConsent();

    }


    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {

        RelativeLayout adLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(MultiImagePickerActivity.this, adLayout);
    }

    private void LoadInterstitialAd() {
        // A successful interstitial closes the screen through BackScreen; a failed one does
        // nothing here.
        interstitialAdManager = new MyInterstitialAdsManager(MultiImagePickerActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    @Override
    public void onBackPressed() {
        // With an ad manager the ad is requested first; without one BackScreen finishes directly.
        // The default back handling runs after either branch.
        if (interstitialAdManager != null) interstitialAdManager.ShowInterstitialAd(MultiImagePickerActivity.this);
        else BackScreen();
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared EUGeneralHelper.is_show_open_ad flag before finishing;
        // overridePendingTransition(0, 0) removes the exit animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
