/*
 * Sets the offsets of an item each time RecyclerView asks. Every item first gets the bottom space.
 * Only grid items that share a row with others also get left and right offsets, computed from
 * their span index and span size.
 */
package com.fenterel.ui.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that leaves empty space between items: horizontalSpace pixels between
 * neighbouring columns of a GridLayoutManager, verticalSpace pixels below every item. Items of
 * other layout managers only get the space below.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public DividerItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, verticalSpace);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        int spanIndex = params.getSpanIndex();
        int spanSize = params.getSpanSize();
        // An item that spans the whole row, or any item in a one-column grid, keeps only the
        // bottom space.
        if (spanSize >= spanCount || spanCount <= 1) {
            return;
        }
        // Splits the gaps so every column keeps the same width: column i gets i/n of a gap on its
        // left and (n-1-i)/n on its right, where the right-most column ends flush.
        int lastSpan = spanIndex + spanSize - 1;
        outRect.left = spanIndex * horizontalSpace / spanCount;
        // With 3 spans and 10 px, column 0 gets left 0 and right 10 - 10/3 = 7. Column 1 gets left
        // 3 and right 10 - 20/3 = 4, and column 2 gets left 6 and right 0. Each column's right
        // offset and its neighbour's left offset use the same rounded term, so every gap still
        // adds up to 10 (7 + 3, 4 + 6). An item over spans 0 and 1 gets left 0 and right 4.
        outRect.right = horizontalSpace - (lastSpan + 1) * horizontalSpace / spanCount;
    }
}
