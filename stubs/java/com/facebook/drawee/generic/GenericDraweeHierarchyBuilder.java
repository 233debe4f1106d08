// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {

    /** Fresco's default fade-in, in milliseconds. */
    private static final int DEFAULT_FADE_DURATION = 300;

    int fadeDuration = DEFAULT_FADE_DURATION;
    Drawable placeholderImage;
    ScalingUtils.ScaleType actualImageScaleType;
    RoundingParams roundingParams;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    /** setFadeDuration, in milliseconds */
    public GenericDraweeHierarchyBuilder a(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    /** setPlaceholderImage */
    public GenericDraweeHierarchyBuilder a(Drawable placeholderImage) {
        this.placeholderImage = placeholderImage;
        return this;
    }

    /** setActualImageScaleType */
    public GenericDraweeHierarchyBuilder a(ScalingUtils.ScaleType scaleType) {
        this.actualImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
