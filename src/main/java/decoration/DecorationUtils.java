/*
 * Strips every item decoration from a RecyclerView by removing index 0 until none is left.
 */
package decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item-decoration helpers.
 */
public class DecorationUtils {
    public static void removeAll(RecyclerView view) {
        while (view.getItemDecorationCount() > 0) {
            view.removeItemDecorationAt(0);
        }
    }
}
