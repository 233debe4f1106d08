package com.fenterel.ui.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Name under which 53 layouts inflate the header/footer RecyclerView; the class is
 * {@link com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView}, which all code uses.
 */
public class HeaderFooterRecyclerView extends com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView {

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
