/*
 * Drives one full launch under Robolectric. It grants the permissions, builds SplashActivity from
 * a launcher intent, and pumps the main looper until the splash has recorded its next screen. It
 * then builds that screen from the recorded intent. The screen's class and texts are printed, and
 * its decor view is drawn into a bitmap and written as a PNG that can be checked by eye.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.spiderrental.Ui.LogIn.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the manifest's Application, then the launcher activity with the launcher intent,
 * the permissions granted as a user grants them, and the main looper run past the splash delay. Prints the texts of
 * the screen it reaches and saves target/screenshots/start.png. Run with -Dspider.server=http://127.0.0.1:8080.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // The grant comes before the activity is built, so the permissions already hold at its
        // first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Forty rounds give 2 s of real sleep, which lets work off the main thread finish, and 4 s
        // of looper time, which runs delayed posts.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        // Robolectric only records a start. The class is read back from the intent and built with
        // that intent, so its extras reach it.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + screen.getClass().getName());
        System.out.println("TEXTS " + AppTestBase.texts(decor));
        // setup() and idle have laid the view out, so its size is nonzero here; createBitmap
        // throws on a zero width or height.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots on the first run; its result is ignored because the
        // directory may already exist.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("PNG " + out.getAbsolutePath());
    }
}
