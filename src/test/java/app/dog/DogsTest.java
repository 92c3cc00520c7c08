/*
 * Robolectric tests of the dog feature. The panel stores the picked dog type, and its start button
 * launches DogsActivity. A touch there makes the chosen renderer add sprites, which later frames
 * upload and draw through a GL10 that logs call names. The locked golden dog is unlocked through
 * unlock-request and ad-result events, and its chain of sheets is played frame by frame until
 * everything is cleared.
 */
package app.dog;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galreria.ads.AdResult;
import com.galreria.funny.dog.DogsActivity;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.umeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DogsTest {
    final ArrayList<String> glCalls = new ArrayList<>();
    final GL10 gl = AppStart.fakeGl(glCalls);
    MainActivity activity;
    DogPanel panel;

    @Before
    public void openThePanelFromTheGrid() {
        activity = AppStart.start();
        assertTrue(MarketReviewManager.isReviewed());
        panel = AppStart.open(BlockItem.TYPE_BULLDOG);
    }

    static void idle(Duration duration) {
        // Advances the main looper's simulated clock by the given time, running whatever falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls in real time, up to 500 times 10 ms, for background decoding; it does not run
        // main-looper tasks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Start on the panel -> DogsActivity; a touch-down there reaches the chosen renderer. */
    DogRendererHolder startAndTouch(int x, int y) {
        panel.findViewById(R.id.btn_custom_make).performClick();
        // The one-second idle lets the panel's click handling run before the started-activity
        // intent is read.
        idle(Duration.ofSeconds(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DogsActivity.class.getName(), intent.getComponent().getClassName());
        DogsActivity dogs = Robolectric.buildActivity(DogsActivity.class, intent).setup().get();
        DogSurfaceView view = (DogSurfaceView) ((ViewGroup) dogs.findViewById(android.R.id.content)).getChildAt(0);
        // A down at (x, y), then a move 50 px to the right; the tests expect sprites to sit at the
        // down point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 50, y, 0));
        // The viewport is set after the touches, so it only affects the frames drawn afterwards.
        view.rendererHolder.quad.getPerspective().setViewport(720, 1280);
        return view.rendererHolder;
    }

    @Test
    public void theBulldogPicksAndATapAddsADogThatIsDrawnAtTheTouchPoint() throws Exception {
        // Choosing the bulldog stores dog type 1.
        panel.findViewById(R.id.option_bulldog).performClick();
        assertEquals(1, DogSettings.getDogType(activity));
        DogRendererHolder holder = startAndTouch(100, 900);
        BulldogRenderer renderer = (BulldogRenderer) holder.renderer;
        // One touch adds exactly one sprite, placed at the touch point (100, 900).
        assertEquals(1, renderer.sprites.size());
        BulldogRenderer.BulldogSprite dog = renderer.sprites.get(0);
        assertEquals(100, dog.x);
        assertEquals(900, dog.y);

        // The first frame starts decoding the sheet and await waits for it. The second frame
        // uploads it (index 7 is expected) and positions the dog.
        holder.onDrawFrame(gl);
        await(() -> renderer.textures.get(dog.imagePath).state == ImageItem.STATE_SAVED);
        holder.onDrawFrame(gl);
        assertEquals(7, dog.texture.index);
        assertTrue(dog.positioned);
        assertTrue(dog.facingRight); // a touch near the left edge brings the dog in from the left
        assertTrue(glCalls.contains("glDrawArrays"));
    }

    /**
     * The xxhdpi qualifier gives this test a display density of 3, which feeds the renderer scale
     * checked below.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theLockedGoldenDogAsksForTheAdAndOnceUnlockedATapPlaysTheWholeGoldenChain() throws Exception {
        ArrayList<Integer> unlockRequests = new ArrayList<>();
        // Collects the ad id of each unlock request the panel sends.
        new BaseHandler() {
            { registerMessage(MessageCodes.unlockRequest); }

            @Override
            public void handleMessage(Message msg) { unlockRequests.add(((FireMessage) msg.obj).adId); }
        };
        assertTrue(panel.goldDogOption.isLocked());
        // While the golden dog is locked, this button sends an unlock request with id
        // DogSettings.FLAVOR and leaves the dog type at 1.
        panel.findViewById(R.id.move_to_toolbar).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(DogSettings.FLAVOR, (int) unlockRequests.get(0));
        assertEquals(1, DogSettings.getDogType(activity));

        AdResult result = new AdResult();
        // A result with a different id (FLAVOR + 1000) must not unlock. Only the matching id
        // unlocks both the option and the stored setting, with the success toast.
        result.adId = DogSettings.FLAVOR + 1000;
        result.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertTrue(panel.goldDogOption.isLocked());
        result.adId = DogSettings.FLAVOR;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertFalse(panel.goldDogOption.isLocked());
        assertFalse(DogSettings.isLocked(activity));
        assertEquals(activity.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        // Pressed again after the unlock, the same button stores dog type 2.
        panel.findViewById(R.id.move_to_toolbar).performClick();
        assertEquals(2, DogSettings.getDogType(activity));

        DogRendererHolder holder = startAndTouch(600, 700);
        GoldDogRenderer renderer = (GoldDogRenderer) holder.renderer;
        // The golden dog is built as nine sprites linked through next, and the disk starts at the
        // touch's x of 600.
        assertEquals(9, renderer.sprites.size());
        assertSame(renderer.sprites.get(1), renderer.sprites.get(0).next);
        assertEquals(600, renderer.disk.x);
        // scale times 300 must be 450 within 1 px, so scale is about 1.5.
        assertEquals(450, renderer.scale * 300, 1); // the 300 px cell, as wide as the comments give

        // Frame by frame the nine sheets play one after another (the last one 4 times), then the
        // chain and the disk are cleared.
        for (int i = 0; i < 400 && !renderer.sprites.isEmpty(); i++) {
            // Runs up to 400 frames. After each one it idles 60 ms of simulated time and sleeps 5
            // ms of real time so background decodes can finish. The loop stops as soon as the
            // chain is empty.
            holder.onDrawFrame(gl);
            if (i == 2) {
                assertTrue(renderer.disk.flipped); // near the right edge the dog faces left
            }
            idle(Duration.ofMillis(60));
            Thread.sleep(5);
        }
        // One more frame after the chain empties does the clean-up checked below: no sprites, disk
        // texture id 0, exactly ten texture deletions and at least twelve draws over the run.
        holder.onDrawFrame(gl);
        assertTrue(renderer.sprites.isEmpty());
        assertEquals(0, renderer.disk.textureId);
        assertEquals(10, Collections.frequency(glCalls, "glDeleteTextures"));
        assertTrue(Collections.frequency(glCalls, "glDrawArrays") >= 12);
    }
}
