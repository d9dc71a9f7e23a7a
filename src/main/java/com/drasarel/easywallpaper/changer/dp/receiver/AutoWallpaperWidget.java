/*
 * A home-screen widget that shows one picture from the favourites list, picked by a saved
 * position, and opens StartActivity when tapped. Both onUpdate and refreshWidget lead into
 * updateAppWidget, which loads the picture through getLatestWallpaperBitmap, shrinks it, sets the
 * tap action and pushes the views to each widget. The position is read from the
 * "MY_PREFS_NAME_POS" preferences under "savelastPos", which this class only reads. refreshWidget
 * posts its work to the main looper, so callers on other threads can use it.
 */
package com.drasarel.easywallpaper.changer.dp.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.drasarel.easywallpaper.changer.dp.R;
import com.drasarel.easywallpaper.changer.dp.activity.StartActivity;
import com.drasarel.easywallpaper.changer.dp.helper.DBhelper;
import com.drasarel.easywallpaper.changer.dp.helper.Fav_model;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class AutoWallpaperWidget extends AppWidgetProvider
{
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Each widget id is rebuilt on its own, so the database is queried and the image decoded
        // once per id.
        for (int appWidgetId : appWidgetIds)
        {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_broadcast);

        Bitmap latestBitmap = getLatestWallpaperBitmap(context);
        if (latestBitmap != null)
        {
            // A widget update carries at most 1.5 screens of pixels, so a larger picture is shrunk
            // to fit the screen.
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            // The scale is capped at 1 so small pictures are never enlarged, and the tighter axis
            // ratio keeps the aspect. Example: a 1080x1920 screen and a 2160x3000 picture give
            // ratios 0.5 and 0.64, so the scale is 0.5 and the result is 1080x1500.
            float scale = Math.min(1f, Math.min(screen.widthPixels / (float) latestBitmap.getWidth(), screen.heightPixels / (float) latestBitmap.getHeight()));
            // Math.max keeps each side at least one pixel, because createScaledBitmap rejects a
            // zero size.
            latestBitmap = Bitmap.createScaledBitmap(latestBitmap, Math.max(1, Math.round(latestBitmap.getWidth() * scale)), Math.max(1, Math.round(latestBitmap.getHeight() * scale)), true);
            views.setImageViewBitmap(R.id.widget_image_view, latestBitmap);
        }
        else
        {
            // The launcher icon is shown when no bitmap was produced: an empty list, a failed
            // decode, or an exception.
            views.setImageViewResource(R.id.widget_image_view, R.mipmap.ic_launcher);
        }

        Intent launchIntent = new Intent(context, StartActivity.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means all widget instances share one
        // PendingIntent. FLAG_IMMUTABLE declares the mutability that newer Android releases
        // require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The click is bound to the root layout, so a tap anywhere on the widget opens the app.
        views.setOnClickPendingIntent(R.id.widget_root_layout, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static Bitmap getLatestWallpaperBitmap(Context context)
    {
        DBhelper dbHelper = new DBhelper(context);
        Bitmap bitmap = null;
        try
        {
            dbHelper.createDatabase();
            List<Fav_model> favList = dbHelper.getAllfav();

            // An empty favourites list returns null, so the caller falls back to the icon.
            if (favList.isEmpty()) return null;

            SharedPreferences prefs = context.getSharedPreferences("MY_PREFS_NAME_POS", Context.MODE_PRIVATE);
            // -1 is the default when no position has been saved yet, and it maps to the first
            // entry.
            int lastPos = prefs.getInt("savelastPos", -1);

            // The saved position is used as is, wrapped to the list size
            int pos = (lastPos == -1) ? 0 : lastPos % favList.size();
            // Example: with 5 favourites and a saved position of 7, 7 % 5 = 2 selects the third
            // entry.
            String uriStr = favList.get(pos).getUriData();

            if (dbHelper.isCheckType2(uriStr, "asset"))
            {
                uriStr = uriStr.replace("file:///android_asset/", "");
                try (InputStream inputStream = context.getAssets().open(uriStr))
                {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
            else
            {
                Uri imageUri = Uri.parse(uriStr);
                // Only the path part of the parsed URI is kept, and the stream below is opened
                // from a file URI rebuilt from it.
                File file = new File(imageUri.getPath());

                if (file.exists())
                {
                    try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file)))
                    {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                }
                else
                {
                    // When the file is missing, a bundled asset picture is shown instead of the
                    // icon.
                    try (InputStream inputStream = context.getAssets().open("autumn/autumn1.jpg"))
                    {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing asset, is only printed, and the bitmap is returned
            // as it stands.
            e.printStackTrace();
        }

        return bitmap;
    }

    public static void refreshWidget(Context context)
    {
        // RemoteViews updates are built and pushed on the main thread no matter which thread calls
        // this.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName widgetComponent = new ComponentName(context, AutoWallpaperWidget.class);
                // This lists every placed instance of this provider; when none are placed, the
                // array is empty and nothing is updated.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
                for (int widgetId : appWidgetIds)
                {
                    updateAppWidget(context, appWidgetManager, widgetId);
                }
            }
        });
    }
}
