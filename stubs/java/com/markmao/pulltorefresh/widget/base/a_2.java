// Stand-in for the markmao pull-to-refresh widgets (com.markmao.pulltorefresh), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.markmao.pulltorefresh.widget.base;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing decoration: items are kept the given horizontal space apart within a grid row (spread
 * over the cells of the row) and the given vertical space apart from the next row.
 */
public class a_2 extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public a_2(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int right = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int first = params.getSpanIndex();
            int last = first + Math.max(params.getSpanSize(), 1) - 1;
            left = first * horizontalSpace / spanCount;
            right = horizontalSpace - (last + 1) * horizontalSpace / spanCount;
        }
        outRect.set(left, 0, right, verticalSpace);
    }
}
