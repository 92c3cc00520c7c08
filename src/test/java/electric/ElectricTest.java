/*
 * Checks the electric page opened from the main grid. Picking an unlocked colour and signing up
 * starts ElectricScreenActivity, whose surface view turns a touch into a renderer point and draws
 * bolts in that colour until the finger lifts. Picking a locked colour raises an ad unlock
 * request: a failed AD_RESULT leaves the colour locked and a successful one clears the lock. The
 * Lines canvas counts the lines each paint draws, so bolt pieces are compared without reading
 * pixels.
 */
package electric;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galreria.ads.AdResult;
import com.galreria.funny.electric.ElectricScreenActivity;
import com.galreria.funny.electric.LightningRenderer;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;
import com.galreria.umeng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import app.review.MarketReviewManager;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import home.BlockItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectricTest {
    /** Counts the lines drawn on it with each paint. */
    static class Lines extends Canvas {
        /**
         * Keyed by the Paint objects, so the counts are read back with the renderer's own
         * glowPaint, corePaint and thinPaint.
         */
        final HashMap<Paint, Integer> paints = new HashMap<>();

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            // The line is only counted, never drawn.
            paints.merge(paint, 1, Integer::sum);
        }
    }

    MainActivity main;
    ElectricPage page;

    @Before
    public void openElectricPageFromTheGrid() {
        main = AppStart.start();
        assertTrue(MarketReviewManager.isReviewed());
        page = AppStart.open(BlockItem.TYPE_ELECTRIC);
    }

    /**
     * Builds a fresh adapter view for the item whose colorIndex matches, with no recycled view, so
     * each call reflects the item's current state, such as the locked flag read through its tag;
     * an unknown index fails the test.
     */
    View colour(int index) {
        GridView grid = page.findViewById(R.id.gridView);
        for (int i = 0; i < page.colorItems.size(); i++) {
            if (page.colorItems.get(i).colorIndex == index) {
                return page.adapter.getView(i, null, grid);
            }
        }
        throw new AssertionError("no colour " + index);
    }

    @Test
    public void pickedColourStartsTheScreenWhereATouchDrawsBoltsInIt() {
        // Colour 7 is unlocked, so this click selects it and the signup button then starts the
        // screen and finishes the main activity.
        colour(7).performClick();
        page.findViewById(R.id.electric_signup).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ElectricScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The screen is built from the very intent the main activity fired.
        ElectricScreenActivity screen = Robolectric.buildActivity(ElectricScreenActivity.class, intent).setup().get();
        long now = SystemClock.uptimeMillis();
        screen.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 400, 0));
        LightningRenderer renderer = screen.surfaceView.renderer;
        // One ACTION_DOWN at (150, 400) gives the renderer exactly one point.
        assertEquals(1, renderer.points.size());

        Lines lines = new Lines();
        screen.surfaceView.drawFrame(lines);
        // OR-ing 0xff000000 into both sides forces full alpha, so only the RGB of colour 7 is
        // compared, whatever alpha the glow paint carries.
        assertEquals(main.getColor(R.color.electric_color_7) | 0xff000000,
                renderer.glowPaint.getColor() | 0xff000000);
        // every bolt piece is a white core, a thin line and the coloured glow
        assertTrue(lines.paints.get(renderer.glowPaint) > 0);
        assertEquals(lines.paints.get(renderer.glowPaint), lines.paints.get(renderer.corePaint));
        assertEquals(lines.paints.get(renderer.glowPaint), lines.paints.get(renderer.thinPaint));

        now = SystemClock.uptimeMillis();
        // After ACTION_UP the next frame draws no line with any paint, so the bolt ends with the
        // touch.
        screen.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 400, 0));
        lines = new Lines();
        screen.surfaceView.drawFrame(lines);
        assertTrue(lines.paints.isEmpty());
    }

    @Test
    public void aLockedColourAsksForTheAdAndStaysLockedUntilTheAdIsWatched() {
        AppStart.UnlockRequests requests = new AppStart.UnlockRequests();
        // Colour 3 is locked: the click records an unlock request in requests and the stored index
        // stays at 1.
        colour(3).performClick();
        assertEquals(1, ElectricSettings.getColorIndex(main));

        AdResult result = new AdResult();
        // Taking the id from requests.last ties this result to the request the click made; success
        // is not set yet, so the page only shows the failure toast.
        result.adId = requests.last.adId;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertEquals(main.getString(R.string.unlock_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(((ColorItem) colour(3).getTag()).locked);

        // The same result, now successful, clears the lock, and a second click on colour 3 finally
        // stores index 3.
        result.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertFalse(ElectricSettings.isLocked(main));
        colour(3).performClick();
        assertEquals(3, ElectricSettings.getColorIndex(main));
    }
}
