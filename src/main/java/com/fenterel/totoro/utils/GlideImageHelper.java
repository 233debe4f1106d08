/*
 * Wraps Glide so screens can load images with one call. View loads start on the main thread, are
 * bound to the given Context, Fragment or Activity lifecycle, and fill the ImageView themselves.
 * The Observable loads block on Glide's future inside fromCallable, so they run on the io
 * scheduler and report failures as onError. loadBitmapAsync delivers through a SimpleTarget
 * instead. CircleTransform and RoundedTransform draw the bitmap through a shader onto a pooled or
 * new ARGB_8888 bitmap.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Static Glide (3.x) helpers for the image loads of the app. The view loads must be started on the
 * main thread; the Observable loads fetch the bitmap on the io scheduler.
 */
public class GlideImageHelper {

    /**
     * Receives the outcome of loadBitmapAsync: success with the decoded bitmap, or failure without
     * detail.
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    //------------------------------ view loads ------------------------------

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide's default cross fade applies. When the context is an Activity, the request is tied
        // to its lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    /**
     * Shows the image at once, without the default cross fade.
     */
    public static void loadImageWithoutFade(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    public static void loadImageWithoutFade(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).dontAnimate().into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().transform(new CircleTransform(context)).into(imageView);
    }

    public static void loadRoundedImage(Fragment fragment, String url, ImageView imageView) {
        Context context = fragment.getContext();
        // 4dp in pixels, e.g. 8.0 at density 2. This value also becomes part of RoundedTransform's
        // cache id.
        float radius = 4 * context.getResources().getDisplayMetrics().density;
        Glide.with(fragment).load(url).dontAnimate().transform(new RoundedTransform(context, radius)).into(imageView);
    }

    /**
     * Loads a file on the device by its path.
     */
    public static void loadLocalImage(Context context, String path, ImageView imageView) {
        // An empty or null path returns without touching the view, so the view keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(context).load(new File(path)).dontAnimate().into(imageView);
    }

    /**
     * Loads a file on the device; a new signature makes Glide load it again instead of reusing
     * the cached copy of an older file with the same path.
     */
    public static void loadLocalImageWithSignature(Context context, String path, ImageView imageView, String signature) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // String.valueOf turns a null signature into the text "null", so all null signatures share
        // one cache entry.
        Glide.with(context).load(new File(path)).signature(new StringSignature(String.valueOf(signature)))
                .dontAnimate().into(imageView);
    }

    public static void loadLocalImageWithSignature(Fragment fragment, String path, ImageView imageView, String signature) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(fragment).load(new File(path)).signature(new StringSignature(String.valueOf(signature)))
                .dontAnimate().into(imageView);
    }

    public static void loadResourceImage(Fragment fragment, int resId, ImageView imageView) {
        Glide.with(fragment).load(resId).dontAnimate().into(imageView);
    }

    /**
     * The example image of a task step.
     */
    public static void loadExampleImage(Context context, String url, ImageView imageView) {
        loadImageWithoutFade(context, url, imageView);
    }

    /**
     * The tips image of a task step.
     */
    public static void loadTipsImage(Context context, String url, ImageView imageView) {
        loadImageWithoutFade(context, url, imageView);
    }

    /**
     * A small preview: a tenth-size thumbnail shows first while the full image loads.
     */
    public static void loadThumbnail(Context context, String url, ImageView imageView) {
        // thumbnail(0.1f) first loads the same url at a tenth of the target size.
        Glide.with(context).load(url).thumbnail(0.1f).into(imageView);
    }

    public static void pauseImageRequests(Activity activity) {
        // This activity's request manager holds its loads until resumeImageRequests is called.
        Glide.with(activity).pauseRequests();
    }

    public static void resumeImageRequests(Activity activity) {
        Glide.with(activity).resumeRequests();
    }

    //------------------------------ bitmap loads ------------------------------

    /**
     * Emits the bitmap at its original size, or an error when it cannot be loaded.
     */
    public static Observable<Bitmap> loadBitmap(Context context, final String url) {
        // The application context keeps the request off any activity lifecycle, since the emission
        // may outlive the caller.
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // SIZE_ORIGINAL on both axes skips downsampling. get() blocks until the bitmap is
                // ready or throws, which is why this runs on io and why fromCallable turns the
                // exception into onError.
                return Glide.with(appContext).load(url).asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Like loadBitmap, cropped to a circle.
     */
    public static Observable<Bitmap> loadCircleBitmap(Context context, final String url) {
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // The circle crop runs inside the same blocking call, so the emitted bitmap is
                // already square.
                return Glide.with(appContext).load(url).asBitmap().transform(new CircleTransform(appContext))
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Loads the bitmap and calls back on the main thread.
     */
    public static void loadBitmapAsync(Context context, String url, final BitmapCallback callback) {
        // Must be called on the main thread. A null callback still lets the load run, with nobody
        // notified.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    //------------------------------ transformations ------------------------------

    /**
     * Crops the centre square of the image to a circle.
     */
    static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Centre crop to a square. A 300x200 image gives size 200, x 50, y 0, so 50 columns
            // are dropped on each side. outWidth and outHeight are ignored.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // The pool may have no bitmap of this size and return null, hence the fresh
            // allocation.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // A CLAMP shader and a circle of radius size/2 at the centre paint only the disc. The
            // corners stay transparent in the ARGB_8888 result.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id is part of Glide's cache key. It must change whenever the drawing changes, or
            // cached results of the old drawing are reused.
            return "com.fenterel.totoro.utils.GlideImageHelper.CircleTransform";
        }
    }

    /**
     * Rounds the corners of the image with the given radius in pixels.
     */
    static class RoundedTransform extends BitmapTransformation {

        private final float radius;

        RoundedTransform(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Keeps the source's own size; only the corners outside the rounded rectangle are left
            // unpainted.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Appending the radius caches each radius separately, e.g. 8.0 gives an id ending in
            // RoundedTransform8.0.
            return "com.fenterel.totoro.utils.GlideImageHelper.RoundedTransform" + radius;
        }
    }
}
