// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public final class ScalingUtils {

    private ScalingUtils() {
    }

    /**
     * How the image is fitted into the view, as the matching ImageView scale type.
     */
    public enum ScaleType {
        /**
         * Only FIT_XY here; Fresco's ScaleType is an interface with more constants.
         */
        FIT_XY(ImageView.ScaleType.FIT_XY);

        private final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return imageViewScaleType;
        }
    }
}
