/*
 * Plain holder for one palette tile's color index, icon and flags.
 */
package electric;

public class ColorItem {
    public int colorIndex;
    public int iconRes;
    public boolean picked = false;
    public boolean locked = false;
}
