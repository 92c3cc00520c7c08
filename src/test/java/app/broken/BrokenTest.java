/*
 * Robolectric tests of the broken-screen feature. Each test opens the type dialog from the main
 * grid, picks a type by list position and presses the start button, then checks what that type
 * does. Position 0 opens a touch activity. The other types need overlay permission and run a
 * service with a GL overlay and a notification, whose intent stops it again.
 */
package app.broken;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galreria.funny.FunnyService;
import com.galreria.funny.broken.BrokenTouchActivity;
import com.galreria.funny.broken.BrokenTouchView;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.umeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import app.funny.ActivityOverlayManager;
import home.BlockItem;
import ui.ActivityTracker;
import ui.dialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrokenTest {
    MainActivity main;
    BrokenTypeDialog dialog;

    @Before
    public void openBrokenTypesFromTheGrid() {
        main = AppStart.start();
        AppStart.open(BlockItem.TYPE_BROKEN);
        // Setup expects the type dialog to be the top window right after the block opens;
        // otherwise the cast fails.
        dialog = (BrokenTypeDialog) ActivityTracker.getWindowStack().getTopWindow();
        // Idling lets the dialog's RecyclerView lay out, so its view holders exist for
        // pickTypeAndStart.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickTypeAndStart(int position) {
        RecyclerView types = dialog.findViewById(R.id.gv_broken_types);
        // Clicks the item at that adapter position to choose the type, then btn_set_lock to start
        // it. The holder must already be laid out, or this throws NullPointerException.
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
        dialog.findViewById(R.id.btn_set_lock).performClick();
    }

    @Test
    public void typeOneOpensTheTouchScreenWhereEachTapCracksThere() {
        pickTypeAndStart(0);
        // Robolectric only records the started activity intent, so the test launches
        // BrokenTouchActivity from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrokenTouchActivity.class.getName(), intent.getComponent().getClassName());

        BrokenTouchActivity screen = Robolectric.buildActivity(BrokenTouchActivity.class, intent).setup().get();
        // The touch view is expected to be the first child of the content frame.
        BrokenTouchView view = (BrokenTouchView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN at (80, 260) must add exactly one crack point at that spot and play the
        // crack sound through the view's SoundPool.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 80, 260, 0));
        assertEquals(1, view.touchPoints.size());
        assertEquals(80, view.touchPoints.get(0).x);
        assertEquals(260, view.touchPoints.get(0).y);
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.broken_sound));
    }

    @Test
    public void anotherTypeWithPermissionRunsTheOverlayUntilTheNotificationStopsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        pickTypeAndStart(1);
        // Position 1 is stored as broken type 2, one above the list position.
        assertEquals(2, BrokenSettings.getBrokenType(main));
        Intent start = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(FunnyService.class.getName(), start.getComponent().getClassName());

        ServiceController<FunnyService> controller = Robolectric.buildService(FunnyService.class, start).create().startCommand(0, 1);
        Service service = controller.get();
        assertTrue(ActivityOverlayManager.isOverlayShowing());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification text must end with the broken-screen string.
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).endsWith(main.getString(R.string.funny_broken_screen)));

        // The overlay's GL view uploads the crack image on its first frame, and again once its
        // surface and GL context are made anew.
        BrokenGLView view = ActivityOverlayManager.overlayRef.get();
        // Each logging GL records into its own list, so the calls of the two contexts can be told
        // apart. After onSurfaceReady with the second GL, the texture must be generated again
        // before drawing, because texture ids do not carry over between GL contexts.
        ArrayList<String> firstContext = new ArrayList<>(), secondContext = new ArrayList<>();
        view.onDrawFrame(AppStart.fakeGl(firstContext));
        view.onSurfaceReady(AppStart.fakeGl(secondContext));
        view.onDrawFrame(AppStart.fakeGl(secondContext));
        assertTrue(firstContext.contains("glGenTextures") && firstContext.contains("glDrawArrays"));
        assertTrue(secondContext.contains("glGenTextures") && secondContext.contains("glDrawArrays"));

        // Delivers the notification's saved STOP intent directly; after that the overlay must be
        // gone and the service must have stopped itself.
        Intent stop = shadowOf(notification.contentIntent).getSavedIntent();
        service.onStartCommand(stop, 0, 2);
        assertFalse(ActivityOverlayManager.isOverlayShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionItAsksForItAndOpensTheSystemSetting() {
        // Position 2 without permission: no service starts, the permission dialog appears, and its
        // positive button opens the system overlay-permission screen.
        ShadowSettings.setCanDrawOverlays(false);
        pickTypeAndStart(2);
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.findViewById(CommonDialog.positiveButtonId).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }
}
