/*
 * Callback that receives a DrawItem together with every slot it may be placed in.
 */
package dispatch;

import item.DrawItem;
import slot.Slot;

/**
 * Chooses the slot (lane) an item leaving ItemQueue is drawn in.
 */
public interface ItemListener {
    void assignSlot(DrawItem item, Slot[] slots);
}
