/*
 * Fluent toast contract: each setter returns the builder for chaining, and show() ends the chain.
 */
package com.fenterel.base.toast;

public interface ToastBuilder {

    ToastBuilder setGravity(int gravity, int xOffset, int yOffset);

    ToastBuilder setDuration(long time);

    void show();

}
