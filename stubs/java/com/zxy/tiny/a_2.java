// Stand-in for Tiny (com.zxy.tiny), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.zxy.tiny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.b.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tiny: image compression. a() is getInstance(), a(Context) init (keeps the application context,
 * whose cache folder receives the output), and a(path).a().a(options).a(callback) is
 * source(path).asFile().withOptions(options).compress(callback).
 * <p>
 * Compression decodes the file, scales it down so its longer side is at most 1280 px (unless
 * options.e keeps the original sampling), and writes it as JPEG at quality 76 to a new file. It
 * runs on a background thread; the callback is called on the main thread.
 */
public final class a_2 {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 76;
    private static final a_2 INSTANCE = new a_2();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Tiny");
        thread.setDaemon(true);
        return thread;
    });

    private Context context;

    private a_2() {
    }

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** init */
    public void a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** source(file path) */
    public Source a(String path) {
        return new Source(path);
    }

    /**
     * FileCompressOptions.
     */
    public static class b {

        /** isKeepSampling: keep the original pixel size, only re-encode. */
        public boolean e;
    }

    public final class Source {

        private final String path;

        Source(String path) {
            this.path = path;
        }

        /** asFile */
        public FileCompressor a() {
            return new FileCompressor(path);
        }
    }

    public final class FileCompressor {

        private final String path;
        private b options = new b();

        FileCompressor(String path) {
            this.path = path;
        }

        /** withOptions */
        public FileCompressor a(b options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        /** compress */
        public void a(g callback) {
            final boolean keepSampling = options.e;
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    String out = compress(path, keepSampling);
                    main.post(() -> callback.a(true, out, null));
                } catch (IOException | RuntimeException e) {
                    main.post(() -> callback.a(false, null, e));
                }
            });
        }
    }

    private String compress(String path, boolean keepSampling) throws IOException {
        if (context == null) {
            throw new IllegalStateException("Tiny is not initialised");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (!keepSampling) {
            int sample = 1;
            while (longer / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            decode.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        if (!keepSampling && Math.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_SIDE) {
            float scale = MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, "tiny-" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("Cannot encode " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
