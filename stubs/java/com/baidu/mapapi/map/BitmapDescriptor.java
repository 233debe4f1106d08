// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker icon: holds the bitmap it was made from.
 */
public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
