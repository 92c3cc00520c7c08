/*
 * configure removes every existing decoration, so any spacing decoration must be added after it or
 * it is lost.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Prepares a list before its layout is (re)applied: removes the spacing decorations added before
 * (so they do not pile up) and turns off the over-scroll glow.
 */
public class RecyclerHelper {
    public static void configure(RecyclerView view) {
        decoration.DecorationUtils.removeAll(view);
        view.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }
}
