/*
 * Abstract AppBarLayout offset listener with three states, expanded, collapsed and idle, that
 * subclasses act on.
 */
package com.fenterel.totoro.utils;

import android.support.design.widget.AppBarLayout;

/**
 * 监听AppBarLayout的状态变化
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

}
