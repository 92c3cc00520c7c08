/*
 * Checks the lighter feature from the type dialog onward. Each test starts the app and opens the
 * dialog from the grid. tapLighter clicks an adapter row, which either saves the type or, for a
 * locked row, asks for an ad. The first test applies a type, drives the resulting LighterView with
 * synthetic touches mapped through the view's matrix, and inspects what a recording canvas
 * receives. The second sends an ad result event and checks that it unlocks the remaining rows.
 */
package app.lighter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.galreria.ads.AdResult;
import com.galreria.funny.R;
import com.galreria.funny.lighter.LighterView;
import com.galreria.funny.AppStart;
import com.galreria.funny.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;

import app.review.MarketReviewManager;
import event.EventDispatcher;
import event.EventMessage;
import event.EventTypes;
import home.BlockItem;
import ui.ActivityTracker;
import app.util.ResourceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LighterTest {
    /** Keeps every bitmap drawn on it. */
    static class Bitmaps extends Canvas {
        final HashSet<Bitmap> drawn = new HashSet<>();

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(bitmap);
        }
    }

    static void touch(LighterView view, int action, float x, float y) {
        // Down time and event time are the same instant and no meta state is set; each call
        // dispatches one event straight to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    MainActivity main;
    LighterTypeDialog dialog;

    @Before
    public void openLighterTypesFromTheGrid() {
        main = AppStart.start();
        // The tests rely on the reviewed state already holding right after start.
        assertTrue(MarketReviewManager.isReviewed());
        dialog = AppStart.open(BlockItem.TYPE_LIGHTER);
    }

    void tapLighter(int position) {
        GridView grid = dialog.findViewById(R.id.gridview);
        // The row view is built with no recycled view and clicked directly, so its click listener
        // runs without the grid laying it out.
        dialog.typeAdapter.getView(position, null, grid).performClick();
    }

    @Test
    public void pickedLighterOpensItsWindowWhereTheLidOpensAndAStrikeLightsTheFlame() {
        tapLighter(1);
        // The saved type is the position plus one: row 1 stores 2.
        assertEquals(2, LighterPrefs.getType(main));
        dialog.findViewById(R.id.lighter_apply_button).performClick();
        // One second lets the window opened by apply reach the top of the window stack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LighterView view = ((LighterWindow) ActivityTracker.getWindowStack().getTopWindow()).lighterView;
        LighterInfo picked = dialog.lighterList.get(1);
        assertTrue(view.bodyBitmap.sameAs(ResourceHelper.getBitmap(picked.bodyRes)));
        assertTrue(view.lidBitmap.sameAs(ResourceHelper.getBitmap(picked.headRes)));
        // A lid matching this drawable would mean the picked type did not reach the lid.
        assertFalse(view.lidBitmap.sameAs(ResourceHelper.getBitmap(R.drawable.lighter_z6)));
        assertTrue(view.getWidth() > 0);
        Bitmaps canvas = new Bitmaps();
        view.draw(canvas);
        assertTrue(canvas.drawn.contains(view.bodyBitmap));
        assertFalse(canvas.drawn.contains(view.flameBitmap));

        float[] m = new float[9];
        view.matrix.getValues(m);
        // Only the x scale is read and it serves both axes, so a point (bx, by) in bitmap space
        // sits at (mx + bx*s, my + by*s) in the view. For example, (125, 90) becomes (mx + 125s,
        // my + 90s).
        float s = m[Matrix.MSCALE_X], mx = m[Matrix.MTRANS_X], my = m[Matrix.MTRANS_Y];
        // drag the lid from its middle to below-left of its hinge (10,180): it swings fully open
        touch(view, MotionEvent.ACTION_DOWN, mx + 125 * s, my + 90 * s);
        touch(view, MotionEvent.ACTION_MOVE, 0, my + 200 * s);
        touch(view, MotionEvent.ACTION_UP, 0, my + 200 * s);
        assertEquals(LighterView.LidState.Opened, view.lidState);
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.lighter_open));

        // turn the flint wheel by 45 degrees around its centre
        float half = view.wheelBitmap.getWidth() * s / 2;
        // The wheel bitmap sits at (191, 57) in bitmap space; adding half its scaled size gives
        // its centre (cx, cy).
        float cx = mx + 191 * s + half, cy = my + 57 * s + view.wheelBitmap.getHeight() * s / 2;
        // The down point lies half/2 right of the centre and one pixel below it, close to
        // horizontal. The move to half/2 right and half/2 below puts the finger at 45 degrees from
        // the centre.
        touch(view, MotionEvent.ACTION_DOWN, cx + half / 2, cy + 1);
        touch(view, MotionEvent.ACTION_MOVE, cx + half / 2, cy + half / 2);
        assertTrue(view.flashing);
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.lighter_flint));
        canvas = new Bitmaps();
        view.draw(canvas);
        assertTrue(canvas.drawn.contains(view.flameBitmap));
    }

    @Test
    public void aLockedLighterAsksForTheAdAndItsRewardUnlocksAll() {
        AppStart.UnlockRequests requests = new AppStart.UnlockRequests();
        // Row 2 is locked, so the saved type stays 1 and an ad request is recorded. requests.last
        // is read below and is null without that request.
        tapLighter(2);
        assertEquals(1, LighterPrefs.getType(main));

        AdResult result = new AdResult();
        // The result carries the requested ad's id and a success flag, which the app treats as the
        // reward.
        result.adId = requests.last.adId;
        result.success = true;
        EventDispatcher.send(new EventMessage(EventTypes.AD_RESULT, result));
        assertEquals(main.getString(R.string.unlock_success), ShadowToast.getTextOfLatestToast());
        assertFalse(LighterPrefs.isLocked(main));
        // After the unlock a formerly locked row saves too: row 7 stores 8.
        tapLighter(7);
        assertEquals(8, LighterPrefs.getType(main));
    }
}
