// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.generic;

/**
 * Corner rounding of a drawee.
 */
public class RoundingParams {

    private float cornersRadius;

    /** setCornersRadius, in pixels */
    public RoundingParams a(float radius) {
        this.cornersRadius = radius;
        return this;
    }

    public float getCornersRadius() {
        return cornersRadius;
    }
}
