/*
 * Drives the album picker end to end against a fake media store. Real PNG files are written under
 * two folders of the app's files directory, and MediaStoreProvider reports their paths and folder
 * names. The test opens the picker from the wallpaper list's add button, checks the album count,
 * sorts one album by size, selects past the limit and confirms. AsyncTasks run inline and idle()
 * advances the main looper, so each step's results are in place before the next assertion.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;
import com.drasarel.easywallpaper.changer.dp.imagepicker.PickImageActivity;
import com.drasarel.easywallpaper.changer.dp.imagepicker.model.ImageModel;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest extends AppTestSupport {

    /** The device's media store, holding the pictures a test made. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; it outlives a
         * single test, which is why the test clears it first.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String path : paths) {
                // The bucket name is the parent folder, so .../Camera/p0.jpg lands in album
                // Camera; every path must therefore have a parent directory.
                cursor.addRow(new Object[]{path, new File(path).getParentFile().getName()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * picture() writes straight into the files directory, so the file is renamed into a subfolder
     * to give it an album; returns the new absolute path.
     */
    private String photo(String folder, String name) throws Exception {
        File dir = new File(app().getFilesDir(), folder);
        dir.mkdirs();
        String path = picture(name, Color.MAGENTA);
        File moved = new File(dir, name);
        new File(path).renameTo(moved);
        return moved.getAbsolutePath();
    }

    @Test
    public void albumsFromTheMediaStoreArePickedWithinTheLimits() throws Exception {
        MediaStoreProvider.paths.clear();
        // Eleven photos, one more than the picker accepts, so the last selection tap below runs
        // into the limit.
        for (int i = 0; i < 11; i++) {
            MediaStoreProvider.paths.add(photo("Camera", "p" + i + ".jpg"));
        }
        MediaStoreProvider.paths.add(photo("Downloads", "d.png"));
        // p3 and p7 are the largest and the oldest photos.
        for (int i : new int[]{3, 7}) {
            // p3 grows by 2000 bytes and p7 by 1000 over the equal-size others, and their
            // modification times become 3000 and 7000 ms.
            File big = new File(MediaStoreProvider.paths.get(i));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(big, true)) {
                out.write(new byte[i == 3 ? 2000 : 1000]);
            }
            big.setLastModified(1000L * i);
        }
        // Registered under MediaStore's authority, so the picker's media queries reach
        // MediaStoreProvider.query.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // No paths: this only creates and opens the database the picker later writes to.
        database();
        // The list's "add image" chooser offers the album picker.
        MultiImagePickerActivity list = Robolectric.buildActivity(MultiImagePickerActivity.class).setup().get();
        list.findViewById(R.id.add_image).performClick();
        // The add button starts a chooser; the target intent it wraps is read from its
        // EXTRA_INTENT.
        Intent target = shadowOf(list).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        ResolveInfo offered = app().getPackageManager().resolveActivity(target, 0);
        assertEquals(PickImageActivity.class.getName(), offered.activityInfo.name);
        // The resolved class is set explicitly, so the picker is built from the same intent the
        // chooser would deliver.
        Intent intent = new Intent(target).setClassName(app(), offered.activityInfo.name);
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, intent).setup().get();
        assertFalse(picker.isFinishing());
        idle(500);
        GridView albums = picker.findViewById(R.id.gridViewAlbum);
        // One album per folder: Camera and Downloads.
        assertEquals(2, albums.getAdapter().getCount());

        picker.findViewById(R.id.btnDone).performClick();
        assertEquals("Please select at lease 1 images", ShadowToast.getTextOfLatestToast());

        // Album 0 is the one holding all eleven Camera photos, as the count of 11 below shows.
        albums.getAdapter().getView(0, null, albums).performClick();
        // Until the loaded photos are handed over, the grid's list holds what the grid was told of.
        GridView photos = picker.findViewById(R.id.gridViewListAlbum);
        assertEquals(photos.getCount(), photos.getAdapter().getCount());
        idle(500);
        assertEquals(11, photos.getAdapter().getCount());

        // Sort by size: the two largest photos come first, the larger one ahead.
        picker.findViewById(R.id.sort_img).performClick();
        android.widget.ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Choosing item 1 orders the grid by size, which the next two assertions check.
        choices.performItemClick(choices, 1, 1);
        idle(500);
        assertEquals("p3.jpg", ((ImageModel) photos.getAdapter().getItem(0)).getName());
        assertEquals("p7.jpg", ((ImageModel) photos.getAdapter().getItem(1)).getName());
        // The first ten taps select photos; the eleventh is refused with the limit toast.
        for (int i = 0; i < 11; i++) {
            photos.getAdapter().getView(i, null, photos).performClick();
        }
        assertEquals("Limit 10 images", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.btnDone).performClick();
        List<Fav_model> rows = new DBhelper(app()).getAllfav();
        // Only the ten selected photos are saved as rows, and the list screen is started next.
        assertEquals(10, rows.size());
        assertEquals(MultiImagePickerActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
