// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.c.d;

/**
 * Fresco under its obfuscated name: a(context, config) is initialize.
 */
public final class a_2 {

    private static d config;

    private a_2() {
    }

    /**
     * initialize: keeps the pipeline configuration. Loading needs no other set-up (Glide starts
     * itself).
     */
    public static void a(Context context, d imagePipelineConfig) {
        config = imagePipelineConfig;
    }
}
