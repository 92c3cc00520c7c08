/*
 * Item decoration that adds top spacing to every row and bottom spacing to the adapter's last row.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space above every row of a vertical list and below the last one.
 */
public class SpaceAboveItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpaceAboveItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = space;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Only the last adapter position also gets bottom space; with 5 items, position 4 has
        // space above and below.
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
