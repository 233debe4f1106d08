/*
 * A header/footer RecyclerView that measures itself with an almost unbounded height, so all of its
 * rows are laid out and every item shows, for example inside a scrolling parent.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

public class SquareImgRecyclerView extends HeaderFooterRecyclerView {

    public SquareImgRecyclerView(Context context) {
        super(context);
    }

    public SquareImgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImgRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * MeasureSpec keeps the mode in the top two bits of an int, so the size must fit in the lower
     * 30 bits; Integer.MAX_VALUE >> 2 is the largest such size.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度几乎不受限，展开全部内容
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
