/*
 * Starts the app against a StubServer that serves files from stubs/server. It waits for the ad
 * config and market requests to settle, then draws the decor view into an ARGB_8888 bitmap sized
 * by the 360x640dp xhdpi qualifiers. NATIVE graphics mode makes the drawing produce real pixels,
 * which are then compressed to a PNG.
 */
package com.galreria.funny;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.ads.AdsConfigLoader;
import com.galreria.funny.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.privacy.PrivacyPolicy;
import app.review.MarketReviewManager;
import http.ApiConfig;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app as Android would (application, then the launcher
 * activity), with the stand-in server of stubs/server running for its start-up requests, and writes
 * what its window shows to target/screenshots/MainActivity.png.
 * -Dshot.agree=true starts as a user who has already agreed to the privacy window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppScreenshot {
    /**
     * No frames are drawn here, so view animations never run out: end them as the screen would
     * have by now, letting removed views go.
     */
    static void endAnimations(View view) {
        // Only this view's own animation is cleared here; the ViewGroup branch handles children
        // that are kept only for their removal animation, then recurses depth-first.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the JVM system property and is true only when its value equals
        // "true", ignoring case.
        if (Boolean.getBoolean("shot.agree")) {
            PrivacyPolicy.setPrivacyAgreed(true);
        }
        // The app's server is the stand-in in stubs/, on loopback; the app's own setting points at it.
        StubServer server = new StubServer().serveDir(new File("stubs/server")).start();
        // The base URL must be set before the activity is built, since its start-up requests go
        // out during setup and the looper idle that follows.
        ApiConfig.setBaseUrl(server.getBaseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // The start-up requests get their answers in real time.
            for (int i = 0; i < 200
                    && (AdsConfigLoader.getInstance().requesting || MarketReviewManager.instance.requesting); i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which was set during activity
            // setup.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Animations are ended before drawing, so views that are fading out are left out of
            // the picture and animated views are drawn in place.
            endAnimations(root);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screenshots");
            // mkdirs returns false when the directory already exists, and the result is ignored;
            // the stream below creates or overwrites the file.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "MainActivity.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // The server is stopped even when drawing or writing throws; the API base URL is left
            // pointing at it.
            server.stop();
        }
    }
}
