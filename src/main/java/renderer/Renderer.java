/*
 * One drawing strategy per item kind; draw paints a DrawItem inside its Slot on the canvas.
 */
package renderer;

import android.graphics.Canvas;

import item.DrawItem;
import slot.Slot;

public interface Renderer {
    /**
     * While not running, draw paints the item where it is without moving it.
     */
    void setRunning(boolean running);

    void draw(Canvas canvas, DrawItem item, Slot slot);
}
