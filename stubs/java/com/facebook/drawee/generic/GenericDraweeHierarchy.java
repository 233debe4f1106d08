// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * How a drawee draws its image: placeholder, fade-in, scale type and rounding.
 */
public class GenericDraweeHierarchy {

    private final int fadeDuration;
    private final Drawable placeholderImage;
    private final ScalingUtils.ScaleType actualImageScaleType;
    private final RoundingParams roundingParams;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        this.fadeDuration = builder.fadeDuration;
        this.placeholderImage = builder.placeholderImage;
        this.actualImageScaleType = builder.actualImageScaleType;
        this.roundingParams = builder.roundingParams;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public Drawable getPlaceholderImage() {
        return placeholderImage;
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }
}
