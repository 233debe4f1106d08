// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * Builds a controller that loads one Uri.
 */
public class PipelineDraweeControllerBuilder {

    private Uri uri;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Whether an animated image (GIF) plays as soon as it is shown; Glide decides that here.
     */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        return this;
    }

    public DraweeController build() {
        return new DraweeController(uri);
    }
}
