package com.fenterel.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Name under which 61 layouts inflate the pull-to-refresh layout; the class is
 * {@link com.cjj.MaterialRefreshLayout}, which all code uses.
 */
public class MaterialRefreshLayout extends com.cjj.MaterialRefreshLayout {

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
