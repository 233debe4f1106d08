// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album.api.camera;

import android.content.Context;

import com.yanzhenjie.album.api.ImageCameraWrapper;

public class AlbumCamera {

    private final Context context;

    public AlbumCamera(Context context) {
        this.context = context;
    }

    public ImageCameraWrapper image() {
        return new ImageCameraWrapper(context);
    }
}
