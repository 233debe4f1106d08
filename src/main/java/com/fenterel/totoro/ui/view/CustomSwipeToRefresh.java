/*
 * A pull-to-refresh layout that stops claiming a touch once the finger has moved sideways by more
 * than the touch slop, which leaves horizontal drags to its children.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private int touchSlop;
    private float downX = 0;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the press began, so each later move event can be measured against
                // this x.
                downX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16 px, a move 20 px away from downX returns false. A
                // move of 10 px falls through to the normal refresh check.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    return false;
                }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }
}
