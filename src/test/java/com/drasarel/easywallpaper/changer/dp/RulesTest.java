/*
 * Checks fixed rules outside any screen flow: the order of the wallpaper table and its update and
 * delete calls, the default settings, the interval table the wallpaper engine follows, the colour
 * formulas in SaturationActivity, and the permission set chosen for each SDK level. Each test
 * calls the code directly and compares the result with worked numbers.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.picimage.SaturationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest extends AppTestSupport {

    @Test
    public void databaseIsCopiedOnceAndQueriedNewestFirst() throws Exception {
        // Rows come back newest first, so c, the last one stored, heads the list.
        DBhelper db = database("a", "b", "c");
        assertEquals("c", db.getAllfav().get(0).getUriData());
        // A second createDatabase keeps the rows instead of copying the empty asset again.
        database();
        assertEquals(3, db.getAllfav().size());

        // Index 1 is b in newest-first order. updateData rewrites that row's uri and type by id,
        // and isCheckType2 matches only when both the uri and the type agree.
        int idOfB = db.getAllfav().get(1).getId();
        db.updateData("b2", "asset", idOfB);
        assertTrue(db.isCheckType2("b2", "asset"));
        assertFalse(db.isCheckType2("b2", "gallery"));
        // db_delete with a uri removes that row, which leaves [c, b2]; called with no arguments it
        // empties the table.
        db.db_delete("a");
        assertEquals(2, db.getAllfav().size());
        assertEquals("b2", db.getAllfav().get(1).getUriData());
        db.db_delete();
        assertTrue(db.getAllfav().isEmpty());
    }

    @Test
    public void settingsHaveTheirDefaults() {
        // With no preferences stored, the interval and screen settings both read 3 and every
        // switch reads false.
        assertEquals(3, SharePreHelper.getIntervalTime(app()));
        assertEquals(3, SharePreHelper.getWallpaperScreens(app()));
        assertFalse(SharePreHelper.getRandomVal(app()));
        assertFalse(SharePreHelper.getServiceStart(app()));
        assertFalse(SharePreHelper.getCheck_doubleTap(app()));
        assertFalse(SharePreHelper.getCheck_shake(app()));
        assertFalse(SharePreHelper.getCheck_unlock(app()));
    }

    @Test
    public void intervalTableMapsEachSettingToItsDelay() throws Exception {
        // The index is the stored interval setting and the value is its delay in milliseconds. For
        // setting 4, nothing has run after 59_999 ms, and one more millisecond runs the task
        // exactly once.
        long[] expected = {5_000, 10_000, 20_000, 30_000, 60_000, 120_000, 180_000, 300_000, 600_000, 1_800_000, 3_600_000};
        NormalWallpaperService service = Robolectric.setupService(NormalWallpaperService.class);
        NormalWallpaperService.MyWallpaperEngine engine = (NormalWallpaperService.MyWallpaperEngine) service.onCreateEngine();
        Handler handler = new Handler(Looper.getMainLooper());
        for (int setting = 0; setting < expected.length; setting++) {
            SharePreHelper.setIntervalTime(app(), setting);
            // A new counter for each setting means each check counts only the runs from this
            // start.
            AtomicLong ran = new AtomicLong();
            engine.start(handler, () -> ran.incrementAndGet());
            idle(expected[setting] - 1);
            assertEquals("setting " + setting, 0, ran.get());
            idle(1);
            assertEquals("setting " + setting, 1, ran.get());
        }
    }

    @Test
    public void colourAdjustmentsFollowTheirFormulas() {
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Every pixel is (100, 150, 200), so one pixel stands for the whole result.
        source.eraseColor(Color.rgb(100, 150, 200));
        // Contrast 0 and saturation 0 leave the colour unchanged.
        assertEquals(Color.rgb(100, 150, 200), SaturationActivity.setContrast(source, 0f).getPixel(1, 1));
        // Contrast 1 doubles the distance from mid-grey: 100 -> 72.5, 150 -> 172.5, 200 -> 255.
        int contrast = SaturationActivity.setContrast(source, 1f).getPixel(1, 1);
        assertEquals(72.5, Color.red(contrast), 2);
        assertEquals(172.5, Color.green(contrast), 2);
        assertEquals(255, Color.blue(contrast));
        assertEquals(Color.rgb(100, 150, 200), SaturationActivity.setSaturation(source, 0f).getPixel(1, 1));
        // Saturation -100 removes all colour, so the three channels come out equal.
        int grey = SaturationActivity.setSaturation(source, -100f).getPixel(1, 1);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // Brightness 50 adds 50 to each channel: 100, 150 and 200 become 150, 200 and 250.
        assertEquals(Color.rgb(150, 200, 250), SaturationActivity.changeBitmapContrastBrightness(source, 50f).getPixel(1, 1));
    }

    @Test
    public void permissionsDependOnTheSdkLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The instance is discarded, so only the side effects of constructing it with the activity
        // matter to the static checks that follow.
        new PermissionClass(activity);
        // At the runtime's own SDK level, only POST_NOTIFICATIONS is requested, so granting the
        // storage permissions alone does not satisfy HasPermission.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PermissionClass.permissions());
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionClass.HasPermission());

        // SDK_INT is rewritten to S_V2 to reach the branch that needs both storage permissions.
        // The finally block puts the real level back even if an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        try {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
            assertEquals(2, PermissionClass.permissions().length);
            assertTrue(PermissionClass.HasPermission());
            Shadows.shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            assertFalse(PermissionClass.HasPermission());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
