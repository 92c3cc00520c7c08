/*
 * Computes grid cell offsets from the adapter position alone. It derives the column and row from
 * spanCount, splits the edges and gaps into an equal width share per column for the horizontal
 * offsets, and adds a top gap to every row after the first.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a grid with a fixed column count: horizontalSpacing between columns,
 * edgeSpacing (pixels) left of the first and right of the last column, verticalSpacing between
 * rows. Every column gives up the same total width, so the items stay equally wide.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int edgeSpacing;

    public GridSpacingDecoration(int spanCount) {
        // At least one column, so the modulo and division in getItemOffsets never divide by zero.
        this.spanCount = Math.max(1, spanCount);
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
    }

    public void setEdgeSpacing(int spacing) {
        this.edgeSpacing = spacing;
    }

    /** The same gap between columns and between rows. */
    public void setSpacing(int spacing) {
        this.horizontalSpacing = spacing;
        this.verticalSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view without an adapter position gets zero offsets on every side.
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        int row = position / spanCount;
        // Width each item gives up: both edges plus the gaps between columns, shared equally.
        float perItem = (2f * edgeSpacing + (spanCount - 1) * horizontalSpacing) / spanCount;
        // Example: 3 columns, edge 16, gap 8 gives perItem (32+16)/3 = 16, left offsets 16, 8, 0
        // and right offsets 0, 8, 16, so each gap is 8 and each outer edge is 16.
        float left = edgeSpacing + column * (horizontalSpacing - perItem);
        // Each side is rounded on its own, so a pixel can move between columns when perItem isn't
        // a whole number.
        outRect.left = Math.round(left);
        outRect.right = Math.round(perItem - left);
        // There is no bottom offset and no top offset on the first row, so the grid has no spacing
        // above or below it.
        outRect.top = row == 0 ? 0 : verticalSpacing;
        outRect.bottom = 0;
    }
}
