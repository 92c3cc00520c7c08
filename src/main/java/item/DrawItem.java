/*
 * Mutable state of one moving item: advance moves it by speed on each call and marks it invalid
 * once it has fully passed its track.
 */
package item;

/**
 * One item (text or line) moving across its slot. type 1 = text, 2 = line (DrawController's
 * renderer keys). pos is the distance travelled along the slot, in px; an item stops being valid
 * once it has travelled its whole track.
 */
public class DrawItem {
    public int type = 1;
    public int slotIndex;
    public String text = "";
    public int color = 0xFFFFFFFF;
    public float textSize = 40f;
    public float speed = 6f;
    public float pos;
    public float length;
    /**
     * Negative means no track is known, so advance never invalidates the item.
     */
    public float track = -1f;
    public boolean valid = true;
    /**
     * visible hides an item without ending it; shouldDraw needs both flags.
     */
    public boolean visible = true;

    public int getType() {
        return type;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int index) {
        slotIndex = index;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean shouldDraw() {
        return valid && visible;
    }

    /**
     * Moves one step; invalid after travelling the track plus its own length.
     */
    public void advance() {
        pos += speed;
        // Example: track 1000, length 200, speed 6. The 201st step puts pos at 1206, past 1200, so
        // valid becomes false; nothing here sets it back to true.
        if (track >= 0 && pos > track + length) {
            valid = false;
        }
    }
}
