/*
 * Data record for one grid cell; BlockRegistry builds every instance, and type holds one of the
 * TYPE_ constants.
 */
package home;

/**
 * One block of the main grid: its type, text, icon and colours.
 */
public class BlockItem {
    /**
     * Distinct values 1 to 17, in the same order in which BlockRegistry lists the blocks.
     */
    public static final int TYPE_FIRE = 1;
    public static final int TYPE_ELECTRIC = 2;
    public static final int TYPE_BROKEN = 3;
    public static final int TYPE_ANIMAL = 4;
    public static final int TYPE_EXPLOSION = 5;
    public static final int TYPE_VOICE = 6;
    public static final int TYPE_HACKER = 7;
    public static final int TYPE_DETECTOR = 8;
    public static final int TYPE_BULLDOG = 9;
    public static final int TYPE_NOTICE = 10;
    public static final int TYPE_XRAY = 11;
    public static final int TYPE_GHOST = 12;
    public static final int TYPE_DANMU = 13;
    public static final int TYPE_LIGHTER = 14;
    public static final int TYPE_CLIPPER = 15;
    public static final int TYPE_SKETCH = 16;
    public static final int TYPE_SETTING = 17;

    public int type;
    /**
     * Resource ids, not values: text is a string resource and icon a drawable, as BlockRegistry
     * passes them.
     */
    public int text;
    /**
     * ARGB colour int; backgroundStart and backgroundEnd are the two ends of the cell's
     * background.
     */
    public int textColor;
    public int icon;
    public int backgroundStart;
    public int backgroundEnd;

    /**
     * Parameter order differs from field order: icon comes before textColor, so check positions
     * when adding a block.
     */
    public BlockItem(int type, int text, int icon, int textColor, int backgroundStart, int backgroundEnd) {
        this.type = type;
        this.text = text;
        this.icon = icon;
        this.textColor = textColor;
        this.backgroundStart = backgroundStart;
        this.backgroundEnd = backgroundEnd;
    }
}
