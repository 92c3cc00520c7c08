package view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list so that an item is visible.
 */
public class ViewScroller {
    public static void scrollTo(RecyclerView view, int index) {
        if (view != null && index >= 0) {
            view.scrollToPosition(index);
        }
    }
}
