// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.interfaces;

import android.net.Uri;

/**
 * What a SimpleDraweeView shows: one Uri, animated or not.
 */
public class DraweeController {

    private final Uri uri;
    private final boolean autoPlayAnimations;

    public DraweeController(Uri uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public Uri getUri() {
        return uri;
    }
}
