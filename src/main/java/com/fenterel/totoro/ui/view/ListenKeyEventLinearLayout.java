/*
 * A LinearLayout that can hand all key events to one key listener instead of to its children.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class ListenKeyEventLinearLayout extends LinearLayout {

    private OnKeyListener keyListener;

    public ListenKeyEventLinearLayout(Context context) {
        super(context);
    }

    public ListenKeyEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenKeyEventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListenKeyEventLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // When a listener is set it receives every key event instead of the children
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a listener is set, every event, key down and key up alike, goes to it, and its
        // return value reports whether the event was handled. Without a listener, dispatch follows
        // the normal path.
        return keyListener != null ? keyListener.onKey(this, event.getKeyCode(), event) : super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
        // Keeping a copy lets dispatchKeyEvent check it; setting null restores normal dispatch.
        keyListener = l;
    }
}
