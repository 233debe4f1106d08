package com.fenterel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Older package name of {@link com.fenterel.ui.view.layout.ReloadableFrameLayout}, kept only
 * because two layouts (fragment_share_result, item_search_agent_result) still inflate it by this
 * name. Code uses the layout package class, which this one is.
 */
public class ReloadableFrameLayout extends com.fenterel.ui.view.layout.ReloadableFrameLayout {

    public ReloadableFrameLayout(Context context) {
        super(context);
    }

    public ReloadableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReloadableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
