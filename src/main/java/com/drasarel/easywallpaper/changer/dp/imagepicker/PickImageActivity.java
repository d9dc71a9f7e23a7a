/*
 * Lets the user pick photos from the device's image folders and hands the chosen paths on. A
 * background load reads image paths from the MediaStore and keeps one album per parent folder in
 * dataAlbum. It sorts the albums by name before binding them to the album grid. Tapping an album
 * lists that folder's image files into dataListPhoto, newest first, and tapping a photo adds it to
 * listItemSelect and a thumbnail strip. Done saves each path through DBhelper and opens
 * MultiImagePickerActivity. The sort dialogs reorder whichever list is on screen, and back closes
 * the photo grid before it leaves the screen.
 */
package com.drasarel.easywallpaper.changer.dp.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drasarel.easywallpaper.changer.dp.AdNetworkClass;
import com.drasarel.easywallpaper.changer.dp.EUGeneralHelper;
import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.imagepicker.adapter.AlbumAdapter;
import com.drasarel.easywallpaper.changer.dp.imagepicker.adapter.ListAlbumAdapter;
import com.drasarel.easywallpaper.changer.dp.imagepicker.model.ImageModel;
import com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface.OnAlbum;
import com.drasarel.easywallpaper.changer.dp.imagepicker.myinterface.OnListAlbum;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PickImageActivity extends AppCompatActivity implements OnAlbum, OnListAlbum {
    /**
     * Extras keys for the most and fewest photos; onCreate reads them, and OnItemListAlbumClick
     * and the Done button enforce them.
     */
    public static final String KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";
    /**
     * Request code matched in onRequestPermissionsResult, where a grant reloads the albums and a
     * denial closes the screen.
     */
    private static final int READ_STORAGE_CODE = 1001;
    private static final int WRITE_STORAGE_CODE = 1002;
    /**
     * One entry per folder: name is the folder name, pathFile is the first accepted image met in
     * that folder, and pathFolder is the folder path. The album adapters read this list directly,
     * which is why the sorts refill it in place instead of replacing it.
     */
    ArrayList<ImageModel> dataAlbum = new ArrayList<>();
    AlbumAdapter albumAdapter;
    ListAlbumAdapter listAlbumAdapter;
    /**
     * Photos of the open album, each with the file name as name and the absolute path as both
     * pathFile and pathFolder; onBackPressed empties it when the photo grid closes.
     */
    ArrayList<ImageModel> dataListPhoto = new ArrayList<>();
    GridView gridViewAlbum, gridViewListAlbum;
    TextView txtTotalImage;
    int limitImageMax = 10;
    int limitImageMin = 1;
    LinearLayout layoutListItemSelect;
    HorizontalScrollView horizontalScrollView;
    /**
     * Photos in the order they were tapped; nothing checks for repeats, so tapping the same photo
     * twice adds it twice.
     */
    ArrayList<ImageModel> listItemSelect = new ArrayList<>();
    /**
     * Folder paths that already have an album, consulted through Check so the MediaStore scan adds
     * each folder only once.
     */
    ArrayList<String> pathList = new ArrayList<>();
    /**
     * Pixel sizes derived from the screen height in onCreate; pWHItemSelected sets the height of
     * the selected-photo strip.
     */
    int pWHBtnDelete, pWHItemSelected;
    Animation push_animation;
    DBhelper dBhelper;
    ImageView img_back;
    ImageView sort_img;
    TextView text_title;
    AlertDialog sortDialog;
    private ProgressDialog pd;
    private Handler mHandler;
    /**
     * Checked row of the sort dialog, shared by both the album and the photo dialogs, so a choice
     * made in one shows as checked in the other.
     */
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_pick_album);

        push_animation = AnimationUtils.loadAnimation(PickImageActivity.this, R.anim.view_push);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

        dBhelper = new DBhelper(PickImageActivity.this);
        // A failure to create the database is only printed, and openDatabase still runs
        // afterwards.
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();

        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults 10 and 1 stay. With extras but no min key, min falls to 0
        // and finish() is called, although the rest of onCreate still runs before the screen
        // closes. For example, min 5 with max 3 also finishes.
        if (bundle != null) {
            limitImageMax = bundle.getInt(KEY_LIMIT_MAX_IMAGE, 10);
            limitImageMin = bundle.getInt(KEY_LIMIT_MIN_IMAGE, 0);
            if (limitImageMin > limitImageMax) {
                finish();
            }
            if (limitImageMin < 1) {
                finish();
            }
        }

        DisplayMetrics displayMetrics = getDisplayInfo(this);
        // Worked example for a screen 1920 pixels high: 1920 / 100 * 25 = 480. Because the next
        // two lines use integer division, pWHItemSelected = 4 * 80 = 320 and pWHBtnDelete = 3 * 25
        // = 75.
        int height = (int) ((displayMetrics.heightPixels / 100.f) * 25);

        pWHItemSelected = (height / 100) * 80;
        pWHBtnDelete = (pWHItemSelected / 100) * 25;
        gridViewListAlbum = findViewById(R.id.gridViewListAlbum);
        txtTotalImage = findViewById(R.id.txtTotalImage);
        TextView btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                final ArrayList<String> listImage = getListString(listItemSelect);
                // With a minimum of 2 and one photo chosen, a toast appears instead of finishing;
                // the check counts repeated picks too.
                if (listImage.size() >= limitImageMin) {
                    done(listImage);

                } else {
                    Toast.makeText(PickImageActivity.this, "Please select at lease " + limitImageMin + " images", Toast.LENGTH_SHORT).show();

                }
            }
        });

        layoutListItemSelect = findViewById(R.id.layoutListItemSelect);
        horizontalScrollView = findViewById(R.id.horizontalScrollView);
        // Sizes the selected-photo strip to the height computed above, before any thumbnails are
        // added.
        horizontalScrollView.getLayoutParams().height = pWHItemSelected;
        gridViewAlbum = findViewById(R.id.gridViewAlbum);

        // dialog loading
        pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setMessage("Loading...");
        // Bound to the main looper, so a message from any thread dismisses the loading dialog on
        // the UI thread, and only if the dialog is still showing.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        };

        // The adapter wraps the still-empty dataAlbum. GetItemAlbum fills that list in the
        // background and attaches this adapter to the grid when it finishes.
        albumAdapter = new AlbumAdapter(PickImageActivity.this, R.layout.piclist_row_album, dataAlbum);
        albumAdapter.setOnItem(this);
        new GetItemAlbum().execute();
        // Shows the count of zero selected photos before any tap.
        updateTxtTotalImage();

        text_title = findViewById(R.id.text_title);

        sort_img = findViewById(R.id.sort_img);
        sort_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo grid is GONE while albums are shown, so the button sorts the albums;
                // otherwise it sorts the open album's photos.
                if (gridViewListAlbum.getVisibility() == View.GONE) {
                    Log.d("tag", "1");
                    showDialogSortAlbum();
                } else {
                    showDialogSortListAlbum();
                    Log.d("tag", "2");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_STORAGE_CODE:
                // An empty result array, which can arrive when the request is interrupted, is
                // handled as a denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new GetItemAlbum().execute();
                } else {
                    finish();
                }
                break;
            case WRITE_STORAGE_CODE:
                if (grantResults.length > 0) {
                    int writePermission = grantResults[0];
                }
                break;
        }
    }

    private boolean Check(String pathfolder, ArrayList<String> Values) {
        // Returns false at once for an empty list; otherwise it is a plain equals-based membership
        // test on the folder path.
        return !Values.isEmpty() && Values.contains(pathfolder);
    }

    /**
     * Option 0 sorts by name ignoring case, option 1 by folder date in a background task, and
     * option 2 by the number of images each folder holds, largest first. For example, a folder
     * with 12 images comes before one with 5. Collections.sort is stable, so equal counts keep
     * their current order. Each comparison re-lists both folders through countImages.
     */
    public void showDialogSortAlbum() {
        String[] arraySortType = getResources().getStringArray(R.array.array_sort_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.text_title_dialog_sort_by_album));
        Log.e("TAG", "showDialogSortAlbum");
        builder.setSingleChoiceItems(arraySortType, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        position = which;
                        Collections.sort(dataAlbum, new Comparator<ImageModel>() {

                            @Override
                            public int compare(final ImageModel object1, final ImageModel object2) {
                                return object1.getName().compareToIgnoreCase(object2.getName());
                            }
                        });
                        refreshGridViewAlbum();
                        Log.e("TAG", "showDialogSortAlbum by NAME");
                        break;
                    case 1:
                        position = which;
                        sortAlbumsByDate();
                        Log.e("TAG", "showDialogSortAlbum by Date");
                        break;
                    case 2:
                        position = which;
                        Collections.sort(dataAlbum, new Comparator<ImageModel>() {
                            @Override
                            public int compare(ImageModel o1, ImageModel o2) {
                                File f1 = new File(o1.getPathFolder());
                                File f2 = new File(o2.getPathFolder());
                                long s1 = countImages(f1);
                                long s2 = countImages(f2);
                                if (s1 > s2) {
                                    return -1;
                                }
                                if (s1 < s2) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        refreshGridViewAlbum();
                        Log.e("TAG", "showDialogSortAlbum by Size");
                        break;
                }
                // sortDialog is assigned below before the dialog is shown, so it is already set
                // when a row is clicked.
                sortDialog.dismiss();
            }
        });
        sortDialog = builder.create();
        sortDialog.show();
    }

    public void refreshGridViewAlbum() {
        // A fresh adapter over the same reordered list; hiding and reshowing the grid forces it to
        // redraw.
        albumAdapter = new AlbumAdapter(PickImageActivity.this, R.layout.piclist_row_album, dataAlbum);
        albumAdapter.setOnItem(this);
        gridViewAlbum.setAdapter(albumAdapter);
        gridViewAlbum.setVisibility(View.GONE);
        gridViewAlbum.setVisibility(View.VISIBLE);
    }

    public void showDialogSortListAlbum() {
        String[] arraySortType = getResources().getStringArray(R.array.array_sort_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.text_title_dialog_sort_by_photo));
        // All three rows pass their index to sortPhotos, which does the work off the UI thread;
        // any other index only closes the dialog.
        builder.setSingleChoiceItems(arraySortType, position, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        position = which;
                        sortPhotos(which);
                        break;
                    case 1:
                        position = which;
                        sortPhotos(which);
                        break;
                    case 2:
                        position = which;
                        sortPhotos(which);
                        break;
                }
                sortDialog.dismiss();
            }
        });
        sortDialog = builder.create();
        sortDialog.show();
    }

    public void refreshGridViewListAlbum() {
        // Rebuilds the photo grid the same way as refreshGridViewAlbum, after sortPhotos has
        // refilled dataListPhoto.
        listAlbumAdapter = new ListAlbumAdapter(this, R.layout.piclist_row_list_album, dataListPhoto);
        listAlbumAdapter.setOnListAlbum(this);
        gridViewListAlbum.setAdapter(listAlbumAdapter);
        gridViewListAlbum.setVisibility(View.GONE);
        gridViewListAlbum.setVisibility(View.VISIBLE);
    }

    // Counts the image files directly inside the folder.
    public static long countImages(File dir) {
        // A null or missing folder counts 0, and so does a path that listFiles cannot list.
        // Subfolders are skipped, and the suffix test is case-sensitive. Unlike checkFile, hidden
        // and zero-length files are counted here.
        if (dir == null) {
            return 0;
        }
        if (!dir.exists()) {
            return 0;
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    boolean isFormatImage = false;
                    for (int i = 0; i < Constants.FORMAT_IMAGE.size(); i++) {
                        if (file.getName().endsWith(Constants.FORMAT_IMAGE.get(i))) {
                            isFormatImage = true;
                            break;
                        }
                    }
                    if (isFormatImage) {
                        size++;
                    }
                }
            }
        }
        return size;
    }

    void addItemSelect(final ImageModel itemAlbum) {
        // The id is the list size before adding, so the first pick gets 0. Ids are not renumbered
        // after a delete: with three picks, deleting one and picking again gives the new one id 2
        // again.
        itemAlbum.setId(listItemSelect.size());
        listItemSelect.add(itemAlbum);

        updateTxtTotalImage();

        final View viewItemSelected = View.inflate(this, R.layout.piclist_item_selected, null);
        ImageView imageItem = viewItemSelected.findViewById(R.id.imageItem);
        ImageView btnDelete = viewItemSelected.findViewById(R.id.btnDelete);
        imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until Glide has loaded the file into the thumbnail.
        Glide.with((Activity) this).load(itemAlbum.getPathFile())
                .placeholder(R.drawable.piclist_icon_default)
                .into(imageItem);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each thumbnail's delete button holds its own view and model, so it removes
                // exactly that pair. List removal goes by equals and takes the first match.
                layoutListItemSelect.removeView(viewItemSelected);
                listItemSelect.remove(itemAlbum);
                updateTxtTotalImage();
            }
        });

        // The view is added to the strip before the fade starts, and the scroll comes last so the
        // strip ends on the newest pick.
        layoutListItemSelect.addView(viewItemSelected);
        Animation animAlpha_In = AnimationUtils.loadAnimation(PickImageActivity.this, R.anim.abc_fade_in);
        viewItemSelected.startAnimation(animAlpha_In);

        sendScroll();
    }

    void updateTxtTotalImage() {
        // The string resource is a format that receives the current selection count.
        txtTotalImage.setText(String.format(getResources().getString(R.string.text_images), listItemSelect.size()));
    }

    private void sendScroll() {
        // The Handler is created on the calling UI thread. The worker thread only posts back to
        // it, so the scroll runs later on the UI thread, after the current call has returned.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }).start();
    }

    @Override
    public void OnItemAlbumClick(int position) {
        // The position indexes dataAlbum in its current sorted order, which matches the grid
        // because both read the same list.
        showListAlbum(dataAlbum.get(position).getPathFolder());
    }

    void showListAlbum(String pathAlbum) {
        File file = new File(pathAlbum);
        // The toolbar title becomes the folder's own name; onBackPressed restores the album title.
        text_title.setText(file.getName());
        // The adapter wraps dataListPhoto, which is empty at this point. The grid shows at once,
        // and GetItemListAlbum fills it when loading finishes.
        listAlbumAdapter = new ListAlbumAdapter(PickImageActivity.this, R.layout.piclist_row_list_album, dataListPhoto);
        listAlbumAdapter.setOnListAlbum(this);
        gridViewListAlbum.setAdapter(listAlbumAdapter);
        gridViewListAlbum.setVisibility(View.VISIBLE);
        new GetItemListAlbum(pathAlbum).execute();
    }

    @Override
    public void OnItemListAlbumClick(ImageModel itemAlbum) {
        // With the default maximum of 10, the eleventh tap shows the limit toast and adds nothing.
        if (listItemSelect.size() < limitImageMax) {
            addItemSelect(itemAlbum);
        } else {
            Toast.makeText(PickImageActivity.this, "Limit " + limitImageMax + " images", Toast.LENGTH_SHORT).show();
        }
    }

    private void done(ArrayList<String> listPath) {
        for (int i = 0; i < listPath.size(); i++) {
            // Each path is stored with the tag "gallery", in selection order.
            dBhelper.insertData(listPath.get(i), "gallery");
        }
        Intent returnIntent = new Intent(this, MultiImagePickerActivity.class);
        // If MultiImagePickerActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it, this screen included.
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(returnIntent);
    }

    ArrayList<String> getListString(ArrayList<ImageModel> listImage) {
        // A local list that shadows the pathList field; it keeps the paths in the order the photos
        // were picked.
        ArrayList<String> pathList = new ArrayList<>();
        for (int i = 0; i < listImage.size(); i++) {
            pathList.add(listImage.get(i).getPathFile());
        }
        return pathList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    private class GetItemAlbum extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only the DATA path column is read below; the bucket name is requested but not used.
            String[] projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Cursor cursor = PickImageActivity.this.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    final String absoluteFilePath = cursor.getString(column_index_data);
                    File file = new File(absoluteFilePath);
                    // Rows whose file is no longer on disk are skipped.
                    if (file.exists()) {
                        boolean isCheck = checkFile(file);
                        // Only the first accepted image of a folder creates its album, and that
                        // image becomes the album's pathFile.
                        if (!Check(file.getParent(), pathList) && isCheck) {
                            pathList.add(file.getParent());
                            // The album's name is the parent folder name, which is what the name
                            // sort compares.
                            final String pathFolder = file.getParentFile().getName();
                            dataAlbum.add(new ImageModel(pathFolder, absoluteFilePath, file.getParent()));
                        }
                    }
                }
                cursor.close();
            }
            // The returned string is ignored by onPostExecute.
            return "";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String value) {
            // The album adapter was built over dataAlbum before loading, so binding it here shows
            // everything collected in the background, sorted by name as the sort dialog first shows.
            try {
                // Any failure while sorting is printed and the albums are still bound in their
                // found order.
                Collections.sort(dataAlbum, new Comparator<ImageModel>() {
                    @Override
                    public int compare(ImageModel o1, ImageModel o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            gridViewAlbum.setAdapter(albumAdapter);
        }
    }

    private boolean checkFile(File file) {
        // A null file is rejected, while a path that is not a regular file, such as a directory,
        // passes as true.
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            boolean isFormatImage = false;
            final String name = file.getName();
            // Hidden names starting with a dot and empty files are rejected before the suffix
            // test.
            if (name.startsWith(".") || file.length() == 0) {
                return isFormatImage;
            }
            // A file is accepted only if its name ends with one of the suffixes in
            // Constants.FORMAT_IMAGE; the test is case-sensitive.
            for (int i = 0; i < Constants.FORMAT_IMAGE.size(); i++) {
                if (name.endsWith(Constants.FORMAT_IMAGE.get(i))) {
                    isFormatImage = true;
                    break;
                }
            }
            return isFormatImage;
        }
        return true;
    }

    public static DisplayMetrics getDisplayInfo(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics of the window's default display; onCreate uses its heightPixels to
        // size the strip.
        context.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    private void sortPhotos(int sortType) {
        // The copy is taken when the task is created on the UI thread. Only the copy is sorted in
        // the background, and dataListPhoto is replaced in onPostExecute, so the grid never reads
        // a list that is being reordered.
        new AsyncTask<String, String, Void>() {
            // Sorted apart from the list the grid reads, and copied back on the UI thread.
            final ArrayList<ImageModel> sorted = new ArrayList<>(dataListPhoto);

            @Override
            protected void onPreExecute() {
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(final String... params) {
                Log.d("tag", "Sort type " + sortType);
                // Type 0 sorts by name ignoring case, type 1 by file size largest first, and type
                // 2 by last-modified time newest first. For example, a 2 MB photo comes before a
                // 500 KB one.
                if (sortType == 0) {
                    try {
                        Collections.sort(sorted, new Comparator<ImageModel>() {
                            @Override
                            public int compare(final ImageModel object1, final ImageModel object2) {
                                return object1.getName().compareToIgnoreCase(object2.getName());
                            }
                        });
                    } catch (Exception e) {
                    }
                } else if (sortType == 1) {
                    Collections.sort(sorted, new Comparator<ImageModel>() {
                        @Override
                        public int compare(ImageModel o1, ImageModel o2) {
                            // A photo's path is its file, so its own length is its size.
                            File f1 = new File(o1.getPathFolder());
                            File f2 = new File(o2.getPathFolder());
                            long s1 = f1.length();
                            long s2 = f2.length();
                            if (s1 > s2) {
                                return -1;
                            }
                            if (s1 < s2) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                } else if (sortType == 2) {
                    try {
                        Collections.sort(sorted, new Comparator<ImageModel>() {
                            @Override
                            public int compare(ImageModel o1, ImageModel o2) {
                                File f1 = new File(o1.getPathFolder());
                                File f2 = new File(o2.getPathFolder());
                                // File.lastModified returns 0 for a missing file, so photos
                                // deleted since loading sort to the end.
                                if (f1.lastModified() > f2.lastModified()) {
                                    return -1;
                                }
                                if (f1.lastModified() < f2.lastModified()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                super.onPostExecute(result);
                // The list the adapter holds is refilled in place, then the grid is rebuilt and
                // the loading dialog closed.
                dataListPhoto.clear();
                dataListPhoto.addAll(sorted);
                refreshGridViewListAlbum();
                pd.dismiss();
            }
        }.execute();
    }

    private void sortAlbumsByDate() {
        // Albums are ordered by their folder's own last-modified time, newest first. A folder that
        // no longer exists reads as 0 and goes last.
        new AsyncTask<String, String, Void>() {
            // Sorted apart from the list the grid reads, and copied back on the UI thread.
            final ArrayList<ImageModel> sorted = new ArrayList<>(dataAlbum);

            @Override
            protected void onPreExecute() {
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(final String... params) {
                Collections.sort(sorted, new Comparator<ImageModel>() {
                    @Override
                    public int compare(ImageModel o1, ImageModel o2) {
                        File f1 = new File(o1.getPathFolder());
                        File f2 = new File(o2.getPathFolder());
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        }
                        if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                super.onPostExecute(result);
                // The sorted copy replaces the album list on the UI thread before the grid is
                // rebuilt.
                dataAlbum.clear();
                dataAlbum.addAll(sorted);
                refreshGridViewAlbum();
                pd.dismiss();
            }
        }.execute();
    }

    private class GetItemListAlbum extends AsyncTask<Void, Void, String> {
        /**
         * The folder listed by this task, set once in the constructor.
         */
        String pathAlbum;
        // Filled in the background and handed to the grid's list on the UI thread.
        final ArrayList<ImageModel> found = new ArrayList<>();

        GetItemListAlbum(String pathAlbum) {
            this.pathAlbum = pathAlbum;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            File fileFolder = new File(pathAlbum);
            // A path that is not a directory leaves the result empty, so the grid stays empty.
            if (fileFolder.isDirectory()) {
                File[] fileList = fileFolder.listFiles();
                for (File currentFile : fileList) {
                    if (currentFile.exists()) {
                        boolean isCheck = checkFile(currentFile);
                        // Subfolders are skipped, and only files passing checkFile become photos.
                        if (!currentFile.isDirectory() && isCheck) {
                            // The absolute path goes in both path fields, which is why the photo
                            // sorts read getPathFolder as the file itself.
                            found.add(new ImageModel(currentFile.getName(), currentFile.getAbsolutePath(), currentFile.getAbsolutePath()));
                            // onProgressUpdate does nothing, so the photos appear only when the
                            // task finishes.
                            publishProgress();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String value) {
            // Results are appended and then sorted newest first. That order matches sort option 2,
            // although the dialog's checked row is left unchanged.
            dataListPhoto.addAll(found);
            try {
                Collections.sort(dataListPhoto, new Comparator<ImageModel>() {
                    @Override
                    public int compare(ImageModel o1, ImageModel o2) {
                        File f1 = new File(o1.getPathFolder());
                        File f2 = new File(o2.getPathFolder());
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        }
                        if (f1.lastModified() < f2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
            }
            // The adapter built in showListAlbum wraps dataListPhoto, so a notify is enough here.
            listAlbumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album: it empties the photo list, hides the grid and restores
        // the album title. Only a second back leaves the screen.
        if (gridViewListAlbum.getVisibility() == View.VISIBLE) {
            dataListPhoto.clear();
            listAlbumAdapter.notifyDataSetChanged();
            gridViewListAlbum.setVisibility(View.GONE);
            text_title.setText(getResources().getString(R.string.text_title_activity_album));
        } else {
            super.onBackPressed();
            BackScreen();
        }
    }

    private void BackScreen() {
        // The flag is set before finishing, and a transition of 0 and 0 closes the screen without
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
