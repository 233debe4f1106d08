// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.interfaces;

import android.net.Uri;

/**
 * What a SimpleDraweeView shows: one Uri.
 */
public class DraweeController {

    /**
     * Fresco's DraweeController is an interface built through a controller builder; this stub is a
     * plain class that only wraps one Uri.
     */
    private final Uri uri;

    public DraweeController(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
