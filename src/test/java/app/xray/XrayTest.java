/*
 * Covers the X-ray flow from its type dialog: camera permission, the scan panel with its camera
 * and sounds, state changes, and ad-locked types. Each test starts the app and opens the dialog
 * from the grid. Permission results come back through the activity's onRequestPermissionsResult,
 * panel state changes through onStateChanged, and ad rewards through EventDispatcher. surface
 * fires the holder callbacks by hand, after which the panel's scanner holds an open camera.
 */
package app.xray;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;

import com.galreria.ads.AdResult;
import com.galreria.funny.AppStart;
import com.galreria.funny.xray.XrayScanPanel;
import com.galreria.umeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.review.MarketReviewManager;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import home.BlockItem;
import ui.ActivityTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XrayTest {
    Activity activity;

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void openFromTheGrid() {
        activity = AppStart.start();
        AppStart.open(BlockItem.TYPE_XRAY);
        // Every test starts with the type dialog on top of the window stack; dialog() casts it and
        // fails if something else is on top.
        assertTrue(ActivityTracker.getWindowStack().getTopWindow() instanceof XrayTypeDialog);
    }

    /** The system creates the preview surface; Robolectric's SurfaceView does not, so the test does. */
    static void surface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated before surfaceChanged with format 0 at 720
        // by 1280. Callbacks registered after this call get nothing, so it runs once the panel is
        // on top.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
    }

    XrayTypeDialog dialog() {
        return (XrayTypeDialog) ActivityTracker.getWindowStack().getTopWindow();
    }

    @Test
    public void deniedCameraShowsItsToastAndGrantedStartsAScanThatEndsInThePicture() {
        dialog().findViewById(R.id.startScan).performClick();
        // Without the camera permission, the start button asks for it with the dialog's request
        // code instead of opening the panel.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(XrayTypeDialog.permissionRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(XrayTypeDialog.permissionRequestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows the camera permission toast after a short idle and leaves the dialog on
        // top.
        idle(100);
        assertEquals(activity.getString(R.string.permission_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(ActivityTracker.getWindowStack().getTopWindow() instanceof XrayTypeDialog);

        // The shadow application records the grant before the result arrives, so the permission is
        // held when the granted result is handled.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(XrayTypeDialog.permissionRequestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Half a second lets the scan panel open and become the top window.
        idle(500);
        XrayScanPanel panel = (XrayScanPanel) ActivityTracker.getWindowStack().getTopWindow();
        surface(panel.findViewById(R.id.scan_surfaceview));
        assertNotNull(panel.scanner.camera);
        assertTrue(panel.scanner.previewing);

        panel.findViewById(R.id.scan_status_image).performClick();
        assertEquals(XrayScanPanel.PanelState.Scanning, panel.state);
        assertTrue(shadowOf(panel.soundPool).wasResourcePlayed(R.raw.xray_scan));
        // Each frame draws the sweep; the scan view moves on by the time each frame sees.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // The loop allows at most 200 frames of 100 ms, or 20 seconds of looper time, before the
        // Done check below fails. It stops early once the panel reaches Done.
        for (int i = 0; i < 200 && panel.state != XrayScanPanel.PanelState.Done; i++) {
            idle(100);
            panel.scanView.draw(canvas);
        }
        assertEquals(XrayScanPanel.PanelState.Done, panel.state);
        assertEquals(ScanState.Done, panel.scanView.scanMode);
        // The analyze sound has played by the time the scan is done.
        assertTrue(shadowOf(panel.soundPool).wasResourcePlayed(R.raw.xray_analyze));
    }

    @Test
    public void aPauseStopsCameraAndScanAndTheNextScanSoundsAgain() {
        // With the permission held from the start, the start button opens the panel without a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog().findViewById(R.id.startScan).performClick();
        idle(500);
        XrayScanPanel panel = (XrayScanPanel) ActivityTracker.getWindowStack().getTopWindow();
        surface(panel.findViewById(R.id.scan_surfaceview));
        panel.findViewById(R.id.scan_status_image).performClick();
        // After state code 5 the panel is idle and its scanner no longer holds a camera.
        panel.onStateChanged(5);
        assertEquals(XrayScanPanel.PanelState.Idle, panel.state);
        assertNull(panel.scanner.camera);
        // Clearing the played list makes the next check see only sounds played after this point.
        shadowOf(panel.soundPool).clearPlayed();
        // State code 2 is sent before tapping again, and the tap then plays the scan sound once
        // more.
        panel.onStateChanged(2);
        panel.findViewById(R.id.scan_status_image).performClick();
        assertTrue(shadowOf(panel.soundPool).wasResourcePlayed(R.raw.xray_scan));
    }

    @Test
    public void lockedTypesAskForTheAdAndOnlyTheirOwnRewardUnlocksThem() {
        assertTrue(MarketReviewManager.isReviewed());
        XrayTypeDialog dialog = dialog();
        GridView grid = dialog.findViewById(R.id.gridView);
        assertFalse(dialog.types.get(0).locked);
        assertTrue(dialog.types.get(5).locked);
        // Clicking a locked type leaves it unselected.
        dialog.adapter.onClick(dialog.adapter.getView(5, null, grid));
        assertFalse(dialog.types.get(5).selected);

        AdResult other = new AdResult();
        // A reward for a different placement id must leave the type locked.
        other.adId = XrayConfig.adPlacementId + 1;
        other.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, other));
        idle(100);
        assertTrue(dialog.types.get(5).locked);

        AdResult mine = new AdResult();
        mine.adId = XrayConfig.adPlacementId;
        mine.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, mine));
        idle(100);
        assertFalse(dialog.types.get(5).locked);
        dialog.adapter.onClick(dialog.adapter.getView(5, null, grid));
        assertTrue(dialog.types.get(5).selected);
        // The saved type is the position plus one: row 5 stores 6.
        assertEquals(6, XrayConfig.getSavedType(activity));
    }
}
