package com.fenterel.totoro.ui;

/**
 * Callback for reporting a changed visibility.
 */
public interface VisibilityListener {
    /**
     * @param visibility the new visibility (View.VISIBLE, INVISIBLE or GONE)
     */
    void onVisibilityChanged(int visibility);
}
