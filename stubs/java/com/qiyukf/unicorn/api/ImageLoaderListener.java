// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable cause);
}
