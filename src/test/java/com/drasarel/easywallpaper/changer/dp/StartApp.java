/*
 * Launches the app through the manifest's launcher entry rather than a named class. It resolves
 * that activity, lets the splash's timers run, builds whatever screen the splash hands off to, and
 * renders that screen into a PNG. The printed class name and the saved file are the only outputs;
 * nothing is asserted.
 */
package com.drasarel.easywallpaper.changer.dp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: the launcher activity of the manifest, its timers run, then the
 * screen it lands on is printed and saved as target/screenshot.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the intent to the app's package keeps resolveActivity to this app's own
        // launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.drasarel.easywallpaper.changer.dp");
        Intent resolved = new Intent(launcher).setComponent(
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(launcher, 0).activityInfo.getComponentName());
        // The class is loaded by name from the resolved component, so the test follows whichever
        // activity the manifest marks as the launcher.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(resolved.getComponent().getClassName()).asSubclass(Activity.class), resolved)
                // Not made visible: the splash keeps itself drawn by refusing every frame while it
                // waits, which under Robolectric's paused looper would never let the clock advance.
                .create().start().postCreate(null).resume().get();
        // Twenty seconds of main-looper time covers the splash's wait, which HomeTest shows ends
        // within 10 seconds.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // setup() makes this screen visible and lays it out, so its decor view has a real width
        // and height to draw into.
        Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Landed on: " + screen.getClass().getName());

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The relative path is resolved against the directory the test runs from.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
