/*
 * A ScrollView that reports every scroll change to one optional listener. It also declines to
 * intercept mostly horizontal drags, so horizontally scrolling children keep those gestures.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @description 可以监听到子view滚动事件的view
 */
public class ObservableScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Null means no listener; onScrollChanged checks for it before calling.
     */
    private ScrollViewListener scrollViewListener = null;
    /**
     * Touch-down position, kept across events so that each MOVE can be compared with it.
     */
    private float downX = 0;
    private float downY = 0;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 处理左右滑动问题
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move goes to the child when its horizontal distance from the down point is
                // larger than its vertical distance; e.g. 40px across and 10px down returns false.
                // Ties and mostly vertical moves go through the normal ScrollView logic.
                if (Math.abs(curX - downX) > Math.abs(curY - downY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
