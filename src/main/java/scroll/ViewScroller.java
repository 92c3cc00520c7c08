/*
 * Both helpers ignore a null list or a negative position, so a -1 from an index lookup can be
 * passed straight through.
 */
package scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list to an item: scroll animates, scrollToPosition jumps.
 */
public class ViewScroller {
    public static void scroll(RecyclerView view, int position) {
        if (view != null && position >= 0) {
            view.smoothScrollToPosition(position);
        }
    }

    public static void scrollToPosition(RecyclerView view, int position) {
        if (view != null && position >= 0) {
            view.scrollToPosition(position);
        }
    }
}
