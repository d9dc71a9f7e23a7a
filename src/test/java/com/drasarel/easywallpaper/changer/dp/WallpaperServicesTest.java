/*
 * Exercises the live-wallpaper engine, the timed MyService and the home-screen widget against
 * pictures stored through AppTestSupport's database helper, under a Robolectric main looper whose
 * clock the tests move forward with idle. Each test lays out its pictures and settings in
 * SharePreHelper first, then drives time, touches, broadcasts or sensor events. It reads the
 * outcome from three places: the bitmap the engine returns, the system wallpaper recorded by
 * WallpaperManager's shadow, and the image inside a placed widget. Settings are written before the
 * engine or service is built wherever a test relies on them from the first change.
 */
package com.drasarel.easywallpaper.changer.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.drasarel.easywallpaper.changer.dp.activity.StartActivity;
import com.drasarel.easywallpaper.changer.dp.picimage.MultiImagePickerActivity;
import com.drasarel.easywallpaper.changer.dp.receiver.AutoWallpaperWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServicesTest extends AppTestSupport {

    /**
     * The tests never compare whole bitmaps, only this middle pixel, checked against the colour
     * each picture was made with.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private NormalWallpaperService.MyWallpaperEngine engine() {
        // The service is created through its full lifecycle before an engine is asked for, as the
        // system would do.
        return engine(Robolectric.setupService(NormalWallpaperService.class));
    }

    private NormalWallpaperService.MyWallpaperEngine engine(NormalWallpaperService service) {
        // The cast assumes onCreateEngine returns the app's own engine type.
        NormalWallpaperService.MyWallpaperEngine engine = (NormalWallpaperService.MyWallpaperEngine) service.onCreateEngine();
        // Running the looper once before handing the engine back means work posted during creation
        // has already happened before a test makes its first check.
        idle(0);
        return engine;
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(android.appwidget.AppWidgetManager.getInstance(app()));
    }

    /** The picture a placed widget shows. */
    private Bitmap widgetBitmap(int id) {
        // getViewFor gives the view the shadow last inflated for this id, so it reflects the
        // latest update the widget received.
        ImageView image = widgets().getViewFor(id).findViewById(R.id.widget_image_view);
        // This throws ClassCastException if the widget's image holds anything other than a
        // BitmapDrawable.
        return ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private int widgetColor(int id) {
        return centre(widgetBitmap(id));
    }

    @Test
    public void liveWallpaperShowsTheListInOrderThenWraps() throws Exception {
        // Rows are listed newest first: blue, green, red.
        database(picture("r.png", Color.RED), picture("g.png", Color.GREEN), picture("b.png", Color.BLUE));
        int widget = widgets().createWidget(AutoWallpaperWidget.class, R.layout.widget_broadcast);
        NormalWallpaperService.MyWallpaperEngine engine = engine();
        // Three pictures and four draws: the fourth draw wraps back to the newest, blue.
        int[] expected = {Color.BLUE, Color.GREEN, Color.RED, Color.BLUE};
        for (int color : expected) {
            assertEquals(color, centre(engine.setWallpaper()));
            // After the refresh the engine posts, the widget shows the picture just drawn.
            idle(3000);
            assertEquals(color, widgetColor(widget));
        }
    }

    @Test
    public void liveWallpaperPicksAtRandomFromTheList() throws Exception {
        database(picture("r.png", Color.RED), picture("g.png", Color.GREEN));
        SharePreHelper.setRandomVal(app(), true);
        NormalWallpaperService.MyWallpaperEngine engine = engine();
        Set<Integer> seen = new HashSet<>();
        // Forty draws make it very unlikely that a random choice misses one of the two pictures,
        // and the set comparison also fails if a colour outside the list ever appears.
        for (int i = 0; i < 40; i++) {
            seen.add(centre(engine.setWallpaper()));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(Color.RED, Color.GREEN)), seen);
    }

    @Test
    public void liveWallpaperWaitsTheIntervalFromTheSetting() throws Exception {
        // With setting 4 the test expects the first change after exactly 60,000 ms, so it checks
        // one millisecond before and at that moment.
        SharePreHelper.setIntervalTime(app(), 4);
        NormalWallpaperService.MyWallpaperEngine engine = engine();
        AtomicInteger changes = new AtomicInteger();
        Handler handler = new Handler(Looper.getMainLooper());
        // The callback counts changes, which lets the test observe the timer without decoding any
        // bitmap.
        engine.start(handler, changes::incrementAndGet);
        idle(59_999);
        assertEquals(0, changes.get());
        idle(1);
        assertEquals(1, changes.get());
    }

    private Duration nextChange() {
        // The tests treat the earliest task on the main looper as the engine's next timed change;
        // it is given as uptime, so it compares directly with SystemClock.uptimeMillis().
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
    }

    private void doubleTap(NormalWallpaperService.MyWallpaperEngine engine) {
        long now = SystemClock.uptimeMillis();
        // Two down-up pairs 100 ms apart at the same point, each press lasting 50 ms.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(now + 100, now + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(now + 100, now + 150, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapShakeAndUnlockChangeTheWallpaperOnlyWhenEnabled() throws Exception {
        NormalWallpaperService service = Robolectric.setupService(NormalWallpaperService.class);
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the engine is made, so the engine finds one when it
        // looks for it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Setting 0 is the shortest interval; the assertions below show it re-posts the change
        // 5000 ms ahead.
        SharePreHelper.setIntervalTime(app(), 0);
        NormalWallpaperService.MyWallpaperEngine engine = engine(service);
        idle(3000);
        // The timed change scheduled after start-up is recorded, so the test can show that
        // disabled gestures leave it untouched.
        Duration timed = nextChange();

        // Disabled: the timed change stays where it was.
        doubleTap(engine);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertEquals(timed, nextChange());

        // Enabled: each event changes the wallpaper now and restarts the interval.
        SharePreHelper.setCheck_doubleTap(app(), true);
        doubleTap(engine);
        // A restart puts the next change a full 5000 ms from now, not at the recorded time.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 5000), nextChange());

        SharePreHelper.setCheck_unlock(app(), true);
        // Moving the clock first makes the unlock's expected time differ from the double tap's, so
        // the assertion proves the interval restarted again.
        idle(1000);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 5000), nextChange());

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With shake disabled even a strong reading raises no toast.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 0f}).build());
        assertNull(ShadowToast.getTextOfLatestToast());
        SharePreHelper.setCheck_shake(app(), true);
        // Shakes closer than 500 ms on the wall clock count as one.
        Thread.sleep(600);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{60f, 0f, 0f}).build());
        assertEquals("Shake event detected", ShadowToast.getTextOfLatestToast());

        // A destroyed engine no longer answers unlocks.
        engine.onDestroy();
        // The engine's remaining work is drained before the unlock, so an empty queue afterwards
        // shows the broadcast scheduled nothing.
        idle(5000);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        // Robolectric gives Duration.ZERO when no task is scheduled.
        assertEquals(Duration.ZERO, nextChange());
    }

    @Test
    public void serviceSetsTheNextWallpaperAtTheChosenInterval() throws Exception {
        database(picture("r.png", Color.RED), picture("g.png", Color.GREEN));
        // The test expects setting 1 to mean a 10,000 ms interval: nothing at 9,999 ms, the first
        // change at 10,000 ms.
        SharePreHelper.setIntervalTime(app(), 1);
        org.robolectric.android.controller.ServiceController<MyService> controller = Robolectric.buildService(MyService.class, new Intent(app(), MyService.class));
        // The widget is placed before the service starts, so the later checks show the service
        // itself refreshes it.
        int widget = widgets().createWidget(AutoWallpaperWidget.class, R.layout.widget_broadcast);
        // A second start replaces the running loop, so each interval still changes the picture once.
        controller.create().startCommand(0, 1).startCommand(0, 2);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app());
        idle(9_999);
        // No wallpaper has been set before the first interval ends.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        idle(1);
        // The first change shows list index 1 (red), the next wraps to index 0 (green); the placed
        // widget follows each change with no update broadcast.
        assertEquals(Color.RED, centre(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(Color.RED, widgetColor(widget));
        idle(10_000);
        assertEquals(Color.GREEN, centre(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(Color.GREEN, widgetColor(widget));
        // After destroy one more interval passes and the wallpaper stays green, so the loop
        // stopped with the service.
        controller.destroy();
        idle(10_000);
        assertEquals(Color.GREEN, centre(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }

    @Test
    public void serviceWrapsWhenTheListShrankBelowTheSavedPosition() throws Exception {
        // The list holds three pictures, and two intervals are run so the saved position sits on
        // the last one.
        database(pictures(3));
        SharePreHelper.setIntervalTime(app(), 1);
        Robolectric.buildService(MyService.class, new Intent(app(), MyService.class)).create().startCommand(0, 1);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app());
        // The list shows wall2 (blue), wall1 (green), wall0 (red); the second change shows the third.
        idle(20_000);
        assertEquals(Color.RED, centre(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        Robolectric.buildActivity(MultiImagePickerActivity.class).setup();
        // Deleting the first row leaves two pictures; the saved position is now past the end, so
        // the next change wraps to index 0, which is green.
        row(0).itemView.findViewById(R.id.delete_btn).performClick();
        idle(10_000);
        assertEquals(Color.GREEN, centre(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // With every picture deleted the service keeps running and sets nothing.
        row(0).itemView.findViewById(R.id.delete_btn).performClick();
        row(0).itemView.findViewById(R.id.delete_btn).performClick();
        idle(20_000);
        // Two more intervals with an empty list leave the last wallpaper in place and throw
        // nothing.
        assertEquals(Color.GREEN, centre(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }

    @Test
    public void widgetShowsTheStoredWallpaperAndOpensTheApp() throws Exception {
        // A camera-sized picture is shrunk under the 1.5 screens a widget update may carry.
        database(picture("photo.png", Color.RED, 3000, 4000));
        ShadowAppWidgetManager widgets = widgets();
        int id = widgets.createWidget(AutoWallpaperWidget.class, R.layout.widget_broadcast);
        assertEquals(Color.RED, widgetColor(id));
        android.util.DisplayMetrics screen = app().getResources().getDisplayMetrics();
        // The limit is 1.5 × width × height × 4 bytes for the test screen.
        assertTrue(widgetBitmap(id).getByteCount() <= 1.5 * screen.widthPixels * screen.heightPixels * 4);
        widgets.getViewFor(id).findViewById(R.id.widget_root_layout).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void widgetPlacedBeforeTheAppStartedLeavesAWorkingDatabase() throws Exception {
        // The widget is placed while the database is still empty, so the widget's start-up must
        // not leave the database in a state that breaks the next insert.
        int id = widgets().createWidget(AutoWallpaperWidget.class, R.layout.widget_broadcast);
        assertNotNull(widgets().getViewFor(id));
        database(picture("g.png", Color.GREEN));
        // Exactly one row is read back after one insert.
        assertEquals(1, new com.drasarel.easywallpaper.changer.dp.helper.DBhelper(app()).getAllfav().size());
    }
}
