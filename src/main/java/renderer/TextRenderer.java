/*
 * Each draw sets the paint from the item, measures the text into item.length and stores the canvas
 * width or height as item.track. It then paints the text at pos and advances the item only while
 * running.
 */
package renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import item.DrawItem;
import slot.Slot;

/**
 * Draws a text item in its slot, moving right to left (horizontal lanes) or top to bottom.
 */
public class TextRenderer implements Renderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean running;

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
        paint.setTextSize(item.textSize);
        // Null text draws nothing and measures 0.
        String text = item.text == null ? "" : item.text;
        item.length = paint.measureText(text);
        boolean horizontal = slot.type == 0;
        item.track = horizontal ? canvas.getWidth() : canvas.getHeight();
        // Centres the text across the lane: an offset of 100, a size of 60 and a text size of 40
        // give a baseline of 150.
        float baseline = slot.offset + (slot.size + item.textSize) / 2f;
        if (horizontal) {
            canvas.drawText(text, item.track - item.pos, baseline, paint);
        } else {
            // In vertical lanes, pos is the baseline's y and the text's left edge is the lane's
            // offset.
            canvas.drawText(text, slot.offset, item.pos, paint);
        }
        if (running) {
            item.advance();
        }
    }
}
