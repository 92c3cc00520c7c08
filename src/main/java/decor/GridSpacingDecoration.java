/*
 * Gives each grid cell offsets so that the outer edges and the gaps between columns are all
 * spacing pixels wide, while each column loses about the same total width, spacing plus
 * spacing/spanCount.
 */
package decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacing pixels around and between the cells of a grid with spanCount columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public int spacing;

    public GridSpacingDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    public GridSpacingDecoration setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // The right offset of column c-1 and the left offset of column c add up to spacing; for
        // example, spacing 12 with 3 columns gives left offsets 12, 8, 4 and right offsets 4, 8,
        // 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top gap; later rows are spaced by the bottom offset of the row
        // above.
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
