/*
 * Stand-in for DanmukuLight's danmu model (com.anbetter:danmukulight, served by no registry here;
 * the app refers to it by its obfuscated name d.a_2): only the members DanmuLayout uses, own code.
 */
package d;

import android.graphics.drawable.Drawable;

public class a_2 {
    public static final int RIGHT_TO_LEFT = 1;
    public static final int NORMAL = 50;
    public static final int SYSTEM = 100;

    /** Text. */
    public CharSequence m;
    /** Text size in px. */
    public float n;
    /** Text colour. */
    public int o;
    /** Text margin left in px (space between the background's left edge and the text). */
    public int p;
    /** Background drawn behind the text. */
    public Drawable q;
    /** Background margin left in px (space before the background). */
    public int r;
    /** Background padding top and bottom in px. */
    public int s;
    public int t;
    /** Background padding right in px. */
    public int u;

    public int displayType = RIGHT_TO_LEFT;
    public int priority = NORMAL;
    public boolean touchEnabled = true;

    /** Display direction; only RIGHT_TO_LEFT (1) is drawn by the stand-in view. */
    public void v(int displayType) {
        this.displayType = displayType;
    }

    /** Priority: NORMAL (50) or SYSTEM (100); other values keep NORMAL. */
    public void y(int priority) {
        if (priority == NORMAL || priority == SYSTEM) {
            this.priority = priority;
        }
    }

    /** Whether a tap on the item is reported; the stand-in view reports none. */
    public void c(boolean enable) {
        touchEnabled = enable;
    }
}
