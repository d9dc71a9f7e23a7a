/*
 * Exercises the wallpaper list screen, MultiImagePickerActivity, against the database. It covers
 * adding pictures from a chooser, reordering, deleting and saving, and round trips through the
 * editor that rewrite a row or add one. The list's working order lives in the static
 * AppHelper.picked_paths while the table returns rows newest first, and the tests check that the
 * two agree after each step. The list controller is kept so the same list can be paused while the
 * editor runs and resumed afterwards.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;
import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.EditTemplateActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.movablerecyclerview.ItemMoveCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListTest extends AppTestSupport {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Set by list() so that a test can pause and resume that same list around an editor session.
     */
    private ActivityController<MultiImagePickerActivity> listController;

    private MultiImagePickerActivity list() {
        listController = Robolectric.buildActivity(MultiImagePickerActivity.class).setup();
        return listController.get();
    }

    /**
     * Returns the uri string of every row in getAllfav order, which is newest first.
     */
    private List<String> rows(DBhelper db) {
        List<String> uris = new ArrayList<>();
        for (Fav_model row : db.getAllfav()) {
            uris.add(row.getUriData());
        }
        return uris;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // Instrumented, the list's calls to System.currentTimeMillis read Robolectric's paused clock.
    @Config(instrumentedPackages = "com.drasarel.easywallpaper.changer.dp.picimage")
    public void addedPicturesAreCopiedToFilesAndListed() throws Exception {
        DBhelper db = database();
        MultiImagePickerActivity list = list();
        // An empty table shows the no_print placeholder.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_print).getVisibility());

        list.findViewById(R.id.add_image).performClick();
        // add_image starts a chooser for a result. Answering with a single data Uri adds one
        // picture, copied to a file whose path the row stores.
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        Intent one = new Intent().setData(Uri.fromFile(new File(picture("one.png", Color.RED))));
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, one);
        assertEquals(1, AppHelper.picked_paths.size());
        assertTrue(new File(rows(db).get(0)).isFile());

        // Several picks arrive as ClipData instead of data. Its three items bring the total to 4.
        Intent several = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(picture("two.png", Color.GREEN))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(picture("three.png", Color.BLUE)))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(picture("four.png", Color.YELLOW)))));
        several.setClipData(clip);
        list.findViewById(R.id.add_image).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, several);
        assertEquals(4, AppHelper.picked_paths.size());
        // Newest row first; each row is a file of its own holding the picture picked for it.
        int[] picked = {Color.YELLOW, Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < picked.length; i++) {
            Bitmap copy = BitmapFactory.decodeFile(rows(db).get(i));
            assertEquals(picked[i], copy.getPixel(copy.getWidth() / 2, copy.getHeight() / 2));
        }
        // Once pictures are listed, the save button is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.save_btn).getVisibility());
    }

    @Test
    public void reorderDeleteAndSaveKeepTheListOrder() throws Exception {
        String[] paths = pictures(3);
        DBhelper db = database(paths);
        MultiImagePickerActivity list = list();
        // Newest row first: the list shows wall2, wall1, wall0.
        assertEquals(paths[2], AppHelper.picked_paths.get(0));

        // onMove from row 0 to row 1 swaps them, so [wall2, wall1, wall0] becomes [wall1, wall2,
        // wall0].
        ItemTouchHelper.Callback callback = new ItemMoveCallback(MultiImagePickerActivity.mAdapter);
        callback.onMove(MultiImagePickerActivity.recyclerView, row(0), row(1));
        assertEquals(paths[1], AppHelper.picked_paths.get(0));
        assertEquals(paths[2], AppHelper.picked_paths.get(1));

        // Deleting row 2, which holds wall0, removes it from both picked_paths and the table.
        row(2).itemView.findViewById(R.id.delete_btn).performClick();
        assertEquals(2, AppHelper.picked_paths.size());
        assertEquals(2, rows(db).size());

        // Save writes the on-screen order into the table, so getAllfav then returns [wall1,
        // wall2]. It also opens the system's live-wallpaper chooser.
        ArrayList<String> order = new ArrayList<>(AppHelper.picked_paths);
        list.findViewById(R.id.save_btn).performClick();
        assertEquals(order, rows(db));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
    }

    /**
     * Makes one save in the editor: it opens the background options, picks the first image in
     * bg_list_recyclerview and confirms the save dialog. The idle calls let the list fill and the
     * write finish before the caller checks.
     */
    private EditTemplateActivity saveInEditor(Intent intent) {
        EditTemplateActivity editor = Robolectric.buildActivity(EditTemplateActivity.class, intent).setup().get();
        editor.findViewById(R.id.Add_bf_color).performClick();
        editor.findViewById(R.id.select_bg_image).performClick();
        idle(500);
        tapRow(editor, R.id.bg_list_recyclerview, 0);
        editor.saveDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_btn_save).performClick();
        idle(500);
        return editor;
    }

    /** The centre pixel of row 0's thumbnail, once Glide has shown it. */
    private int thumbnail() throws InterruptedException {
        ImageView image = row(0).itemView.findViewById(R.id.wallpaper_img);
        // Glide decodes off the main thread, so each round sleeps in real time and then idles the
        // looper to deliver the result. The loop gives up after 200 rounds, about 4 seconds.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingRewritesThatRowsFileAndCreatingAddsARow() throws Exception {
        String[] paths = pictures(2);
        DBhelper db = database(paths);
        MultiImagePickerActivity list = list();
        // This size is compared after the edit to show that the same file was rewritten.
        long before = new File(paths[1]).length();
        // pictures(2) stores wall1 as green, and row 0 shows it before any edit.
        assertEquals(Color.GREEN, thumbnail());

        // Row 0 holds wall1, whose database id (2) differs from its list position.
        row(0).itemView.findViewById(R.id.edit_btn).performClick();
        // The intent carries the list position as pos and the row's database id as WALLPAPER_ID,
        // here 0 and 2.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(0, edit.getIntExtra("pos", -1));
        assertEquals(2, edit.getIntExtra("WALLPAPER_ID", -1));
        assertTrue(AppHelper.from_edit);
        // The list is paused while the editor runs and resumed afterwards, as when the user
        // returns to it.
        listController.pause();
        EditTemplateActivity editor = saveInEditor(edit);
        listController.resume();
        assertTrue(editor.isFinishing());
        // Editing keeps the same path at the head of the table but changes the file's size and
        // centre pixel. The thumbnail must show the new pixel rather than the old green, and the
        // row count stays 2.
        assertEquals(paths[1], rows(db).get(0));
        assertNotEquals(before, new File(paths[1]).length());
        Bitmap edited = BitmapFactory.decodeFile(paths[1]);
        int centre = edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2);
        assertNotEquals(Color.GREEN, centre);
        assertEquals(centre, thumbnail());
        assertEquals(2, rows(db).size());

        // create_image goes through the same editor but adds a third row, whose file exists and
        // heads the table.
        list.findViewById(R.id.create_image).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        listController.pause();
        saveInEditor(create);
        listController.resume();
        assertEquals(3, rows(db).size());
        assertEquals(3, AppHelper.picked_paths.size());
        assertTrue(new File(rows(db).get(0)).isFile());

        // A save that can't be written, its folder's name taken by a file, keeps the editor open
        // and the list as it was.
        File folder = new File(rows(db).get(0)).getParentFile();
        // Both steps must succeed for the blocking file to be in place. The saved pictures stay
        // under the .moved name.
        assertTrue(folder.renameTo(new File(folder.getPath() + ".moved")) && folder.createNewFile());
        list.findViewById(R.id.create_image).performClick();
        listController.pause();
        EditTemplateActivity failed = saveInEditor(shadowOf(list).getNextStartedActivity());
        listController.resume();
        // The failed save leaves the editor open, with the row count and picked_paths both still
        // at 3.
        assertFalse(failed.isFinishing());
        assertEquals(3, rows(db).size());
        assertEquals(3, AppHelper.picked_paths.size());
    }
}
