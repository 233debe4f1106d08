// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.backends.pipeline;

/**
 * Fresco: makes drawee controllers.
 */
public final class Fresco {

    private Fresco() {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        // Works here without initialize; Fresco fails unless initialized first.
        return new PipelineDraweeControllerBuilder();
    }
}
