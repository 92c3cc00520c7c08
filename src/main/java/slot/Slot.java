/*
 * Plain lane record: allocateSlots sets type, size and offset, and attach records which item the
 * lane is showing.
 */
package slot;

import item.DrawItem;

/**
 * One lane of the canvas: offset and size across the direction of travel. type is the
 * orientation given to allocateSlots (0 = horizontal lanes stacked top to bottom, otherwise
 * vertical lanes side by side).
 */
public class Slot {
    public int type;
    public int size;
    public int offset;
    public DrawItem current;

    /**
     * The item now drawn in this lane.
     */
    public void attach(DrawItem item) {
        // A new item replaces the old one; a lane holds one item at a time.
        current = item;
    }
}
