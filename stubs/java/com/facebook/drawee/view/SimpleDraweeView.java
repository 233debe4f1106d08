// Stand-in for Fresco (com.facebook.drawee / com.facebook.imagepipeline; the served Fresco needs native code that does not run under Robolectric): only the members this app calls, images loaded with Glide.
package com.facebook.drawee.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Outline;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * An ImageView that loads its Uri with Glide. The hierarchy gives the placeholder, the fade-in
 * duration, the scale type and the corner radius (the view is clipped to a rounded outline).
 * Fresco's "res://package/id" Uris are loaded as android.resource Uris.
 */
public class SimpleDraweeView extends ImageView {

    private GenericDraweeHierarchy hierarchy;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        if (hierarchy.getActualImageScaleType() != null) {
            setScaleType(hierarchy.getActualImageScaleType().toImageViewScaleType());
        }
        final float radius = hierarchy.getRoundingParams() != null ? hierarchy.getRoundingParams().getCornersRadius() : 0f;
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            setClipToOutline(true);
        } else {
            setClipToOutline(false);
        }
        if (hierarchy.getPlaceholderImage() != null && getDrawable() == null) {
            setImageDrawable(hierarchy.getPlaceholderImage());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri);
    }

    /**
     * callerContext is ignored here, unlike Fresco, where it is passed to the controller builder
     * along with the Uri.
     */
    public void setImageURI(Uri uri, Object callerContext) {
        load(uri);
    }

    public void setController(DraweeController controller) {
        load(controller == null ? null : controller.getUri());
    }

    /**
     * Unlike Fresco, which fetches through its own image pipeline and controller, this stub hands
     * the Uri to Glide, and returns without loading when its context is a destroyed Activity.
     */
    private void load(Uri uri) {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (uri != null && "res".equals(uri.getScheme())) {
            uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(uri.getAuthority()).path(uri.getPath()).build();
        }
        DrawableRequestBuilder<Uri> request = Glide.with(context).load(uri);
        if (hierarchy != null) {
            if (hierarchy.getPlaceholderImage() != null) {
                request = request.placeholder(hierarchy.getPlaceholderImage());
            }
            request = hierarchy.getFadeDuration() > 0 ? request.crossFade(hierarchy.getFadeDuration()) : request.dontAnimate();
        }
        request.into(this);
    }
}
