/*
 * Computes per-item offsets for a RecyclerView grid. Spacing across the span direction is split so
 * that every cell loses the same total width, and spacing along the scroll direction goes after
 * each item. The setters change the public fields that are read the next time RecyclerView asks
 * for offsets. Orientation decides which spacing runs across and which along.
 */
package widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid. Edge flags say which outer edges also get spacing;
 * FLAG_SKIP_FULL_SPAN leaves items spanning the whole row (headers) without any spacing.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_RIGHT = 4;
    public static final int EDGE_BOTTOM = 8;
    public static final int FLAG_SKIP_FULL_SPAN = 16;

    /**
     * Clamped to at least 1, so position % spanCount and the divisions below never divide by zero.
     */
    public final int spanCount;
    public int orientation = RecyclerView.VERTICAL;
    public int edgeFlags;
    public int horizontalSpacing;
    public int verticalSpacing;

    public GridSpacingDecoration(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setEdgeFlags(int flags) {
        this.edgeFlags = flags;
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Fallback for layouts that are not GridLayoutManager: each item takes one span, in order.
        int spanIndex = position % spanCount;
        int spanSize = 1;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            spanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
            spanSize = ((GridLayoutManager.LayoutParams) lp).getSpanSize();
        }
        // Applies only when the flag is set; otherwise a full-span item gets offsets like any
        // other item.
        if (spanSize >= spanCount && (edgeFlags & FLAG_SKIP_FULL_SPAN) != 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean vertical = orientation == RecyclerView.VERTICAL;
        // Across the span direction: equal cell widths, with or without the outer edges.
        int across = vertical ? horizontalSpacing : verticalSpacing;
        boolean startEdge = (edgeFlags & (vertical ? EDGE_LEFT : EDGE_TOP)) != 0;
        boolean endEdge = (edgeFlags & (vertical ? EDGE_RIGHT : EDGE_BOTTOM)) != 0;
        int start;
        int end;
        if (startEdge && endEdge) {
            // With both outer edges, each cell gets across*(spanCount+1)/spanCount in total.
            // Example with across 12 and spanCount 3: spans 0, 1 and 2 get (12,4), (8,8) and
            // (4,12), which is 16 each.
            start = across - spanIndex * across / spanCount;
            end = (spanIndex + spanSize) * across / spanCount;
        } else {
            // Without edges, each cell loses across*(spanCount-1)/spanCount. With across 12 and
            // spanCount 3 this gives (0,8), (4,4) and (8,0). A single flagged edge then sets the
            // outer cell's side to the full spacing.
            start = spanIndex * across / spanCount;
            end = across - (spanIndex + spanSize) * across / spanCount;
            if (startEdge && spanIndex == 0) {
                start = across;
            }
            // Uses spanIndex + spanSize, so an item that spans into the last column also counts as
            // touching the end edge.
            if (endEdge && spanIndex + spanSize >= spanCount) {
                end = across;
            }
        }
        // Along the scroll direction: spacing after every item, before the first line on request.
        int along = vertical ? verticalSpacing : horizontalSpacing;
        // True only for items among the first spanCount positions whose span index equals their
        // position.
        boolean firstLine = position < spanCount && position == spanIndex;
        int before = firstLine && (edgeFlags & (vertical ? EDGE_TOP : EDGE_LEFT)) != 0 ? along : 0;
        int after = along;
        // In horizontal grids the roles swap: start and end go to top and bottom, and before and
        // after go to left and right.
        if (vertical) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
