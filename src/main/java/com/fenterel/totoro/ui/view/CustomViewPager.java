package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager where swiping is off by default; pages can still be changed in code.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swiping only switches pages while paging is enabled
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swiping only switches pages while paging is enabled
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    // Enables or disables swiping between pages
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
