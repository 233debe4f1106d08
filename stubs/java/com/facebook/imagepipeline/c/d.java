// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.imagepipeline.c;

import android.content.Context;

/**
 * ImagePipelineConfig: d.a(context) is newBuilder(context); its a(boolean) is
 * setDownsampleEnabled and a() is build().
 */
public class d {

    private final Context context;
    private final boolean downsampleEnabled;

    private d(Builder builder) {
        this.context = builder.context;
        this.downsampleEnabled = builder.downsampleEnabled;
    }

    /** newBuilder */
    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private boolean downsampleEnabled;

        Builder(Context context) {
            this.context = context;
        }

        /** setDownsampleEnabled */
        public Builder a(boolean downsampleEnabled) {
            this.downsampleEnabled = downsampleEnabled;
            return this;
        }

        /** build */
        public d a() {
            // The built config keeps only the context and the downsample flag and offers no
            // getters, unlike Fresco's ImagePipelineConfig.
            return new d(this);
        }
    }
}
