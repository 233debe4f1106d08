/*
 * A single-method callback that hands back one String result.
 */
package com.fenterel.totoro.ui.item;

public interface StringCallback {
    void onResult(String result);
}
