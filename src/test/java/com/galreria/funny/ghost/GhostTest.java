/*
 * Walks the ghost feature from the type picker to a saved photo. It handles the camera permission
 * request and its denial and grant, and creates the preview surface that the camera waits for. It
 * then takes the photo with the chosen ghost laid over it, saves it to MediaStore and starts over.
 * Permission results are delivered by calling onRequestPermissionsResult, because the test
 * receives the requests itself.
 */
package com.galreria.funny.ghost;

import android.Manifest;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;

import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.funny.main.MainPage;
import com.galreria.umeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import app.privacy.PrivacyPolicy;
import home.BlockItem;
import permission.PermissionCodes;
import ui.ActivityTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GhostTest {
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aPickedGhostIsLaidOverThePhotoAndSaveWritesThePictureToTheGallery() throws Exception {
        PrivacyPolicy.setPrivacyAgreed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        ((MainPage) ActivityTracker.getWindowStack().getTopWindow())
                .onBlockClick(new BlockItem(BlockItem.TYPE_GHOST, 0, 0, 0, 0, 0));
        idle(100);
        GhostTypeDialog picker = (GhostTypeDialog) ActivityTracker.getWindowStack().getTopWindow();

        // No camera yet: it is asked for; a denial shows its toast and keeps the picker.
        AppStart.tap(picker.cells.get(1));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        String[] camera = {Manifest.permission.CAMERA};
        // The result is sent with the app's own request code PermissionCodes.CAMERA, which is the
        // code the activity matches on.
        activity.onRequestPermissionsResult(PermissionCodes.CAMERA, camera, new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        assertEquals(activity.getString(R.string.permission_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(ActivityTracker.getWindowStack().getTopWindow() instanceof GhostTypeDialog);

        // The grant goes into the shadow application before the result arrives, so that later
        // permission checks also pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(PermissionCodes.CAMERA, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        GhostPlayWindow play = (GhostPlayWindow) ActivityTracker.getWindowStack().getTopWindow();
        // Cell 1 opens the play window showing ghost_2.
        assertEquals(R.drawable.ghost_2, shadowOf(play.ghostView.getDrawable()).getCreatedFromResId());
        // The system creates the preview surface; Robolectric's SurfaceView does not, so the test does.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(play.surfaceView).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated and then surfaceChanged at 720x1280; after
        // that play.camera holds an open camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
        assertNotNull(play.camera.camera);

        // A click on start takes the photo and shows the ghost layer and the save button.
        play.startButton.performClick();
        assertTrue(play.photoTaken);
        assertEquals(View.VISIBLE, play.ghostLayout.getVisibility());
        assertEquals(View.VISIBLE, play.saveButton.getVisibility());

        // The resolver shadow numbers a test's inserts from 1: the save's gallery record is the first.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // A write to this uri through the content resolver lands in the byte array, so its size
        // shows that the picture was written.
        shadowOf(activity.getApplication().getContentResolver()).registerOutputStream(uri, file);
        play.saveButton.performClick();
        // The save finishes off the main thread. The loop waits up to 100 rounds of 20 ms sleep
        // plus a 10 ms idle for savedInfo to be set.
        for (int i = 0; i < 100 && play.savedInfo == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(uri, play.savedInfo.uri);
        assertTrue(file.size() > 0);
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // Remake clears the photo, shows start again and keeps the camera open.
        play.remakeButton.performClick();
        assertFalse(play.photoTaken);
        assertEquals(View.VISIBLE, play.startButton.getVisibility());
        assertNotNull(play.camera.camera);
    }
}
