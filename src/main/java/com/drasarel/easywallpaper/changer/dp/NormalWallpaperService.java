/*
 * Runs a live wallpaper that keeps drawing one of the user's favourite images, read through a
 * database helper, onto the wallpaper surface. Each engine draws once when it is created, and
 * every draw reposts the draw task with a delay taken from a stored interval setting. Shake,
 * double tap and screen-on events can force an extra draw when their preference is on. A draw
 * picks a path, either at random or as the index after one saved in shared preferences, loads it
 * from the app's assets or from a file, letterboxes it to the engine's surface size and posts it.
 * The database helper, sensor manager, gesture detector, shake readings and visibility flag are
 * service fields shared by every engine, while surface size, handler and screen receiver belong to
 * each engine.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;
import com.drasarel.easywallpaper.changer.dp.receiver.AutoWallpaperWidget;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class NormalWallpaperService extends WallpaperService {
    /**
     * setWallpaper sets newPath and checkType on each selection: checkType 1 means newPath holds a
     * path relative to the assets root, and 0 means wallpaperPath is read as a file URI.
     */
    String newPath;
    Context context;
    int checkType;
    String wallpaperPath;
    DBhelper dBhelper;
    private boolean visible = true;
    private SensorManager mSensorManager;
    private GestureDetector gestureListener;
    /**
     * Smoothed change in acceleration magnitude; each reading multiplies it by 0.9 and then adds
     * the newest change.
     */
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent;
    private float mAccelLast;
    /**
     * Time in milliseconds of the last reading that passed the threshold; it is updated even when
     * the shake preference is off, so the 500 ms gap applies either way.
     */
    private long lastShakeTime = 0;
    private final long SHAKE_DEBOUNCE_TIME = 500; // 500ms for debounce

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is the context used for the database helper, preferences, assets and
        // widget refreshes.
        context = NormalWallpaperService.this;
        dBhelper = new DBhelper(context);
        try {
            // createDatabase has to run before openDatabase; an IOException from it is only
            // printed, and opening is still attempted.
            dBhelper.createDatabase();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        dBhelper.openDatabase();
    }


    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    public class MyWallpaperEngine extends Engine {

        /**
         * Created while the engine is constructed, so it is bound to that thread's looper; it only
         * carries drawRunner.
         */
        private final Handler handler = new Handler();
        // Each engine keeps its own surface size, so a preview engine does not resize the home
        // screen's.
        private int width;
        int height;
        private BroadcastReceiver mReceiver;
        /**
         * The only timed task: it calls draw(), and draw() posts this runnable again, so the cycle
         * continues until its callbacks are removed.
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                Log.e("checkEvent", "lock");
                new Handler(Looper.getMainLooper()).postDelayed(() -> AutoWallpaperWidget.refreshWidget(context), 3000);

                draw();
            }
        };
        private final SensorEventListener mSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                mAccelLast = mAccelCurrent;
                // Magnitude of the raw accelerometer vector, gravity included; a phone lying still
                // reads about 9.81.
                mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
                float delta = mAccelCurrent - mAccelLast;
                mAccel = mAccel * 0.9f + delta; // smooth out a bit

                // Example: if the magnitude jumps from 9.8 to 22.8 while mAccel is near 0, the
                // delta is 13 and mAccel exceeds 12, so a shake counts as long as more than 500 ms
                // have passed since the last one.
                if (mAccel > 12 && (System.currentTimeMillis() - lastShakeTime > SHAKE_DEBOUNCE_TIME)) {
                    lastShakeTime = System.currentTimeMillis();
                    if (SharePreHelper.getCheck_shake(context)) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> AutoWallpaperWidget.refreshWidget(context), 3000);

                        draw();
                        Toast.makeText(context, "Shake event detected", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("ShakeDetection", "Shake detected! Accel: " + mAccel);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        public MyWallpaperEngine() {
            Log.e("checkService", "My Wallpaper");
            // The detector is stored on the service, so each new engine replaces the one used by
            // onTouchEvent.
            gestureListener = new GestureDetector(getApplicationContext(), new GestureListener());
            setTouchEventsEnabled(true);
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Listening is only started on API 19 and above; on older versions no readings arrive
            // and shakes never trigger.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                Objects.requireNonNull(mSensorManager);
                mSensorManager.registerListener(
                        mSensorListener,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            // Both readings start at earth gravity, so the first delta for a device at rest is
            // close to 0 rather than a jump from zero; mAccel starts at 10, below the threshold of
            // 12, and decays from there.
            mAccel = 10f;
            mAccelCurrent = SensorManager.GRAVITY_EARTH;
            mAccelLast = SensorManager.GRAVITY_EARTH;

            registerBroadcastReceiver();
            new Handler(Looper.getMainLooper()).postDelayed(() -> AutoWallpaperWidget.refreshWidget(context), 3000);

            // Posting drawRunner right away gives the first draw, and that draw schedules the next
            // one.
            handler.post(drawRunner);

        }

        private class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                Log.e("checkEvent", "" + event.getAction());
                if (SharePreHelper.getCheck_doubleTap(context)) {
                    draw();
                }
                return super.onDoubleTap(event);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the sensor listener, the screen receiver and the pending draw that this engine
            // set up in its constructor.
            mSensorManager.unregisterListener(mSensorListener);
            getApplicationContext().unregisterReceiver(mReceiver);

            if (handler != null && drawRunner != null) {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Only records the flag on the service and schedules a widget refresh; the draw timer
            // keeps running whatever the visibility.
            NormalWallpaperService.this.visible = visible;
            if (visible) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> AutoWallpaperWidget.refreshWidget(context), 3000);
            }
            Log.e("checkService", "visibi " + visible);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            Log.e("checkService", "sur_dis ");

            // Removing drawRunner stops the timed cycle; only draw() reposts it, so timed draws
            // start again only after a shake, double tap or screen-on event calls draw().
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("checkService", "sur_change ");
            // Stored for fitBitmapToScreen; until this first runs, both are 0 and fitting returns
            // null.
            this.width = width;
            this.height = height;
            new Handler(Looper.getMainLooper()).postDelayed(() -> AutoWallpaperWidget.refreshWidget(context), 3000);
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Passes each touch to the gesture detector so it can spot double taps.
            gestureListener.onTouchEvent(event);
            super.onTouchEvent(event);
        }

        private Bitmap fitBitmapToScreen(Bitmap originalBitmap) {
            // A missing bitmap, or no surface size yet, returns null instead of scaling.
            if (originalBitmap == null || width <= 0 || height <= 0) {
                return null;
            }

            int bitmapWidth = originalBitmap.getWidth();
            int bitmapHeight = originalBitmap.getHeight();

            // Calculate scale to fit the bitmap within screen dimensions
            float scaleFactor = Math.min(width / (float) bitmapWidth, height / (float) bitmapHeight);
            int scaledWidth = Math.round(bitmapWidth * scaleFactor);
            int scaledHeight = Math.round(bitmapHeight * scaleFactor);

            // Scale bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);

            // Create final bitmap with screen size
            Bitmap finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);

            // Center the scaled bitmap
            int xOffset = (width - scaledWidth) / 2;
            int yOffset = (height - scaledHeight) / 2;

            // Fill with black before drawing
            canvas.drawColor(Color.BLACK);

            // Draw the scaled bitmap centered
            canvas.drawBitmap(scaledBitmap, xOffset, yOffset, null);

            return finalBitmap;
        }

        private void registerBroadcastReceiver() {
            IntentFilter intentFilter = new IntentFilter();

            // Only screen on and off are watched; screen off is just logged, and screen on may
            // trigger a redraw.
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String strAction = intent.getAction();
                    KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (strAction.equals(Intent.ACTION_SCREEN_OFF)) {
                        System.out.println("Screen off " + "LOCKED");
                        // locked
                    } else if (strAction.equals(Intent.ACTION_SCREEN_ON)) {
                        System.out.println("Screen on " + "UNLOCKED");
                        // unlocked
                        if (SharePreHelper.getCheck_unlock(context)) {
                            draw();
                            AutoWallpaperWidget.refreshWidget(context);
                        }
                    }
                }
            };
            // Registered on the application context, which is why onDestroy unregisters it from
            // that same context.
            getApplicationContext().registerReceiver(mReceiver, intentFilter);

        }


        public void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // A canvas is only locked on a valid surface; lockCanvas can still return null,
                // and that is checked next.
                if (holder.getSurface().isValid()) {
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        try {

                            Bitmap bitmap = setWallpaper();
                            Log.d("bitmap", "c" + bitmap);

                            if (bitmap != null) {
                                Bitmap bitmap1 = fitBitmapToScreen(bitmap);

                                // The fitted bitmap is already exactly the surface size, so it is
                                // drawn at the origin.
                                canvas.drawBitmap(bitmap1, 0, 0, null);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } finally {
                // The canvas is posted back only if it was locked and the surface is still valid;
                // an IllegalArgumentException from posting is printed and not rethrown.
                if (canvas != null && holder.getSurface().isValid()) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Clearing any pending run before posting again keeps at most one timed draw queued,
            // so a draw from a shake or tap moves the next timed draw back to a full interval.
            handler.removeCallbacks(drawRunner);

            start(handler, drawRunner);
        }

        public void start(Handler startHandler, Runnable startRunnable) {

            // Maps the stored interval index to milliseconds: 0 to 10 give 5 s, 10 s, 20 s, 30 s,
            // 1 min, 2 min, 3 min, 5 min, 10 min, 30 min and 1 h; any other value keeps 30 s.
            int val = 30000; // Default to 30 seconds
            if (SharePreHelper.getIntervalTime(context) == 0) {
                val = 5000;
            } else if (SharePreHelper.getIntervalTime(context) == 1) {
                val = 10000;
            } else if (SharePreHelper.getIntervalTime(context) == 2) {
                val = 20000;
            } else if (SharePreHelper.getIntervalTime(context) == 3) {
                val = 30000;
            } else if (SharePreHelper.getIntervalTime(context) == 4) {
                val = 60000;
            } else if (SharePreHelper.getIntervalTime(context) == 5) {
                val = 120000;
            } else if (SharePreHelper.getIntervalTime(context) == 6) {
                val = 180000;
            } else if (SharePreHelper.getIntervalTime(context) == 7) {
                val = 300000;
            } else if (SharePreHelper.getIntervalTime(context) == 8) {
                val = 600000;
            } else if (SharePreHelper.getIntervalTime(context) == 9) {
                val = 1800000;
            } else if (SharePreHelper.getIntervalTime(context) == 10) {
                val = 3600000;
            }

            startHandler.postDelayed(startRunnable, val);
        }

        public Bitmap setWallpaper() {
            Bitmap backgroundBitmap = null;

            try {
                Log.d("WallpaperSetter", "Starting wallpaper selection process");

                // Random mode picks a uniformly random index on each draw and neither reads nor
                // writes the saved position.
                if (SharePreHelper.getRandomVal(context)) {
                    Log.d("WallpaperSetter", "Using RANDOM selection mode");
                    Random random = new Random();
                    int totalWallpapers = dBhelper.getAllfav().size();
                    Log.d("WallpaperSetter", "Total favorites count: " + totalWallpapers);

                    if (totalWallpapers <= 0) {
                        Log.e("WallpaperSetter", "No wallpapers available in the database (random mode)");
                        throw new IOException("No wallpapers available in the database.");
                    }
                    // nextInt(n) returns a value from 0 to n - 1, so the index is in range for a
                    // list of that size.
                    int randomPosition = random.nextInt(totalWallpapers);
                    Log.d("WallpaperSetter", "Selected random index: " + randomPosition);
                    wallpaperPath = dBhelper.getAllfav().get(randomPosition).getUriData();
                    Log.d("WallpaperSetter", "Selected wallpaper URI: " + wallpaperPath);
                } else {
                    // Preferences in mode 0 (private) hold the sequential position under
                    // "savelastPos", which is -1 when nothing has been saved.
                    SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME_POS", 0);

                    // Get the position on screen now
                    int currentPosition = prefs.getInt("savelastPos", -1);

                    // Get the list of all wallpapers
                    List<Fav_model> allWallpapers = dBhelper.getAllfav();
                    int totalWallpapers = allWallpapers.size();

                    if (totalWallpapers == 0) {
                        Log.e("WallpaperSetter", "No wallpapers available in the database.");
                        throw new IOException("No wallpapers available in the database.");
                    }

                    // Calculate the effective position (wrap around if needed)
                    int effectivePosition;
                    int nextPosition;

                    // With no saved value, index 0 is shown and 0 is saved, so the next call
                    // (saved 0) moves on to 1.
                    if (currentPosition == -1) {
                        // This is the very first run, start with position 0
                        Log.d("WallpaperSetter", "First run - using index 0");
                        effectivePosition = 0;
                        nextPosition = 0;

                    } else {
                        // Saved value is the index on screen, so the one after it is shown and
                        // saved, wrapping. Example with 3 wallpapers: saved 0 shows 1; saved 2
                        // shows 0. The modulo also keeps the index in range if the list has shrunk
                        // since the value was saved.
                        nextPosition = (currentPosition + 1) % totalWallpapers;
                        effectivePosition = nextPosition;
                        Log.d("WallpaperSetter", "Using index: " + effectivePosition);
                    }

                    // Make sure the effective position is valid
                    if (effectivePosition <= -1 || effectivePosition >= totalWallpapers) {
                        effectivePosition = Math.max(0, Math.min(effectivePosition, totalWallpapers - 1));
                    }

                    wallpaperPath = allWallpapers.get(effectivePosition).getUriData();
                    Log.d("WallpaperSetter", "Selected wallpaper URI: " + wallpaperPath);
                    // The index shown is saved only after a path has been read, so an empty list
                    // leaves the saved position unchanged.
                    prefs.edit().putInt("savelastPos", nextPosition).apply();
                    // A widget refresh is queued three seconds after each sequential pick, on the
                    // main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> AutoWallpaperWidget.refreshWidget(context), 3000);


                }
                // The database helper decides whether the stored path counts as an asset; anything
                // else is treated as a file URI.
                if (dBhelper.isCheckType2(wallpaperPath, "asset")) {
                    checkType = 1;
                    newPath = wallpaperPath.replace("file:///android_asset/", "");
                    Log.d("WallpaperSetter", "Asset path detected. New path: " + newPath);
                } else {
                    checkType = 0;
                    Log.d("WallpaperSetter", "File path detected");
                }

                if (checkType == 1) {
                    Log.d("WallpaperSetter", "Loading from assets: " + newPath);
                    try (InputStream inputStream = context.getAssets().open(newPath)) {
                        backgroundBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                        if (backgroundBitmap != null) {
                            Log.d("WallpaperSetter", "Successfully loaded bitmap from assets");
                        } else {
                            Log.e("WallpaperSetter", "Failed to decode bitmap from assets");
                        }
                    } catch (IOException e) {
                        Log.e("WallpaperSetter", "Error loading asset: " + e.getMessage());
                        throw e;
                    }
                } else {
                    // The URI's path part is turned into a File so that its existence can be
                    // checked before opening.
                    Uri uri = Uri.parse(wallpaperPath);
                    File file = new File(uri.getPath());
                    Log.d("WallpaperSetter", "Loading from file: " + file.getAbsolutePath());

                    if (file.exists()) {
                        Log.d("WallpaperSetter", "File exists, attempting to load");
                        // decodeStream returns null for data it cannot decode; that null is logged
                        // and returned, and draw() then skips drawing but still posts the canvas.
                        try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
                            backgroundBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                            if (backgroundBitmap != null) {
                                Log.d("WallpaperSetter", "Successfully loaded bitmap from file");
                            } else {
                                Log.e("WallpaperSetter", "Failed to decode bitmap from file");
                            }
                        } catch (IOException e) {
                            Log.e("WallpaperSetter", "Error loading file: " + e.getMessage());
                            throw e;
                        }
                    } else {
                        Log.e("WallpaperSetter", "File doesn't exist, falling back to default asset");
                        // A missing file falls back to one fixed bundled asset, so a deleted
                        // favourite still shows an image.
                        try (InputStream inputStream = context.getAssets().open("autumn/autumn1.jpg")) {
                            backgroundBitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                            if (backgroundBitmap != null) {
                                Log.d("WallpaperSetter", "Successfully loaded default fallback bitmap");
                            } else {
                                Log.e("WallpaperSetter", "Failed to decode default fallback bitmap");
                            }
                        } catch (IOException e) {
                            Log.e("WallpaperSetter", "Error loading default asset: " + e.getMessage());
                            throw e;
                        }
                    }
                }

            } catch (IOException e) {
                Log.e("WallpaperSetter", "Exception in setWallpaper: " + e.getMessage(), e);
                e.printStackTrace();
            }

            Log.d("WallpaperSetter", "Returning bitmap: " + (backgroundBitmap != null ? "success" : "null"));
            return backgroundBitmap;
        }


        /**
         * Reads the default display's metrics and returns 0 when the WindowManager service is
         * unavailable; the height method below does the same.
         */
        public int getScreenWidth(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
                return metrics.widthPixels;
            }
            return 0;
        }

        public int getScreenHeight(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
                return metrics.heightPixels;
            }
            return 0;
        }

        /**
         * Takes the larger of the two ratios so the scaled image covers both target sides.
         * Example: 2000x1000 into 1080x2400 gives max(0.54, 2.4) = 2.4, a 4800x2400 scale, with
         * xOffset (4800 - 1080) / 2 = 1860 and yOffset 0.
         */
        public Bitmap centerCropBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();

            float scale = Math.max((float) targetWidth / originalWidth, (float) targetHeight / originalHeight);
            int scaledWidth = Math.round(originalWidth * scale);
            int scaledHeight = Math.round(originalHeight * scale);

            int xOffset = (scaledWidth - targetWidth) / 2;
            int yOffset = (scaledHeight - targetHeight) / 2;

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(-xOffset, -yOffset);

            return Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        }

    }
}
