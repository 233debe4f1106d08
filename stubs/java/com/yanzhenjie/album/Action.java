// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album;

import android.support.annotation.NonNull;

/**
 * Result callback of the album and the camera.
 */
public interface Action<T> {

    void onAction(int requestCode, @NonNull T result);
}
