/*
 * Replaces the height it is offered with a very large AT_MOST bound, so it measures to the full
 * height of its items.
 */
package com.fenterel.ui.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

/**
 * Header/footer RecyclerView whose height suits its content: measured with an unbounded height,
 * it lays out all items, so it can sit inside a ScrollView or NestedScrollView without an
 * inner scroll of its own.
 */
public class SuitRecyclerView extends HeaderFooterRecyclerView {

    public SuitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken out of nested scrolling, so it does not join in the scrolling of the outer scroll
        // view.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting by two keeps the size within the 30 bits a MeasureSpec has for it, since the
        // top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
