/*
 * ViewPager whose swipe paging can be switched off with setNoScroll while pages stay reachable
 * through setCurrentItem.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Can disable scroll event.
 */
public class ViewPagerForScrollView extends ViewPager {

    private boolean noScroll = false;

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While noScroll is set, both touch methods return false, so the pager neither takes
        // gestures from its children nor consumes drags, and unhandled touches go back to the
        // parent.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    /**
     * These overrides only delegate, so code can still change pages while noScroll is set.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
