/*
 * Lets the tests drive the app as a user would. Helpers write real PNG files, prepare the app's
 * database with them, send MotionEvents to views and advance the paused main looper so posted and
 * delayed work runs. After each test, resetStatics clears the static picks, flags, bitmaps and
 * test purchases the screens share, so no test sees another's state.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.picimage.AppHelper;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Shared setup of the tests: the app's database with picture files the test makes itself. */
public abstract class AppTestSupport {

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle(long millis) {
        // Runs every main-looper task due within millis, delayed posts included, by moving the
        // fake clock forward.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer whose x and y are in the view's own coordinates, with down time equal
        // to event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the centre of a list's row with touch events, as a finger would. */
    protected static void tapRow(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Scrolling and idling first makes the row exist, since findViewByPosition returns null
        // for a row that is not laid out.
        recycler.scrollToPosition(position);
        idle(100);
        View row = recycler.getLayoutManager().findViewByPosition(position);
        // Row bounds are in the recycler's coordinates, matching where the events go: a row at
        // left 0, width 480, top 100 and height 60 is hit at (240, 130).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(recycler, MotionEvent.ACTION_DOWN, x, y);
        touch(recycler, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    /** Touches the window a view is in, down and up, at the view's centre, as a finger would. */
    protected static void tapInWindow(View target) {
        idle(100);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Window coordinates, so the events go to the root view and pass through every parent as a
        // real touch would.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        touch(target.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(target.getRootView(), MotionEvent.ACTION_UP, x, y);
        idle(100);
    }

    /** Writes a solid-colour picture to a file of the app's and returns its path. */
    protected String picture(String name, int color) throws IOException {
        // Default size 40 x 60 px, with the colour filling every pixel.
        return picture(name, color, 40, 60);
    }

    protected String picture(String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored and the pixels read back
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the app's database as its screens do and stores the given paths as wallpapers. */
    protected DBhelper database(String... paths) throws IOException {
        DBhelper db = new DBhelper(app());
        // Same order the screens use: create, then open, before any insert.
        db.createDatabase();
        db.openDatabase();
        for (String path : paths) {
            db.insertData(path, "gallery");
        }
        return db;
    }

    protected String[] pictures(int count) throws IOException {
        String[] paths = new String[count];
        // Colours cycle, so wall4.png is red again.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < count; i++) {
            paths[i] = picture("wall" + i + ".png", colors[i % colors.length]);
        }
        return paths;
    }

    /** The wallpaper list's row at that position, laid out as on a 480 px wide screen. */
    protected RecyclerView.ViewHolder row(int position) {
        RecyclerView recycler = MultiImagePickerActivity.recyclerView;
        // Measured and laid out by hand at exactly 480 x 2000, so view holders exist even without
        // a real window; MultiImagePickerActivity must have set recyclerView first.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @After
    public void resetStatics() {
        BillingClient.clearTestPurchases();
        AppHelper.picked_paths.clear();
        AppHelper.from_edit = false;
        AppHelper.editimage = null;
        AppHelper.adjusted_image = null;
    }
}
