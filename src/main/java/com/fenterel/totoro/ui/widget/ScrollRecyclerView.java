/*
 * A FrameLayout holding one recycler view inflated from a layout; callers reach the list through
 * getRv().
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenterel.totoro.R;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

public class ScrollRecyclerView extends FrameLayout {

    private HeaderFooterRecyclerView recyclerView;

    public ScrollRecyclerView(Context context) {
        super(context);
        // Inflated with no parent, then added with the frame's default layout parameters, which
        // make it fill the frame.
        recyclerView = (HeaderFooterRecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.vertical_recycler_view, null);
        // 将RecyclerView加入到当前布局中
        addView(recyclerView);
    }

    public HeaderFooterRecyclerView getRv() {
        return recyclerView;
    }
}
