/*
 * Checks the fire dialog opened from the main grid. Choosing block type two, the blue swatch and
 * landscape starts FireScreenActivity, whose libGDX game loads the bubble effect and spawns one
 * continuous, blue-tinted effect per touch. The second test shows that a locked swatch stays
 * locked when a successful AD_RESULT carries another request's id, and unlocks only for its own.
 */
package fire;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.galreria.ads.AdResult;
import com.galreria.funny.fire.FireScreenActivity;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.umeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.review.MarketReviewManager;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import home.BlockItem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FireTest {
    MainActivity main;
    FireScreen screen;

    @Before
    public void openFireDialogFromTheGrid() {
        main = AppStart.start();
        assertTrue(MarketReviewManager.isReviewed());
        screen = AppStart.open(BlockItem.TYPE_FIRE);
    }

    /**
     * Builds a fresh adapter view for the item with that iconRes, so its tag shows the item's
     * current locked state; an icon no item has fails the test.
     */
    View swatch(int icon) {
        GridView grid = screen.findViewById(R.id.fire_colors);
        for (int i = 0; i < screen.items.size(); i++) {
            if (screen.items.get(i).iconRes == icon) {
                return screen.adapter.getView(i, null, grid);
            }
        }
        throw new AssertionError("no swatch");
    }

    @Test
    public void pickedTypeAndColourStartTheFireScreenWhereTouchesSpawnTintedEffects() {
        screen.findViewById(R.id.block_type_two).performClick();
        swatch(R.drawable.color_blue).performClick();
        // Continue and then landscape are clicked in this order; the landscape click is what
        // launches the screen.
        screen.findViewById(R.id.continue_fire).performClick();
        screen.findViewById(R.id.landscape_fire).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FireScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        Activity fire = Robolectric.buildActivity(FireScreenActivity.class, intent).setup().get();
        // Advances the main looper 100 ms so posted work runs before the game is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FireGame game = (FireGame) Gdx.app.getApplicationListener();
        assertEquals("funny/bubble.p", game.effectPath);
        View content = ((ViewGroup) fire.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // A single touch creates exactly one effect.
        assertEquals(1, game.effects.size());
        ParticleEmitter emitter = game.effects.get(0).getEmitters().get(0);
        // The emitter's tint must match the blue colours within 0.001.
        assertArrayEquals(FireSettings.blueColors, emitter.getTint().getColors(), 0.001f);
        assertTrue(emitter.isContinuous());
        // libGDX counts y from the bottom, so a touch 300 px from the top lands at height - 300:
        // for a 1000 px tall view, y = 700.
        assertEquals(content.getHeight() - 300, emitter.getY(), 0.5f);
    }

    @Test
    public void aLockedColourAsksForTheAdAndOnlyItsOwnRewardUnlocksIt() {
        AppStart.UnlockRequests requests = new AppStart.UnlockRequests();
        swatch(R.drawable.color_purple).performClick();
        // Purple is locked, so the click asks for an ad and the stored colour stays 4.
        assertEquals(4, FireSettings.getFireColor(main));

        AdResult result = new AdResult();
        // An id one past the requested one answers another request, so even a successful result
        // must leave purple locked.
        result.adId = requests.last.adId + 1;
        result.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertTrue(((FireOption) swatch(R.drawable.color_purple).getTag()).locked);

        // With the matching id, the same successful result shows the success toast and clears the
        // fire lock.
        result.adId = requests.last.adId;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertEquals(main.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(FireSettings.isFireLocked(main));
        swatch(R.drawable.color_purple).performClick();
        // Once unlocked, purple is stored as colour 1 and FireSettings returns exactly the purple
        // colour array.
        assertEquals(1, FireSettings.getFireColor(main));
        assertArrayEquals(FireSettings.purpleColors, FireSettings.getFireColors(main), 0f);
    }
}
