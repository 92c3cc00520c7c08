/*
 * Each draw reads the item's colour, length and position and paints one straight 4-pixel stroke in
 * its lane. It also writes the lane's full travel length into item.track, and moves the item on
 * only while running.
 */
package renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import item.DrawItem;
import slot.Slot;

/**
 * Draws a line item (a streak) along its slot's centre line, moving like a text item.
 */
public class LineRenderer implements Renderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;

    public LineRenderer() {
        paint.setStrokeWidth(4f);
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void draw(Canvas canvas, DrawItem item, Slot slot) {
        if (canvas == null || item == null || slot == null) {
            return;
        }
        paint.setColor(item.color);
        // An unset length becomes twice the lane size; for example, a 40-pixel lane draws an
        // 80-pixel streak.
        if (item.length <= 0) {
            item.length = slot.size * 2f;
        }
        float centre = slot.offset + slot.size / 2f;
        if (slot.type == 0) {
            item.track = canvas.getWidth();
            // pos counts from the right edge: at pos 0 the streak starts at the canvas width, and
            // a growing pos moves it left.
            float start = item.track - item.pos;
            canvas.drawLine(start, centre, start + item.length, centre, paint);
        } else {
            item.track = canvas.getHeight();
            // In vertical lanes the streak's head is at pos, with a tail of its length above it.
            canvas.drawLine(centre, item.pos - item.length, centre, item.pos, paint);
        }
        if (running) {
            item.advance();
        }
    }
}
