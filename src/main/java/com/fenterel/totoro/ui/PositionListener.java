package com.fenterel.totoro.ui;

/**
 * Callback for reporting a changed position.
 */
public interface PositionListener {
    /**
     * @param position 位置
     */
    void onPositionChanged(int position);
}
