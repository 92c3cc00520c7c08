/*
 * Stand-in for DanmukuLight's DanMuView (com.anbetter:danmukulight, served by no registry here):
 * only the members DanmuLayout calls, by the obfuscated names it calls them (h = prepare,
 * c = add, j = release), own code. Each added item runs right to left across the view in a lane
 * and is dropped once it has left the screen.
 */
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import d.a_2;

public class DanMuView extends View {
    /** Time an item takes to cross the view's width, in ms. */
    public static final long CROSS_MILLIS = 6000L;
    public static final long FRAME_MILLIS = 16L;

    public static class Item {
        public final a_2 model;
        public final int lane;
        public final float width;
        public final float height;
        public float x;

        Item(a_2 model, int lane, float width, float height, float x) {
            this.model = model;
            this.lane = lane;
            this.width = width;
            this.height = height;
            this.x = x;
        }
    }

    public final ArrayList<Item> items = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;
    public long lastFrame;
    private final Runnable frame = this::onFrame;

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** prepare(): starts the animation. */
    public void h() {
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MILLIS);
    }

    /** add(model): queues the item at the right edge in the lane with the most room. */
    public void c(a_2 model) {
        if (model == null || model.m == null) {
            return;
        }
        paint.setTextSize(model.n > 0 ? model.n : 40f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float width = model.r + model.p + paint.measureText(model.m, 0, model.m.length()) + model.u;
        float height = textHeight + model.s + model.t;
        float laneHeight = height + model.s + model.t;
        int lanes = Math.max(1, (int) (getHeight() / laneHeight));
        int viewWidth = getWidth();
        int bestLane = 0;
        float bestRoom = -Float.MAX_VALUE;
        for (int lane = 0; lane < lanes; lane++) {
            float room = Float.MAX_VALUE;
            for (Item item : items) {
                if (item.lane == lane) {
                    float x = Float.isNaN(item.x) ? viewWidth : item.x;
                    room = Math.min(room, viewWidth - (x + item.width));
                }
            }
            if (room > bestRoom) {
                bestRoom = room;
                bestLane = lane;
            }
        }
        // Before the first layout the start is unknown; the first frame with a width places it.
        items.add(new Item(model, bestLane, width, laneHeight, viewWidth > 0 ? viewWidth : Float.NaN));
        invalidate();
    }

    /** release(): stops the animation and drops every item. */
    public void j() {
        running = false;
        removeCallbacks(frame);
        items.clear();
        invalidate();
    }

    private void onFrame() {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        step(now - lastFrame);
        lastFrame = now;
        postDelayed(frame, FRAME_MILLIS);
    }

    /** Moves every item left by the distance covered in elapsed ms; drops those off screen. */
    public void step(long elapsed) {
        float speed = Math.max(getWidth(), 1) / (float) CROSS_MILLIS;
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (Float.isNaN(item.x)) {
                if (getWidth() > 0) {
                    item.x = getWidth();
                }
                continue;
            }
            item.x -= speed * elapsed;
            if (item.x + item.width < 0) {
                items.remove(i);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Item item : items) {
            a_2 model = item.model;
            if (Float.isNaN(item.x)) {
                continue;
            }
            paint.setTextSize(model.n > 0 ? model.n : 40f);
            paint.setColor(model.o);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float top = item.lane * item.height;
            float left = item.x + model.r;
            float textHeight = fm.descent - fm.ascent;
            if (model.q != null) {
                model.q.setBounds((int) left, (int) top, (int) (item.x + item.width),
                        (int) (top + textHeight + model.s + model.t));
                model.q.draw(canvas);
            }
            canvas.drawText(model.m, 0, model.m.length(), left + model.p, top + model.s - fm.ascent, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }
}
