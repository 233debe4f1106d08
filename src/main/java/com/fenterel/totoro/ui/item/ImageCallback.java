/*
 * Single-method callback that takes the tapped image's URL.
 */
package com.fenterel.totoro.ui.item;

/**
 * Told that an example or step image was tapped, with its URL, so the page can show it large.
 */
public interface ImageCallback {
    void onImageClick(String url);
}
