/*
 * Robolectric tests of the animal overlay, driven through the app's own UI. Each test starts the
 * main activity and opens the animal page, then clicks rows, dialogs and notifications while
 * checking services, stored preferences, GL calls and unlock events. Main-thread work is advanced
 * with the main looper's simulated clock. Sheet decoding on background threads is waited for by
 * polling in real time.
 */
package animals;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galreria.ads.AdResult;
import com.galreria.funny.animals.AnimalsPageView;
import com.galreria.funny.animals.AnimalsService;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.umeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import app.funny.ImageItem;
import app.review.MarketReviewManager;
import base.BaseHandler;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import home.BlockItem;
import message.FireMessage;
import message.MessageCodes;
import ui.dialog.CommonDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimalsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ArrayList<String> glCalls = new ArrayList<>();
    /**
     * The GL10 from AppStart.fakeGl records call names into glCalls, as the contains checks below
     * expect.
     */
    final GL10 gl = AppStart.fakeGl(glCalls);
    MainActivity activity;
    AnimalsPageView page;

    @Before
    public void openThePageFromTheGrid() {
        activity = AppStart.start();
        assertTrue(MarketReviewManager.isReviewed());
        page = AppStart.open(BlockItem.TYPE_ANIMAL);
    }

    static void idle() {
        // Runs every main-looper task that falls due within three seconds of simulated time; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    View row(int position) {
        // Scrolling and then idling lets the RecyclerView bind the row; otherwise
        // findViewHolderForAdapterPosition returns null for an off-screen position.
        page.recyclerView.scrollToPosition(position);
        idle();
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, without idling the main
        // looper, so it only waits for work on other threads. The final assertion fails the test
        // if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pickedAnimalStartsTheServiceWhoseOverlayCrawlsPerTheSettingsUntilTheNotificationStopsIt() throws Exception {
        // With overlay permission granted, selecting an animal starts the service instead of
        // showing the permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        row(1).findViewById(R.id.select).performClick(); // butterfly, a free animal
        // Robolectric only records the started-service intent, so the test builds and drives the
        // service itself from that intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AnimalIntents.ANIM_START, start.getAction());
        assertEquals(AnimalsService.class.getName(), start.getComponent().getClassName());
        assertEquals("butterfly", AnimalIntents.getAnimalId(start));

        ServiceController<AnimalsService> controller = Robolectric.buildService(AnimalsService.class, start).create().startCommand(0, 1);
        AnimalsService service = controller.get();
        idle();
        // Keeps the layer the service created for the animal, so later settings and frames are
        // checked against the running instance.
        AnimalsLayer layer = (AnimalsLayer) service.engine.activeAnimals.get("butterfly");
        assertTrue(service.engine.overlayView.isAttachedToWindow());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);

        // The settings dialog stores the number and time; the running layer hears the number.
        row(1).findViewById(R.id.buy).performClick();
        AnimalDialog dialog = page.settingsDialog;
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.anim_butterfly), dialog.label.getText().toString());
        // Seek bar progress 8 is stored as 9, and the running layer's count follows the stored
        // value without a restart.
        dialog.numberSeekBar.onProgressChanged(dialog.numberSeekBar.getSeekBar(), 8, true);
        // The time choice at item 5 is stored as 5.
        dialog.timeRadio.getItemView(5).performClick();
        idle();
        assertEquals(9, AnimalPrefs.getAnimalNum(activity, "butterfly"));
        assertEquals(5, AnimalPrefs.getAnimalTime(activity, "butterfly"));
        assertEquals(9, layer.animalCount);
        dialog.contentView.findViewById(R.id.animal_sure).performClick();
        row(1).findViewById(R.id.buy).performClick();
        // Reopening builds a new dialog, which must read both values back from the stored
        // preferences.
        assertNotSame(dialog, page.settingsDialog);
        assertEquals(9, page.settingsDialog.numberSeekBar.getCurValue());
        assertEquals(5, page.settingsDialog.timeRadio.getCheckedValue());

        // A frame spawns a sprite; once its sheet is decoded the next frame uploads and draws it,
        // heading along its path.
        layer.buffers.getPerspective().setViewport(720, 1280);
        layer.random.setSeed(2); // a steep sideways path, where a wrong heading formula shows
        // The first frame, in a 720 by 1280 viewport with seed 2, spawns the sprite and starts
        // decoding its sheet off the main thread; await waits until the decode is saved.
        service.engine.onDrawFrame(gl);
        AnimalsLayer.AnimalSprite sprite = layer.animals.get(0);
        await(() -> layer.textureCache.get(sprite.name).state == ImageItem.STATE_SAVED);
        // The second frame finds the decoded sheet, uploads it and draws; the test expects texture
        // index 7 from the logging GL.
        service.engine.onDrawFrame(gl);
        assertEquals(7, sprite.texture.index);
        assertTrue(glCalls.contains("glDrawArrays"));
        idle();
        layer.random.setSeed(3); // the next sprite takes a sloped path up the screen
        service.engine.onDrawFrame(gl);
        AnimalsLayer.AnimalSprite upward = layer.animals.get(1);
        assertTrue(upward.startY > upward.endY && upward.startX != upward.endX);
        for (AnimalsLayer.AnimalSprite crossing : new AnimalsLayer.AnimalSprite[]{sprite, upward}) {
            // Screen y grows downward, so the y difference is start minus end. A path from (0,
            // 1000) to (100, 900) gives atan2(100, 100) = 45 degrees, up and to the right.
            double heading = Math.toDegrees(Math.atan2(crossing.startY - crossing.endY, crossing.endX - crossing.startX));
            // IEEEremainder folds the difference into the range -180 to 180. So an angle of
            // 359.995 against a heading of -0.005 still counts as equal within 0.01 degrees.
            assertEquals(0, Math.IEEEremainder(crossing.angle - heading, 360), 0.01);
        }

        // Tapping the notification sends STOP: the service stops, takes the overlay away and the
        // page shows the animal off.
        assertTrue(row(1).isSelected());
        // The notification's content intent holds the STOP intent, which is delivered here by
        // calling onStartCommand directly.
        Intent stop = shadowOf(notification.contentIntent).getSavedIntent();
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The overlay is read before destroy, because destroy sets service.engine to null.
        View overlay = service.engine.overlayView;
        controller.destroy();
        assertNull(service.engine);
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(AnimalRegistry.getSelected().isEmpty());
        assertFalse(row(1).isSelected());
    }

    @Test
    public void withoutPermissionTheDialogLeadsToSettingsAndLockedAnimalsAskForTheUnlockAd() {
        // Without overlay permission, the select click must neither mark the animal selected nor
        // start the service.
        ShadowSettings.setCanDrawOverlays(false);
        row(1).findViewById(R.id.select).performClick();
        assertFalse(AnimalRegistry.findByName("butterfly").selected);
        assertNull(shadowOf(app).getNextStartedService());
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        permission.findViewById(CommonDialog.positiveButtonId).performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(app).getNextStartedActivity().getAction());

        ArrayList<Integer> unlockRequests = new ArrayList<>();
        // The anonymous handler registers in its instance initializer and records the ad id of
        // each unlock request message.
        new BaseHandler() {
            { registerMessage(MessageCodes.unlockRequest); }

            @Override
            public void handleMessage(Message msg) { unlockRequests.add(((FireMessage) msg.obj).adId); }
        };
        AnimalInfo ant = AnimalRegistry.findByName("ant");
        assertTrue(ant.locked);
        // Row 12 is the locked ant. Selecting it sends an unlock request whose ad id the test
        // expects to be AnimalPrefs.maxAnimals, and leaves the animal unselected.
        row(12).findViewById(R.id.select).performClick();
        idle();
        assertEquals(AnimalPrefs.maxAnimals, (int) unlockRequests.get(0));
        assertFalse(ant.selected);

        // A result with another id (maxAnimals + 1000) must leave the ant locked. Only the
        // matching id unlocks it, shows the success toast and updates the registry's list entry.
        AdResult result = new AdResult();
        result.adId = AnimalPrefs.maxAnimals + 1000;
        result.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertTrue(ant.locked);
        result.adId = AnimalPrefs.maxAnimals;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertFalse(ant.locked);
        assertEquals(activity.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(AnimalRegistry.getAnimals(activity).get(12).locked);
    }
}
