/*
 * Runs a foreground service that keeps replacing the device wallpaper with one of the user's
 * favourites from the database. onCreate opens the database. onStartCommand shows a notification,
 * goes foreground and calls setAlarm, which arms a Handler runnable. Each run calls setWallpaper
 * and then start to schedule the next run, so the loop goes on until stop removes the pending
 * runnable. setWallpaper picks a favourite at random or by a position saved in shared preferences,
 * then streams the image to WallpaperManager and refreshes the widget.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.drasarel.easywallpaper.changer.dp.activity.StartActivity;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;
import com.drasarel.easywallpaper.changer.dp.receiver.AutoWallpaperWidget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MyService extends Service {

    Context context;
    String wallpaperPath;
    DBhelper dBhelper;
    Runnable runnable;
    /**
     * Created while the service is being built on the main thread, so it posts to the main looper;
     * every wallpaper change, including database reads and image streaming, runs on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Set by setWallpaper before it is read: 1 means the chosen favourite is a bundled asset
     * opened through newPath, 0 means a file path opened through wallpaperPath.
     */
    int checkType;
    /**
     * Holds the asset-relative path only after an asset favourite was chosen; file favourites
     * leave the previous value in place.
     */
    String newPath;
    int wallpaperScreens;


    public MyService() {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG", " service is created ");
        context = this;

        // If createDatabase fails, the IOException is only logged and openDatabase still runs, so
        // the service starts either way.
        dBhelper = new DBhelper(context);
        try {
            dBhelper.createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dBhelper.openDatabase();

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; in that case neither the notification nor the
        // wallpaper loop is set up here.
        if (intent != null) {
            Log.e("TAG", " service onStartCommand is called ");

            PendingIntent pendingIntent = null;
            // The request code comes from the starting intent and falls back to 0 when the extra
            // is absent.
            int requestCode = intent.getIntExtra("REQUEST_CODE", 0);
            Intent openApp = new Intent(context, StartActivity.class);
            // From Android 12 a PendingIntent must state its mutability explicitly, so the flag
            // differs by platform level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, requestCode, openApp, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, requestCode, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String NOTIFICATION_CHANNEL_ID = "default";
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Wallpaper service running...")
                    .setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();

            // Notifications on this channel are posted without sound, lights or vibration, because
            // those are turned off on the channel itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Wallpaper service running...", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // The foreground notification uses id 1; a repeated start posts it again under the
            // same id.
            startForeground(1, notification);
            // The first wallpaper change comes one interval after this call, not at once, because
            // start only posts the runnable with a delay.
            setAlarm(context);
        }
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        Log.e("TAG", " service is destroy");


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setAlarm(Context context) {
        // A second start replaces the running loop instead of adding another one.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // The change is made before the next run is scheduled, so the interval is read
                // again on every cycle and a new setting applies from the following delay.
                setWallpaper();
                start();
            }
        };
        start();
    }
    public void stop() {
        // Once the pending runnable is removed, no further wallpaper changes happen until setAlarm
        // is called again.
        handler.removeCallbacks(runnable);
    }
    public void start() {
        // Maps the stored interval index to milliseconds, for example index 4 gives 60000 and
        // index 9 gives 1800000; any index outside 0 to 10 keeps the 30000 default.
        int duration = 30000;
        if (SharePreHelper.getIntervalTime(context) == 0) {
            duration = 5000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 1) {
            duration = 10000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 2) {
            duration = 20000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 3) {
            duration = 30000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 4) {
            duration = 60000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 5) {
            duration = 120000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 6) {
            duration = 180000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 7) {
            duration = 300000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 8) {
            duration = 600000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 9) {
            duration = 1800000;
        }
        else if (SharePreHelper.getIntervalTime(context) == 10) {
            duration = 3600000;
        }
        handler.postDelayed(runnable, duration);
    }
    public void setWallpaper() {
        // With no favourites there is nothing to set until the list has one again.
        if (dBhelper.getAllfav().isEmpty()) {
            return;
        }
        // In random mode the same favourite can be chosen twice in a row, since nothing remembers
        // the last pick.
        boolean random = SharePreHelper.getRandomVal(context);
        if (random) {
            Random r = new Random();
            int i1 = r.nextInt(dBhelper.getAllfav().size());
            wallpaperPath = dBhelper.getAllfav().get(i1).getUriData();
            if (dBhelper.isCheckType2(wallpaperPath, "asset")) {
                checkType = 1;

                wallpaperPath = dBhelper.getAllfav().get(i1).getUriData();
                // Removing the asset URL prefix leaves a path relative to the assets folder, which
                // is what getAssets().open expects.
                newPath = wallpaperPath.replace("file:///android_asset/", "");

            } else {
                checkType = 0;
                wallpaperPath = dBhelper.getAllfav().get(i1).getUriData();
            }

        } else {
            SharedPreferences preferences1 = getSharedPreferences("MY_PREFS_NAME_POS", MODE_PRIVATE);
            // Defaults to 0, so on a first sequential run the saved position becomes 1 and the
            // second favourite is shown first.
            int position1 = preferences1.getInt("savelastPos", 0);

            // advance the saved position, wrapping to the start after the last favourite
            if (position1 >= dBhelper.getAllfav().size() - 1) {
                SharedPreferences userDetails = getSharedPreferences("MY_PREFS_NAME_POS", MODE_PRIVATE);
                SharedPreferences.Editor total = userDetails.edit();
                total.putInt("savelastPos", 0);
                total.apply();
            } else {


                SharedPreferences userDetails = getSharedPreferences("MY_PREFS_NAME_POS", MODE_PRIVATE);
                SharedPreferences.Editor total = userDetails.edit();
                total.putInt("savelastPos", position1 + 1);
                total.apply();
            }
            // This read already sees the value just written, because apply updates the in-memory
            // preferences at once; with three favourites and a saved 2, the position becomes 0 and
            // the first favourite is shown.
            int position = preferences1.getInt("savelastPos", 0);

            wallpaperPath = dBhelper.getAllfav().get(position).getUriData();
            if (dBhelper.isCheckType2(wallpaperPath, "asset")) {
                checkType = 1;

                wallpaperPath = dBhelper.getAllfav().get(position).getUriData();
                newPath = wallpaperPath.replace("file:///android_asset/", "");

            } else {
                checkType = 0;
                wallpaperPath = dBhelper.getAllfav().get(position).getUriData();
            }
        }


        if (checkType == 1) {
            try {
                InputStream ims = context.getAssets().open(newPath);
                WallpaperManager mWallManager = WallpaperManager.getInstance(this.getApplicationContext());

                // The screens choice is only honoured from Android 8, since the per-screen flags
                // need that level; older devices always use 3.
                wallpaperScreens = SharePreHelper.getWallpaperScreens(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setWallpaperOnScreens(wallpaperScreens, mWallManager, ims);
                } else {
                    setWallpaperOnScreens(3, mWallManager, ims);
                }
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {
                File file = new File(wallpaperPath);
                // If the stored file no longer exists, a bundled asset image is set instead, using
                // the single-argument setStream.
                if (file.exists()) {
                    InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file));
                    WallpaperManager mWallManager = WallpaperManager.getInstance(this.getApplicationContext());

                    wallpaperScreens = SharePreHelper.getWallpaperScreens(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setWallpaperOnScreens(wallpaperScreens, mWallManager, inputStream);
                    } else {
                        setWallpaperOnScreens(3, mWallManager, inputStream);
                    }
                    inputStream.close();


                } else {
                    // assets/autumn/autumn1.jpg
                    InputStream ims = context.getAssets().open("autumn/autumn1.jpg");
                    WallpaperManager myWallpaperManager1 = WallpaperManager.getInstance(this.getApplicationContext());
                    myWallpaperManager1.setStream(ims);
                    ims.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after every attempt, including the ones whose IOException was only logged.
        AutoWallpaperWidget.refreshWidget(context);

    }
    /**
     * Value 1 targets the home screen and 2 the lock screen, both through flagged setStream calls
     * that need Android 8; 3 uses the plain setStream, which leaves the choice of screens to the
     * platform. Any other value sets nothing, and the caller closes the stream afterwards.
     */
    public void setWallpaperOnScreens(int wallpaperScreens, WallpaperManager mWallManager, InputStream ims) {
        if (wallpaperScreens == 1) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWallManager.setStream(ims, null, true, WallpaperManager.FLAG_SYSTEM);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (wallpaperScreens == 2) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWallManager.setStream(ims, null, true, WallpaperManager.FLAG_LOCK);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (wallpaperScreens == 3) {
            try {
                mWallManager.setStream(ims);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Cancels the matching alarm before stopping, so onDestroy then also removes the pending
     * wallpaper runnable.
     */
    public void stopServiceWithAlarm() {
        stopAlarmService();
        stopSelf();
    }
    private void stopAlarmService() {
        // The cancel only matches an alarm registered with an equal intent for this service and
        // request code 0.
        Intent i = new Intent(context, MyService.class);
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_MUTABLE);
        }else {
            pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager als = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (als != null) {
            als.cancel(pi);
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
