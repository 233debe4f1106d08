// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * An image to share, kept as JPEG bytes. a(bitmap) is the obfuscated setImageObject.
 */
public class ImageObject {

    byte[] imageData;

    public void a(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
